/*
 * Replaces the create-album dialog's OK click handling once the dialog is shown, so clicks call
 * saveAlbum through CreateAlbumClickListener and the dialog no longer closes on its own.
 */
package com.oblatro.goodalbums.dialogs;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.Button;

class CreateAlbumShowListener implements DialogInterface.OnShowListener {
    final CreateAlbumDialogFragment fragment;
    final AlertDialog dialog;

    CreateAlbumShowListener(final CreateAlbumDialogFragment fragment, final AlertDialog dlg) {
        this.fragment = fragment;
        this.dialog = dlg;
    }

    @Override
    public void onShow(DialogInterface dlg) {
        // Buttons exist only after the dialog is shown, so this cannot run earlier.
        Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        button.setOnClickListener(new CreateAlbumClickListener(this));
    }
}
