/*
 * Routes a click on the slide screen's toolbar navigation icon into that activity's back handling.
 */
package com.oblatro.goodalbums;

import android.view.View;

class MediaSlideBackClickListener implements View.OnClickListener {
	final MediaSlideActivity activity;
	
	MediaSlideBackClickListener(MediaSlideActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
