/*
 * Shows the media of the album in AlbumActivity.currentAlbum in a grid backed by a cursor loader,
 * and handles viewing, selection and album menu actions. onActivityCreated builds the adapter and
 * grid and starts loader 0. That loader is created from the current album id and sortOrder; its
 * results are swapped into the adapter and update the album's count. A long click opens an action
 * mode run by AlbumSelectionCallback, which shares the adapter, grid and actionMode fields. A
 * plain click either changes the selection or opens the item. A file returned to onActivityResult
 * is media-scanned, and the scan result is sent to the host activity as an event.
 */
package com.oblatro.goodalbums;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AlertDialog;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.oblatro.goodalbums.adapters.MediaGridAdapter;
import com.oblatro.goodalbums.billing.PcodeChecker;
import com.oblatro.goodalbums.bus.BusEventMarker;
import com.oblatro.goodalbums.bus.BusProvider;
import com.oblatro.goodalbums.dialogs.AlbumDetailsDialogFragment;
import com.oblatro.goodalbums.dialogs.DeleteAlbumDialogFragment;
import com.oblatro.goodalbums.dialogs.EditAlbumDialogFragment;
import com.oblatro.goodalbums.domains.EventData;
import com.oblatro.goodalbums.events.AlbumItemListener;
import com.oblatro.goodalbums.events.AlbumOperation;
import com.oblatro.goodalbums.fragments.AddMediaSelectionFragment;
import com.oblatro.goodalbums.logging.AppLogger;
import com.oblatro.goodalbums.provider.MediaStoreHelper;
import com.oblatro.goodalbums.provider.SortOrder;
import com.oblatro.goodalbums.types.BrowseMode;
import com.oblatro.goodalbums.types.MediaType;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;

public class AlbumViewFragment extends Fragment implements MediaScannerConnection.OnScanCompletedListener,
        LoaderManager.LoaderCallbacks<Cursor>, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {

    GridView gridView;
    MediaGridAdapter adapter;
    AlbumItemListener listener;
    private File capturedFile;
    /**
     * Non-null only while the selection action mode is open; it is set on the first long click and
     * nulled when the callback destroys the mode.
     */
    ActionMode actionMode;
    /**
     * Read when the loader is created and passed to the slide activity, so a change takes effect
     * only after a loader restart.
     */
    private SortOrder sortOrder = SortOrder.DATE_MODIFIED_ASC;
    private ActionMode.Callback actionModeCallback = new AlbumSelectionCallback(this);

    public static AlbumViewFragment newInstance() {
        return new AlbumViewFragment();
    }

    /**
     * Returns null when no fragment carries the tag; showIn registers fragments under this same
     * tag.
     */
    public static AlbumViewFragment find(FragmentManager fragmentManager) {
        return (AlbumViewFragment) fragmentManager.findFragmentByTag("AlbumViewFragment");
    }

    public static void showIn(final int container, final FragmentManager fragmentManager) {
        Fragment frag = AlbumViewFragment.newInstance();
        // replace removes whatever fragment was in the container before adding the new one.
        fragmentManager.beginTransaction().replace(container, frag, "AlbumViewFragment").commit();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement AlbumItemListener; events from media scans are
            // delivered through it.
            listener = (AlbumItemListener) activity;
        } catch (Exception e) {
            throw new ClassCastException(activity.toString() + " must implement AlbumEventListener");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.album_entries_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int action = item.getItemId();
        if (action == R.id.action_album_details) {
            AlbumDetailsDialogFragment.display(getFragmentManager(), AlbumActivity.currentAlbum);

        } else if (action == R.id.action_add_to_album) {
            AddMediaSelectionFragment.showIn(R.id.container, getFragmentManager(), "AddMediaSelectionFragment2");
        } else if (action == R.id.action_edit) {
            EditAlbumDialogFragment.display(getFragmentManager(), AlbumActivity.currentAlbum);
        } else if (action == R.id.action_delete) {
            DeleteAlbumDialogFragment.display(getFragmentManager(), AlbumActivity.currentAlbum);
        } else if (action == R.id.action_safeview) {
            showSafeViewDialog();
        }
        // Every item falls through to the superclass result, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }

    private void showSafeViewDialog() {
        // The positive button reads OK when unlocked and Upgrade otherwise; SafeViewClickListener
        // gets the same flag to choose its action.
        boolean safeView = PcodeChecker.isUnlocked(getActivity());
        int label = safeView ? android.R.string.ok : R.string.upgrade;
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.action_safeview)
                .setMessage(R.string.safeview_message)
                .setPositiveButton(label, new SafeViewClickListener(this, safeView))
                .setNegativeButton(android.R.string.cancel, new CancelClickListener(this))
                .create()
                .show();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_item_grid, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this call, onCreateOptionsMenu would not run for this fragment.
        setHasOptionsMenu(true);
        // The columns pair by index with the view ids below: title goes to the title view, _data
        // to the thumbnail, and the last three are paired with 0.
        String[] uiBindFrom = {"title", "_data",
                "_id", "media_id",
                "media_type"};
        int[] uiBindTo = {R.id.media_title,
                R.id.media_thumbnail, 0, 0, 0};
        // The adapter starts with no cursor; the loader supplies one in onLoadFinished.
        adapter = new MediaGridAdapter(getActivity(), R.layout.media_listitem_layout,
                null, uiBindFrom,
                uiBindTo, 0, BrowseMode.ALBUM);

        gridView = (GridView) getView().findViewById(R.id.grid);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);

        updateColumns(getResources().getConfiguration());

        // initialize the loader
        getLoaderManager().initLoader(0, getArguments(), this).forceLoad();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        updateColumns(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    private void updateColumns(Configuration config) {
        int orientation = config.orientation;
        // Any orientation other than portrait, including undefined, uses the landscape column
        // count.
        int cols = orientation == Configuration.ORIENTATION_PORTRAIT ?
                getResources().getInteger(R.integer.item_number_of_columns_port) :
                getResources().getInteger(R.integer.item_number_of_columns_land);
        gridView.setNumColumns(cols);
    }

    @Override
    public void onActivityResult(int reqCode, int resCode, Intent data) {
        super.onActivityResult(reqCode, resCode, data);
        // Only request code 1 with a successful result is handled; all other results are ignored.
        if (resCode == Activity.RESULT_OK && reqCode == 1) {
            if (capturedFile == null || !capturedFile.exists()) {
                Crouton.showText(getActivity(), "Media not saved", Style.ALERT);
                return;
            }
            // Scanning is asynchronous: onScanCompleted gets the media URI later, while the bus
            // marker is posted right away.
            MediaScannerConnection.scanFile(getActivity(), new String[]{capturedFile.toString()},
                    null, this);
            BusProvider.getBus().post(new BusEventMarker());
        }
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // The last path segment of the URI is the item id; for example, .../images/media/42 gives
        // 42 and, since the string contains "images", the type PHOTOS.
        long id = ContentUris.parseId(uri);
        final Set<Long> ids = new HashSet<>();
        ids.add(id);
        final MediaType type = uri.toString().contains("images") ? MediaType.PHOTOS : MediaType
                .VIDEOS;
        final EventData eventData = new EventData(ids, null, null,
                AlbumOperation.MEDIA_ITEMS_SELECTED, type);
        // The scanner calls back off the main thread, so the event is handed to the listener on
        // the UI thread.
        getActivity().runOnUiThread(new EventDispatchRunnable(this, eventData));
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
        // Only the first long click starts the mode and clears the range anchor; later long clicks
        // keep the existing anchor.
        if (actionMode == null) {
            actionMode = getActivity().startActionMode(actionModeCallback);
            adapter.clearAnchor();
        }
        adapter.selectRange(position);
        adapter.notifyDataSetChanged();
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        if (actionMode != null) {
            adapter.toggleSelection(position);
            int size = adapter.getSelectedPositions().size();
            // Deselecting the last item closes the mode, and the callback then clears the
            // selection.
            if (size == 0) {
                finishActionMode();
            } else {
                // For example, three selected items give the title 3 followed by the localised
                // word for selected, with the album title as subtitle.
                actionMode.setTitle("" + size + " " + getString(R.string.selected));
                actionMode.setSubtitle(AlbumActivity.currentAlbum.getTitle());
            }
        } else {
            Cursor cursor = adapter.getCursor();
            // The grid position is used as the cursor row, so the cursor is moved there to read
            // that row's type and path.
            cursor.moveToPosition(position);
            int typeColumn = cursor.getColumnIndex("media_type");
            int type = cursor.getInt(typeColumn);
            if (MediaType.fromCode(type) == MediaType.PHOTOS) {
                Intent mediaIntent = new Intent(getActivity(), AlbumSlideActivity.class);
                // The slide activity gets the clicked position along with the album id, the title
                // and the current sort order.
                mediaIntent.putExtra("image_position_num", position);
                mediaIntent.putExtra("album_id", AlbumActivity.currentAlbum.getId());
                mediaIntent.putExtra("title",
                        AlbumActivity.currentAlbum.getTitle());
                mediaIntent.putExtra("sort_pref", sortOrder);
                startActivity(mediaIntent);

            } else {
                // Any exception while opening the video, such as no app handling the intent, is
                // logged instead of thrown.
                try {
                    int dataColIdx = cursor.getColumnIndex("_data");
                    String path = cursor.getString(dataColIdx);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse("file://" + path), "video/*");
                    startActivity(intent);
                } catch (Exception e) {
                    AppLogger.logExceptionWithContext(getActivity(), Level.SEVERE, e);
                }
            }
        }
    }

    public void setSortOrder(SortOrder sortOrder) {
        // A null argument keeps the current order, but the loader is restarted in every case so
        // the album is read again.
        if (sortOrder != null) {
            this.sortOrder = sortOrder;
        }
        getLoaderManager().restartLoader(0, getArguments(), this).forceLoad();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Reads currentAlbum and sortOrder when the loader is created, which is why a new sort
        // order needs restartLoader.
        return MediaStoreHelper.getMediaStoreCursorLoader(getActivity(), AlbumActivity
                .currentAlbum.getId(), sortOrder);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        setCursorData(loader, data);
    }

    public void setCursorData(Loader<Cursor> loader, Cursor data) {
        adapter.swapCursor(data);
        // Stores the row count on the shared current album.
        AlbumActivity.currentAlbum.setCount(data.getCount());

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Guards against a reset that arrives before onActivityCreated has built the adapter.
        if (adapter != null) {
            adapter.swapCursor(null);
        }
    }

    public void finishActionMode() {
        // Does nothing when no mode is open; finishing the mode leads to the callback's cleanup.
        if (actionMode != null) {
            actionMode.finish();
        }
    }
}
