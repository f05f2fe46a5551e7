/*
 * Holds the content URI and column list that GoodAlbumsProvider and MediaStoreHelper use for rows
 * of the media_store table.
 */
package com.oblatro.goodalbums.provider;

import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;

public class AlbumsTable {

    public static final Uri ALBUMS_URI
            = Uri.withAppendedPath(GoodAlbumsProvider.BASE_URI, "albums");

    /**
     * MediaStoreHelper and SortOrder pick entries from this array by index, so reordering it
     * changes which columns they read, write and sort on.
     */
    public static final String[] MEDIA_COLUMNS = {
            BaseColumns._ID, "title", MediaStore.MediaColumns.DATA, "media_id",
            "date_modified", "date_created", "album_id", "album_display_name",
            "album_location", "latitude", "longitude", "media_type", "thumbnail_uri",
            MediaStore.MediaColumns.SIZE
    };
}
