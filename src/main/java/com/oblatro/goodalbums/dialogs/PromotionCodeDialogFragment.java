/*
 * Shows an AlertDialog for entering a promotion code, with OK, Invite and Cancel buttons around
 * the promo_code_dialog_layout view. OK is built with a null listener and rewired by
 * DialogShowListener after showing, so its clicks reach submitPromoCode through
 * SubmitClickListener instead of closing the dialog. submitPromoCode trims the input and checks it
 * with PcodeChecker: a valid code is stored, a notice is shown and the dialog closes, otherwise a
 * red message appears in the status view. Invite opens InviteFriendsActivity through
 * InviteClickListener.
 */
package com.oblatro.goodalbums.dialogs;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.oblatro.goodalbums.InviteFriendsActivity;
import com.oblatro.goodalbums.R;
import com.oblatro.goodalbums.billing.PcodeChecker;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

public class PromotionCodeDialogFragment extends DialogFragment
        implements View.OnClickListener {

    public static PromotionCodeDialogFragment newInstance() {
        return new PromotionCodeDialogFragment();
    }

    /**
     * Shows a new instance under the fixed tag "PromotionCodeDialogFragment" in the given manager.
     */
    public static void showDialog(FragmentManager fm) {
        PromotionCodeDialogFragment dialog = PromotionCodeDialogFragment.newInstance();
        dialog.show(fm, "PromotionCodeDialogFragment");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // A null root is passed because the AlertDialog takes this view through setView.
        View view = inflater.inflate(R.layout.promo_code_dialog_layout, null);
        AlertDialog alertDialog =
                new AlertDialog.Builder(getActivity()).
                        setView(view)
                        .setPositiveButton(android.R.string.ok, null)
                        .setNeutralButton(R.string.invite, new InviteClickListener(this))
                        .setNegativeButton(android.R.string.cancel, null).create();

        // The show listener gets the built dialog because the buttons it rewires can only be
        // looked up after show.
        alertDialog.setOnShowListener(new DialogShowListener(this, alertDialog));
        return alertDialog;
    }

    final void submitPromoCode() {
        // Both views are found in the live dialog, so this only works while the dialog from
        // onCreateDialog is showing.
        EditText editText = (EditText) getDialog().findViewById(android.R.id.input);
        TextView statusView = (TextView) getDialog().findViewById(android.R.id.text1);

        String pcode = editText.getText().toString().trim();

        // Whitespace-only input trims to empty, for example "   " becomes "" and takes this
        // branch.
        if (TextUtils.isEmpty(pcode)) {
            statusView.setTextColor(getResources().getColor(android.R.color.holo_red_light));
            statusView.setText(R.string.enter_promo_code);
            statusView.startAnimation(AnimationUtils.makeInChildBottomAnimation(getActivity()));
        } else if (PcodeChecker.isValidPcode(getActivity(), pcode)) {
            PcodeChecker.storePcode(getActivity(), pcode);
            Crouton.showText(getActivity(), R.string.upgrade_success_close_and_open_app, Style
                    .INFO);
            dismiss();
        } else {
            statusView.setTextColor(getResources().getColor(android.R.color.holo_red_light));
            statusView.setText(R.string.enter_valid_promo_code);
            statusView.startAnimation(AnimationUtils.makeInChildBottomAnimation(getActivity()));
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == android.R.id.button1) {
            startActivity(new Intent(getActivity(), InviteFriendsActivity.class));
        }
    }
}
