/*
 * Hosts the invite-friends flow: it sets up logging and a toolbar with an up arrow, then places
 * the welcome fragment in the container.
 */
package com.oblatro.goodalbums;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.oblatro.goodalbums.logging.AppLogger;

/**
 * New Invite Friends Activity.
 *
 */
public class InviteFriendsActivity extends BaseActivity {
	
	private Toolbar toolbar;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Logger setup happens before the layout or any fragment is created on this screen.
		AppLogger.init(getApplicationContext());
		setContentView(R.layout.activity_invite_friends);
		
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setNavigationOnClickListener(new InviteBackClickListener(this));
		
		WelcomeFragment.show(R.id.container, getSupportFragmentManager());
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Up finishes the activity outright without consulting any back stack. The item is
			// still passed to the superclass afterwards.
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected Activity getHostActivity() {
		return this;
	}

}
