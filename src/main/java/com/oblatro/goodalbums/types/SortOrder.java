package com.oblatro.goodalbums.types;

import android.provider.MediaStore;

/**
 * General albums sort order
 *
 * ID_ASC = "_id ASC", ID_DESC = "_id DESC"
 * DATE_MODIFIED_ASC = "date_modified ASC", DATE_MODIFIED_DESC = "date_modified DESC"
 * TITLE_ASC = "title ASC", TITLE_DESC = "title DESC"
 * SIZE_ASC = "_size ASC", SIZE_DESC = "_size DESC"
 * BUCKET_DISPLAY_NAME_ID = "bucket_display_name COLLATE NOCASE, bucket_id", // Sort by Name
 */

public enum SortOrder {

    /**
     * Each clause is raw ORDER BY text that is passed on unchanged, so it must stay valid SQL for
     * the media columns.
     */
    ID_ASC                      ( MediaStore.MediaColumns._ID + " ASC"),
    ID_DESC                     ( MediaStore.MediaColumns._ID + " DESC"),
    DATE_MODIFIED_ASC           ( MediaStore.MediaColumns.DATE_MODIFIED + " ASC"),
    DATE_MODIFIED_DESC          ( MediaStore.MediaColumns.DATE_MODIFIED + " DESC"),
    TITLE_ASC                   ( MediaStore.MediaColumns.TITLE + " ASC"),
    TITLE_DESC                  ( MediaStore.MediaColumns.TITLE + " DESC"),
    SIZE_ASC                    ( MediaStore.MediaColumns.SIZE + " ASC"),
    SIZE_DESC                   ( MediaStore.MediaColumns.SIZE + " DESC"),
    /**
     * Names sort case-insensitively, and bucket_id breaks ties so that two buckets with the same
     * name do not interleave.
     */
    BUCKET_DISPLAY_NAME_ID      ("bucket_display_name COLLATE NOCASE, bucket_id");

    String orderClause;

    SortOrder(String orderClause) {
        this.orderClause = orderClause;
    }

    public String getOrderClause() {
        return orderClause;
    }

}
