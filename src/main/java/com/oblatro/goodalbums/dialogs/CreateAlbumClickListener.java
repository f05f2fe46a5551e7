/*
 * Sends clicks on the create-album dialog's OK button to CreateAlbumDialogFragment.saveAlbum,
 * reaching the fragment through the show listener that installed it.
 */
package com.oblatro.goodalbums.dialogs;

import android.view.View;

class CreateAlbumClickListener implements View.OnClickListener {

    final CreateAlbumShowListener showListener;

    CreateAlbumClickListener(final CreateAlbumShowListener showListener) {
        this.showListener = showListener;
    }

    @Override
    public void onClick(View v) {
        showListener.fragment.saveAlbum();
    }
}
