/*
 * Click listener that makes any clicked view call onBackPressed on the BucketEntriesActivity it
 * was built with.
 */
package com.oblatro.goodalbums;

import android.view.View;

/**
 * Listener for back to buckets view.
 */
class BucketBackClickListener implements View.OnClickListener {

    final BucketEntriesActivity activity;

    BucketBackClickListener(BucketEntriesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
