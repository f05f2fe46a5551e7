// Stand-in for the platform's media store provider (authority "media"), which Robolectric lacks.
// Keeps its files table in an in-memory SQLite database and answers content://media/external/file,
// .../images/media and .../video/media (with an optional trailing row id) like the platform does:
// the caller's selection goes into the WHERE clause in parentheses. Register it in tests with
// Robolectric.setupContentProvider(MediaStoreStandIn.class, "media").
package com.oblatro.goodalbums.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MediaStoreStandIn extends ContentProvider {
    public static final String AUTHORITY = "media";
    public static final String TABLE = "files";
    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 3;

    private static final int FILES = 1;
    private static final int FILES_ID = 2;
    private static final int IMAGES = 3;
    private static final int IMAGES_ID = 4;
    private static final int VIDEO = 5;
    private static final int VIDEO_ID = 6;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Only the external volume's file, images and video tables are known here; internal-volume
        // and audio uris, which the platform media store serves, throw IllegalArgumentException in
        // this stub.
        MATCHER.addURI(AUTHORITY, "external/file", FILES);
        MATCHER.addURI(AUTHORITY, "external/file/#", FILES_ID);
        MATCHER.addURI(AUTHORITY, "external/images/media", IMAGES);
        MATCHER.addURI(AUTHORITY, "external/images/media/#", IMAGES_ID);
        MATCHER.addURI(AUTHORITY, "external/video/media", VIDEO);
        MATCHER.addURI(AUTHORITY, "external/video/media/#", VIDEO_ID);
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // A null name keeps the database in memory for the life of this provider.
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " ("
                        + "_id INTEGER PRIMARY KEY, "
                        + "_data TEXT, "
                        + "media_type INTEGER, "
                        + "bucket_id INTEGER, "
                        + "bucket_display_name TEXT, "
                        + "title TEXT, "
                        + "date_modified INTEGER, "
                        + "_size INTEGER, "
                        + "mime_type TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        final int match = match(uri);
        final List<String> conditions = new ArrayList<>();
        final List<String> args = new ArrayList<>();
        addTypeAndId(uri, match, conditions, args);
        // The selection goes last and in parentheses, so a selection such as
        // "media_type=1) GROUP BY 1,(2" closes them early, as it does on the platform.
        if (!TextUtils.isEmpty(selection)) {
            conditions.add("(" + selection + ")");
            if (selectionArgs != null) {
                args.addAll(Arrays.asList(selectionArgs));
            }
        }
        final StringBuilder sql = new StringBuilder("SELECT ");
        sql.append(projection == null || projection.length == 0 ? "*" : TextUtils.join(", ", projection));
        sql.append(" FROM ").append(TABLE);
        if (!conditions.isEmpty()) {
            sql.append(" WHERE ").append(TextUtils.join(" AND ", conditions));
        }
        if (!TextUtils.isEmpty(sortOrder)) {
            sql.append(" ORDER BY ").append(sortOrder);
        }
        final Cursor cursor = helper.getReadableDatabase().rawQuery(sql.toString(),
                args.toArray(new String[args.size()]));
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        final int match = match(uri);
        final ContentValues row = new ContentValues(values);
        if (match != FILES && match != IMAGES && match != VIDEO) {
            throw new IllegalArgumentException("Cannot insert into " + uri);
        }
        if (match != FILES && !row.containsKey("media_type")) {
            row.put("media_type", match == IMAGES ? MEDIA_TYPE_IMAGE : MEDIA_TYPE_VIDEO);
        }
        final long id = helper.getWritableDatabase().insertOrThrow(TABLE, null, row);
        final Uri rowUri = ContentUris.withAppendedId(uri, id);
        getContext().getContentResolver().notifyChange(rowUri, null);
        return rowUri;
    }

    @Override
    public String getType(Uri uri) {
        final int match = match(uri);
        if (match != FILES_ID && match != IMAGES_ID && match != VIDEO_ID) {
            return null;
        }
        return readColumn(uri, match, "mime_type");
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        final int match = match(uri);
        if (match != FILES_ID && match != IMAGES_ID && match != VIDEO_ID) {
            throw new FileNotFoundException("No row in " + uri);
        }
        final String data = readColumn(uri, match, "_data");
        if (data == null) {
            throw new FileNotFoundException("No file for " + uri);
        }
        return ParcelFileDescriptor.open(new File(data), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Always throws in this stub, while the platform media store deletes the matching rows.
        throw new UnsupportedOperationException("delete is not part of this stand-in");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Always throws in this stub, while the platform media store updates the matching rows.
        throw new UnsupportedOperationException("update is not part of this stand-in");
    }

    private static int match(Uri uri) {
        final int match = MATCHER.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return match;
    }

    private static void addTypeAndId(Uri uri, int match, List<String> conditions, List<String> args) {
        if (match == IMAGES || match == IMAGES_ID) {
            conditions.add("media_type=?");
            args.add(String.valueOf(MEDIA_TYPE_IMAGE));
        } else if (match == VIDEO || match == VIDEO_ID) {
            conditions.add("media_type=?");
            args.add(String.valueOf(MEDIA_TYPE_VIDEO));
        }
        if (match == FILES_ID || match == IMAGES_ID || match == VIDEO_ID) {
            conditions.add("_id=?");
            args.add(String.valueOf(ContentUris.parseId(uri)));
        }
    }

    /** One column of the row that the uri addresses, or null when there is no such row. */
    private String readColumn(Uri uri, int match, String column) {
        final List<String> conditions = new ArrayList<>();
        final List<String> args = new ArrayList<>();
        addTypeAndId(uri, match, conditions, args);
        final Cursor cursor = helper.getReadableDatabase().rawQuery(
                "SELECT " + column + " FROM " + TABLE + " WHERE " + TextUtils.join(" AND ", conditions),
                args.toArray(new String[args.size()]));
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
