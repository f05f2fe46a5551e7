/*
 * Creates and versions the SQLite file that GoodAlbumsProvider reads and writes. The file holds
 * three tables: media_store for album items, events, and contacts. The provider takes its table
 * names from the public constants here. The column names in each CREATE statement must match the
 * AlbumsTable, EventsTable and ContactsTable lists, because those lists are the only columns the
 * provider lets a query project. Schema changes take effect only through onCreate on a new file,
 * or through onUpgrade after DATABASE_VERSION is raised.
 */
package com.oblatro.goodalbums.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

class DatabaseHelper extends SQLiteOpenHelper {
    public final static String DATABASE_NAME = "good_albums.db";
    public final static int DATABASE_VERSION = 1;
    public static final String EVENTS_TABLE_NAME = "events";
    public static final String MEDIA_STORE_TABLE_NAME = "media_store";
    public static final String CONTACTS_TABLE_NAME = "contacts";
    /**
     * Each (media_id, album_id) pair is unique, so one media item can sit in several albums but
     * only once in each. The _data and _size names equal MediaStore.MediaColumns.DATA and SIZE
     * from MEDIA_COLUMNS. The tdata and idata columns are not in MEDIA_COLUMNS, so provider
     * queries cannot project them.
     */
    private final static String DATABASE_CREATE =
            " CREATE TABLE IF NOT EXISTS "+MEDIA_STORE_TABLE_NAME+" (" +
                    BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "title TEXT NOT NULL, " +
                    "_data TEXT NOT NULL, " +
                    "media_id INTEGER NOT NULL, " +
                    "date_modified INTEGER default 0, " +
                    "date_created INTEGER default 0, " +
                    "album_id INTEGER NOT NULL, " +
                    "album_display_name TEXT NOT NULL, " +
                    "album_location TEXT, " +
                    "latitude REAL default 0, " +
                    "longitude REAL default 0, " +
                    "media_type INTEGER default 0, " +
                    "thumbnail_uri INTEGER default 0, " +
                    "_size INTEGER default 0, " +
                    "tdata1 TEXT, " +
                    "tdata2 TEXT, " +
                    "tdata3 TEXT, " +
                    "tdata4 TEXT, " +
                    "idata1 INTEGER default 0, " +
                    "idata2 INTEGER default 0, " +
                    "idata3 INTEGER default 0, " +
                    "idata4 INTEGER default 0, " +
                    "UNIQUE (media_id, album_id) ON CONFLICT REPLACE" +
                    ");";
    private final static String DATABASE_CREATE_INDEX_1 =
            "CREATE UNIQUE INDEX IF NOT EXISTS idx_media_album_id ON "
            +MEDIA_STORE_TABLE_NAME + "(media_id,album_id)";

    /**
     * Serves the album_id= selections that MediaStoreHelper builds to list, update and delete an
     * album.
     */
    private final static String DATABASE_CREATE_INDEX_2 =
            "CREATE INDEX IF NOT EXISTS idx_album_id ON "
                    +MEDIA_STORE_TABLE_NAME + "(album_id)";

    private final static String DATABASE_CREATE_INDEX_3 =
            "CREATE INDEX IF NOT EXISTS idx_media_id ON "
                    +MEDIA_STORE_TABLE_NAME + "(media_id)";

    private final static String CREATE_TABLE_EVENTS =
            " CREATE TABLE IF NOT EXISTS "+EVENTS_TABLE_NAME+" (" +
                    BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "event_name TEXT NOT NULL, " +
                    "location TEXT NOT NULL, " +
                    "date_modified INTEGER default 0, " +
                    "date_created INTEGER default 0, " +
                    "latitude REAL default 0, " +
                    "longitude REAL default 0, " +
                    "from_date INTEGER default 0, " +
                    "to_date INTEGER default 0" +
                    ")";

    private final static String DATABASE_CREATE_CONTACTS =
            " CREATE TABLE IF NOT EXISTS "+CONTACTS_TABLE_NAME+" (" +
                    BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "name TEXT NOT NULL DEFAULT ''," +
                    "email TEXT NOT NULL)";

    DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each index is created after the table it covers. IF NOT EXISTS in every statement lets
        // this run again from onUpgrade without failing.
        db.execSQL(DATABASE_CREATE);
        db.execSQL(DATABASE_CREATE_INDEX_1);
        db.execSQL(DATABASE_CREATE_INDEX_2);
        db.execSQL(DATABASE_CREATE_INDEX_3);
        db.execSQL(CREATE_TABLE_EVENTS);
        db.execSQL(DATABASE_CREATE_CONTACTS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade keeps no data: raising DATABASE_VERSION drops all three tables and rebuilds
        // them empty. The contacts table is then refilled only through ContactsSyncTask's empty
        // check.
        db.execSQL("DROP TABLE IF EXISTS " + MEDIA_STORE_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + EVENTS_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + CONTACTS_TABLE_NAME);
        onCreate(db);
    }
}
