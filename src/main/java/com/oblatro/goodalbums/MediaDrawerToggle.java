/*
 * Drawer toggle that keeps the host MediaActivity's toolbar title and options menu in step with
 * the navigation drawer. On open it records that the user has learned the drawer and shows the app
 * name; on close it restores the activity's own title; while sliding it raises the drawer above
 * its siblings and sets a translucent scrim.
 */
package com.oblatro.goodalbums;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.oblatro.goodalbums.billing.Prefs;

class MediaDrawerToggle extends ActionBarDrawerToggle {

    final MediaActivity activity;

    MediaDrawerToggle(MediaActivity activity, Activity hostActivity, DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(hostActivity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.activity = activity;
    }

    @Override
    public void onDrawerClosed(View view) {
        super.onDrawerClosed(view);
        activity.toolbar.setTitle(activity.title);
        activity.invalidateOptionsMenu();
    }

    @Override
    public void onDrawerOpened(View view) {
        // The preference is written only while the activity's flag says the drawer has not been
        // learned yet.
        if (!activity.drawerLearned) {
            Prefs.putBoolean(activity.getApplicationContext(), "user_learned_drawer", true);
        }
        super.onDrawerOpened(view);
        activity.toolbar.setTitle(R.string.app_name);
        activity.invalidateOptionsMenu();
    }

    @Override
    public void onDrawerSlide(View view, float slideOffset) {
        super.onDrawerSlide(view, slideOffset);
        activity.drawerLayout.bringChildToFront(view);
        activity.drawerLayout.requestLayout();
        activity.drawerLayout.setScrimColor(activity.getResources().getColor(R.color.black_translucent_75));
    }
}
