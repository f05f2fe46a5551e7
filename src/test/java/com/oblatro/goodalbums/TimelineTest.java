/*
 * Runs MediaActivity's timeline end to end under Robolectric. Three images dated across two months
 * are written to a temporary folder and passed to HostDevice, and the grid is checked first in
 * month order and then in oldest-first day order. All three images are selected with a two-press
 * range and added to a new album through the choose and create dialogs, and then the stored album
 * and the started AlbumActivity are checked. The static helpers find cells by adapter item id,
 * because the grid mixes headers (id -1) and fillers in among the items.
 */
package com.oblatro.goodalbums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.ActionBarContextView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.oblatro.goodalbums.billing.FormatUtils;
import com.oblatro.goodalbums.domains.AlbumItem;
import com.oblatro.goodalbums.provider.MediaStoreHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

/** Job 3: the timeline, its month headers, range selection and adding to a new album. */
@RunWith(RobolectricTestRunner.class)
public class TimelineTest {

    /**
     * A fresh folder for each test, which JUnit deletes afterwards, so the Camera folder starts
     * empty on every run.
     */
    @Rule
    public TemporaryFolder media = new TemporaryFolder();

    @Before
    public void setUp() {
        HostDevice.install();
    }

    @Test
    public void selectedMediaGoIntoNewAlbum() throws Exception {
        File camera = media.newFolder("Camera");
        long size = 0;
        // Two days in January and one in March, so month headers give two groups and day headers
        // give three.
        for (String day : new String[] {"2024-03-05", "2024-01-20", "2024-01-10"}) {
            File file = HostDevice.writeImage(camera, day + ".png", day.hashCode());
            // Noon local time keeps each timestamp inside its calendar day in the default zone.
            file.setLastModified(LocalDate.parse(day).atTime(12, 0)
                    .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
            HostDevice.addMedia(file);
            // Summed so the action mode subtitle can be compared with FormatUtils.formatSize of
            // the three files.
            size += file.length();
        }
        // commit() writes synchronously, so the timeline choice is stored before the activity is
        // built.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("selected_drawer_item", "TIMELINE").commit();
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.asset_grid);
        // Item ids equal adapter positions, so finding id 2 means all three rows have reached the
        // grid.
        HostDevice.waitUntil(() -> at(grid, 2) >= 0);
        // Newest first: March, then January with two items.
        assertTrue(at(grid, -1, 1) < at(grid, 0) && at(grid, 0) < at(grid, -1, 2)
                && at(grid, -1, 2) < at(grid, 1));
        // Minus one means there is no third header, because both January files share one.
        assertEquals(-1, at(grid, -1, 3));

        // Oldest first, one header for each day.
        shadowOf(activity).clickMenuItem(R.id.action_sort_ascend);
        shadowOf(activity).clickMenuItem(R.id.action_sort_by_day);
        // A third header only appears once the by-day sort has been applied.
        HostDevice.waitUntil(() -> at(grid, -1, 3) >= 0);
        Cursor first = (Cursor) grid.getAdapter().getItem(at(grid, 0));
        assertEquals("2024-01-10", first.getString(first.getColumnIndex("title")));
        // Turned on so the subtitle shows the total size checked below.
        shadowOf(activity).clickMenuItem(R.id.action_show_size);
        // The first press starts a range at item 0 and the second closes it at item 2, so all
        // three are selected, as the title then shows.
        longPressThenRelease(grid, 0);
        longPressThenRelease(grid, 2);
        ActionBarContextView bar = (ActionBarContextView)
                activity.findViewById(android.support.v7.appcompat.R.id.action_mode_bar);
        assertEquals("3 selected", bar.getTitle());
        assertEquals(FormatUtils.formatSize(size), bar.getSubtitle());
        // Item 1 was never pressed, so its mark shows that the range filled the gap.
        assertTrue(marked(grid, 1));
        click(activity, "Add to album");

        AlertDialog choose = dialog(activity, "ChooseAlbumDialogFragment");
        // No album exists yet, so the chooser's first row is the create entry.
        assertEquals("Create new album", ((TextView) choose.getListView().getAdapter()
                .getView(0, null, choose.getListView()).findViewById(R.id.item_title)).getText());
        choose.getListView().performItemClick(null, 0, 0);
        choose.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog create = dialog(activity, "CreateAlbumDialogFragment");
        // An empty title keeps the dialog open and replaces its label with a prompt.
        create.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(create.isShowing());
        assertEquals("Enter an album title",
                ((TextView) create.findViewById(R.id.album_title)).getText().toString());
        ((TextView) create.findViewById(R.id.edit_album_title)).setText("Winter");
        create.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent[] open = new Intent[1];
        HostDevice.waitUntil(() -> (open[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(AlbumActivity.class.getName(), open[0].getComponent().getClassName());
        List<AlbumItem> albums = MediaStoreHelper.getAllAlbumItems(activity.getContentResolver());
        assertEquals(1, albums.size());
        assertEquals("Winter", albums.get(0).getTitle());
        assertEquals(3, albums.get(0).getCount());
        assertEquals(((AlbumItem) open[0].getParcelableExtra("album_item")).getId(),
                albums.get(0).getId());
        // The timeline has left selection mode.
        assertFalse(marked(grid, 1));
    }

    /**
     * The grid position of the n-th cell (from 1) with this id: the grid adds headers (id -1) and
     * fillers to the adapter's items, whose ids are their positions.
     */
    static int at(GridView grid, long id, int nth) {
        // && evaluates --nth only on a matching id, so nth counts matches down; with headers at
        // positions 0 and 3, at(grid, -1, 2) returns 3.
        for (int p = 0; p < grid.getAdapter().getCount(); p++) {
            if (grid.getAdapter().getItemId(p) == id && --nth == 0) {
                return p;
            }
        }
        // Minus one when fewer than nth cells match; callers treat it as not shown yet.
        return -1;
    }

    static int at(GridView grid, int item) {
        return at(grid, item, 1);
    }

    /** Whether the item's cell shows it selected. */
    static boolean marked(GridView grid, int item) {
        // A new cell is built for the position without a recycled view, and a foreground set on
        // selectable_item marks it selected.
        View cell = grid.getAdapter().getView(at(grid, item), null, grid);
        return ((FrameLayout) cell.findViewById(R.id.selectable_item)).getForeground() != null;
    }

    /** A long press that the grid leaves unconsumed is followed by a click when released. */
    static void longPressThenRelease(GridView grid, int item) {
        int p = at(grid, item);
        // The listener is called directly, followed by the click Android sends after an unconsumed
        // long press, with the item number as the id.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, p, item);
        grid.performItemClick(null, p, item);
        // Runs the work posted to the main looper so the press's effects are visible to the next
        // step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text,
                View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog dialog(android.support.v4.app.FragmentActivity activity, String tag) {
        // Lets pending fragment transactions finish so the dialog fragment can be found by its
        // tag.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(tag)).getDialog();
    }
}
