/*
 * Queries Android's MediaStore Files table on external storage. It can fetch a single item by id,
 * per-folder summaries (buckets) of photos or videos or both, and cursors or CursorLoaders listing
 * a type's items, optionally limited to one bucket. selectionForType builds the shared WHERE text,
 * and the two Uri builders turn a media type plus a row id into a content Uri for the matching
 * image, audio or video table. Rows become MediaItem objects; a store that cannot be opened is
 * logged through AppLogger and yields null or an empty list.
 */
package com.oblatro.goodalbums.media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;

import com.oblatro.goodalbums.logging.AppLogger;
import com.oblatro.goodalbums.types.MediaType;
import com.oblatro.goodalbums.types.SortOrder;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;

public class MediaQuery {


    public static MediaItem getMediaItemById(Context context, long fileId) {

        // The id is concatenated straight into the WHERE clause; as a long it can only be digits
        // and a sign.
        String selection = BaseColumns._ID + "=" + fileId;

        // The null projection returns all columns, which is why the columns below are looked up by
        // name.
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Files.getContentUri("external"), null, selection, null, null);
        if (cursor == null) {
            AppLogger.logWithContext(context, Level.SEVERE, "Can't open media store database");
        } else {
            try {
                // Returns on the first row, and the finally still closes the cursor. When there
                // are no rows, the method returns null.
                while (cursor.moveToNext()) {
                    String data = cursor.getString(cursor.getColumnIndex("_data"));
                    int type = cursor.getInt(cursor.getColumnIndex("media_type"));
                    File file = new File(data);
                    // Size is the file's current length, which is 0 if the file is missing; item
                    // count and flags are both 0.
                    return new MediaItem(fileId, file.getName(), data, file, 0, false, MediaType.fromCode(type), 0, file.length());
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }

    public static List<MediaItem> listBuckets(Context context, MediaType mediaType ) {
        List<MediaItem> buckets = new LinkedList<>();

        String bucketIdColumn = "bucket_id";
        String bucketName = "bucket_display_name";
        // The loop below reads these columns by position, so their order must match indexes 0 to
        // 7: bucket id, name, one row id, media type, one path, newest modification time, item
        // count and total bytes.
        String[] columns = new String[] { bucketIdColumn, bucketName, "_id", "media_type", "_data", "MAX(date_modified)", "COUNT(_id)", "SUM(_size) as sum" };
        // the closing and opening parentheses turn the selection into a GROUP BY clause
        String selection = selectionForType(mediaType) + ") GROUP BY 1,(2";

        // The provider wraps the selection in parentheses, so for ALL the query becomes WHERE
        // (media_type=1 or media_type=3) GROUP BY 1,(2) ordered by bucket name ignoring case. That
        // gives one row per bucket.
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Files.getContentUri("external"), columns, selection, null, bucketName + " COLLATE NOCASE");
        if (cursor == null) {
            AppLogger.logWithContext(context, Level.SEVERE, "Can't open media store database");
        } else {
            try {
                while (cursor.moveToNext()) {
                    long bucketId = cursor.getLong(0);
                    String name = cursor.getString(1);
                    // The plain, non-aggregated columns such as _id and _data come from one row of
                    // the group, which stands for the whole bucket.
                    String fileId = cursor.getString(2);
                    int type = cursor.getInt(3);
                    String data = cursor.getString(4);
                    long modified = cursor.getLong(5);
                    long count = cursor.getLong(6);
                    long size = cursor.getLong(7);

                    // buildUriForTypeCode throws for types other than image, audio and video. The
                    // selection admits only images and videos, so the call cannot throw here.
                    Uri uri = buildUriForTypeCode(type, fileId);
                    MediaItem item = new MediaItem(bucketId, name, data, new File(data), uri.toString(), true, MediaType.fromCode(type), count, size);
                    buckets.add(item);
                    System.out.println("id = " + bucketId + " name = " + name + " type = " + type + " data = " + data + " count = " + count + " size " + size);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return buckets;
    }

    /**
     * Photos, audio and videos each map to their own external table, and any other type, such as
     * ALL, throws. fileId is appended as the last path segment, so video id 42 gives the video
     * table's Uri followed by /42.
     */
    public static Uri buildTypeUri(MediaType type, String fileId) {

        Uri externalUri = Uri.EMPTY;
        switch (type) {
            case PHOTOS:
                externalUri = MediaStore.Images.Media.getContentUri("external");
                break;
            case AUDIO:
                externalUri = MediaStore.Audio.Media.getContentUri("external");
                break;
            case VIDEOS:
                externalUri = MediaStore.Video.Media.getContentUri("external");
                break;
            default:
                throw new IllegalArgumentException("Invalid media type");
        }
        return Uri.withAppendedPath(externalUri, fileId);
    }


    /**
     * Does the same mapping as buildTypeUri, but keyed by the integer media_type stored in the
     * Files table.
     */
    public static Uri buildUriForTypeCode(int typeCode, String fileId) {

        Uri externalUri = Uri.EMPTY;

        switch (typeCode) {
            case MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE:
                externalUri = MediaStore.Images.Media.getContentUri("external");
                break;
            case MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO:
                externalUri = MediaStore.Audio.Media.getContentUri("external");
                break;
            case MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO:
                externalUri = MediaStore.Video.Media.getContentUri("external");
                break;
            default:
                throw new IllegalArgumentException("Invalid media type (int)");
        }
        return Uri.withAppendedPath(externalUri, fileId);
    }

    /**
     * Audio and every other type throw here, so listBuckets, createCursorLoader and queryCursor
     * accept only ALL, PHOTOS or VIDEOS.
     */
    private static String selectionForType(MediaType mediaType) {
        String selection = "";
        if (mediaType == MediaType.ALL) {
            // The ALL case is an OR without parentheses, so callers that append conditions wrap it
            // first.
            selection = "media_type=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE + " or media_type=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
        } else if (mediaType == MediaType.PHOTOS) {
            selection = "media_type=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
        } else if (mediaType == MediaType.VIDEOS) {
            selection = "media_type=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
        } else {
            throw new IllegalArgumentException("Invalid media type");
        }
        return selection;
    }

    public static CursorLoader createCursorLoader(
            Context context, MediaType mediaType, long bucketId, SortOrder sortOrder) {
        String selection = selectionForType(mediaType);

        // A bucketId of 0 means no bucket filter. Otherwise VIDEOS with bucket 7 gives
        // "(media_type=3) and bucket_id=7"; the parentheses keep ALL's OR from binding to the
        // bucket condition.
        if (bucketId != 0) {
            selection = "(" + selection + ") and bucket_id=" + bucketId;
        }

        // A null sort order leaves row order to the provider, and the null projection returns all
        // columns.
        return new CursorLoader(context,
                MediaStore.Files.getContentUri("external"),
                null, selection, null, sortOrder == null ? null : sortOrder.getOrderClause());
    }

    public static Cursor queryCursor(
            ContentResolver resolver,
            MediaType mediaType, long bucketId, SortOrder sortOrder) {
        String selection = selectionForType(mediaType);

        if (bucketId != 0) {
            selection = "(" + selection + ") and bucket_id=" + bucketId;
        }

        // Runs synchronously on the caller's thread. The returned cursor may be null, and the
        // caller must close it.
        return resolver.query(
                MediaStore.Files.getContentUri("external"),
                null, selection, null, sortOrder == null ? null : sortOrder.getOrderClause());

    }
}
