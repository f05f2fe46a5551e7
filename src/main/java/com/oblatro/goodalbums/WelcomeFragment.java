/*
 * Opens the invite-friends flow. It sets the action bar, then fills a spinner with the device's
 * account emails, placing a prompt string at index 0. The invite menu item replaces the content of
 * R.id.container with InviteFriendsListFragment, passing an empty filter.
 */
package com.oblatro.goodalbums;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.oblatro.goodalbums.billing.EmailInviter;

import java.util.List;

public class WelcomeFragment extends Fragment {

    /**
     * Item 0 is the prompt string, so real addresses start at index 1.
     */
    public Spinner emailSpinner;

    public WelcomeFragment() {
    }

    public static WelcomeFragment newInstance() {
        return new WelcomeFragment();
    }

    public static void show(int containerViewResId,
                            FragmentManager fragMan) {
        FragmentTransaction fragTran = fragMan.beginTransaction();
        // replace removes any fragment already in the container; the transaction is not put on the
        // back stack.
        fragTran.replace(containerViewResId, newInstance(), "WelcomeFragment");
        fragTran.commit();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.invite_friends);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setIcon(R.drawable.ic_action_social_group);
        // getView is non-null here because onCreateView has already returned the inflated layout.
        emailSpinner = (Spinner) getView().findViewById(R.id.select_email);
        List<String> emails = EmailInviter.getAccountEmails(getActivity());
        // With two accounts the spinner shows the prompt, then the first account, then the second.
        emails.add(0, getString(R.string.your_email_address));
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                getActivity(), android.R.layout.simple_spinner_item,
                emails);
        // The closed spinner uses simple_spinner_item, and the open list uses the dropdown layout.
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        emailSpinner.setAdapter(dataAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.invitefriends_welcome_layout, container, false);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.invitefriends_menu1, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Because this replace is not put on the back stack, pressing back afterwards does not
        // return to this screen.
        if (id == R.id.action_invite) {
            //invite
            InviteFriendsListFragment.show(R.id.container, getFragmentManager(), "");
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        // Only delegates; nothing in the menu changes before it is shown.
        super.onPrepareOptionsMenu(menu);
    }
}
