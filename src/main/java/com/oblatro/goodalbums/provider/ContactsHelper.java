/*
 * Moves contacts between the device address book and the app's contacts table, always through the
 * content provider. syncContactsAsync starts ContactsSyncTask. That task calls isContactsEmpty
 * and, only when the table has no rows, calls importContacts. importContacts reads email rows from
 * the system Contacts provider and writes each new address with insertContact.
 * createContactsLoader gives a screen a loader over the stored rows.
 */
package com.oblatro.goodalbums.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.support.v4.content.CursorLoader;

import java.util.HashMap;
import java.util.Map;

public class ContactsHelper {

    public static CursorLoader createContactsLoader(Context context) {
        String[] projection = ContactsTable.CONTACT_COLUMNS;

        String selection = null;
        String[] selectionArgs = null;

        // No selection is given, so every stored contact is returned, ordered by name without
        // regard to case.
        return new CursorLoader(
                context,
                ContactsTable.CONTACTS_URI,
                projection,
                selection,
                selectionArgs,
                "name COLLATE NOCASE ASC");
    }

    public static void insertContact(ContentResolver cr, String name, String email) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("email", email);
        cr.insert(ContactsTable.CONTACTS_URI, values);
    }

    public static boolean isContactsEmpty(ContentResolver cr) {
        Cursor cursor = cr.query(ContactsTable.CONTACTS_URI,
                new String[]{"count(*) AS count"},
                null, null, null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count == 0;
    }

    public static void syncContactsAsync(Context context) {
        // THREAD_POOL_EXECUTOR runs the import alongside other AsyncTasks instead of queueing it
        // behind them on the serial default executor.
        new ContactsSyncTask(context)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static void importContacts(Context context) {
        final Map<String, Boolean> mapContacts = new HashMap<>();
        final String[] projection = new String[]{
                ContactsContract.CommonDataKinds.Email._ID,
                ContactsContract.CommonDataKinds.Email.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Email.PHOTO_ID,
                ContactsContract.CommonDataKinds.Email.DATA,
                ContactsContract.CommonDataKinds.Email.CONTACT_ID,
        };
        // Rows with an empty email are excluded. NULL emails are excluded too, because NULL NOT
        // LIKE '' is not true.
        final String selection = ContactsContract.CommonDataKinds.Email.DATA + " NOT LIKE ''";
        final String sortOrder = "CASE WHEN " + ContactsContract.CommonDataKinds.Email.DISPLAY_NAME
                + " NOT LIKE '%@%' THEN 1 ELSE 2 END, " + ContactsContract.CommonDataKinds.Email.DISPLAY_NAME
                + ", " + ContactsContract.CommonDataKinds.Email.DATA + " COLLATE NOCASE";
        Cursor cursor = null;
        final ContentResolver cr = context.getContentResolver();
        try {
            cursor = cr.query(
                    ContactsContract.CommonDataKinds.Email.CONTENT_URI, projection, selection, null,
                    sortOrder);
            while (cursor.moveToNext()) {
                final String email = cursor.getString(3);
                if (mapContacts.containsKey(email)) {
                    continue;
                }
                mapContacts.put(email, true);
                insertContact(cr, cursor.getString(1), email);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

}
