/*
 * Album callback that ignores the AlbumItem it receives and finishes the CreateAlbumActivity it
 * holds when onComplete fires.
 */
package com.oblatro.goodalbums;

import com.oblatro.goodalbums.tasks.AlbumCallback;
import com.oblatro.goodalbums.domains.AlbumItem;

/**
 * Listener for notifying created.
 */
class FinishOnAlbumCreatedListener implements AlbumCallback<AlbumItem> {

    final CreateAlbumActivity activity;

    FinishOnAlbumCreatedListener(CreateAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(AlbumItem result) {
        activity.finish();
    }
}
