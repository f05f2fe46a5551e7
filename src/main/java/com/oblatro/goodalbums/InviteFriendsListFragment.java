/*
 * Shows a multi-select list of contacts, each with its name and email, loaded through
 * ContactsHelper into an IndexedContactAdapter. Each row click adds or removes that row's email in
 * a sorted set, depending on the row's new check state. The send-email menu item adds the support
 * address to the set and passes every address in it to EmailInviter. Fast scrolling is turned on
 * only after the first cursor arrives, once the adapter has built its section indexer.
 */
package com.oblatro.goodalbums;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.oblatro.goodalbums.billing.EmailInviter;
import com.oblatro.goodalbums.provider.ContactsHelper;

import java.util.Set;
import java.util.TreeSet;

public class InviteFriendsListFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private String filterText;
    private SimpleCursorAdapter adapter;
    /**
     * A TreeSet stores each address once and returns them in sorted order.
     */
    private Set<String> selectedEmails = new TreeSet<>();

    public InviteFriendsListFragment() {
    }

    public static InviteFriendsListFragment newInstance() {
        return new InviteFriendsListFragment();
    }

    public static void show(int containerViewResId,
                            FragmentManager fragMan, String filter) {
        InviteFriendsListFragment fragment = newInstance();
        // The filter goes into a field on the new instance before the transaction commits.
        fragment.setFilterText(filter);
        FragmentTransaction fragTransaction = fragMan.beginTransaction();
        fragTransaction.replace(containerViewResId, fragment, "ContactListFragment");
        fragTransaction.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Delegates to ListFragment's default view, which supplies the list that getListView
        // returns.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.invitefriends_menu2, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_send_email) {
            // always send a copy to support email
            selectedEmails.add(getString(R.string.support_email));
            // The support address stays in the set after sending, so later sends include it again,
            // though only once each time. With two contacts checked, the invite goes to three
            // addresses.
            EmailInviter.sendInvites(getActivity(), selectedEmails.toArray(new String[selectedEmails.size()]));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.select_friends);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setIcon(R.drawable.ic_action_select_contacts);
        // Multiple-choice mode makes the list view track the check state that onListItemClick
        // reads.
        getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        getListView().setScrollBarStyle(ListView.SCROLLBARS_OUTSIDE_OVERLAY);

        // Create an empty adapter we will use to display the loaded data.
        String[] colName = new String[]{"name", "email"};
        int[] viewIds = {android.R.id.text1, android.R.id.text2};
        // Maps "name" to text1 and "email" to text2. The adapter has no cursor until the loader
        // finishes.
        adapter = new IndexedContactAdapter(this, getActivity(), R.layout.invite_friends_list_item, null, colName, viewIds, 0);
        setListAdapter(adapter);
        // forceLoad starts the contacts query immediately.
        getLoaderManager().initLoader(0, new Bundle(), this).forceLoad();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // getItem returns the adapter's cursor, already moved to the clicked row.
        Cursor cursor = (Cursor) adapter.getItem(position);
        String emailId = cursor.getString(cursor.getColumnIndex("email"));
        // By the time this runs, the list view has already toggled the row, so a checked row has
        // just been selected.
        if (getListView().isItemChecked(position)) {
            selectedEmails.add(emailId);
        } else {
            // Two rows with the same email share one entry in the set, so unchecking either row
            // removes the address.
            selectedEmails.remove(emailId);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {
        return ContactsHelper.createContactsLoader(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Swapping the cursor also rebuilds the alphabet indexer, which fast scrolling uses to
        // find its sections.
        adapter.swapCursor(cursor);
        getListView().setFastScrollEnabled(true);
        getListView().setScrollingCacheEnabled(true);

    }

    @Override
    public void onLoaderReset(Loader loader) {
        // The adapter is null only if onActivityCreated has not run.
        if (adapter != null) {
            adapter.swapCursor(null);
        }
    }

    /**
     * Called by show before the fragment is committed.
     */
    public void setFilterText(String filterText) {
        this.filterText = filterText;
    }

}
