/*
 * Runs the main screen, where a navigation drawer chooses among three sections (timeline, folders
 * and albums) shown in the content frame. The last chosen section is saved to preferences and
 * restored on the next creation. The drawer opens at start unless a stored flag says the user has
 * already seen it. Selecting media opens the destination-album dialog, and move or copy starts a
 * background add task with this activity's album listener. showAlbumItem ends selection mode and
 * opens the album screen, while choosing a folder starts the folder screen.
 */
package com.oblatro.goodalbums;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.a.a.d;
import com.oblatro.goodalbums.billing.Prefs;
import com.oblatro.goodalbums.domains.AlbumItem;
import com.oblatro.goodalbums.domains.EventData;
import com.oblatro.goodalbums.dialogs.ChooseAlbumDialogFragment;
import com.oblatro.goodalbums.events.EventDataListener;
import com.oblatro.goodalbums.fragments.AlbumGridFragment;
import com.oblatro.goodalbums.fragments.AlbumSelectionListener;
import com.oblatro.goodalbums.fragments.DrawerFragment;
import com.oblatro.goodalbums.fragments.DrawerItem;
import com.oblatro.goodalbums.fragments.DrawerSelectionListener;
import com.oblatro.goodalbums.fragments.FolderGridFragment;
import com.oblatro.goodalbums.fragments.FolderSelectionListener;
import com.oblatro.goodalbums.fragments.MediaSelectionFragment;
import com.oblatro.goodalbums.media.MediaItem;
import com.oblatro.goodalbums.service.GoodAlbumsService;
import com.oblatro.goodalbums.settings.SettingsActivity;
import com.oblatro.goodalbums.tasks.AddMediaToAlbumTask;
import com.oblatro.goodalbums.tasks.AlbumCallback;
import com.oblatro.goodalbums.types.DrawerSection;
import com.oblatro.goodalbums.types.FolderMenuItem;
import com.oblatro.goodalbums.types.SortMode;

public class MediaActivity extends BaseActivity implements EventDataListener, AlbumSelectionListener, DrawerSelectionListener, FolderSelectionListener {

    private ActionBarDrawerToggle drawerToggle;
    DrawerLayout drawerLayout;
    private FrameLayout drawerContainer;
    String title;
    Toolbar toolbar;
    boolean drawerLearned;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        d.a(this);
        setContentView(R.layout.activity_main);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        initViews();

        // The stored name must match a DrawerSection constant, because valueOf throws
        // IllegalArgumentException for any other string. The drawer fragment's default name is
        // used when nothing is stored.
        String section = Prefs.getString(getApplicationContext(),
		        "selected_drawer_item",
		        DrawerFragment.defaultSelectionName);
        DrawerSection defaultSection = DrawerSection.valueOf(section);

        // The title is set before showSection, which passes it to the timeline fragment.
        title = getString(defaultSection.getTitleRes());
        getSupportActionBar().setTitle(title);
        // Runs on every creation, including recreation. showSection adds a fragment only when none
        // of that kind is present, so restored fragments are not duplicated.
        showSection(defaultSection);
        
        // whether the user has already seen the drawer
        drawerLearned = Prefs.getBoolean(getApplicationContext(), "user_learned_drawer", false);

        setupDrawer(defaultSection);

        // The service is started on every creation of this screen. Repeated starts reach the
        // running service instead of creating a second one.
        startService(new Intent(MediaActivity.this, GoodAlbumsService.class));
    }

    /**
     * Must run after the toolbar becomes the action bar, since the toggle is bound to it.
     * onPostCreate and onConfigurationChanged then rely on drawerToggle being non-null.
     */
    private void setupDrawer(DrawerSection section) {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerToggle = new MediaDrawerToggle(this, this, drawerLayout, toolbar, R.string.app_name, R.string.app_name);
        // The toggle also receives the drawer's open and close events.
        drawerLayout.setDrawerListener(drawerToggle);

        drawerContainer = (FrameLayout) findViewById(R.id.left_drawer);
        DrawerFragment.showInContainer(R.id.left_drawer, section, getSupportFragmentManager());
        
        // Until the flag records that the user has seen the drawer, the drawer opens on every
        // creation.
        if (drawerLearned == false) {
        	drawerLayout.openDrawer(drawerContainer);
        }
    }

    @Override
    protected Activity getHostActivity() {
        return this;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (adsEnabled) {
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Brings the toggle's indicator in line with the drawer's open or closed state once the
        // activity's state has been restored.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lets the toggle adjust to configuration changes such as rotation.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * main menu with tabs
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * MenuItem selected
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts true, so items consumed by the toggle, home or settings all report handled. Only
        // the remaining items take the superclass result.
        boolean handled = true;

        // delegate to the drawer toggle to handle navigation selection
        if (!drawerToggle.onOptionsItemSelected(item)) {

            final int id = item.getItemId();
            if (id == android.R.id.home) {
                onBackPressed();
            } else if (id == R.id.action_settings) {
            	startActivity(new Intent(this, SettingsActivity.class));
            } else {
                handled = super.onOptionsItemSelected(item);
            }
        }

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
    public void onDismiss() {
        // resume media selection mode
        MediaSelectionFragment mediaFragment = MediaSelectionFragment.findFragment(getSupportFragmentManager());
        if (mediaFragment != null) {
            mediaFragment.enterSelectionMode();
        }
    }
    
    /**
     * Closes the drawer when it is open and opens it otherwise. onDrawerItemSelected calls it to
     * close the drawer after a choice.
     */
    private void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(drawerContainer)) {
        	drawerLayout.closeDrawer(drawerContainer);
        } else {
        	drawerLayout.openDrawer(drawerContainer);
        }
    }

    @Override
    public void onAlbumSelected(AlbumItem item) {
        // move to albums activity
        Intent albumIntent = new Intent(MediaActivity.this, AlbumActivity.class);
        albumIntent.putExtra("album_item", item);
        startActivity(albumIntent);
    }

    @Override
    public void onEventDataChanged(EventData eventData) {
        // Events with no data or no type, and types other than the three below, are ignored.
        if (eventData != null && eventData.getEventType() != null) {
            switch (eventData.getEventType()) {
                case MEDIA_ITEMS_SELECTED:
                    /* media was selected, add dialog to select destination album */
                    ChooseAlbumDialogFragment.display(getSupportFragmentManager(), eventData);
                    break;
                case MOVE_TO_ALBUM:
                case COPY_TO_ALBUM:
                	/* user selected an album to add the media to. */
                	AddMediaToAlbumTask addTask = new AddMediaToAlbumTask(this,
                			eventData.getMediaIds(), eventData.getDestAlbumItem(), albumListener);
                	// The shared thread pool lets several adds run at once instead of queueing on
                	// AsyncTask's serial default executor.
                	addTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    break;
            }
        }
    }

    /**
     * Created with the activity and passed to every add task this screen starts.
     */
    AlbumCallback<AlbumItem> albumListener = new AlbumItemClickListener(MediaActivity.this);

    /**
     * Opens the album only if the selection fragment is present and attached, ending its action
     * mode first. Otherwise nothing happens.
     */
    void showAlbumItem(AlbumItem item) {
        // go to album
        MediaSelectionFragment mediaFragment = MediaSelectionFragment.findFragment(getSupportFragmentManager());

        if (mediaFragment != null && mediaFragment.isDetached() == false) {
            mediaFragment.finishActionMode();
            onAlbumSelected(item);
        }

    }
    
    @Override
    public void onFolderSelected(MediaItem mediaItem, FolderMenuItem filter) {
    	// The extras use the keys "media_item" and "folder_filter", which BucketEntriesActivity
    	// reads in its onCreate.
    	Intent bucketIntent = new Intent(getApplicationContext(), BucketEntriesActivity.class);
    	bucketIntent.putExtra("media_item", mediaItem);
    	bucketIntent.putExtra("folder_filter", filter);
    	startActivity(bucketIntent);
    }

    /**
     * Adds the section's fragment only when the manager does not already hold one of that kind.
     * This keeps a recreated activity from stacking a second copy on a restored one.
     */
    public void showSection(DrawerSection section) {
        switch (section) {
            case TIMELINE:
            	MediaSelectionFragment fragment = MediaSelectionFragment.findFragment(getSupportFragmentManager());
            	if (fragment == null) {
                    MediaSelectionFragment.showIn(R.id.content_frame, 
                    		getSupportFragmentManager(), null, title, SortMode.MONTH);
            	}
                break;
            case FOLDERS:
                FolderGridFragment folderFragment = FolderGridFragment.find(getSupportFragmentManager());
                if (folderFragment == null) {
                    FolderGridFragment.show(R.id.content_frame, getSupportFragmentManager());
                }
        	   break;
            case ALBUMS:
                AlbumGridFragment albumFragment = AlbumGridFragment.find(getSupportFragmentManager());
                if (albumFragment == null) {
                    AlbumGridFragment.showIn(R.id.content_frame, getSupportFragmentManager());
                }
                break;
        }
    }
    
    @Override
    public void onDrawerItemSelected(DrawerItem drawerItem) {
        // save in user preferences
		Prefs.putString(getApplicationContext(),
		                "selected_drawer_item",
                        drawerItem.section.name());

        // The new title is computed before showIn so that the timeline fragment receives the
        // chosen section's title.
        title = getString(drawerItem.section.getTitleRes());
        toggleDrawer(); // close drawer

        // Unlike showSection, this shows the chosen section's fragment without checking for an
        // existing one, even when that section is already displayed.
        switch (drawerItem.section) {
            case TIMELINE:
                MediaSelectionFragment.showIn(R.id.content_frame, getSupportFragmentManager(), 
                		null, title, SortMode.MONTH);
                break;
            case FOLDERS:
                FolderGridFragment.show(R.id.content_frame, getSupportFragmentManager());
                break;
            case ALBUMS:
                AlbumGridFragment.showIn(R.id.content_frame, getSupportFragmentManager());
                break;
        }

    }
    
}
