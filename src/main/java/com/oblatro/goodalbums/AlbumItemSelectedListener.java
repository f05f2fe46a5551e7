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
     * Forwards the finished album to BucketEntriesActivity.showAlbum, which reloads the album
     * slider and ends the selection mode before the album opens.
     */
    @Override
    public void onComplete(AlbumItem result) {
        activity.showAlbum(result);
    }
}
