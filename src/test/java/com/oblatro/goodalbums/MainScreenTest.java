/*
 * Exercises MediaActivity on first launch and on relaunch. On first launch the drawer is open and
 * GoodAlbumsService is started. Picking the second drawer entry closes the drawer, sets the
 * toolbar title, shows the media selection fragment and saves the choice under
 * selected_drawer_item. The home button reopens the drawer, and the settings item starts
 * SettingsActivity. A second activity reads the saved preference and must open on the same section
 * with the drawer closed. settle runs the looper and draws frames so drawer slides reach their end
 * before each assertion.
 */
package com.oblatro.goodalbums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.oblatro.goodalbums.fragments.MediaSelectionFragment;
import com.oblatro.goodalbums.service.GoodAlbumsService;
import com.oblatro.goodalbums.settings.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;

/** Job 1: the main screen, its drawer, the remembered section, the service and settings. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() {
        HostDevice.install();
    }

    @Test
    public void drawerSwitchesAndRemembersSection() {
        // A fresh preference store holds no remembered section, so the drawer must start open.
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(GoodAlbumsService.class.getName(), shadowOf(activity.getApplication())
                .getNextStartedService().getComponent().getClassName());

        ListView sections = (ListView) activity.findViewById(android.R.id.list);
        // Three sections are listed, and clicking position 1 with id 1 picks the one that turns
        // out to be Timeline.
        assertEquals(3, sections.getCount());
        sections.performItemClick(null, 1, 1);
        // The drawer only closes as its slide advances, so it is still reported open until settle
        // runs.
        settle(activity);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals("Timeline", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        assertNotNull(MediaSelectionFragment.findFragment(activity.getSupportFragmentManager()));
        // The section is stored by the name "TIMELINE", which the second launch below reads back.
        assertEquals("TIMELINE", PreferenceManager.getDefaultSharedPreferences(
                RuntimeEnvironment.getApplication()).getString("selected_drawer_item", null));

        // The user opens the drawer once with the toolbar's drawer button.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        settle(activity);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        // clickMenuItem goes through the activity's options menu, so this checks the menu wiring
        // and not only the handler.
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The next launch shows the last section with the drawer closed: the user has seen it.
        MediaActivity again = Robolectric.buildActivity(MediaActivity.class).setup().get();
        // Lets any slide left from restoring the section finish before checking that the drawer is
        // closed.
        settle(again);
        assertFalse(((DrawerLayout) again.findViewById(R.id.drawer_layout))
                .isDrawerOpen(GravityCompat.START));
        assertNotNull(MediaSelectionFragment.findFragment(again.getSupportFragmentManager()));
    }

    /** Lets the drawer's slide finish: it moves on each drawn frame. */
    static void settle(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        // Three rounds of one idle second and one drawn frame give the slide the time and the
        // frames it needs to finish.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The decor view must already be laid out, because createBitmap rejects a width or
            // height of zero. The bitmap is only a drawing target and is thrown away.
            screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
                    Bitmap.Config.ARGB_8888)));
        }
    }
}
