/*
 * Shows every album in a grid and reports taps to the host activity through
 * AlbumSelectionListener. An AlbumCollectionLoader reads the albums in the background, and each
 * result builds a fresh AlbumGridAdapter. An empty result wires up the empty view, whose
 * get-started button opens CreateAlbumActivity. The loader starts in onActivityCreated and is
 * restarted on every resume, so albums created meanwhile appear on return. The options menu offers
 * album creation and hides the album-list entry.
 */
package com.oblatro.goodalbums.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.oblatro.goodalbums.CreateAlbumActivity;
import com.oblatro.goodalbums.R;
import com.oblatro.goodalbums.domains.AlbumItem;
import com.oblatro.goodalbums.types.FolderMenuItem;

import java.util.List;

public class AlbumGridFragment extends Fragment implements LoaderManager.LoaderCallbacks,
        View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        AdapterView.OnItemSelectedListener {
    private GridView gridView;
    private AlbumGridAdapter adapter;
    private AlbumSelectionListener callbacks;
    private FolderMenuItem collectionType = FolderMenuItem.FOLDERS;

	/*
	 * LoaderCallback
	 */

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The raw loader interface delivers an Object, which is cast here to the album list built
        // by AlbumCollectionLoader.
        setAlbums(loader, (List<AlbumItem>) data);
    }

    public AlbumGridFragment() {
    }

    public static AlbumGridFragment newInstance() {
        return new AlbumGridFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The retained instance survives activity recreation. onAttach rebinds callbacks, and
        // onActivityCreated binds the new grid.
        setRetainInstance(true);
    }

    /**
     * Looks up the instance by the same tag that showIn uses. Returns null when no fragment is
     * registered under it.
     */
    public static AlbumGridFragment find(FragmentManager fm) {
        return (AlbumGridFragment) fm.findFragmentByTag("AlbumGridFragment");
    }

    /**
     * Replaces the container's content without adding a back stack entry.
     */
    public static void showIn(int container, FragmentManager fm) {
        final FragmentTransaction ft = fm.beginTransaction();
        ft.replace(container, newInstance(), "AlbumGridFragment");
        ft.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_item_grid_collection, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        gridView = (GridView) getView().findViewById(R.id.grid);
        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);
        // The grid must be found before updateColumns sets its column count. The adapter is
        // attached later, when setAlbums receives data.
        updateColumns(getResources().getConfiguration());
        // forceLoad makes the loader query now, even if initLoader reused one holding earlier
        // results.
        getLoaderManager().initLoader(0, new Bundle(), this).forceLoad();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        updateColumns(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Portrait uses the portrait column count, and every other orientation value takes the
     * landscape count.
     */
    private void updateColumns(Configuration config) {
        int orientation = config.orientation;
        int numColumns;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            numColumns = getResources().getInteger(R.integer.collection_number_of_columns_port);
        } else {
            numColumns = getResources().getInteger(R.integer.collection_number_of_columns_land);
        }
        this.gridView.setNumColumns(numColumns);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.albums_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Assumes albums_menu, inflated in onCreateOptionsMenu, contains action_albums_list, since
        // findItem returns null for a missing ID.
        menu.findItem(R.id.action_albums_list).setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The super call's result is returned in every case, including after launching
        // CreateAlbumActivity.
        if (item.getItemId() == R.id.action_create_new_album) {
            final Intent intent = new Intent(getActivity(), CreateAlbumActivity.class);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Once set, the grid itself shows or hides this view as later adapters turn empty or
     * non-empty. It therefore only needs wiring when a load comes back empty.
     */
    private void showEmptyView() {
        final View emptyViewContainer = getView().findViewById(android.R.id.empty);
        emptyViewContainer.findViewById(R.id.btn_get_started).setOnClickListener(this);
        gridView.setEmptyView(emptyViewContainer);
    }

    @Override
    public void onResume() {
        super.onResume();
        // restartLoader discards loader 0 and builds a new one through onCreateLoader. Each resume
        // therefore rereads the albums, including after returning from CreateAlbumActivity.
        if (this.isAdded()) {
            reloadAlbums();
        }
    }

    public void reloadAlbums() {
        getLoaderManager().restartLoader(0, new Bundle(), this).forceLoad();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The host activity must implement AlbumSelectionListener, or attaching fails with a
            // ClassCastException.
            callbacks = (AlbumSelectionListener) activity;
        } catch (Exception ex) {
            throw new ClassCastException(activity.toString()
                    + " must implement FolderSelectionListener");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This grid has no header, so grid positions map directly to adapter items.
        AlbumItem selectedItem = adapter.getItem(position);
        callbacks.onAlbumSelected(selectedItem);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onClick(View view) {
        // Starts album creation, then tells the host through onDismiss.
        if (view.getId() == R.id.btn_get_started) {
            final Intent intent = new Intent(getActivity(), CreateAlbumActivity.class);
            startActivity(intent);
            callbacks.onDismiss();
        }
    }

    @Override
    public Loader<List<AlbumItem>> onCreateLoader(int id, Bundle args) {
        // The id and args are ignored. Each call returns a new loader that uses the activity as
        // its context.
        return new AlbumCollectionLoader(this, getActivity());
    }

    public void setAlbums(Loader<List<AlbumItem>> loader, List<AlbumItem> data) {
        // A new adapter is built for each result rather than updating the previous one.
        adapter = new AlbumGridAdapter(this, getActivity(), R.layout.grid_image_item,
                android.R.id.text1, data);
        gridView.setAdapter(adapter);
        // Only an empty result attaches the empty view and its get-started button listener.
        if (data.isEmpty()) {
            showEmptyView();
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }
}
