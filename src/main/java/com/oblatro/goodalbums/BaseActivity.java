/*
 * Common AppCompat base. Each subclass returns itself as its host activity. toggleFullscreen flips
 * the system bars and the toolbar between hidden and shown, and tracks which one applies in the
 * fullscreen field.
 */
package com.oblatro.goodalbums;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Base of every screen. The ad banner it stands for is a service that is not rebuilt here, so ads
 * stay off and initViews adds no view.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected boolean adsEnabled = false;
    /**
     * Starts false, so the first toggle always hides the bars.
     */
    private boolean fullscreen = false;

    /**
     * Called after setContentView, where the ad banner would be set up while ads are enabled.
     */
    protected void initViews() {
    }

    protected abstract Activity getHostActivity();

    /**
     * Switches between immersive mode with the toolbar hidden and visible bars with the toolbar
     * shown. Each call flips the state.
     */
    final void toggleFullscreen() {
	    if (fullscreen == false) {
	    	// hide nav bar, go full screen
	        getWindow().getDecorView()
	        .setSystemUiVisibility(View
	        		.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
	                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
	                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
	                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
	        // Every subclass layout that calls this method needs a view with id toolbar, or
	        // findViewById returns null here.
	        findViewById(R.id.toolbar).setVisibility(View.GONE);
	    } else {
	    	// show status bar
	        getWindow().getDecorView()
	        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
	                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
	        findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
	    }
	    
	    // Equivalent to fullscreen = !fullscreen, and runs after either branch.
	    fullscreen = (fullscreen == false) ? true : false;
	}
}
