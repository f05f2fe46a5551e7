/*
 * Opens a media grid for picking items to add, and starts a contextual action mode as soon as the
 * fragment's activity is created. A cursor loader queries all media, newest modified first. Its
 * cursor is swapped into a date-header adapter, which holds the selection state. Taps toggle items
 * and update the action mode's title and size subtitle, and long presses select a range from the
 * adapter's anchor. The action mode's confirm item calls notifySelection, which hands the selected
 * media IDs to the host activity and closes the mode.
 */
package com.oblatro.goodalbums.fragments;

import android.app.Activity;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.oblatro.goodalbums.R;
import com.oblatro.goodalbums.adapters.DateHeaderAdapter;
import com.oblatro.goodalbums.adapters.StickyBaseAdapter;
import com.oblatro.goodalbums.billing.FormatUtils;
import com.oblatro.goodalbums.domains.EventData;
import com.oblatro.goodalbums.events.AlbumOperation;
import com.oblatro.goodalbums.events.EventDataListener;
import com.oblatro.goodalbums.media.MediaQuery;
import com.oblatro.goodalbums.types.MediaType;
import com.oblatro.goodalbums.types.SortMode;
import com.oblatro.goodalbums.types.SortOrder;

public class AddMediaSelectionFragment extends Fragment implements LoaderManager.LoaderCallbacks,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * The host activity, cast in onAttach. It receives the selected IDs in notifySelection.
     */
    private EventDataListener eventListener;

    private GridView gridView;
    private StickyBaseAdapter adapter;
    /**
     * Set by startSelection and reset to null by MediaActionModeCallback when the mode is
     * destroyed. Because it is package-private, the callback can clear it, and a later
     * startSelection can then open a new mode.
     */
    ActionMode actionMode;
    private ActionMode.Callback actionModeCallback = new MediaActionModeCallback(this);

	/*
	 * LoaderCallback
	 */

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The raw LoaderCallbacks interface delivers results as Object, so the cursor is cast
        // here.
        setCursor(loader, (Cursor) data);
    }

    public AddMediaSelectionFragment() {
    }

    public static AddMediaSelectionFragment newInstance() {
        return new AddMediaSelectionFragment();
    }

    /**
     * Replaces whatever the container holds. The transaction is added to the back stack only when
     * tag is non-empty.
     */
    public static void showIn(int container, FragmentManager fm, String tag) {
        final FragmentTransaction ft = fm.beginTransaction();
        ft.replace(container, newInstance(), "AddMediaSelectionFragment2");
        if (!TextUtils.isEmpty(tag)) {
            ft.addToBackStack(tag);
        }
        ft.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same instance, with its field values, survives activity recreation. onAttach still
        // rebinds eventListener to the new activity, and onActivityCreated rebuilds the grid and
        // adapter.
        setRetainInstance(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement EventDataListener, or attaching fails with a
        // ClassCastException.
        try {
            eventListener = (EventDataListener) activity;
        } catch (Exception ex) {
            throw new ClassCastException(activity.toString() + " must implement EventListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_item_sticky_grid, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        gridView = (GridView) getView().findViewById(R.id.asset_grid);
        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);

        // Order matters here. The grid must exist before updateColumns, and the adapter must exist
        // before the loader delivers a cursor and before startSelection clears its anchor.
        updateColumns(getResources().getConfiguration());
        setupAdapter();
        // initLoader reuses loader 0 if it already exists. forceLoad makes it query again even
        // when it holds earlier results.
        getLoaderManager().initLoader(0, new Bundle(), this).forceLoad();
        startSelection();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        updateColumns(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The column count comes from separate portrait and landscape integer resources. Any
     * orientation other than portrait takes the landscape value.
     */
    private void updateColumns(Configuration config) {
        int orientation = config.orientation;
        int numColumns;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            numColumns = getResources().getInteger(R.integer.item_number_of_columns_port);
        } else {
            numColumns = getResources().getInteger(R.integer.item_number_of_columns_land);
        }
        this.gridView.setNumColumns(numColumns);
    }

    /**
     * Opening a new mode resets the adapter's range anchor and its selected size total. If a mode
     * is already open, nothing changes.
     */
    public void startSelection() {
        if (actionMode == null) {
            actionMode = getActivity().startActionMode(actionModeCallback);
            adapter.clearAnchor();
            adapter.setSelectedSize(0L);
        }
    }

    public void finishSelection() {
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    private void setupAdapter() {
        String[] from = {MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.TITLE,
                MediaStore.Files.FileColumns.DATA};
        // Each of the three columns maps to view ID 0.
        int[] to = {0, 0, 0};

        // The cursor starts as null and is supplied later through setCursor when the loader
        // finishes.
        adapter = new DateHeaderAdapter(getActivity(), R.layout.grid_image_item,
                null, from, to, 0, SortMode.MONTH);
        gridView.setAdapter(adapter);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Reopens the action mode if it had been closed, then selects a range through the adapter.
        // The toast appears only when the adapter reports an anchor after selectRange.
        if (actionMode == null) {
            startSelection();
        }
        adapter.selectRange(position);
        adapter.notifyDataSetChanged();
        if (adapter.hasAnchor()) {
            Toast.makeText(getActivity(), R.string.bulk_select_on, Toast.LENGTH_SHORT).show();
        }
        return false; // not consumed
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps do nothing while no action mode is open. Deselecting the last item finishes the
        // mode. Otherwise the title shows the count, so three items give "3 " followed by the
        // selected string, and the subtitle shows the formatted total size.
        if (actionMode != null) {
            adapter.toggleSelection(position);
            int size = adapter.getSelectedPositions().size();
            if (size == 0) {
                finishSelection();
            } else {
                actionMode.setTitle(size + " " + getString(R.string.selected));
                actionMode.setSubtitle(FormatUtils.formatSize(adapter.getSelectedSize()));
            }
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The id and args are ignored. The query covers all media types, passes 0L as given, and
        // orders by date modified, newest first.
        return MediaQuery.createCursorLoader(getActivity(), MediaType.ALL, 0L, SortOrder.DATE_MODIFIED_DESC);
    }

    public void setCursor(Loader<Cursor> loader, Cursor data) {
        // Replaces the adapter's cursor. The null passed from onLoaderReset empties the grid.
        adapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // The adapter is only created in onActivityCreated, so this null check covers a reset that
        // arrives before then.
        if (adapter != null) {
            adapter.swapCursor(null);
        }
    }

    /**
     * Called from the action mode's confirm item. With nothing selected it does nothing and the
     * mode stays open. Otherwise the selected IDs go to the host as a MEDIA_ITEMS_SELECTED event,
     * and then the mode is finished.
     */
    final void notifySelection() {
        if (!adapter.getSelectedMediaIds().isEmpty()) {
            EventData eventData = new EventData(adapter.getSelectedMediaIds(), null, null, AlbumOperation.MEDIA_ITEMS_SELECTED, MediaType.ALL);
            eventListener.onEventDataChanged(eventData);
            finishSelection();
        }
    }
}
