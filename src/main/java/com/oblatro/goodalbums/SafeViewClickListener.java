/*
 * Handles the positive button of the safe-view dialog using the unlock flag captured when the
 * dialog was built. When locked it shows the buy-pro dialog; when unlocked it opens the safe view
 * for the current album.
 */
package com.oblatro.goodalbums;

import android.content.DialogInterface;
import android.content.Intent;

import com.oblatro.goodalbums.dialogs.BuyProDialogFragment;

class SafeViewClickListener implements DialogInterface.OnClickListener {

    final AlbumViewFragment fragment;
    final boolean safeView;

    SafeViewClickListener(AlbumViewFragment fragment, boolean safeView) {
        this.fragment = fragment;
        this.safeView = safeView;
    }


    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        if (!safeView) {
            BuyProDialogFragment.displayBuyPro(fragment.getFragmentManager());
        } else {
            Intent intent = new Intent(fragment.getActivity(), AlbumSafeViewActivity.class);
            intent.putExtra("album_item", AlbumActivity.currentAlbum);
            // NEW_TASK with CLEAR_TASK clears the existing task before the activity starts, so the
            // safe view becomes the task's root.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            fragment.startActivity(intent);
        }
    }
}
