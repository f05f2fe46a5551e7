/*
 * Adds a set of media ids to an album on a background thread while a non-cancelable progress
 * dialog is shown. For each id, addMediaItems looks up the MediaItem, copies its fields together
 * with the album's id, title and location into a MediaStoreItem, and saves it through
 * MediaStoreHelper. An id with no MediaItem, or a failed save, is logged and skipped, so one bad
 * id does not stop the rest. When the work is done, the dialog is dismissed and the callback
 * receives the album.
 */
package com.oblatro.goodalbums.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.oblatro.goodalbums.R;
import com.oblatro.goodalbums.domains.AlbumItem;
import com.oblatro.goodalbums.domains.MediaStoreItem;
import com.oblatro.goodalbums.logging.AppLogger;
import com.oblatro.goodalbums.media.MediaItem;
import com.oblatro.goodalbums.media.MediaQuery;
import com.oblatro.goodalbums.provider.MediaStoreHelper;

import java.util.Set;
import java.util.logging.Level;

public class AddMediaToAlbumTask extends AsyncTask<Void, Void, Void> {
    Activity activity;
    AlbumItem albumItem;
    ProgressDialog progressDialog;
    Set<Long> mediaIds;
    AlbumCallback<AlbumItem> callback;

    public AddMediaToAlbumTask(final Activity activity, final Set<Long> mediaIds, final AlbumItem albumItem, final AlbumCallback<AlbumItem> callback) {
        this.activity = activity;
        this.mediaIds = mediaIds;
        this.albumItem = albumItem;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The arguments are an empty title, the "adding" message, an indeterminate bar, and false
        // so the user cannot cancel it.
        this.progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.adding), true, false);
    }

    protected Void doInBackground(Void... voids) {
        addMediaItems(activity, mediaIds, albumItem);
        return null;
    }

    /**
     * Also used by AlbumActivity, which adds media to its album from its own background task.
     */
    public static void addMediaItems(Context context, Iterable<Long> mediaIds, AlbumItem albumItem) {
        for (Long mediaId : mediaIds) {
            // The application context is used for the lookup and the logging, so they are not tied
            // to the calling activity.
            MediaItem mediaItem = MediaQuery.getMediaItemById(context.getApplicationContext(), mediaId);
            if (mediaItem == null) {
                AppLogger.logWithContext(context.getApplicationContext(), Level.SEVERE, "MediaItem null for mediaId:" + mediaId);
                continue;
            }
            MediaStoreItem item = new MediaStoreItem();
            item.setTitle(mediaItem.getDisplayName());
            item.setData(mediaItem.getPath());
            item.setMediaId(mediaItem.getId());
            // Taken from the file on disk; for a missing file this is 0.
            item.setDateModified(mediaItem.getFile().lastModified());
            // The creation date is the time the item is added to the album, not the file's own
            // date.
            item.setDateCreated(System.currentTimeMillis());
            item.setAlbumId(albumItem.getId());
            item.setAlbumDisplayName(albumItem.getTitle());
            item.setAlbumLocation(albumItem.getLocation());
            // No location is recorded, so both coordinates are stored as 0.0.
            item.setLatitude(0.0);
            item.setLongitude(0.0);
            item.setMediaType(mediaItem.getMediaType());
            // The media path itself serves as the thumbnail URI.
            item.setThumbnailUri(mediaItem.getPath());
            item.setSize(mediaItem.getSize());
            try {
                MediaStoreHelper.saveMediaStoreItem(context.getContentResolver(), item);
            } catch (Exception ex) {
                AppLogger.logMessageAndException(context.getApplicationContext(), Level.SEVERE, "Unable to insert in db", ex);
            }
        }
    }

    @Override
    protected void onPostExecute(Void result) {
        dismissProgressAndNotify(result);
    }

    protected void dismissProgressAndNotify(Void result) {
        super.onPostExecute(result);
        // If the dialog is no longer showing, the callback is not called; any exception from
        // dismiss or from the callback is caught here.
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
                callback.onComplete(albumItem);
            } catch (Exception e) {
                //ignore
            }
        }
    }
}
