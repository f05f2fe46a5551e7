/*
 * Disables the album choice dialog's OK button whenever it is shown, so OK stays off until
 * ChooseAlbumDialogFragment enables it after a row tap.
 */
package com.oblatro.goodalbums.dialogs;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.Button;

class ChooseAlbumShowListener implements DialogInterface.OnShowListener {
    final ChooseAlbumDialogFragment fragment;

    ChooseAlbumShowListener(final ChooseAlbumDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShow(final DialogInterface dialog) {
        // The dialog's buttons exist only once it is shown, which is why this runs in onShow.
        final AlertDialog d = (AlertDialog) fragment.getDialog();
        Button btn = d.getButton(DialogInterface.BUTTON_POSITIVE);
        btn.setEnabled(false);
    }
}
