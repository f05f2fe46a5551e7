package com.oblatro.goodalbums;

import com.oblatro.goodalbums.tasks.AlbumCallback;
import com.oblatro.goodalbums.domains.AlbumItem;

/**
 * Passes the resulting album on to the bucket entries activity.
 */
class AlbumItemSelectedListener implements AlbumCallback<AlbumItem> {

    final BucketEntriesActivity activity;

    AlbumItemSelectedListener(BucketEntriesActivity activity) {
        this.activity = activity;
    }

    /**
     * Forwards the finished album to BucketEntriesActivity.onAlbumSelected unchanged.
     */
    @Override
    public void onComplete(AlbumItem result) {
        activity.onAlbumSelected(result);
    }
}
