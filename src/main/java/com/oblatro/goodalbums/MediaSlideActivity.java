/*
 * Intent extras supply the bucket id, title, sort order, media type and start position. A
 * MediaStore cursor over that bucket backs the pager, whose page count is fixed at the cursor's
 * row count when the screen is created. getMediaItem turns a page position into a media item by
 * moving that same cursor, so pages and rows match only while the cursor's contents stay as they
 * were. Screen size is kept in a static field, and the activity reports its start and stop to
 * Google Analytics.
 */
package com.oblatro.goodalbums;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Point;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.MenuItem;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.oblatro.goodalbums.domains.EventData;
import com.oblatro.goodalbums.events.EventDataListener;
import com.oblatro.goodalbums.media.MediaItem;
import com.oblatro.goodalbums.media.MediaQuery;
import com.oblatro.goodalbums.types.MediaType;
import com.oblatro.goodalbums.types.SortOrder;

/**
 * Pages through the media of one bucket, of the type its grid listed, starting at the position
 * passed in, in immersive full screen.
 */
public class MediaSlideActivity extends BaseActivity implements EventDataListener {
	private ViewPager viewPager;
	private MediaSlidePagerAdapter pagerAdapter;
	private int position;
	private long bucketId;
	private String title;
	private SortOrder sortPreference;
	private Cursor cursor;
	
	public Toolbar toolbar;
	static Point screenSize;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_screen_slide);
		
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new MediaSlideBackClickListener(this));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // A missing bucket id falls back to 0, and a missing position below also falls back to 0,
        // the first page.
        bucketId = getIntent().getLongExtra("bucket_id", 0L);
        title = getIntent().getStringExtra("title");
        sortPreference = (SortOrder) getIntent().getSerializableExtra(
        		"sort_preference");
        
		getSupportActionBar().setTitle(title);

		// Get the position from intent
		position = getIntent().getIntExtra("image_position_num", 0);
		
		// retrieve cursor for pager adapter, over the media type the grid listed, so that the
		// position indexes the same items
		cursor = MediaQuery.queryCursor(getContentResolver(),
				(MediaType) getIntent().getSerializableExtra("media_type"), bucketId, sortPreference);

		// Instantiate a ViewPager and a PagerAdapter.
		pagerAdapter = new MediaSlidePagerAdapter(getSupportFragmentManager(), cursor.getCount());
		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(position);
		
		// save current screen size
	    Display display = getWindowManager().getDefaultDisplay();
	    // Static, so the last measured size is shared by every instance and outlives this one.
	    screenSize = new Point();
	    display.getSize(screenSize);
	    
	    toggleFullscreen();
	} 
	
	@Override
	protected void onStart() {
		super.onStart();
		// Paired with the stop report in onStop, so analytics sees when this screen becomes
		// visible and when it stops.
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Moves the shared cursor to the requested row and builds an item from that row's id, media
	 * type code and file path. The content URI is derived from the type code and the id as text.
	 * The first argument -1 and the two trailing zeros are fixed values, not read from the row.
	 * The cursor stays at the requested row afterwards.
	 */
	public MediaItem getMediaItem(int position) {
		cursor.moveToPosition(position);
		long mediaId = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
		int typeCode = cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE));
		MediaType mediaType = MediaType.fromCode(typeCode);
		String mediaUri = MediaQuery.buildUriForTypeCode(typeCode, 
				String.valueOf(mediaId)).toString();
		String path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
		return new MediaItem(-1L, path, mediaUri, mediaType, 0L, 0L);
	}

	@Override
	protected Activity getHostActivity() {
		return this;
	}

	@Override
	public void onEventDataChanged(EventData eventData) {
		// ignore
	}
	
	
}
