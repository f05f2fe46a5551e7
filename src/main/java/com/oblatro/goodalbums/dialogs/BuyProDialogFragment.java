/*
 * Shows an upgrade dialog whose two feature rows reveal their descriptions when tapped, and whose
 * positive button opens the invite-friends screen through BuyProInviteListener. The fragment
 * itself is the click listener for both rows, wired right after the layout is inflated.
 */
package com.oblatro.goodalbums.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.oblatro.goodalbums.R;

public class BuyProDialogFragment extends DialogFragment implements View.OnClickListener {

    public static BuyProDialogFragment newInstance() {
        return new BuyProDialogFragment();
    }

    public static void displayBuyPro(FragmentManager fragmentManager) {
        BuyProDialogFragment buyProFragment = newInstance();
        buyProFragment.show(fragmentManager, "BuyProDialogFragment");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.buypro_dialog_layout, null);

        view.findViewById(R.id.pro_unlimited_albums).setOnClickListener(this);
        view.findViewById(R.id.pro_safeview).setOnClickListener(this);

        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.upgrade_and_get_more)
                .setView(view)
                .setPositiveButton(R.string.invite_friends_to_upgrade, new BuyProInviteListener(this))
                .create();
    }

    @Override
    public void onClick(View v) {
        // Each tap only makes the matching description visible; nothing hides it again, so a
        // second tap changes nothing.
        if (v.getId() == R.id.pro_unlimited_albums) {
            getDialog().findViewById(R.id.pro_unlimited_albums_desc).setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.pro_safeview) {
            getDialog().findViewById(R.id.pro_safeview_desc).setVisibility(View.VISIBLE);
        }
    }
}
