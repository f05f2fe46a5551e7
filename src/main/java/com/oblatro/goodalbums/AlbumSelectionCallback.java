/*
 * Drives the contextual action bar for multi-selecting items in an AlbumViewFragment, reading and
 * changing the fragment's adapter, grid view and actionMode field directly. Creating the mode
 * stores it in the fragment. Destroying it clears both selection sets and nulls that field, so the
 * fragment can tell that no mode is active. Menu actions either select every item or wrap the
 * selected ids in an EventData and open a dialog to move or delete them.
 */
package com.oblatro.goodalbums;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.oblatro.goodalbums.dialogs.ChooseAlbumDialogFragment;
import com.oblatro.goodalbums.dialogs.DeleteAlbumItemsDialogFragment;
import com.oblatro.goodalbums.domains.EventData;
import com.oblatro.goodalbums.events.AlbumOperation;

class AlbumSelectionCallback implements ActionMode.Callback {

    final AlbumViewFragment fragment;

    AlbumSelectionCallback(AlbumViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        int action = item.getItemId();
        if (action == R.id.action_select_all) {
            int size = fragment.adapter.getCount();
            // Each position is marked both in the adapter's selection and as checked in the grid,
            // so the two stay in step.
            for (int i = 0; i < size; i++) {
                fragment.adapter.selectPosition(i);
                fragment.gridView.setItemChecked(i, true);
            }
            // The title counts every item, since all are now selected; for example, 12 items give
            // "12 Selected".
            mode.setTitle("" + fragment.adapter.getCount() + " Selected");
            fragment.adapter.notifyDataSetChanged();
        } else if (action == R.id.action_move_album_items) {
            // The source album is the static current album; the destination and media type are
            // null here.
            EventData eventData = new EventData(fragment.adapter.getSelectedMediaIds(),
                    AlbumActivity.currentAlbum,
                    null,
                    AlbumOperation.MOVE_TO_ALBUM,
                    null);
            ChooseAlbumDialogFragment.display(fragment.getFragmentManager(), eventData);
            // Passing null keeps the current sort order and only restarts the fragment's loader.
            fragment.setSortOrder(null);
        } else if (action == R.id.action_delete_album_items) {
            EventData eventData = new EventData(fragment.adapter.getSelectedMediaIds(),
                    AlbumActivity.currentAlbum,
                    null,
                    AlbumOperation.ALBUM_ITEMS_DELETED,
                    null);
            DeleteAlbumItemsDialogFragment.display(fragment.getFragmentManager(), eventData);
            fragment.setSortOrder(null);
        }
        // Returns false for every item, whether or not it was handled.
        return false;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.albums_entries_selection_menu, menu);
        fragment.actionMode = mode;
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Both the selected ids and the selected positions are cleared before the refresh, so no
        // item still shows as selected once the mode closes.
        fragment.adapter.getSelectedMediaIds().clear();
        fragment.adapter.getSelectedPositions().clear();
        fragment.adapter.notifyDataSetChanged();
        fragment.actionMode = null;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // False tells the framework the menu was not changed when the mode was prepared.
        return false;
    }
}
