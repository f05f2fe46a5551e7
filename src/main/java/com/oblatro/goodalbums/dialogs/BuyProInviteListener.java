/*
 * Opens InviteFriendsActivity from the upgrade dialog's positive button, using the fragment's
 * activity as the starting context.
 */
package com.oblatro.goodalbums.dialogs;

import android.content.DialogInterface;
import android.content.Intent;

import com.oblatro.goodalbums.InviteFriendsActivity;

class BuyProInviteListener implements DialogInterface.OnClickListener {
    final BuyProDialogFragment buyProFragment;

    BuyProInviteListener(final BuyProDialogFragment buyProFragment) {
        this.buyProFragment = buyProFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog and button arguments are not used; AlertDialog closes itself after a button
        // listener runs.
        buyProFragment.startActivity(new Intent(buyProFragment.getActivity(), InviteFriendsActivity.class));
    }
}
