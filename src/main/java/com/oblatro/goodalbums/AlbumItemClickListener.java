package com.oblatro.goodalbums;

import com.oblatro.goodalbums.tasks.AlbumCallback;
import com.oblatro.goodalbums.domains.AlbumItem;

/**
 * Callback that hands the chosen album to the activity once the pick completes; the activity
 * ends the timeline's selection mode and opens the album.
 */
class AlbumItemClickListener implements AlbumCallback<AlbumItem> {

    final MediaActivity activity;

    AlbumItemClickListener(MediaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(AlbumItem albumItem) {
        activity.showAlbumItem(albumItem);
    }
}
