/*
 * Exposes the app's SQLite tables as a content provider under one authority, mapping the paths
 * albums, events and contacts to the media_store, events and contacts tables. Each call matches
 * the URI, picks the table and runs the SQL through the DatabaseHelper made in onCreate. It then
 * notifies observers so that CursorLoaders query again. The static URI_MATCHER and projection maps
 * are built once when the class loads and are shared by every instance.
 */
package com.oblatro.goodalbums.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.HashMap;

public class GoodAlbumsProvider extends ContentProvider {

    public static final String AUTHORITY = "com.oblatro.goodalbums.provider";
    public static final Uri BASE_URI = Uri.parse("content://" + AUTHORITY);
    /**
     * These are identity maps built from each table's column list. Once a map is set,
     * SQLiteQueryBuilder rejects any requested column that is not in the map unless it is written
     * with an AS alias, which is how the COUNT and SUM columns get through.
     */
    private static HashMap<String, String> mediaStoreProjectionMap;
    private static HashMap<String, String> eventsProjectionMap;
    private static HashMap<String, String> contactsProjectionMap;

    /**
     * These are the codes URI_MATCHER returns. ALBUM_ID, for albums/<number>, is handled only by
     * getType; query, insert, delete and update throw IllegalArgumentException for it.
     */
    private static final int ALBUMS = 1;
    private static final int ALBUM_ID = 2;
    private static final int EVENTS = 3;
    private static final int CONTACTS = 4;

    private static final UriMatcher URI_MATCHER;

    static {
        // NO_MATCH makes any unregistered path return -1, which lands in the default branch of
        // each switch.
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI(AUTHORITY, "albums", ALBUMS);
        URI_MATCHER.addURI(AUTHORITY, "albums/#", ALBUM_ID);
        URI_MATCHER.addURI(AUTHORITY, "events", EVENTS);
        URI_MATCHER.addURI(AUTHORITY, "contacts", CONTACTS);
        mediaStoreProjectionMap = new HashMap<String, String>();
        for (String col: AlbumsTable.MEDIA_COLUMNS) {
            mediaStoreProjectionMap.put(col, col);
        }
        eventsProjectionMap = new HashMap<String, String>();
        for (String col: EventsTable.EVENT_COLUMNS) {
            eventsProjectionMap.put(col, col);
        }
        contactsProjectionMap = new HashMap<String, String>();
        for (String col : ContactsTable.CONTACT_COLUMNS) {
            contactsProjectionMap.put(col, col);
        }
    }

    private DatabaseHelper dbHelper;

    @Override
    public boolean onCreate() {
        // SQLiteOpenHelper opens the database lazily on the first get*Database call, not here.
        dbHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        switch (URI_MATCHER.match(uri)) {
            case ALBUMS:
                builder.setTables(DatabaseHelper.MEDIA_STORE_TABLE_NAME);
                builder.setProjectionMap(mediaStoreProjectionMap);
                break;
            case EVENTS:
                builder.setTables(DatabaseHelper.EVENTS_TABLE_NAME);
                builder.setProjectionMap(eventsProjectionMap);
                break;
            case CONTACTS:
                builder.setTables(DatabaseHelper.CONTACTS_TABLE_NAME);
                builder.setProjectionMap(contactsProjectionMap);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // groupBy and having are passed as null, so grouped results come only from a selection
        // that closes the WHERE parentheses itself, as MediaStoreHelper does.
        Cursor cursor = builder.query(
                db,
                projection,
                selection,
                selectionArgs,
                null,
                null,
                sortOrder
        );
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        switch (URI_MATCHER.match(uri)) {
            case ALBUMS:
                // All three collections share one dir type, so a caller cannot tell albums, events
                // and contacts apart by type.
                return "vnd.android.cursor.dir/vnd.com.oblatro.goodalbums";
            case ALBUM_ID:
                return "vnd.android.cursor.item/vnd.com.oblatro.goodalbums";
            case EVENTS:
                return "vnd.android.cursor.dir/vnd.com.oblatro.goodalbums";
            case CONTACTS:
                return "vnd.android.cursor.dir/vnd.com.oblatro.goodalbums";
            default:
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long rowId;
        switch (URI_MATCHER.match(uri)) {
            case ALBUMS:
                // The UNIQUE (media_id, album_id) ON CONFLICT REPLACE rule means that inserting an
                // existing pair deletes the old row and returns a new _id instead of failing.
                // The separate unique index on the same pair would abort, so the insert asks
                // for the replace itself.
                rowId = db.insertWithOnConflict(DatabaseHelper.MEDIA_STORE_TABLE_NAME, "", values,
                        SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case EVENTS:
                rowId = db.insertOrThrow(DatabaseHelper.EVENTS_TABLE_NAME, "", values);
                break;
            case CONTACTS:
                rowId = db.insertOrThrow(DatabaseHelper.CONTACTS_TABLE_NAME, "", values);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // insertWithOnConflict reports failure as -1 and insertOrThrow throws instead, so a row id
        // of 0 or less ends in the SQLException below.
        if (rowId > 0) {
            Uri rowUri = ContentUris.withAppendedId(uri, rowId);
            getContext().getContentResolver().notifyChange(rowUri, null);
            return rowUri;
        }
        throw new SQLException("Failed to add a record into " + uri + " with values " + values.toString());
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count;
        switch (URI_MATCHER.match(uri)) {
            case ALBUMS:
                count = db.delete(DatabaseHelper.MEDIA_STORE_TABLE_NAME, selection, selectionArgs);
                break;
            case EVENTS:
                count = db.delete(DatabaseHelper.EVENTS_TABLE_NAME, selection, selectionArgs);
                break;
            case CONTACTS:
                count = db.delete(DatabaseHelper.CONTACTS_TABLE_NAME, selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Observers are notified even when no row was deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count = 0;
        switch (URI_MATCHER.match(uri)) {
            case ALBUMS:
                // With REPLACE, an update that gives a row the (media_id, album_id) pair of
                // another row deletes that other row instead of failing. Events and contacts
                // updates use the default, which aborts on a conflict.
                count = db.updateWithOnConflict(DatabaseHelper.MEDIA_STORE_TABLE_NAME, values, selection,
                        selectionArgs, SQLiteDatabase.CONFLICT_REPLACE);
                break;
            case EVENTS:
                count = db.update(DatabaseHelper.EVENTS_TABLE_NAME, values, selection,
                        selectionArgs);
                break;
            case CONTACTS:
                count = db.update(DatabaseHelper.CONTACTS_TABLE_NAME, values, selection,
                        selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
