/*
 * Lists albums under a header row, using the framework ListFragment and loader classes rather than
 * the support ones. Albums come from an AlbumSliderLoader, started in onActivityCreated and
 * restarted on each resume, and each result replaces the list adapter. Tapping the header opens
 * AllAlbumsActivity. Tapping an album reports it to the host through AlbumSelectionListener, and
 * the empty view's get-started button calls onDismiss.
 */
package com.oblatro.goodalbums.fragments;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.ListFragment;
import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.oblatro.goodalbums.AllAlbumsActivity;
import com.oblatro.goodalbums.R;
import com.oblatro.goodalbums.domains.AlbumItem;

import java.util.List;

public class AlbumSliderFragment extends ListFragment implements LoaderManager.LoaderCallbacks, View.OnClickListener {
    private AlbumSelectionListener listener;
    private AlbumListAdapter adapter;

	/*
     * LoaderCallback
	 */

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        setAlbums(loader, (List<AlbumItem>) data);
    }

    public AlbumSliderFragment() {
    }

    public static AlbumSliderFragment find(FragmentManager fm) {
        return (AlbumSliderFragment) fm.findFragmentByTag("AlbumSliderFragment");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both views are attached before any adapter exists, because setListAdapter only runs
        // later, in setAlbums. Older platform versions accept addHeaderView only before an adapter
        // is set.
        setupEmptyView();
        setupHeaderView();
        getLoaderManager().initLoader(0, new Bundle(), this).forceLoad();
    }

    private void setupHeaderView() {
        final View headerLayout = LayoutInflater.from(getActivity()).inflate(R.layout.album_list_header, getListView(), false);
        getListView().addHeaderView(headerLayout);
    }

    private void setupEmptyView() {
        // Inflating with a root attaches the layout to the fragment's root view and returns that
        // root. The button and the empty view are therefore found by searching it.
        final View emptyViewLayout = LayoutInflater.from(getActivity()).inflate(R.layout.empty_album_layout, (ViewGroup) getView());
        emptyViewLayout.findViewById(R.id.btn_get_started).setOnClickListener(this);
        getListView().setEmptyView(emptyViewLayout.findViewById(android.R.id.empty));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_get_started) {
            listener.onDismiss();
        }
    }

    /**
     * restartLoader builds a new loader through onCreateLoader, so the list is reread even if
     * loader 0 already holds data.
     */
    public void reloadAlbums() {
        getLoaderManager().restartLoader(0, new Bundle(), this).forceLoad();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement AlbumSelectionListener, or attaching fails with a
            // ClassCastException.
            listener = (AlbumSelectionListener) activity;
        } catch (Exception ex) {
            throw new ClassCastException(activity.toString()
                    + " must implement AlbumSelectionListener");
        }
    }

    @Override
    public Loader<List<AlbumItem>> onCreateLoader(int id, Bundle args) {
        return new AlbumSliderLoader(this, getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.isAdded()) {
            reloadAlbums();
        }
    }

    public void setAlbums(Loader<List<AlbumItem>> loader, List<AlbumItem> data) {
        adapter = new AlbumListAdapter(this, getActivity()
                , R.layout.album_list_item_layout, R.id.item_title, data);
        setListAdapter(adapter);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Position 0 is the header row; album rows follow it
        if (position == 0) {
            startActivity(new Intent(getActivity(), AllAlbumsActivity.class));
        } else {
            // The header takes position 0, so list position 3 maps to adapter item 2.
            AlbumItem selectedItem = adapter.getItem(position - 1);
            listener.onAlbumSelected(selectedItem);
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }
}
