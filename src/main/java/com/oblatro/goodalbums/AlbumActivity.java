/*
 * Hosts one album's grid and carries out the album operations that its fragments, dialogs and
 * tasks report through AlbumItemListener. Operations that arrive as EventData run in a background
 * task. Edits and deletes of the album itself go to MediaStoreHelper on the calling thread. The
 * insert, move, copy and remove helpers act on media_store rows by media id. resetFragment then
 * redraws the grid, and the grid reloads the rows that were just changed.
 */
package com.oblatro.goodalbums;

import android.app.Activity;
import android.content.ContentResolver;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.oblatro.goodalbums.domains.AlbumItem;
import com.oblatro.goodalbums.domains.EventData;
import com.oblatro.goodalbums.domains.MediaStoreItem;
import com.oblatro.goodalbums.events.AlbumItemListener;
import com.oblatro.goodalbums.provider.MediaStoreHelper;
import com.oblatro.goodalbums.tasks.AddMediaToAlbumTask;
import com.oblatro.goodalbums.types.MediaType;

import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.Arrays;

/**
 * One album's media. The album comes in as "album_item" and is kept in the static currentAlbum,
 * which the album's fragments, dialogs and tasks read.
 */
public class AlbumActivity extends BaseActivity implements AlbumItemListener {

    /**
     * Static, so it outlives this activity and holds whichever album the last AlbumActivity to run
     * onCreate received.
     */
    static AlbumItem currentAlbum;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new AlbumBackClickListener(this));

        // Must be set before the fragment is shown two lines down, because the grid reads it. A
        // missing extra leaves it null, and the title line then throws NullPointerException.
        currentAlbum = getIntent().getParcelableExtra("album_item");
        getSupportActionBar().setTitle(currentAlbum.getTitle());
        AlbumViewFragment.showIn(R.id.container, getSupportFragmentManager());
    }

    @Override
    protected Activity getHostActivity() {
        return this;
    }

    /**
     * Every album operation runs in the background, then the grid is shown again.
     */
    @Override
    public void onEventDataChanged(EventData data) {
        // An event with no type is dropped and no task starts.
        if (data != null && data.getEventType() != null) {
            // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of
            // waiting in the default serial queue.
            new AlbumEventTask(this, data).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * An edited album: its new title and location go to every row of the album.
     */
    @Override
    public void onAlbumItemAdded(AlbumItem item) {
        MediaStoreHelper.updateAlbum(getContentResolver(), item.getTitle(), item.getLocation(),
                item.getId());
        // onCreate set the title only once, from the original album, so it is refreshed here with
        // the edited one.
        getSupportActionBar().setTitle(item.getTitle());
    }

    @Override
    public void onAlbumItemRemoved(AlbumItem item) {
        MediaStoreHelper.deleteAlbum(getContentResolver(), item.getId());
        // Once its rows are deleted the album no longer exists, so the screen closes instead of
        // showing an empty grid.
        finish();
    }

    void insertMediaItems(Long[] mediaIds, MediaType mediaType, AlbumItem album) {
        // Arrays.asList wraps the id array as a fixed-size list without copying it.
        AddMediaToAlbumTask.addMediaItems(this, Arrays.asList(mediaIds), album);
    }

    void moveMediaItems(Long[] mediaIds, AlbumItem src, AlbumItem dest) {
        transferMediaItems(mediaIds, src, dest, false);
    }

    void copyMediaItems(Long[] mediaIds, AlbumItem src, AlbumItem dest) {
        transferMediaItems(mediaIds, src, dest, true);
    }

    /**
     * A copy is saved as a new row; a move rewrites the source row, which then belongs to dest.
     */
    private void transferMediaItems(Long[] mediaIds, AlbumItem src, AlbumItem dest, boolean copy) {
        ContentResolver cr = getContentResolver();
        for (Long mediaId : mediaIds) {
            // The row is looked up by source album id and media id together. A media id that src
            // does not hold yields null and is skipped.
            MediaStoreItem item = MediaStoreHelper.getMediaStoreItem(cr, src.getId(), mediaId);
            if (item == null) {
                continue;
            }
            if (copy) {
                // -1 is the id that marks a MediaStoreItem as not yet stored, so the save inserts
                // a new row and the source row stays. A move keeps the id, so the same row is
                // rewritten.
                item.setId(-1L);
            }
            // A row carries its album's name and location as well as its id, so all three are
            // taken from dest.
            item.setAlbumId(dest.getId());
            item.setAlbumDisplayName(dest.getTitle());
            item.setAlbumLocation(dest.getLocation());
            MediaStoreHelper.saveMediaStoreItem(cr, item);
        }
    }

    void removeMediaItems(Long[] mediaIds, AlbumItem src) {
        for (Long mediaId : mediaIds) {
            // The source album id is passed along with each media id, so only src's row for that
            // media is targeted.
            MediaStoreHelper.deleteMediaStoreItem(getContentResolver(), src.getId(), mediaId);
        }
    }

    /**
     * Shows the album grid again, which reloads the album's rows. The replaced grid's selection
     * mode ends with it, or its bar would stay up acting on a removed grid.
     */
    void resetFragment() {
        AlbumViewFragment shown = AlbumViewFragment.find(getSupportFragmentManager());
        if (shown != null) {
            shown.finishActionMode();
        }
        AlbumViewFragment.showIn(R.id.container, getSupportFragmentManager());
    }

    Style createToolbarStyle() {
        // Sets the crouton's height to the toolbar's measured height, which is 0 until the toolbar
        // has been laid out.
        return new Style.Builder(Style.INFO).setHeight(toolbar.getHeight()).build();
    }
}
