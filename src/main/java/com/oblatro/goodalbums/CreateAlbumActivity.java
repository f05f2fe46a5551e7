/*
 * Lets the user name a new album and pick media for it, then creates the album by starting a
 * background add task with the selected ids. The accept button and the done menu action apply the
 * same checks in the same order. An empty name turns the name hint red, and an empty selection
 * makes the media fragment highlight its selection text. Only when both checks pass is the album
 * built and the task started, with a callback listener that is given this activity.
 */
package com.oblatro.goodalbums;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.oblatro.goodalbums.domains.AlbumItem;
import com.oblatro.goodalbums.fragments.MediaDisplayFragment;
import com.oblatro.goodalbums.tasks.AddMediaToAlbumTask;
import com.oblatro.goodalbums.tasks.AlbumCallback;
import com.oblatro.goodalbums.types.MediaType;

/**
 * An activity that implements an album creation dialog
 */
public class CreateAlbumActivity extends BaseActivity implements View.OnClickListener {

    private MediaDisplayFragment mediaFragment;
    
    private EditText albumNameField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_album);
        
        albumNameField = (EditText) findViewById(android.R.id.edit);
        
        findViewById(R.id.img_btn_back).setOnClickListener(this);
        findViewById(R.id.img_btn_accept).setOnClickListener(this);
        mediaFragment = (MediaDisplayFragment) 
        		getSupportFragmentManager().findFragmentById(R.id.media_display_fragment);
        
        // Keeps the soft keyboard hidden when the screen opens, even though the name field can
        // take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	getMenuInflater().inflate(R.menu.create_album_menu, menu);
    	return true;
    }

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.img_btn_back) {
			onBackPressed();
		} else if (v.getId() == R.id.img_btn_accept) {
			// The name is checked before the selection, so with both empty only the name hint
			// turns red.
			if (albumNameField.getText().toString().isEmpty()) {
				albumNameField.setHintTextColor(getResources().getColor(android.R.color.holo_red_light));
			} else if (mediaFragment.getSelectedIds().isEmpty()) {
				mediaFragment.highlightSelectionText();
			} else {
                // The same timestamp is passed as the first and seventh constructor arguments. The
                // album always gets the album icon and media type ALL, whatever kinds of media
                // were selected.
                long timeNow = System.currentTimeMillis();
				AlbumItem albumItem = new AlbumItem(timeNow, 
						albumNameField.getText().toString(), "", R.drawable.ic_action_album, MediaType.ALL,
						0, timeNow, 0L);
				
				AddMediaToAlbumTask task = new AddMediaToAlbumTask(this, 
						mediaFragment.getSelectedIds(), albumItem, albumListener);
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}
	}
	
	/**
	 * MenuItem was selected
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		final int id = item.getItemId();

		if (id == android.R.id.home) {
			onBackPressed();
		} else if (id == R.id.action_done) {

			// A failed check returns false at once, so the superclass never sees the done item.
			if (albumNameField.getText().toString().isEmpty()) {
				albumNameField.setHintTextColor(getResources().getColor(android.R.color.holo_red_light));
				return handled;
			} else if (mediaFragment.getSelectedIds().isEmpty()) {
				mediaFragment.highlightSelectionText();
				return handled;
			}
			
			// After the task starts, the item still falls through to the superclass call below,
			// whose result is returned.
			long timeNow = System.currentTimeMillis();
			AlbumItem albumItem = new AlbumItem(timeNow, 
					albumNameField.getText().toString(), "", R.drawable.ic_action_album, MediaType.ALL,
					0, timeNow, 0L);

			AddMediaToAlbumTask task = new AddMediaToAlbumTask(this,
					mediaFragment.getSelectedIds(), albumItem, albumListener);
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			
		}
		// Reached for home, for a done action that passed both checks, and for any other item. In
		// each case the superclass decides the returned value.
		handled = super.onOptionsItemSelected(item);

		return handled;
	}
	
	@Override
    public void onBackPressed() {
        // A framework fragment back-stack entry is popped first, and the activity closes only when
        // none remain.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

	@Override
    protected Activity getHostActivity() {
        return this;
    }
	
	/**
	 * Created with the activity and shared by both creation paths, so every task reports back to
	 * the same listener.
	 */
	AlbumCallback<AlbumItem> albumListener = new FinishOnAlbumCreatedListener(CreateAlbumActivity.this);
}
