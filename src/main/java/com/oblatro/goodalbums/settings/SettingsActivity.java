/*
 * Sets up the toolbar with an up arrow that finishes the screen, and makes the activity the click
 * listener of the promo code entry.
 */
package com.oblatro.goodalbums.settings;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.oblatro.goodalbums.BaseActivity;
import com.oblatro.goodalbums.R;
import com.oblatro.goodalbums.dialogs.PromotionCodeDialogFragment;

/**
 * Settings screen. Its one entry opens the promotion code dialog.
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.settings);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        findViewById(R.id.promo_code).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Uses the platform FragmentManager rather than the support one that the album screens
        // use. Any view routed to this listener opens the dialog, because v is not checked.
        PromotionCodeDialogFragment.showDialog(getFragmentManager());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected Activity getHostActivity() {
        return this;
    }
}
