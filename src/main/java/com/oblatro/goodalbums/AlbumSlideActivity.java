/*
 * Opens one media_store cursor in onCreate and keeps it for the life of the activity. The pager
 * adapter is sized from its row count, and getMediaItem reads a page's row from it on demand.
 * onDestroy closes the cursor. screenSize is static and measured again on each onCreate, so other
 * classes can read the display size. The single toggleFullscreen call at the end of onCreate
 * starts the screen in immersive mode.
 */
package com.oblatro.goodalbums;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.oblatro.goodalbums.media.MediaItem;
import com.oblatro.goodalbums.media.MediaQuery;
import com.oblatro.goodalbums.provider.MediaStoreHelper;
import com.oblatro.goodalbums.provider.SortOrder;
import com.oblatro.goodalbums.types.MediaType;

/**
 * Pages through the rows of one album, or of all albums when no album id is given, starting at
 * the position passed in. In safe view the pages hide share and open-in-gallery.
 */
public class AlbumSlideActivity extends BaseActivity {
    private Cursor cursor;
    private boolean safeView;
    static Point screenSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_slide);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new AlbumSlideBackClickListener(this));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The default of -1 reaches the query unchanged when no album_id extra is sent.
        long albumId = getIntent().getLongExtra("album_id", -1L);
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        safeView = getIntent().getBooleanExtra("safe_view", false);
        // Without sort_pref the order is the one of the exhibit grid, which sends none.
        SortOrder sortOrder = (SortOrder) getIntent().getSerializableExtra("sort_pref");
        if (sortOrder == null) {
            // Without sort_pref, rows are ordered by date modified, newest first.
            sortOrder = SortOrder.DATE_MODIFIED_DESC;
        }

        cursor = MediaStoreHelper.queryMediaStoreCursor(getContentResolver(), albumId, sortOrder);
        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        // The adapter receives the row count once, here, from the cursor just opened.
        viewPager.setAdapter(new SlidePagerAdapter(getSupportFragmentManager(), cursor.getCount()));
        // The position indexes the cursor in this sort order, so it must come from a list sorted
        // the same way or another item opens. An absent extra opens page 0.
        viewPager.setCurrentItem(getIntent().getIntExtra("image_position_num", 0));

        screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        // fullscreen starts false in BaseActivity, so this first call hides the bars and the
        // toolbar.
        toggleFullscreen();
    }

    @Override
    protected void onDestroy() {
        // Closed only here, because getMediaItem reads the cursor for every page until the
        // activity ends.
        cursor.close();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up finishes the screen. The item still goes to the superclass afterwards.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The item at the position of the album cursor; its URI addresses the media store entry.
     */
    public MediaItem getMediaItem(int position) {
        // The cursor is shared, so each call first repositions it to the requested row before
        // reading any column.
        cursor.moveToPosition(position);
        int typeCode = cursor.getInt(cursor.getColumnIndex("media_type"));
        // The content URI is built from the row's media type code and media_id. For example, an
        // image row and a video row with the same id get URIs under their own media types.
        String mediaUri = MediaQuery.buildUriForTypeCode(typeCode,
                cursor.getString(cursor.getColumnIndex("media_id"))).toString();
        String path = cursor.getString(cursor.getColumnIndex("_data"));
        // Only the path, URI and type come from the row. The id is always -1 and the last two
        // values are always 0.
        return new MediaItem(-1L, path, mediaUri, MediaType.fromCode(typeCode), 0L, 0L);
    }

    public boolean isSafeView() {
        return safeView;
    }

    @Override
    protected Activity getHostActivity() {
        return this;
    }
}
