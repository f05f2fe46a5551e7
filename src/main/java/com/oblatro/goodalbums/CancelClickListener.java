/*
 * Closes the dialog it is attached to when the negative button is clicked, and does nothing else.
 */
package com.oblatro.goodalbums;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {

    final AlbumViewFragment fragment;
    CancelClickListener(AlbumViewFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
