/*
 * Exercises GoodAlbumsProvider through the application's ContentResolver. check runs one row
 * through insert, query, update and delete on a table and verifies the returned URI and the row
 * counts. read queries one column together with count(*), so every read also proves how many rows
 * matched. The first test runs check on the albums, events and contacts tables and then shows that
 * a repeated album insert stays one row. The second test shows that unknown paths and single-row
 * URIs are refused for every operation. It also checks what getType returns and that projections
 * may only name the table's listed columns or aliased expressions.
 */
package com.oblatro.goodalbums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.oblatro.goodalbums.provider.AlbumsTable;
import com.oblatro.goodalbums.provider.ContactsTable;
import com.oblatro.goodalbums.provider.EventsTable;
import com.oblatro.goodalbums.provider.GoodAlbumsProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProviderTest {

    private ContentResolver cr;

    @Before
    public void setUp() {
        HostDevice.install();
        // Taken after install, so each test talks to the fresh application's resolver.
        cr = RuntimeEnvironment.getApplication().getContentResolver();
    }

    @Test
    public void insertsQueriesUpdatesAndDeletesEachTable() {
        // The same media_id and album_id are inserted twice at the end of this test to check the
        // single-row rule.
        ContentValues album = values("title", "beach", "_data", "/sdcard/beach.png",
                "media_id", "11", "album_id", "7", "album_display_name", "Trip");
        check(AlbumsTable.ALBUMS_URI, "album_display_name", album);
        check(EventsTable.EVENTS_URI, "location", values("event_name", "Fair", "location", "Town"));
        check(ContactsTable.CONTACTS_URI, "email", values("name", "Ann", "email", "ann@example.com"));

        // The same media in the same album twice stays one row.
        cr.insert(AlbumsTable.ALBUMS_URI, album);
        cr.insert(AlbumsTable.ALBUMS_URI, album);
        // check deleted its own row, so no selection here counts every row. Two identical inserts
        // must still give count(*) = 1.
        assertEquals("Trip", read(AlbumsTable.ALBUMS_URI, "album_display_name", null));
    }

    @Test
    public void refusesUrisItDoesNotServe() {
        Uri unknown = Uri.withAppendedPath(GoodAlbumsProvider.BASE_URI, "photos");
        // A single-row URI with id 5 is refused for query, insert, update and delete, yet getType
        // still gives it an item type.
        Uri albumRow = ContentUris.withAppendedId(AlbumsTable.ALBUMS_URI, 5);
        for (Uri uri : new Uri[]{unknown, albumRow}) {
            assertThrows(IllegalArgumentException.class, () -> cr.query(uri, null, null, null, null));
            // Any values will do, because the refusal comes from the URI alone.
            assertThrows(IllegalArgumentException.class, () -> cr.insert(uri, values("name", "x")));
            assertThrows(IllegalArgumentException.class, () -> cr.update(uri, values("name", "x"), null, null));
            assertThrows(IllegalArgumentException.class, () -> cr.delete(uri, null, null));
        }
        assertEquals("vnd.android.cursor.item/vnd.com.oblatro.goodalbums", cr.getType(albumRow));
        assertEquals("vnd.android.cursor.dir/vnd.com.oblatro.goodalbums", cr.getType(EventsTable.EVENTS_URI));
        assertThrows(IllegalArgumentException.class, () -> cr.getType(unknown));
        // Only the table's listed columns, or an aliased expression, may be asked for.
        assertThrows(IllegalArgumentException.class,
                () -> cr.query(AlbumsTable.ALBUMS_URI, new String[]{"tdata1"}, null, null, null));
    }

    private void check(Uri table, String column, ContentValues row) {
        Uri inserted = cr.insert(table, row);
        // The returned URI must be the table URI with the new row id appended.
        long rowId = ContentUris.parseId(inserted);
        assertEquals(ContentUris.withAppendedId(table, rowId), inserted);
        String[] id = {String.valueOf(rowId)};
        assertEquals(row.getAsString(column), read(table, column, id));
        // Updating one row by _id must report exactly one row changed.
        assertEquals(1, cr.update(table, values(column, "changed"), "_id=?", id));
        assertEquals("changed", read(table, column, id));
        assertEquals(1, cr.delete(table, "_id=?", id));
        // After the delete, read sees a null value and a count of 0.
        assertEquals(null, read(table, column, id));
    }

    private String read(Uri table, String column, String[] id) {
        // An aggregate query with count(*) always returns one row, even when nothing matches, so
        // moveToFirst always finds a row; column 0 is null then.
        try (Cursor c = cr.query(table, new String[]{column, "count(*) AS n"},
                id == null ? null : "_id=?", id, null)) {
            c.moveToFirst();
            // Ties the value to the match count: null requires 0 rows, otherwise exactly 1, so a
            // duplicate row would give 2 and fail.
            assertEquals(c.getString(0) == null ? 0 : 1, c.getInt(1));
            return c.getString(0);
        }
    }

    /**
     * Takes alternating key and value arguments. An odd count leaves the last key without a value,
     * and reading pairs[i + 1] then throws.
     */
    private static ContentValues values(String... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            values.put(pairs[i], pairs[i + 1]);
        }
        return values;
    }
}
