/*
 * Shows media folders in a grid, with an options menu that filters them to all, photo-only or
 * video-only folders. The current filter lives in folderType, which FolderLoader reads on a
 * background thread. Choosing a filter updates the action bar title and restarts loader 0, and
 * onLoadFinished then installs a new MediaGridAdapter over the returned list. Tapping a cell
 * passes its MediaItem and the current filter to the host activity, which must implement
 * FolderSelectionListener and be an AppCompatActivity with a support action bar.
 */
package com.oblatro.goodalbums.fragments;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.oblatro.goodalbums.R;
import com.oblatro.goodalbums.media.MediaItem;
import com.oblatro.goodalbums.types.FolderMenuItem;

import java.util.List;

/**
 * A fragment representing a grid of Items.
 * <p/>
 * Activities containing this fragment MUST implement the {@link FolderSelectionListener}
 * interface.
 */
public class FolderGridFragment extends Fragment implements LoaderManager.LoaderCallbacks, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemSelectedListener {

    private FolderSelectionListener listener;
    private GridView gridView;
    private MediaGridAdapter adapter;
    /**
     * Package-private so that FolderLoader can read it; every new instance starts on all folders.
     */
    FolderMenuItem folderType = FolderMenuItem.FOLDERS;

    public static FolderGridFragment newInstance() {
        FolderGridFragment fragment = new FolderGridFragment();
        return fragment;
    }

    /**
     * Returns null when no fragment was added under the tag that show uses.
     */
    public static FolderGridFragment find(FragmentManager manager) {
        return (FolderGridFragment) manager.findFragmentByTag("FolderGridFragment");
    }

    public static void show(int containerId, FragmentManager manager) {
        final FragmentTransaction ft = manager.beginTransaction();
        Fragment fragment = FolderGridFragment.newInstance();

        // Because a fresh instance replaces the old one, the filter resets to all folders.
        ft.replace(containerId, fragment, "FolderGridFragment");
        ft.commit();
    }

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public FolderGridFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // A retained instance keeps folderType and the adapter field when the activity is
        // recreated. Its view is still rebuilt, which is why onActivityCreated looks up the grid
        // again.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_item_grid_collection, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The layout from onCreateView exists by this point, so getView is not null here.
        gridView = (GridView) getView().findViewById(R.id.grid);

        // Set OnItemClickListener so we can be notified on item clicks
        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);

        updateColumnCount(getResources().getConfiguration());

        // initLoader reuses loader 0 if it already exists. forceLoad is needed because
        // FolderLoader does not begin loading on its own when the loader starts.
        getLoaderManager().initLoader(0, new Bundle(), this).forceLoad();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.folder_list_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Delivered only when the activity handles configuration changes itself; otherwise the
        // activity is recreated and onActivityCreated sets the column count.
        updateColumnCount(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Portrait uses the _port column count, and every other orientation, including undefined, uses
     * the _land count.
     */
    private void updateColumnCount(Configuration newConfig) {
        int orientation = newConfig.orientation;
        int columns = orientation == Configuration.ORIENTATION_PORTRAIT
                ? getResources().getInteger(R.integer.collection_number_of_columns_port)
                : getResources().getInteger(R.integer.collection_number_of_columns_land);

        gridView.setNumColumns(columns);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();

        // Opening the filter submenu checks the entry that matches the stored folderType, keeping
        // the check mark in step with the filter.
        if (itemId == R.id.action_filter) {
            SubMenu subMenu = item.getSubMenu();
            if (subMenu != null) {
                subMenu.findItem(folderType.getMenuId()).setChecked(true);
            }
        } else if (itemId == R.id.action_folders) {
            item.setChecked(true);
            // Each filter entry checks itself, stores its type and then reloads. The type must be
            // set before reloadFolders because the new loader reads it.
            folderType = FolderMenuItem.FOLDERS;
            reloadFolders();
        } else if (itemId == R.id.action_photo_folders) {
            item.setChecked(true);
            folderType = FolderMenuItem.PHOTO_FOLDERS;
            reloadFolders();
        } else if (itemId == R.id.action_video_folders) {
            item.setChecked(true);
            folderType = FolderMenuItem.VIDEO_FOLDERS;
            reloadFolders();
        }
        return super.onOptionsItemSelected(item);
    }

    private void reloadFolders() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        // Throws unless the host is an AppCompatActivity whose support action bar is present.
        activity.getSupportActionBar().setTitle(folderType.getTitleRes());

        // restartLoader drops the existing loader 0 and builds a new FolderLoader through
        // onCreateLoader, and forceLoad starts it.
        getLoaderManager().restartLoader(0, new Bundle(), this).forceLoad();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (FolderSelectionListener) activity;
        } catch (Exception e) {
            throw new ClassCastException(activity.toString()
                    + " must implement FolderSelectionListener");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // adapter is set only when the first load finishes; until then the grid has no adapter and
        // no cells to tap.
        MediaItem item = adapter.getItem(position);
        if (item != null) {
            listener.onFolderSelected(item, folderType);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning false leaves long presses unconsumed.
        return false;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public Loader<List<MediaItem>> onCreateLoader(int id, Bundle args) {
        // id and args are ignored, because the loader takes the filter from this fragment when it
        // runs.
        return new FolderLoader(this, getActivity());
    }

    public void displayMedia(Loader<List<MediaItem>> loader, List<MediaItem> media) {
        // A new adapter is built for each result, replacing the grid's previous contents.
        adapter = new MediaGridAdapter(this, getActivity(), R.layout.grid_image_item, android.R.id.text1, media);
        gridView.setAdapter(adapter);
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // Unchecked cast: data is the list that FolderLoader.loadInBackground returned.
        displayMedia(loader, (List<MediaItem>) data);
    }
}
