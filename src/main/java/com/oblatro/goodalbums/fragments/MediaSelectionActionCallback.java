/*
 * Runs the contextual action bar for picking media in the selection fragment. It inflates the
 * menu, forwards a click on the select item to the fragment, and on teardown clears the adapter's
 * selected ids, positions and size and nulls the fragment's actionMode.
 */
package com.oblatro.goodalbums.fragments;

import android.view.ActionMode;
import android.view.ActionMode.Callback;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.oblatro.goodalbums.R;

/**
 * Action callback for the media selection action mode.
 * 
 */
class MediaSelectionActionCallback implements Callback {

    /**
     * Associated fragment
     */
    final MediaSelectionFragment fragment;

    /**
     * Construct the callback with fragment.
     * 
     * @param fragment The fragment
     */
    MediaSelectionActionCallback(MediaSelectionFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_select_items) {
            fragment.sendSelectedItems(); // this is for selecting items
        }
        // The mode is not finished here, so the selection stays after sending.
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
        fragment.adapter.getSelectedMediaIds().clear();
        fragment.adapter.getSelectedPositions().clear();
        fragment.adapter.setSelectedSize(0L);
        fragment.adapter.notifyDataSetChanged();
        // A null actionMode makes the fragment's taps open media again, and the next long click
        // starts a new mode.
        fragment.actionMode = null;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        mode.setTitle(R.string.select_items);
        mode.setSubtitle("");
        // onItemClick later replaces this title with the selected count and total size.
        return false; // return false if nothing is done
    }

}
