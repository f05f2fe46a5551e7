/*
 * Sends clicks on the edit-album dialog's OK button to EditAlbumDialogFragment.saveAlbum, reaching
 * the fragment through the show listener that installed it.
 */
package com.oblatro.goodalbums.dialogs;

import android.view.View;

class EditAlbumClickListener implements View.OnClickListener {

    final EditAlbumShowListener showListener;

    EditAlbumClickListener(final EditAlbumShowListener showListener) {
        this.showListener = showListener;
    }

    @Override
    public void onClick(View v) {
        showListener.fragment.saveAlbum();
    }
}
