/*
 * Runs once the promotion-code AlertDialog is shown, when its buttons exist as views, and attaches
 * view click listeners to them: the fragment itself on the button1 view, then a
 * SubmitClickListener on the positive button. A view listener set this way replaces AlertDialog's
 * own button handling, so that click no longer closes the dialog and submitPromoCode decides when
 * to dismiss.
 */
package com.oblatro.goodalbums.dialogs;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

class DialogShowListener implements DialogInterface.OnShowListener {

    final PromotionCodeDialogFragment fragment;
    final AlertDialog dialog;

    DialogShowListener(PromotionCodeDialogFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }


    @Override
    public void onShow(DialogInterface dialogInterface) {
        View inviteButton = dialog.findViewById(android.R.id.button1);
        inviteButton.setOnClickListener(fragment);

        // Set Submit button click listener here in order to prevent dialog from
        // dismiss when clicked.
        View submitButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        submitButton.setOnClickListener(new SubmitClickListener(this));
    }
}
