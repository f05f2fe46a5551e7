/*
 * Shows the media of one folder, received as a parcelable extra, in a month-sorted selection
 * fragment limited to the folder filter's media type. Selecting media raises an event that opens
 * the destination-album dialog. Choosing move or copy in that dialog raises a second event, which
 * starts a background add task with this activity's album callback. showAlbum reloads any album
 * slider so counts refresh, then ends selection mode and opens the album screen.
 */
package com.oblatro.goodalbums;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.oblatro.goodalbums.domains.AlbumItem;
import com.oblatro.goodalbums.domains.EventData;
import com.oblatro.goodalbums.events.EventDataListener;
import com.oblatro.goodalbums.fragments.AlbumSelectionListener;
import com.oblatro.goodalbums.fragments.AlbumSliderFragment;
import com.oblatro.goodalbums.fragments.MediaSelectionFragment;
import com.oblatro.goodalbums.dialogs.ChooseAlbumDialogFragment;
import com.oblatro.goodalbums.media.MediaItem;
import com.oblatro.goodalbums.tasks.AddMediaToAlbumTask;
import com.oblatro.goodalbums.tasks.AlbumCallback;
import com.oblatro.goodalbums.types.FolderMenuItem;
import com.oblatro.goodalbums.types.SortMode;

public class BucketEntriesActivity extends BaseActivity implements EventDataListener, AlbumSelectionListener {
	
	private Toolbar toolbar;
	private MediaItem mediaItem;
	private FolderMenuItem folderFilter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bucketentries);
	
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setNavigationOnClickListener(new BucketBackClickListener(this));
		
		/* retrieve media item */
		if (savedInstanceState == null) { 
			// On first creation the item comes from the launching intent.
			mediaItem = getIntent().getParcelableExtra("media_item");
		} else {
			// On recreation the item comes from the bundle written in onSaveInstanceState under
			// the same key, not from the intent.
			mediaItem = savedInstanceState.getParcelable("media_item");
		}
		
		// The filter is read from the intent on every creation, because only the media item is
		// saved in the state bundle. A null filter would throw when its media type is read below.
		folderFilter = (FolderMenuItem) getIntent().getSerializableExtra("folder_filter");
		
		// The title is the folder name followed by its item count in brackets, so a folder named
		// Camera holding 42 items shows "Camera (42)".
		String title = mediaItem.getDisplayName() + " (" + mediaItem.getItemCount() + ")";
		getSupportActionBar().setTitle(title);
		getSupportActionBar().setIcon(R.drawable.ic_action_file_folder);
		
		MediaSelectionFragment.showIn(R.id.container, getSupportFragmentManager(), null, 
				mediaItem.getId(), mediaItem.getDisplayName(), SortMode.MONTH, folderFilter.getMediaType());
		
	}

	@Override
	protected Activity getHostActivity() {
		return this;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.bucketentries_menu, menu);
		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;

		int id = item.getItemId();
		// The up arrow behaves exactly like the back key, including the back-stack pop below.
		if (id == android.R.id.home) {
			onBackPressed();
			handled = true;
		} else {
			handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}
	
	@Override
	public void onBackPressed() {
		// Pops a framework fragment back-stack entry first if one exists. The activity closes only
		// when that stack is empty.
		if (getFragmentManager().getBackStackEntryCount() > 0) {
			getFragmentManager().popBackStack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onEventDataChanged(EventData eventData) {
		// Events with no data or no type are ignored, and types other than the three cases below
		// fall through the switch with no effect.
		if (eventData != null && eventData.getEventType() != null) {
			
			switch (eventData.getEventType()) {
			case MEDIA_ITEMS_SELECTED:
				/* media was selected, add dialog to select destination album */
				ChooseAlbumDialogFragment.display(getSupportFragmentManager(), eventData);
				break;
			case MOVE_TO_ALBUM:
			// Move and copy start the same add task. Running it on the shared thread pool lets
			// several adds run at once instead of queueing on AsyncTask's serial default executor.
			case COPY_TO_ALBUM:
				/* user selected an album to add the media to. */
				AddMediaToAlbumTask addTask = new AddMediaToAlbumTask(this, eventData.getMediaIds(), 
						eventData.getDestAlbumItem(), albumListener);
				addTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				break;
			}
			
			
		}
	}
	
	/**
	 * Created once with the activity and passed to every add task started from onEventDataChanged.
	 */
	AlbumCallback<AlbumItem> albumListener = new AlbumItemSelectedListener(BucketEntriesActivity.this);

	/**
	 * Refreshes the album slider so its counters include the added media. If the selection
	 * fragment is present and attached, it then ends that fragment's action mode and opens the
	 * album. Without an attached selection fragment, the album screen is not opened.
	 */
	void showAlbum(AlbumItem item) {
		// reload albums to update counter
		AlbumSliderFragment albumSlider = AlbumSliderFragment.find(getFragmentManager());
		// The slider is looked up through the framework fragment manager, while the selection
		// fragment below is found through the support manager.
		if (albumSlider != null && albumSlider.isDetached() == false) {

			albumSlider.reloadAlbums();
		}

		// go to album
		MediaSelectionFragment mediaFragment = MediaSelectionFragment
				.findFragment(getSupportFragmentManager());

		if (mediaFragment != null && mediaFragment.isDetached() == false) {
			mediaFragment.finishActionMode();
			onAlbumSelected(item);
		}

	}
	
	@Override
	public void onAlbumSelected(AlbumItem item) {
		Intent albumIntent = new Intent(BucketEntriesActivity.this, AlbumActivity.class);
		albumIntent.putExtra("album_item", item);
		startActivity(albumIntent);
	}

	@Override
	public void onDismiss() {} // ignore
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the item under the key onCreate reads back on recreation.
		outState.putParcelable("media_item", mediaItem);
	}

}
