/*
 * Click listener that makes any clicked view call onBackPressed on the AlbumSlideActivity it was
 * built with.
 */
package com.oblatro.goodalbums;

import android.view.View;

/**
 * Listener for back to album view.
 */
class AlbumSlideBackClickListener implements View.OnClickListener {

    final AlbumSlideActivity activity;

    AlbumSlideBackClickListener(AlbumSlideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        activity.onBackPressed();
    }
}
