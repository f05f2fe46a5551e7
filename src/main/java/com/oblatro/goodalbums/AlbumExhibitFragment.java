/*
 * Shows the media of the album held in AlbumSafeViewActivity.currentAlbum as a grid, and expects
 * that album to be set before the fragment's activity is created. onActivityCreated puts the album
 * title, count and location in the action bar, builds an empty MediaGridAdapter, wires the grid
 * and starts loader 0. onCreateLoader queries MediaStoreHelper for that album id in sortOrder;
 * onLoadFinished swaps the cursor into the adapter and writes the row count back into the album. A
 * click on a photo opens AlbumSlideActivity at the clicked position, while any other media type
 * goes to an external viewer as video.
 */
package com.oblatro.goodalbums;

import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.oblatro.goodalbums.adapters.MediaGridAdapter;
import com.oblatro.goodalbums.logging.AppLogger;
import com.oblatro.goodalbums.provider.MediaStoreHelper;
import com.oblatro.goodalbums.provider.SortOrder;
import com.oblatro.goodalbums.types.BrowseMode;
import com.oblatro.goodalbums.types.MediaType;

import java.util.logging.Level;

/**
 * Acts as its own loader callback and grid click listener, so the loaded cursor and the click
 * handling share the single adapter field.
 */
public class AlbumExhibitFragment extends Fragment
        implements
        LoaderManager.LoaderCallbacks<Cursor>,
        AdapterView.OnItemClickListener {

    private GridView gridView;
    private MediaGridAdapter adapter;
    /**
     * Read only by onCreateLoader and never changed in this class, so the grid always lists the
     * newest-modified media first.
     */
    private SortOrder sortOrder = SortOrder.DATE_MODIFIED_DESC;

    public AlbumExhibitFragment() {
    }

    public static AlbumExhibitFragment newInstance() {
        return new AlbumExhibitFragment();
    }

    /**
     * Uses add rather than replace, so a fragment already in the container stays beneath this one;
     * the transaction is not put on the back stack.
     */
    public static void show(int containerViewResId, FragmentManager fragMan) {
        FragmentTransaction fragTran = fragMan.beginTransaction();
        fragTran.add(containerViewResId, newInstance(), "AlbumExhibitFragment");
        fragTran.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_item_grid, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        // Produces a title such as "Beach (12)". The title is set only here, so a count corrected
        // later by onLoadFinished does not show until the fragment is created again.
        String title = AlbumSafeViewActivity.currentAlbum.getTitle() + " " + "(" +
                AlbumSafeViewActivity.currentAlbum.getCount() + ")";
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setIcon(R.drawable.ic_action_exhibit);
        // A null or empty location leaves the subtitle as it was.
        if (!TextUtils.isEmpty(AlbumSafeViewActivity.currentAlbum.getLocation())) {
            ((AppCompatActivity) getActivity()).getSupportActionBar()
                    .setSubtitle(AlbumSafeViewActivity.currentAlbum.getLocation());
        }

        // Column names from MediaStore to map into views
        String[] colName = new String[]{MediaStore.Images.Media.TITLE,
                MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID,
                "media_id",
                MediaStore.Files.FileColumns.MEDIA_TYPE};

        // Views in layout to display these columns
        int[] viewIds = new int[]{R.id.media_title,
                R.id.media_thumbnail, 0, 0, 0};

        // Create an empty adapter we will use to display the loaded data.
        adapter = new MediaGridAdapter(getActivity(), R.layout.media_listitem_layout,
                null, colName, viewIds, 0, BrowseMode.ALBUM);
        // getView is non-null here because onActivityCreated runs after onCreateView has returned
        // the inflated layout.
        gridView = (GridView) getView().findViewById(R.id.grid);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        // Sets the column count for the starting orientation, since onConfigurationChanged fires
        // only on later changes. The loader started next either reconnects to an existing load or
        // begins a new one, and forceLoad makes it run at once.
        updateColumnCount(getResources().getConfiguration());

        // Prepare the loader. Either re-connect with an existing one,
        // or start a new one.
        getLoaderManager().initLoader(0, getArguments(), this).forceLoad();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Android calls this only when the hosting activity declares that it handles the
        // configuration change itself; otherwise the fragment is recreated and onActivityCreated
        // sets the columns.
        updateColumnCount(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Portrait takes the _port integer resource, and every other orientation value takes the _land
     * one.
     */
    private void updateColumnCount(Configuration newConfig) {
        int orientation = newConfig.orientation;
        int numCols;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            numCols = getResources().getInteger(R.integer.item_number_of_columns_port);
        } else {
            numCols = getResources().getInteger(R.integer.item_number_of_columns_land);
        }
        gridView.setNumColumns(numCols);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
        // The grid position is also the cursor row because the adapter is backed by this cursor.
        Cursor cursor = adapter.getCursor();
        cursor.moveToPosition(position);
        int type = cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE));
        // Any code that does not map to PHOTOS, an unknown one included, takes the video branch.
        MediaType mediaType = MediaType.fromCode(type);
        if (mediaType == MediaType.PHOTOS) {
            Intent viewIntent = new Intent(getActivity(), AlbumSlideActivity.class);
            // Passes the row position in this fragment's date-modified order, together with the
            // album id, its title and the safe_view flag set to true.
            viewIntent.putExtra("image_position_num", position);
            viewIntent.putExtra("album_id", AlbumSafeViewActivity.currentAlbum.getId());
            viewIntent.putExtra("title", AlbumSafeViewActivity.currentAlbum.getTitle());
            viewIntent.putExtra("safe_view", true);
            startActivity(viewIntent);
        } else {
            try {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse("file://" + path), "video/*");
                startActivity(intent);
            } catch (Exception ex) {
                AppLogger.logExceptionWithContext(getActivity(), Level.SEVERE, ex);
            }
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int arg0, Bundle arg1) {
        // Ignores both parameters and reads the album id from currentAlbum at the moment the
        // loader is created.
        return MediaStoreHelper.getMediaStoreCursorLoader(getActivity(),
                AlbumSafeViewActivity.currentAlbum.getId(), sortOrder);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        adapter.swapCursor(cursor);
        // Brings the stored count in line with the rows actually loaded: a stored 12 with 10 rows
        // returned becomes 10.
        AlbumSafeViewActivity.currentAlbum.setCount(cursor.getCount()); // update count
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // The adapter is null only if onActivityCreated has not run. Swapping in null lets the
        // adapter drop the cursor the loader is about to release.
        if (adapter != null) {
            adapter.swapCursor(null);
        }
    }
}
