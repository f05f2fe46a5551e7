/*
 * Lists folder buckets through MediaQuery off the main thread for FolderGridFragment. It uses the
 * fragment's folderType at the moment the load runs, so a restarted load picks up a newly chosen
 * filter.
 */
package com.oblatro.goodalbums.fragments;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.oblatro.goodalbums.media.MediaItem;
import com.oblatro.goodalbums.media.MediaQuery;

import java.util.List;

class FolderLoader extends AsyncTaskLoader {
    final FolderGridFragment fragment;

    FolderLoader(FolderGridFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public Object loadInBackground() {
        return loadMedia();
    }

    public List<MediaItem> loadMedia() {
        return MediaQuery.listBuckets(getContext(), fragment.folderType.getMediaType());
    }
}
