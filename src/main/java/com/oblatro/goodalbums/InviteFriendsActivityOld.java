/*
 * Lists rows with name and email columns from a loader-supplied cursor, tracks which emails are
 * checked, and hands the checked ones to the email inviter from the send action. Each loaded
 * cursor reaches the adapter through setCursor, and a loader reset swaps in null. The selection is
 * a sorted set, so a repeated check of one address collapses to a single entry and invites are
 * passed in sorted order.
 */
package com.oblatro.goodalbums;

import android.app.ListActivity;
import android.app.LoaderManager;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.oblatro.goodalbums.billing.EmailInviter;

import java.util.Set;
import java.util.TreeSet;

public class InviteFriendsActivityOld extends ListActivity implements LoaderManager.LoaderCallbacks{
	
	@SuppressWarnings("rawtypes")
	@Override
	public void onLoadFinished(android.content.Loader loader, Object data) {
		// The loader's result is cast to a Cursor and swapped into the adapter.
		setCursor(loader, (Cursor)data);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends_old);
        setTitle(R.string.select_friends);

        getActionBar().setDisplayHomeAsUpEnabled(true);
        
        // Column names map in order onto the two text views: name into text1, email into text2.
        String[] from = new String[] {
        		"name",
        		"email",
        		};
        int[] to = new int[] {
        		android.R.id.text1,
        		android.R.id.text2
        		};
		// The adapter starts with no cursor (null) and flags 0, so rows appear only after the
		// loader delivers data.
		adapter = new AlphabetIndexedAdapter(
				InviteFriendsActivityOld.this, 
				InviteFriendsActivityOld.this, 
				R.layout.invite_friends_list_item, 
				null, 
				from, 
				to, 0);
		
		setListAdapter(adapter);

		LoaderManager mgr = getLoaderManager();
		// Uses loader id 0 with an empty argument bundle. forceLoad requests a load right away
		// instead of waiting for one to be started.
		Loader loader = mgr.initLoader(0, new Bundle(), InviteFriendsActivityOld.this);
		loader.forceLoad();
        
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.invitefriends_menu2, menu);
		return true;
	}
	
	private SimpleCursorAdapter adapter;
	private Set<String> selectedEmails = new TreeSet<String>();

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_send_email) {
			// The set is copied into an array sized to its current count, so with nothing checked
			// an empty array is passed.
			EmailInviter.sendInvites(this, selectedEmails.toArray(new String[selectedEmails.size()]));
		} else if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		
		// The email is read from the adapter's cursor at the clicked position. The list's checked
		// state for that position decides whether the email is added or removed.
		Cursor cursor = (Cursor) adapter.getItem(position);
		String email = cursor.getString(cursor.getColumnIndex("email"));
		
		boolean checked = getListView().isItemChecked(position);
		if (checked) {
			selectedEmails.add(email);
		} else {
			selectedEmails.remove(email);
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return null;
	}

	public void setCursor(Loader<Cursor> loader, Cursor cursor) {
		adapter.swapCursor(cursor);
	}

	@SuppressWarnings("rawtypes")
	@Override
	public void onLoaderReset(android.content.Loader loader) {
		// Drops the adapter's cursor when the loader's data is reset.
		if (adapter != null) adapter.swapCursor(null);
	}
}
