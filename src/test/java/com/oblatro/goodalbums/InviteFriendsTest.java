/*
 * Drives the invite flow of InviteFriendsActivity from start to send. It adds two device accounts
 * and three contacts, then checks that WelcomeFragment's spinner offers only the account that is
 * an email address. It then opens the contact list and checks its case-insensitive order and
 * section index. Finally it toggles checkboxes and sends, and the send item must start a chooser
 * wrapping an ACTION_SEND email to the checked contacts plus the support address. EmailInviter
 * must keep one invite code, and the email body must contain it. Every step reads state that the
 * previous clicks left on the same activity.
 */
package com.oblatro.goodalbums;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.oblatro.goodalbums.billing.EmailInviter;
import com.oblatro.goodalbums.provider.ContactsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class InviteFriendsTest {

    @Before
    public void setUp() {
        // Runs before each test, so every activity starts on the host device that HostDevice
        // prepares.
        HostDevice.install();
    }

    @Test
    public void invitesCheckedContactsWithSupportCopied() {
        HostDevice.addAccount("owner@example.com");
        // This account is not an email address, so the spinner must skip it, which is why the
        // count below is 2 and not 3.
        HostDevice.addAccount("Work phone");
        InviteFriendsActivity activity =
                Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
        ContentResolver cr = activity.getContentResolver();
        // The names are in mixed case on purpose. Sorted ignoring case they come out as alice,
        // Bob, Carol, and the clicks at positions 0 and 2 below rely on that order.
        ContactsHelper.insertContact(cr, "Bob", "bob@example.com");
        ContactsHelper.insertContact(cr, "alice", "alice@example.com");
        ContactsHelper.insertContact(cr, "Carol", "carol@example.com");

        FragmentManager fm = activity.getSupportFragmentManager();
        WelcomeFragment welcome = (WelcomeFragment) fm.findFragmentByTag("WelcomeFragment");
        // The prompt, then the one account that is an email address.
        assertEquals(2, welcome.emailSpinner.getCount());
        assertEquals("owner@example.com", welcome.emailSpinner.getItemAtPosition(1));

        // Choosing invite swaps in the contact list fragment. Idling the main looper lets that
        // transaction commit before findFragmentByTag looks it up.
        welcome.onOptionsItemSelected(new RoboMenuItem(R.id.action_invite));
        shadowOf(Looper.getMainLooper()).idle();
        InviteFriendsListFragment contacts =
                (InviteFriendsListFragment) fm.findFragmentByTag("ContactListFragment");
        ListView list = contacts.getListView();
        // The list fills after the fragment opens, so the test polls for all three contacts
        // instead of reading the count at once.
        HostDevice.waitUntil(() -> list.getCount() == 3);
        // Sorted by name ignoring case; fast scroll's section B (index 2) starts at Bob.
        assertEquals(1, ((SectionIndexer) contacts.getListAdapter()).getPositionForSection(2));

        // The user checks alice and Carol, then changes their mind about Carol.
        list.performItemClick(null, 0, list.getItemIdAtPosition(0));
        // The second click on position 2 unchecks Carol, so only alice is still checked when the
        // email is built.
        list.performItemClick(null, 2, list.getItemIdAtPosition(2));
        list.performItemClick(null, 2, list.getItemIdAtPosition(2));
        contacts.onOptionsItemSelected(new RoboMenuItem(R.id.action_send_email));

        // The first started activity is the chooser, and the real email intent travels inside it
        // as EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertArrayEquals(new String[]{"alice@example.com", activity.getString(R.string.support_email)},
                email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // One send stores one invite code, and the email text must carry that same code.
        assertEquals(1, EmailInviter.getInviteCodes(activity).size());
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT)
                .contains(EmailInviter.getInviteCodes(activity).get(0)));
    }
}
