/*
 * Callback interface for album items being added or removed, on top of EventDataListener's
 * data-change callback.
 */
package com.oblatro.goodalbums.events;

import com.oblatro.goodalbums.domains.AlbumItem;

public interface AlbumItemListener extends EventDataListener {

    public void onAlbumItemAdded(AlbumItem item);

    public void onAlbumItemRemoved(AlbumItem item);

}
