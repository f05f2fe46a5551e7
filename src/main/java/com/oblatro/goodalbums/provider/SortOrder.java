/*
 * Lists the ORDER BY clauses that MediaStoreHelper passes to media_store queries. Each constant
 * stores a column name from MEDIA_COLUMNS plus a direction, so DATE_MODIFIED_DESC yields
 * "date_modified DESC".
 */
package com.oblatro.goodalbums.provider;

import android.provider.BaseColumns;

public enum SortOrder {
    ID_ASC(BaseColumns._ID + " ASC"),
    ID_DESC(BaseColumns._ID + " DESC"),
    DATE_MODIFIED_ASC(AlbumsTable.MEDIA_COLUMNS[4] + " ASC"),
    DATE_MODIFIED_DESC(AlbumsTable.MEDIA_COLUMNS[4] + " DESC"),
    TITLE_ASC(AlbumsTable.MEDIA_COLUMNS[1] + " ASC"),
    TITLE_DESC(AlbumsTable.MEDIA_COLUMNS[1] + " DESC"),
    ALBUM_ASC(AlbumsTable.MEDIA_COLUMNS[7] + " ASC"),
    ALBUM_DESC(AlbumsTable.MEDIA_COLUMNS[7] + " DESC"),
    ALBUM_ID_ASC(AlbumsTable.MEDIA_COLUMNS[6] + " ASC"),
    ALBUM_ID_DESC(AlbumsTable.MEDIA_COLUMNS[6] + " DESC");

    String sortClause;

    SortOrder(String sortClause) {
        this.sortClause = sortClause;
    }

    /**
     * The clause is passed unchanged as the query's sortOrder; in the helpers, a null SortOrder
     * means no ORDER BY.
     */
    public String getSortClause() {
        return sortClause;
    }
}
