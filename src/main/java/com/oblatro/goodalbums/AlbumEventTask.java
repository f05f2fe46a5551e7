/*
 * Runs one album operation described by an EventData off the main thread while a progress dialog
 * is shown. onPreExecute opens the dialog with a message chosen by event type. doInBackground
 * turns the selected media ids into an array and hands them to the AlbumActivity method for that
 * event type. onPostExecute dismisses the dialog, resets the activity's fragment and shows a
 * Crouton message naming the result. Other event types do nothing in the background and show no
 * message, but the dialog is still dismissed and the fragment reset.
 */
package com.oblatro.goodalbums;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.oblatro.goodalbums.domains.EventData;
import com.oblatro.goodalbums.events.AlbumOperation;

import de.keyboardsurfer.android.widget.crouton.Crouton;

import java.util.Set;

class AlbumEventTask extends AsyncTask<Void, Void, Void> {
    final AlbumActivity activity;
    EventData eventData;
    ProgressDialog progressDialog;

    public AlbumEventTask(AlbumActivity activity, EventData eventData) {
        this.activity = activity;
        this.eventData = eventData;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // The title is empty, the fourth argument makes the dialog indeterminate and the fifth
        // makes it non-cancelable, so back cannot close it while the task runs.
        progressDialog = ProgressDialog.show(activity, "",
                activity.getString(AlbumOperation.getProgressMessage(eventData.getEventType())),
                true, false);
    }

    @Override
    protected Void doInBackground(Void... params) {

        Set<Long> mediaIds = eventData.getMediaIds();
        // Sizing the array to the set lets toArray fill it in place; an empty set gives a
        // zero-length array that is still passed on.
        Long[] mediaIdArray = mediaIds.toArray(new Long[mediaIds.size()]);

        switch (eventData.getEventType()) {
            case MEDIA_ITEMS_SELECTED:
                // Added items go into the album held in the static AlbumActivity.currentAlbum, not
                // into a source or destination carried by the event.
                activity.insertMediaItems(mediaIdArray, eventData.getMediaType(),
                        AlbumActivity.currentAlbum);
                break;
            case MOVE_TO_ALBUM:
                activity.moveMediaItems(mediaIdArray, eventData.getSrcAlbumItem(),
                        eventData.getDestAlbumItem());
                break;
            case COPY_TO_ALBUM:
                activity.copyMediaItems(mediaIdArray, eventData.getSrcAlbumItem(),
                        eventData.getDestAlbumItem());
                break;
            case ALBUM_ITEMS_DELETED:
                activity.removeMediaItems(mediaIdArray, eventData.getSrcAlbumItem());
                break;
            default:
                //do nothing
        }
        return null;
    }

    @Override
    protected void onPostExecute(final Void aVoid) {
        showResult(aVoid);
    }

    protected void showResult(Void aVoid) {
        super.onPostExecute(aVoid);
        // A failure while dismissing is only printed, so the fragment reset and the message below
        // still run.
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The reset happens for every event type, before any message is shown.
        activity.resetFragment();

        switch (eventData.getEventType()) {
            case MEDIA_ITEMS_SELECTED:
                Crouton.showText(activity, R.string.add_to_album_success,
                        activity.createToolbarStyle());
                break;
            case MOVE_TO_ALBUM:
                // The move, copy and delete messages are built from an album title, while the add
                // case uses a string resource.
                Crouton.showText(activity,
                        "Successfully moved to: " + eventData.getDestAlbumItem().getTitle(),
                        activity.createToolbarStyle());
                break;
            case COPY_TO_ALBUM:
                Crouton.showText(activity,
                        "Successfully copied to: " + eventData.getDestAlbumItem().getTitle(),
                        activity.createToolbarStyle());
                break;
            case ALBUM_ITEMS_DELETED:
                Crouton.showText(activity,
                        "Successfully deleted from: " + eventData.getSrcAlbumItem().getTitle(),
                        activity.createToolbarStyle());
                break;
            default:
                //do nothing
        }
    }
}
