/*
 * Checks that starting GoodAlbumsService copies the email addresses from the platform contacts
 * into the app's ContactsTable, one row per distinct address, and that a later start leaves that
 * table as it is. Contacts are entered through HostDevice, sync() starts the service and waits for
 * its background work, and contacts() reads the table back as one string.
 */
package com.oblatro.goodalbums;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.AsyncTask;

import com.oblatro.goodalbums.provider.ContactsTable;
import com.oblatro.goodalbums.service.GoodAlbumsService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ThreadPoolExecutor;

@RunWith(RobolectricTestRunner.class)
public class ContactsSyncTest {

    @Before
    public void setUp() {
        HostDevice.install();
    }

    @Test
    public void serviceCopiesEachDistinctAddressOnce() {
        // The first two entries share an address, and one has the address itself as its name; the
        // expected row keeps the other name.
        HostDevice.addContact("alice@example.com", "alice@example.com");
        HostDevice.addContact("Alice", "alice@example.com");
        // Exact duplicates must still give a single row.
        HostDevice.addContact("Bob", "bob@example.com");
        HostDevice.addContact("Bob", "bob@example.com");
        sync();
        // Rows come sorted by email and each ends with '|', so this string checks the row count,
        // the order and each name together.
        assertEquals("Alice alice@example.com|Bob bob@example.com|", contacts());

        // Later runs leave the copied table as it is.
        HostDevice.addContact("Carol", "carol@example.com");
        sync();
        assertEquals("Alice alice@example.com|Bob bob@example.com|", contacts());
    }

    private static void sync() {
        // The cast needs AsyncTask's shared executor to be a ThreadPoolExecutor, because its
        // completed-task counter is what tells the test that background work has ended.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Reading the count before the service starts means the wait below passes only once at
        // least one more task has completed.
        long done = pool.getCompletedTaskCount();
        // create() runs onCreate before onStartCommand, the same order as on a device.
        Robolectric.buildService(GoodAlbumsService.class).create().startCommand(0, 1);
        HostDevice.waitUntil(() -> pool.getCompletedTaskCount() > done);
    }

    private static String contacts() {
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        StringBuilder rows = new StringBuilder();
        // The projection fixes column 0 as the name and column 1 as the email, and sorting by
        // email makes the result independent of insert order.
        try (Cursor c = cr.query(ContactsTable.CONTACTS_URI, new String[]{"name", "email"},
                null, null, "email")) {
            while (c.moveToNext()) {
                rows.append(c.getString(0)).append(' ').append(c.getString(1)).append('|');
            }
        }
        return rows.toString();
    }
}
