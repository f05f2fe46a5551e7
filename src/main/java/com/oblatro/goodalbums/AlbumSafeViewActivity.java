/*
 * Minimal host for the exhibit fragment: it installs the toolbar, stores the album from the intent
 * and shows AlbumExhibitFragment in the container.
 */
package com.oblatro.goodalbums;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.oblatro.goodalbums.domains.AlbumItem;

/**
 * Safe view of one album, opened only once the app is unlocked. The album comes in as
 * "album_item" and is kept in the static currentAlbum that AlbumExhibitFragment reads.
 */
public class AlbumSafeViewActivity extends BaseActivity {

    static AlbumItem currentAlbum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // Set before the fragment is shown so the fragment finds this album. Unlike AlbumActivity,
        // no title or up button is set.
        currentAlbum = getIntent().getParcelableExtra("album_item");
        AlbumExhibitFragment.show(R.id.container, getSupportFragmentManager());
    }

    @Override
    protected Activity getHostActivity() {
        return this;
    }
}
