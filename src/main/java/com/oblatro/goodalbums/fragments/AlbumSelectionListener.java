package com.oblatro.goodalbums.fragments;

import com.oblatro.goodalbums.domains.AlbumItem;

/**
 * Callback interface that all activities containing this fragment must
 * implement. This mechanism allows activities to be notified of item
 * selections.
 */
public interface AlbumSelectionListener {


    /**
     * Callback for when an item has been selected.
     */
    void onAlbumSelected(AlbumItem item);

    /**
     * Callback for when the selection is dismissed; it carries no item.
     */
    void onDismiss();
}
