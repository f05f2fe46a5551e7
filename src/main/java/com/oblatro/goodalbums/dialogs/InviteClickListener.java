/*
 * Handles the dialog's neutral Invite button by starting InviteFriendsActivity from the fragment;
 * the which argument is ignored, and AlertDialog's normal dismissal still follows the click.
 */
package com.oblatro.goodalbums.dialogs;

import android.content.DialogInterface;
import android.content.Intent;

import com.oblatro.goodalbums.InviteFriendsActivity;

class InviteClickListener implements DialogInterface.OnClickListener {

    final PromotionCodeDialogFragment fragment;

    InviteClickListener(PromotionCodeDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.startActivity(new Intent(fragment.getActivity(),
                InviteFriendsActivity.class));
    }
}
