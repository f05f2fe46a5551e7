/*
 * Shows all media in a grid that a spinner switches between a month-grouped timeline and a folder
 * view, and builds a selection from taps and long presses. Each switch replaces the adapter,
 * resets the selection label and restarts the cursor loader. The loader's sort order follows the
 * chosen view. The host reads the chosen media through getSelectedIds and can draw attention to
 * the label with highlightSelectionText.
 */
package com.oblatro.goodalbums.fragments;

import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.oblatro.goodalbums.R;
import com.oblatro.goodalbums.adapters.DateHeaderAdapter;
import com.oblatro.goodalbums.adapters.FolderAdapter;
import com.oblatro.goodalbums.adapters.StickyBaseAdapter;
import com.oblatro.goodalbums.media.MediaQuery;
import com.oblatro.goodalbums.types.DrawerSection;
import com.oblatro.goodalbums.types.MediaType;
import com.oblatro.goodalbums.types.SortMode;
import com.oblatro.goodalbums.types.SortOrder;

import java.util.Set;

public class MediaDisplayFragment extends Fragment implements
        LoaderManager.LoaderCallbacks, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, AdapterView.OnItemSelectedListener {
    private TextView selectionText;

    private Spinner contentSpinner;

    private GridView gridView;

    /**
     * Passed to each adapter as its show-size flag. No method in this class changes it from false.
     */
    private boolean bulkSelect = false;
    private StickyBaseAdapter mediaAdapter;
    /**
     * Selects both the adapter built in setupAdapter and the sort order used in onCreateLoader.
     */
    private DrawerSection contentType = DrawerSection.TIMELINE;

    public MediaDisplayFragment() {
    }

	/*
     * LoaderCallback
	 */

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        setCursor(loader, (Cursor) data);
    }

    public void reloadMedia() {
        // restartLoader discards loader 0 and calls onCreateLoader again, which picks up the
        // current contentType's sort order. initLoader would keep the old loader and its order.
        getLoaderManager().restartLoader(0, new Bundle(), this).forceLoad();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Instance retention is not requested here. A recreated activity therefore gets a new
        // fragment with a fresh adapter and selection.
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.media_display_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        selectionText = (TextView) getView().findViewById(android.R.id.text1);
        contentSpinner = (Spinner) getView().findViewById(R.id.spinner);

        // The spinner entries come from content_type. onItemSelected maps position 0 to TIMELINE
        // and position 1 to FOLDERS.
        ArrayAdapter<CharSequence> spinnerAdapter = ArrayAdapter.createFromResource(getActivity(),
                R.array.content_type, android.R.layout.simple_spinner_item);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        contentSpinner.setAdapter(spinnerAdapter);
        contentSpinner.setOnItemSelectedListener(this);

        gridView = (GridView) getView().findViewById(R.id.asset_grid);
        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);

        // The grid must exist before updateColumns and setupAdapter, and the adapter must exist
        // before the loader delivers a cursor to setCursor.
        updateColumns(getResources().getConfiguration());
        setupAdapter();
        getLoaderManager().initLoader(0, new Bundle(), this).forceLoad();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        updateColumns(newConfig);
        super.onConfigurationChanged(newConfig);
    }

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

    private void setupAdapter() {
        String[] from = {MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.TITLE,
                MediaStore.Files.FileColumns.DATA};
        int[] to = {0, 0, 0};

        // Each adapter starts with a null cursor, which setCursor fills once the loader finishes.
        if (contentType == DrawerSection.TIMELINE) {
            mediaAdapter = new DateHeaderAdapter(getActivity(), R.layout.grid_image_item,
                    null, from, to, 0, SortMode.MONTH);
        } else if (contentType == DrawerSection.FOLDERS) {
            mediaAdapter = new FolderAdapter(getActivity(), R.layout.grid_image_item,
                    null, from, to, 0);
        } else {
            // Any other section leaves the current adapter in place.
            return;
        }

        mediaAdapter.setShowSize(bulkSelect);
        gridView.setAdapter(mediaAdapter);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The toast appears only when the adapter reports an anchor after selectRange.
        mediaAdapter.selectRange(position);
        mediaAdapter.notifyDataSetChanged();
        if (mediaAdapter.hasAnchor()) {
            Toast.makeText(getActivity(), R.string.bulk_select_on, Toast.LENGTH_SHORT).show();
        }
        return false; // not consumed
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mediaAdapter.toggleSelection(position);
        int size = mediaAdapter.getSelectedPositions().size();
        // With nothing selected the prompt returns. Two selected items, for example, show "2 "
        // followed by the selected string.
        String title = (size == 0) ? getString(R.string.select_items) : size + " " + getString(R.string.selected);
        selectionText.setText(title);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The timeline orders items by date modified, newest first. The folder view orders by
        // bucket display name and ID.
        SortOrder sortOrder = (contentType == DrawerSection.TIMELINE)
                ? SortOrder.DATE_MODIFIED_DESC : SortOrder.BUCKET_DISPLAY_NAME_ID;
        return MediaQuery.createCursorLoader(getActivity(), MediaType.ALL, 0L, sortOrder);
    }

    public void setCursor(Loader<Cursor> loader, Cursor data) {
        mediaAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        if (mediaAdapter != null) {
            mediaAdapter.swapCursor(null);
        }
    }

    public Set<Long> getSelectedIds() {
        // The set comes straight from the current adapter. It holds only what was selected since
        // the last content switch.
        return mediaAdapter.getSelectedMediaIds();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // contentType is set before setupAdapter and reloadMedia because both read it. Positions
        // past 1 return without rebuilding anything.
        switch (position) {
            case 0:
                contentType = DrawerSection.TIMELINE;
                break;
            case 1:
                contentType = DrawerSection.FOLDERS;
                break;
            default:
                return;
        }
        setupAdapter();
        // The new adapter starts with no selection, so the label returns to the prompt.
        selectionText.setText(R.string.select_items);
        reloadMedia();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // Only the field changes. The current adapter and loader stay as they are until the next
        // spinner selection.
        contentType = DrawerSection.TIMELINE;
    }

    public void highlightSelectionText() {
        selectionText.setTextColor(getResources().getColor(android.R.color.holo_red_light));
        selectionText.startAnimation(AnimationUtils.makeInChildBottomAnimation(getActivity()));
    }
}
