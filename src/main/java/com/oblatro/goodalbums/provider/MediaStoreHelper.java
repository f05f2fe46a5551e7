/*
 * Turns album and media-item operations into queries and writes on the provider's albums URI,
 * which is the media_store table. An album is not a table of its own: it is the set of rows that
 * share an album_id. So listing albums groups rows by album_id and name, renaming updates every
 * row of the album, and deleting removes those rows. Single items are read into MediaStoreItem
 * objects column by column and written back by saveMediaStoreItem, which inserts or updates by the
 * item's _id. Column names come from AlbumsTable.MEDIA_COLUMNS by index, and sort clauses come
 * from SortOrder.
 */
package com.oblatro.goodalbums.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.util.Log;

import com.oblatro.goodalbums.domains.AlbumItem;
import com.oblatro.goodalbums.domains.MediaStoreItem;
import com.oblatro.goodalbums.media.MediaQuery;
import com.oblatro.goodalbums.types.MediaType;

import java.util.LinkedList;
import java.util.List;

public class MediaStoreHelper {

    /**
     * Returns one AlbumItem per distinct display name among the rows whose album_id equals
     * parentAlbumId. Each item carries the row count and total size of its group. An empty list
     * comes back when the provider returns no cursor or no rows.
     */
    public static List<AlbumItem> getAlbumItems(ContentResolver cr, long parentAlbumId) {
        List<AlbumItem> items = new LinkedList<AlbumItem>();
        // The cursor columns follow this order: 0 album_id, 1 album_display_name, 2
        // album_location, 3 media_type, 4 _data, 5 count, 6 sum, 7 date_created. The reads below
        // depend on it.
        String[] projection = new String[] {
                AlbumsTable.MEDIA_COLUMNS[6],
                AlbumsTable.MEDIA_COLUMNS[7],
                AlbumsTable.MEDIA_COLUMNS[8],
                AlbumsTable.MEDIA_COLUMNS[11],
                AlbumsTable.MEDIA_COLUMNS[2],
                "COUNT(_id) as count",
                "SUM(_size) as sum",
                "date_created"
        };
        // The provider wraps the selection in parentheses, so this closes it early to append a GROUP BY
        String selection = AlbumsTable.MEDIA_COLUMNS[6] + "=" + parentAlbumId + ") GROUP BY 1,(2";
        // With parentAlbumId 5 the provider runs WHERE (album_id=5) GROUP BY 1,(2), which groups
        // on the first two projected columns. Non-aggregate columns such as _data and date_created
        // come from one row of each group, and SQLite does not fix which row that is.
        Cursor cursor = cr.query(AlbumsTable.ALBUMS_URI,
                projection, selection, null, null);
        if (cursor == null) {
            Log.d("MediaStoreHelper", "cannot open media store database: ");
            return items;
        }
        long total_size = 0;
        long total_count = 0;
        try {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                String name = cursor.getString(1);
                String location = cursor.getString(2);
                String mediaUri = cursor.getString(4);
                int mediaType = cursor.getInt(3);
                int count = cursor.getInt(5);
                long size = cursor.getLong(6);
                long lastModified = cursor.getLong(7);
                items.add(new AlbumItem(id, name, location, mediaUri, MediaType.fromCode(mediaType), count, lastModified, size));
                System.out.println("id = " + id + " name = " + name + " size = " + size);
                total_size += size;
                total_count += count;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }

    /**
     * Lists every album in the table as one AlbumItem per (album_id, album_display_name) group,
     * ordered by display name without regard to case. The WHERE clause is the always-true (1), so
     * no rows are filtered out before grouping.
     */
    public static List<AlbumItem> getAllAlbumItems(ContentResolver cr) {
        List<AlbumItem> items = new LinkedList<AlbumItem>();
        // The columns read back are 0 album_id, 1 name, 2 location, 3 media_id, 4 media_type, 5
        // _data, 6 count, 7 sum, 8 date_created.
        String[] projection = new String[] {
                AlbumsTable.MEDIA_COLUMNS[6],
                AlbumsTable.MEDIA_COLUMNS[7],
                AlbumsTable.MEDIA_COLUMNS[8],
                AlbumsTable.MEDIA_COLUMNS[3],
                AlbumsTable.MEDIA_COLUMNS[11],
                AlbumsTable.MEDIA_COLUMNS[2],
                "COUNT(_id) as count",
                "SUM(_size) as sum",
                "date_created"
        };
        String sortOrder = AlbumsTable.MEDIA_COLUMNS[7] + " COLLATE NOCASE";
        // Selection closes the provider's parentheses early to append a GROUP BY
        Cursor cursor = cr.query(AlbumsTable.ALBUMS_URI,
                projection, "1) GROUP BY 1,(2", null, sortOrder);
        if (cursor == null) {
            Log.d("MediaStoreHelper", "cannot open media store database: ");
            return items;
        }
        long total_size = 0;
        long total_count = 0;
        try {
            while (cursor.moveToNext()) {
                long id = cursor.getLong(0);
                String name = cursor.getString(1);
                String location = cursor.getString(2);
                String mediaId = cursor.getString(3);
                int mediaType = cursor.getInt(4);
                String mediaData = cursor.getString(5);
                int count = cursor.getInt(6);
                long size = cursor.getLong(7);
                long lastModified = cursor.getLong(8);
                // Unlike getAlbumItems, the item URI is built from the media type code and
                // media_id of the row that stands for the group, not taken from _data.
                Uri mediaUri = MediaQuery.buildUriForTypeCode(mediaType, mediaId);
                items.add(new AlbumItem(id, name, location, mediaUri.toString(),
                        MediaType.fromCode(mediaType), count, lastModified, size));
                total_size += size;
                total_count += count;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }

    /**
     * Because (media_id, album_id) is unique in media_store, at most one row can match, and null
     * means none did.
     */
    public static MediaStoreItem getMediaStoreItem(
            ContentResolver cr, long albumId, long mediaId) {

        String selection = AlbumsTable.MEDIA_COLUMNS[6] + "=" + albumId
                + " and " + AlbumsTable.MEDIA_COLUMNS[3] + "=" + mediaId;

        List<MediaStoreItem> mediaStoreItems = queryMediaStoreItems(
                cr, selection, null, null);
        return mediaStoreItems.isEmpty() ? null : mediaStoreItems.get(0);
    }

    public static List<MediaStoreItem> queryMediaStoreItems(
            ContentResolver cr, String selection, String[] selectionArgs, SortOrder sortOrder) {
        // A null sortOrder passes no ORDER BY, which leaves the row order to SQLite.
        String sortClause = sortOrder == null ? null : sortOrder.getSortClause();
        Cursor cursor = cr.query(
                AlbumsTable.ALBUMS_URI,
                AlbumsTable.MEDIA_COLUMNS,
                selection,
                selectionArgs,
                sortClause);
        List<MediaStoreItem> all = new LinkedList<MediaStoreItem>();
        try {
            // On an empty cursor moveToFirst fails and isAfterLast is already true, so the loop is
            // skipped and an empty list is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                MediaStoreItem msItem = new MediaStoreItem();
                // Columns are looked up by name, so these reads do not depend on the order of
                // MEDIA_COLUMNS in the projection.
                msItem.setId(cursor.getLong(cursor.getColumnIndex(BaseColumns._ID)));
                msItem.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                msItem.setData(cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA)));
                msItem.setMediaId(cursor.getLong(cursor.getColumnIndex(AlbumsTable.MEDIA_COLUMNS[3])));
                msItem.setDateModified(cursor.getLong(cursor.getColumnIndex(AlbumsTable.MEDIA_COLUMNS[4])));
                msItem.setDateCreated(cursor.getLong(cursor.getColumnIndex(AlbumsTable.MEDIA_COLUMNS[5])));
                msItem.setAlbumId(cursor.getLong(cursor.getColumnIndex(AlbumsTable.MEDIA_COLUMNS[6])));
                msItem.setAlbumDisplayName(cursor.getString(cursor.getColumnIndex(AlbumsTable.MEDIA_COLUMNS[7])));
                msItem.setAlbumLocation(cursor.getString(cursor.getColumnIndex(AlbumsTable.MEDIA_COLUMNS[8])));
                msItem.setLatitude(cursor.getDouble(cursor.getColumnIndex(AlbumsTable.MEDIA_COLUMNS[9])));
                msItem.setLongitude(cursor.getDouble(cursor.getColumnIndex(AlbumsTable.MEDIA_COLUMNS[10])));
                msItem.setMediaType(MediaType.fromCode(cursor.getInt(cursor.getColumnIndex(AlbumsTable.MEDIA_COLUMNS[11]))));
                msItem.setThumbnailUri(cursor.getString(cursor.getColumnIndex(AlbumsTable.MEDIA_COLUMNS[12])));
                msItem.setSize(cursor.getLong(cursor.getColumnIndex(AlbumsTable.MEDIA_COLUMNS[13])));
                all.add(msItem);
                cursor.moveToNext();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return all;
    }

    /**
     * Renames and relocates an album by rewriting album_display_name and album_location on every
     * row with this album_id. The provider applies the update with REPLACE conflict handling and
     * notifies observers of the albums URI.
     */
    public static void updateAlbum(
            ContentResolver resolver, String displayName, String location, long albumId) {
        ContentValues values = new ContentValues();
        values.put(AlbumsTable.MEDIA_COLUMNS[7], displayName);
        values.put(AlbumsTable.MEDIA_COLUMNS[8], location);

        resolver.update(
                AlbumsTable.ALBUMS_URI,
                values,
                AlbumsTable.MEDIA_COLUMNS[6] + "=" + albumId,
                null);
    }

    /**
     * Writes every MEDIA_COLUMNS value except _id. A negative id means the item was never stored,
     * so it is inserted and SQLite assigns the id; an existing media_id/album_id pair is replaced.
     * Otherwise the row with that _id is updated.
     */
    public static void saveMediaStoreItem(ContentResolver cr, MediaStoreItem item) {
        ContentValues values = new ContentValues();
        values.put(AlbumsTable.MEDIA_COLUMNS[1], item.getTitle());
        values.put(AlbumsTable.MEDIA_COLUMNS[2], item.getData());
        values.put(AlbumsTable.MEDIA_COLUMNS[3], item.getMediaId());
        values.put(AlbumsTable.MEDIA_COLUMNS[4], item.getDateModified());
        values.put(AlbumsTable.MEDIA_COLUMNS[5], item.getDateCreated());
        values.put(AlbumsTable.MEDIA_COLUMNS[6], item.getAlbumId());
        values.put(AlbumsTable.MEDIA_COLUMNS[7], item.getAlbumDisplayName());
        values.put(AlbumsTable.MEDIA_COLUMNS[8], item.getAlbumLocation());
        values.put(AlbumsTable.MEDIA_COLUMNS[9], item.getLatitude());
        values.put(AlbumsTable.MEDIA_COLUMNS[10], item.getLongitude());
        // media_type is stored as its numeric code and turned back into a MediaType with fromCode
        // when read.
        values.put(AlbumsTable.MEDIA_COLUMNS[11], item.getMediaType().getCode());
        values.put(AlbumsTable.MEDIA_COLUMNS[12], item.getThumbnailUri());
        values.put(AlbumsTable.MEDIA_COLUMNS[13], item.getSize());

        if (item.getId() < 0) {
            cr.insert(AlbumsTable.ALBUMS_URI, values);
        } else {
            cr.update(AlbumsTable.ALBUMS_URI, values, BaseColumns._ID + "=" + item.getId(), null);
        }
    }

    /**
     * Deletes every item row of the album. With no rows left, the album no longer appears in
     * getAllAlbumItems.
     */
    public static void deleteAlbum(ContentResolver cr, long albumId) {
        String selection = AlbumsTable.MEDIA_COLUMNS[6] + "=" + albumId;
        cr.delete(AlbumsTable.ALBUMS_URI, selection, null);
    }

    /**
     * Returns the number of rows removed, which is 0 or 1 given the unique (media_id, album_id)
     * pair.
     */
    public static int deleteMediaStoreItem(ContentResolver cr, long albumId, long mediaId) {
        String selection = AlbumsTable.MEDIA_COLUMNS[6] + "=" + albumId
                + " and " + AlbumsTable.MEDIA_COLUMNS[3] + "=" + mediaId;

        return cr.delete(AlbumsTable.ALBUMS_URI, selection, null);
    }

    public static CursorLoader getMediaStoreCursorLoader(Context context, long albumId, SortOrder sortOrder) {
        // An albumId of -1 drops the filter, so the loader covers every row in media_store.
        String selection =  albumId != -1 ? AlbumsTable.MEDIA_COLUMNS[6] + "=" + albumId : null;
        return new CursorLoader(
                        context,
                AlbumsTable.ALBUMS_URI,
                AlbumsTable.MEDIA_COLUMNS,
                selection,
                null,
                sortOrder == null ? null : sortOrder.getSortClause());
    }

    /**
     * Runs the same query as the loader, but synchronously. The caller owns the returned cursor
     * and must close it.
     */
    public static Cursor queryMediaStoreCursor(ContentResolver cr, long albumId, SortOrder sortOrder) {
        String selection =  albumId != -1 ? AlbumsTable.MEDIA_COLUMNS[6] + "=" + albumId : null;
        return cr.query(AlbumsTable.ALBUMS_URI, AlbumsTable.MEDIA_COLUMNS, selection, null,
                sortOrder == null ? null : sortOrder.getSortClause());
    }


}
