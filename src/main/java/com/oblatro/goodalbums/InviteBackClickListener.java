/*
 * Click listener that makes any clicked view call onBackPressed on the InviteFriendsActivity it
 * was built with.
 */
package com.oblatro.goodalbums;

import android.view.View;

/**
 * Listener for back to Invite Friends view.
 */
class InviteBackClickListener implements View.OnClickListener {

    final InviteFriendsActivity activity;

    InviteBackClickListener(InviteFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.onBackPressed();
    }
}
