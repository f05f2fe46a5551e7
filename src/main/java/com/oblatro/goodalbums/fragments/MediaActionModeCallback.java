/*
 * Drives the contextual action mode of AddMediaSelectionFragment. It inflates the confirm menu and
 * forwards the select-items action to notifySelection. When the mode is destroyed, it clears the
 * fragment's actionMode and triggers Back on the activity.
 */
package com.oblatro.goodalbums.fragments;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.oblatro.goodalbums.R;

class MediaActionModeCallback implements ActionMode.Callback {
    final AddMediaSelectionFragment owner;

    MediaActionModeCallback(AddMediaSelectionFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if(item.getItemId() == R.id.action_select_items) {
            owner.notifySelection();
        }
        return false;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.media_cab_menu, menu);
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Clearing the field first lets startSelection open a new mode. Any end of the mode,
        // including finishSelection, then acts as a Back press.
        owner.actionMode = null;
        owner.getActivity().onBackPressed();
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        mode.setTitle(R.string.select_items);
        return false;
    }
}
