package com.oblatro.goodalbums.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore.Files.FileColumns;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.ActionMode.Callback;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.GridView;
import android.widget.Toast;

import com.oblatro.goodalbums.MediaSlideActivity;
import com.oblatro.goodalbums.R;
import com.oblatro.goodalbums.adapters.DateHeaderAdapter;
import com.oblatro.goodalbums.adapters.StickyBaseAdapter;
import com.oblatro.goodalbums.domains.EventData;
import com.oblatro.goodalbums.events.AlbumOperation;
import com.oblatro.goodalbums.events.EventDataListener;
import com.oblatro.goodalbums.logging.AppLogger;
import com.oblatro.goodalbums.media.MediaQuery;
import com.oblatro.goodalbums.types.MediaType;
import com.oblatro.goodalbums.types.SortMode;
import com.oblatro.goodalbums.types.SortOrder;
import com.oblatro.goodalbums.billing.FormatUtils;

import java.util.logging.Level;

/**
 * Displays a list of media in a grid view, by calling content resolver using
 * cursor loader.
 * <p/>
 * May call MediaSlideActivity upon click of one single media item. May show
 * ActionMode for batch selection.
 */
public class MediaSelectionFragment extends Fragment
        implements LoaderCallbacks<Cursor>, OnItemClickListener, OnItemLongClickListener {

    /**
     * The grid of media items
     */
    private GridView gridView;

    /**
     * Grid item adapter. The item view will be created for each media item.
     */
    StickyBaseAdapter adapter;

    /**
     * SortMode group type. The media items will be sorted into groups per
     * selected type.
     */
    private SortMode groupType = SortMode.MONTH;

    /**
     * For listening events from this fragment.
     */
    private EventDataListener listener;

    /**
     * The bucket id passed to the media query.
     */
    private long bucketId = 0;

    /**
     * Fragment title, passed to the slide activity
     */
    private String title = null;

    /**
     * If true, will show size of media files.
     */
    private boolean showSize = false;

    /**
     * Default false, will sort descending
     */
    private boolean sortAscend = false;

    /**
     * The media type to query
     */
    private MediaType mediaType = MediaType.ALL;

    /**
     * Listener of the action mode.
     */
    private Callback callback = new MediaSelectionActionCallback(this);

    /**
     * The action mode used in selection
     */
    ActionMode actionMode;

    /**
     * Creates a new, empty instance of the media selection fragment.
     *
     * @return the new fragment
     */
    public static MediaSelectionFragment newInstance() {
        MediaSelectionFragment fragment = new MediaSelectionFragment();
        return fragment;
    }

    /**
     * Show media selection fragment with group by by specified mode, on the
     * specified container
     *
     * @param containerId the layout id that contains the specified fragment
     * container
     * @param manager     Manager of the fragment
     * @param backStack   Name of the backStack
     * @param title       Title of the selection screen
     * @param mode        Mode of media selection
     */
    public static void showIn(int containerId, FragmentManager manager, String backStack, String title,
                              SortMode mode) {
        FragmentTransaction ft = manager.beginTransaction();
        MediaSelectionFragment fragment = newInstance();
        fragment.setGroupType(mode);
        fragment.setTitle(title);
        // The tag must match the one findFragment looks up, or the fragment cannot be found again.
        ft.replace(containerId, fragment, "MediaSelectionFragment");
        // A null or empty name leaves this transaction off the back stack, so Back will not return
        // to the previous fragment.
        if (!TextUtils.isEmpty(backStack)) {
            ft.addToBackStack(backStack);
        }
        ft.commit();
    }

    /**
     * Show media selection fragment with group by by specified mode, for the
     * specified bucket and media type, on the specified container
     *
     * @param containerId the layout id that contains the specified fragment
     *                    container
     * @param manager     Manager of the fragment
     * @param backStack   Name of the backStack
     * @param bucketId    The bucket id used by the query.
     * @param title       Title of the selection screen
     * @param mode        Mode of media selection
     * @param mediaType   The media type to query
     */
    public static void showIn(int containerId, FragmentManager manager, String backStack, long bucketId,
                              String title, SortMode mode, MediaType mediaType) {
        // Unlike the overload above, this also sets the bucket and media type; that overload
        // leaves them at bucket 0 and all media.
        FragmentTransaction ft = manager.beginTransaction();
        MediaSelectionFragment fragment = newInstance();
        fragment.setGroupType(mode);
        fragment.setBucketId(bucketId);
        fragment.setTitle(title);
        fragment.setMediaType(mediaType);
        // The tag must match the one findFragment looks up.
        ft.replace(containerId, fragment, "MediaSelectionFragment");
        if (!TextUtils.isEmpty(backStack)) {
            ft.addToBackStack(backStack);
        }
        ft.commit();
    }

    /**
     * Get the fragment by its tag, in the fragment manager
     *
     * @param manager The fragment manager
     * @return the media selection fragment
     */
    public static MediaSelectionFragment findFragment(FragmentManager manager) {
        return (MediaSelectionFragment) manager.findFragmentByTag("MediaSelectionFragment");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Group type, bucket, title and media type are kept only in fields set through the
        // setters. Retaining the instance keeps them across configuration changes.
        setRetainInstance(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Any cast failure is rethrown as ClassCastException; sendSelectedItems relies on
            // listener being set.
            listener = (EventDataListener) activity;
        } catch (Exception e) {
            throw new ClassCastException(activity.toString() + " must implement EventListener");
        }
    }

    /**
     * Restart the loader and force a reload.
     */
    public void reloadLoader() {
        // Restarting with the same id drops the old loader, so onCreateLoader reads the current
        // group type, sort order, media type and bucket again.
        getLoaderManager().restartLoader(0, new Bundle(), this).forceLoad();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_item_sticky_grid, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The grid must be looked up before updateColumns and setupAdapter, which both use it.
        gridView = (GridView) getView().findViewById(R.id.asset_grid);
        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);

        updateColumns(getResources().getConfiguration());
        setupAdapter();
        // The adapter must exist before the first load, because onLoadFinished swaps the cursor
        // into it.
        getLoaderManager().initLoader(0, new Bundle(), this).forceLoad();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Columns are recomputed here only when the activity handles the configuration change
        // itself.
        updateColumns(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Set the number of columns, based on the orientation of the device.
     *
     * @param configuration The device configuration
     */
    private void updateColumns(Configuration configuration) {
        int orientation = configuration.orientation;
        // Any orientation other than portrait, including undefined, uses the landscape column
        // count.
        gridView.setNumColumns(orientation == Configuration.ORIENTATION_PORTRAIT
                ? getResources().getInteger(R.integer.item_number_of_columns_port)
                : getResources().getInteger(R.integer.item_number_of_columns_land));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.media_selection_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Both items must exist in media_selection_menu, or findItem returns null here.
        menu.findItem(R.id.action_show_size).setChecked(getShowSize());
        menu.findItem(R.id.action_sort_ascend).setChecked(isSortAscend());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_select_items) {
            enterSelectionMode();
        } else if (id == R.id.action_sort) {
            SubMenu sub = item.getSubMenu();
            if (sub != null) {
                // The submenu's check mark follows the current group type, so getMenuId must name
                // an item in that submenu.
                sub.findItem(groupType.getMenuId()).setChecked(true);
            }
        } else if (id == R.id.action_sort_by_month) {
            item.setChecked(true);
            changeSortMode(SortMode.MONTH);
        } else if (id == R.id.action_sort_by_day) {
            item.setChecked(true);
            changeSortMode(SortMode.DAY);
        } else if (id == R.id.action_sort_by_size) {
            item.setChecked(true);
            changeSortMode(SortMode.SIZE);
        } else if (id == R.id.action_sort_ascend) {
            // The checkbox state is flipped by hand, and the new state is the value applied.
            item.setChecked(!item.isChecked());
            changeSortOrder(item.isChecked());
        } else if (id == R.id.action_show_size) {
            item.setChecked(!item.isChecked());
            setShowSize(item.isChecked());
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Enter selection mode: start the action mode, clear the anchor and reset
     * the selected size
     */
    public void enterSelectionMode() {
        // This guard keeps a second action mode from starting. Clearing the anchor makes the next
        // long click start a new range.
        if (actionMode == null) {
            actionMode = getActivity().startActionMode(callback);
            adapter.clearAnchor();
            adapter.setSelectedSize(0L);
        }
    }

    /**
     * Exit selection mode, remove action bar
     */
    public void finishActionMode() {
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    /**
     * Set up the adapter and bind it to view. It defines the grid item layout
     * and injects data.
     */
    private void setupAdapter() {
        final String[] from = { Media._ID, Images.Media.TITLE, Media.DATA };
        // The ids are all zero and the cursor starts null; rows arrive in bindCursor once the
        // loader finishes.
        final int[] to = { 0, 0, 0 };
        // The group type is fixed when the adapter is built, which is why changeSortMode builds a
        // new one.
        adapter = new DateHeaderAdapter(getActivity(), R.layout.grid_image_item, null, from, to, 0, groupType);
        // A rebuilt adapter keeps the user's size setting.
        adapter.setShowSize(showSize);
        gridView.setAdapter(adapter);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (actionMode == null) {
            enterSelectionMode();
        }

        // The first long click sets the anchor and a later one selects the range up to it. The
        // toast shows while an anchor is set.
        adapter.selectRange(position);
        adapter.notifyDataSetChanged();

        if (adapter.hasAnchor()) {
            Toast.makeText(getActivity(), R.string.bulk_select_on, Toast.LENGTH_SHORT).show();
        }

        // Returning false leaves the long click unconsumed.
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (actionMode != null) {
            adapter.toggleSelection(position);
            int size = adapter.getSelectedPositions().size();
            // Deselecting the last item ends selection mode.
            if (size == 0) {
                finishActionMode();
            } else {
                actionMode.setTitle(size + " " + getString(R.string.selected));
                actionMode.setSubtitle(FormatUtils.formatSize(adapter.getSelectedSize()));
            }
        } else {
            // The adapter is expected to return its cursor positioned at this row.
            final Cursor cursor = (Cursor) adapter.getItem(position);
            final int type = cursor.getInt(cursor.getColumnIndex(FileColumns.MEDIA_TYPE));
            if (MediaType.fromCode(type) == MediaType.PHOTOS) {
                // This must stay in step with onCreateLoader, so that the position passed to the
                // slide activity indexes the same ordering. Other group types fall back to newest
                // first.
                SortOrder sort = SortOrder.DATE_MODIFIED_DESC;
                if (groupType == SortMode.DAY || groupType == SortMode.MONTH) {
                    sort = isSortAscend() ? SortOrder.DATE_MODIFIED_ASC : SortOrder.DATE_MODIFIED_DESC;
                } else if (groupType == SortMode.SIZE) {
                    sort = isSortAscend() ? SortOrder.SIZE_ASC : SortOrder.SIZE_DESC;
                }

                Intent intent = new Intent(getActivity(), MediaSlideActivity.class);
                // These extra keys must match what MediaSlideActivity reads.
                intent.putExtra("image_position_num", position);
                intent.putExtra("sort_preference", sort);
                intent.putExtra("bucket_id", bucketId);
                intent.putExtra("media_type", getMediaType());
                intent.putExtra("title", getTitle());
                startActivity(intent);
            } else {
                // Every type other than photos is handed to an outside viewer as video. Failures,
                // such as no app handling the intent, are logged and not rethrown.
                try {
                    String path = cursor.getString(cursor.getColumnIndex(Media.DATA));
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The file path from the DATA column is turned into a file URI.
                    intent.setDataAndType(Uri.parse("file://" + path), "video/*");
                    startActivity(intent);
                } catch (Exception e) {
                    AppLogger.logExceptionWithContext(getActivity(), Level.SEVERE, e);
                }
            }
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        SortOrder sort = SortOrder.DATE_MODIFIED_DESC;
        if (groupType == SortMode.DAY || groupType == SortMode.MONTH) {
            sort = isSortAscend() ? SortOrder.DATE_MODIFIED_ASC : SortOrder.DATE_MODIFIED_DESC;
        } else if (groupType == SortMode.SIZE) {
            sort = isSortAscend() ? SortOrder.SIZE_ASC : SortOrder.SIZE_DESC;
        }
        // Bucket 0 is the default when no bucket was given through showIn.
        return MediaQuery.createCursorLoader(getActivity(), getMediaType(), bucketId, sort);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        bindCursor(loader, cursor);
    }

    /**
     * Swap the loaded cursor into the adapter, and show sizes when grouped by
     * size.
     *
     * @param loader Loader.
     * @param cursor The cursor to use in adapter
     */
    public void bindCursor(Loader<Cursor> loader, Cursor cursor) {
        adapter.swapCursor(cursor);
        // A size setting the user turned on always wins. Otherwise sizes show only when grouping
        // by size.
        if (!getShowSize()) {
            adapter.setShowSize(groupType == SortMode.SIZE);
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // A reset can arrive before setupAdapter has run.
        if (adapter != null) {
            adapter.swapCursor(null);
        }
    }

    public void setGroupType(SortMode groupType) {
        this.groupType = groupType;
    }

    public void setBucketId(long bucketId) {
        this.bucketId = bucketId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setShowSize(boolean showSize) {
        this.showSize = showSize;
        // This requires the adapter, so it may only be called after onActivityCreated.
        adapter.setShowSize(this.showSize);
        adapter.notifyDataSetChanged();
    }

    public boolean getShowSize() {
        return showSize;
    }

    /**
     * Change the sort mode, which will cause rebuild the adapter, and reload
     * the cursor.
     *
     * @param mode The selected sort mode.
     */
    public void changeSortMode(SortMode mode) {
        setGroupType(mode);
        // Selection ends before the adapter is replaced, because selected positions belong to the
        // old grouping.
        finishActionMode();
        setupAdapter();
        reloadLoader();
    }

    public boolean isSortAscend() {
        return sortAscend;
    }

    public void changeSortOrder(boolean isAscend) {
        // Only the order changes, so the existing adapter is kept and just the data is reloaded.
        this.sortAscend = isAscend;
        reloadLoader();
    }

    /**
     * Send the selected media ids to the listener, if any are selected.
     */
    final void sendSelectedItems() {
        // When nothing is selected, no event is sent.
        if (!adapter.getSelectedMediaIds().isEmpty()) {
            EventData eventData = new EventData(adapter.getSelectedMediaIds(), null, null,
                    AlbumOperation.MEDIA_ITEMS_SELECTED, MediaType.ALL);
            listener.onEventDataChanged(eventData);
        }
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public void setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
    }
}
