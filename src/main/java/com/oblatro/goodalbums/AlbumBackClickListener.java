/*
 * Forwards any click on the view it is attached to into the album activity's back handling.
 */
package com.oblatro.goodalbums;

import android.view.View;

class AlbumBackClickListener implements View.OnClickListener {
	final AlbumActivity activity;
	
	AlbumBackClickListener(AlbumActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
