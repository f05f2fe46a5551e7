/*
 * Reads all albums on a background thread for AlbumSliderFragment. Any exception from the query is
 * logged as severe, with the fragment's activity as context, and replaced by an empty list. The
 * fragment therefore receives a list whether or not the query succeeds.
 */
package com.oblatro.goodalbums.fragments;

import android.content.AsyncTaskLoader;
import android.content.ContentResolver;
import android.content.Context;

import com.oblatro.goodalbums.domains.AlbumItem;
import com.oblatro.goodalbums.logging.AppLogger;
import com.oblatro.goodalbums.provider.MediaStoreHelper;

import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;

class AlbumSliderLoader extends AsyncTaskLoader {
    final AlbumSliderFragment fragment;

    AlbumSliderLoader(AlbumSliderFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public Object loadInBackground() {
        return loadAlbums();
    }

    public List<AlbumItem> loadAlbums() {
        List<AlbumItem> thumbItems;
        try {
            ContentResolver cr = getContext().getContentResolver();
            thumbItems = MediaStoreHelper.getAllAlbumItems(cr);
        } catch (Exception e) {
            AppLogger.logExceptionWithContext(fragment.getActivity(), Level.SEVERE, e);
            // An empty list lets the fragment show its empty view instead of failing.
            thumbItems = new LinkedList<>();
        }

        return thumbItems;
    }
}
