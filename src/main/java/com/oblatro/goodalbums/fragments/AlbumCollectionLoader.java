package com.oblatro.goodalbums.fragments;

import android.content.ContentResolver;
import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.oblatro.goodalbums.domains.AlbumItem;
import com.oblatro.goodalbums.provider.MediaStoreHelper;

import java.util.List;

/**
 * Loads every album item off the main thread.
 */
class AlbumCollectionLoader extends AsyncTaskLoader {
    final AlbumGridFragment fragment;

    AlbumCollectionLoader(AlbumGridFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public Object loadInBackground() {
        return loadAlbums();
    }

    public List<AlbumItem> loadAlbums() {
        // The loader's own context stays valid while the fragment is detached. Any exception from
        // the query propagates, unlike in AlbumSliderLoader.
        ContentResolver cr = getContext().getContentResolver();
        return MediaStoreHelper.getAllAlbumItems(cr);
    }
}
