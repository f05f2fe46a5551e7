// Stand-in for the platform's contacts provider (authority "com.android.contacts"), which Robolectric
// lacks. Answers only the email data uri (ContactsContract.CommonDataKinds.Email.CONTENT_URI) from an
// in-memory SQLite table holding what was inserted. Register it in tests with
// Robolectric.setupContentProvider(ContactsStandIn.class, "com.android.contacts").
package com.oblatro.goodalbums.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.text.TextUtils;

public class ContactsStandIn extends ContentProvider {
    public static final String AUTHORITY = "com.android.contacts";
    public static final String TABLE = "emails";

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        // A null name keeps the database in memory for the life of this provider.
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Email.DISPLAY_NAME is "data4" and Email.DATA (the address) is "data1".
                db.execSQL("CREATE TABLE " + TABLE + " ("
                        + Email._ID + " INTEGER PRIMARY KEY, "
                        + Email.DISPLAY_NAME + " TEXT, "
                        + Email.PHOTO_ID + " INTEGER, "
                        + Email.DATA + " TEXT, "
                        + Email.CONTACT_ID + " INTEGER)");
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
        checkUri(uri);
        final StringBuilder sql = new StringBuilder("SELECT ");
        sql.append(projection == null || projection.length == 0 ? "*" : TextUtils.join(", ", projection));
        sql.append(" FROM ").append(TABLE);
        if (!TextUtils.isEmpty(selection)) {
            sql.append(" WHERE (").append(selection).append(")");
        }
        if (!TextUtils.isEmpty(sortOrder)) {
            sql.append(" ORDER BY ").append(sortOrder);
        }
        final Cursor cursor = helper.getReadableDatabase().rawQuery(sql.toString(), selectionArgs);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        checkUri(uri);
        final SQLiteDatabase db = helper.getWritableDatabase();
        final long id = db.insertOrThrow(TABLE, null, values);
        if (!values.containsKey(Email.CONTACT_ID)) {
            // Each inserted address without a contact is its own contact.
            final ContentValues contact = new ContentValues();
            contact.put(Email.CONTACT_ID, id);
            db.update(TABLE, contact, Email._ID + "=?", new String[]{String.valueOf(id)});
        }
        final Uri rowUri = ContentUris.withAppendedId(uri, id);
        getContext().getContentResolver().notifyChange(rowUri, null);
        return rowUri;
    }

    @Override
    public String getType(Uri uri) {
        checkUri(uri);
        return Email.CONTENT_TYPE;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("delete is not part of this stand-in");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("update is not part of this stand-in");
    }

    private static void checkUri(Uri uri) {
        // Any other uri throws in this stub, including an Email uri with a row id appended, while
        // the platform contacts provider also answers uris such as Contacts.CONTENT_URI and
        // Data.CONTENT_URI.
        if (!Email.CONTENT_URI.equals(uri)) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }
}
