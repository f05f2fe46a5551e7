/*
 * Hosts the all-albums grid fragment and acts as the AlbumItemListener for the dialogs that its
 * album headers open. An edit rewrites the title and location on every row of the album, and a
 * delete removes the album's rows, both on the calling thread. Unlike AlbumActivity, this screen
 * ignores EventData and stays open after a delete.
 */
package com.oblatro.goodalbums;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.oblatro.goodalbums.domains.AlbumItem;
import com.oblatro.goodalbums.domains.EventData;
import com.oblatro.goodalbums.events.AlbumItemListener;
import com.oblatro.goodalbums.provider.MediaStoreHelper;

/**
 * The media of all albums under their album headers. A header's details dialog edits or deletes
 * that album here; the grid reloads as the rows change.
 */
public class AllAlbumsActivity extends BaseActivity implements AlbumItemListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(R.string.drawer_albums);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AllAlbumsViewFragment.show(R.id.container, getSupportFragmentManager());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected Activity getHostActivity() {
        return this;
    }

    @Override
    public void onEventDataChanged(EventData data) {
        // no album operations start here
    }

    @Override
    public void onAlbumItemAdded(AlbumItem item) {
        // The toolbar keeps its fixed title, so only the rows change. The grid picks up the new
        // title when it reloads.
        MediaStoreHelper.updateAlbum(getContentResolver(), item.getTitle(), item.getLocation(),
                item.getId());
    }

    @Override
    public void onAlbumItemRemoved(AlbumItem item) {
        // The screen stays open because the other albums remain listed.
        MediaStoreHelper.deleteAlbum(getContentResolver(), item.getId());
    }
}
