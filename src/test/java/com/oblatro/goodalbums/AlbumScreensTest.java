/*
 * Robolectric tests that drive the album screens through their menus, dialogs and selection mode,
 * then check the media_store rows directly through the content resolver. setUp writes three images
 * into a temporary Camera folder and registers them as device media. album() then files chosen
 * media ids under a fixed album id. The helpers find dialogs by fragment tag, press their buttons
 * and idle the main looper. turn() recreates the opened album screen, so a check made after it
 * also shows that a dialog keeps its state. Background loads are awaited with
 * HostDevice.waitUntil, never assumed finished.
 */
package com.oblatro.goodalbums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.menu.ActionMenuItemView;
import android.support.v7.widget.ActionBarContextView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblatro.goodalbums.domains.AlbumItem;
import com.oblatro.goodalbums.domains.EventData;
import com.oblatro.goodalbums.events.AlbumOperation;
import com.oblatro.goodalbums.fragments.AddMediaSelectionFragment;
import com.oblatro.goodalbums.fragments.AlbumSliderFragment;
import com.oblatro.goodalbums.media.MediaItem;
import com.oblatro.goodalbums.media.MediaQuery;
import com.oblatro.goodalbums.provider.AlbumsTable;
import com.oblatro.goodalbums.tasks.AddMediaToAlbumTask;
import com.oblatro.goodalbums.types.FolderMenuItem;
import com.oblatro.goodalbums.types.MediaType;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapter;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapterWrapper;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The album screens: an album (jobs 7 and 9), its slide (8), all albums (10), the slider (11). */
@RunWith(RobolectricTestRunner.class)
public class AlbumScreensTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Device media ids of the three images, registered again before every test.
     */
    private long red, green, blue;
    /**
     * Static so that turn() can replace the controller open() created. A test must call open
     * before it calls turn.
     */
    private static ActivityController<AlbumActivity> opened;

    @Before
    public void setUp() throws Exception {
        HostDevice.install();
        File camera = tmp.newFolder("Camera");
        red = HostDevice.addMedia(HostDevice.writeImage(camera, "red.png", 0xFF0000));
        green = HostDevice.addMedia(HostDevice.writeImage(camera, "green.png", 0x00FF00));
        blue = HostDevice.addMedia(HostDevice.writeImage(camera, "blue.png", 0x0000FF));
    }

    /**
     * No album row is created. The album exists through the media rows that addMediaItems writes
     * under this id, each carrying the title and the location "Home".
     */
    private static AlbumItem album(long id, String title, Long... mediaIds) {
        AlbumItem album = new AlbumItem(id, title, "Home", R.drawable.ic_action_album,
                MediaType.ALL, 0, System.currentTimeMillis(), 0L);
        AddMediaToAlbumTask.addMediaItems(RuntimeEnvironment.getApplication(),
                Arrays.asList(mediaIds), album);
        return album;
    }

    /** A column of an album's rows, ordered by media id. */
    private static List<String> rows(long albumId, String column) {
        List<String> values = new ArrayList<>();
        // Reads AlbumsTable.ALBUMS_URI directly, bypassing the screens, and orders by media_id so
        // the result lines up with ids(). The try block closes the cursor.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                AlbumsTable.ALBUMS_URI, new String[]{column}, "album_id=?",
                new String[]{"" + albumId}, "media_id")) {
            while (c.moveToNext()) {
                values.add(c.getString(0));
            }
        }
        return values;
    }

    private static List<String> ids(long... mediaIds) {
        List<String> values = new ArrayList<>();
        // Sorted ascending, like the media_id order rows() asks for, so the two lists compare
        // equal only when they hold the same ids.
        Arrays.stream(mediaIds).sorted().forEach(id -> values.add("" + id));
        return values;
    }

    private static long albumId(String title) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                AlbumsTable.ALBUMS_URI, new String[]{"album_id"}, "album_display_name=?",
                new String[]{title}, null)) {
            // Returns -1 when no row carries that title, such as for an album that was never
            // created.
            return c.moveToFirst() ? c.getLong(0) : -1;
        }
    }

    private static List<View> views(View view) {
        List<View> all = new ArrayList<>(Collections.singletonList(view));
        // Collects the view and then, recursively, each child's subtree, depth first.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.addAll(views(((ViewGroup) view).getChildAt(i)));
        }
        return all;
    }

    /** Taps the action mode's item as shown in its bar. */
    private static void clickActionItem(Activity activity, int itemId) {
        // Searches the whole window for the first ActionMenuItemView bound to itemId and clicks
        // it. get() throws if no such item is shown, which fails the test.
        views(activity.getWindow().getDecorView()).stream()
                .filter(v -> v instanceof ActionMenuItemView
                        && ((ActionMenuItemView) v).getItemData().getItemId() == itemId)
                .findFirst().get().performClick();
        // Idling the main looper lets the work posted by the click run before the caller checks
        // anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean selecting(Activity activity) {
        // Selection mode counts as active while an ActionBarContextView, the bar of the action
        // mode, is shown.
        return views(activity.getWindow().getDecorView()).stream()
                .anyMatch(v -> v instanceof ActionBarContextView && v.isShown());
    }

    private static AlbumActivity open(AlbumItem album) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class)
                .putExtra("album_item", album);
        // setup() drives the activity through create, start and resume. The controller is kept so
        // that turn() can recreate this screen.
        opened = Robolectric.buildActivity(AlbumActivity.class, intent).setup();
        AlbumActivity activity = opened.get();
        // Waits until the grid has loaded as many items as the album has rows in the table.
        HostDevice.waitUntil(() -> grid(activity).getCount() == rows(album.getId(), "media_id").size());
        return activity;
    }

    /** The opened album screen after the device turns. */
    private static AlbumActivity turn() {
        opened = HostDevice.turn(opened);
        return opened.get();
    }

    private static GridView grid(AlbumActivity activity) {
        AlbumViewFragment fragment = AlbumViewFragment.find(activity.getSupportFragmentManager());
        // Null while the fragment or its grid is missing, as during a reload. Callers poll until
        // it returns again.
        return fragment == null || fragment.gridView == null ? null : fragment.gridView;
    }

    @SuppressWarnings("unchecked")
    private static <T> T shown(AppCompatActivity activity, String tag) {
        // Idles first, so that fragment transactions committed by an earlier click have run before
        // the lookup by tag.
        shadowOf(Looper.getMainLooper()).idle();
        return (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static AlertDialog dialog(AppCompatActivity activity, String tag) {
        return (AlertDialog) ((DialogFragment) shown(activity, tag)).getDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a row of the album chooser, then OK. */
    private static void choose(AlbumActivity activity, int row) {
        AlertDialog chooser = dialog(activity, "ChooseAlbumDialogFragment");
        // With a null view, performItemClick picks the row by its position alone. OK then confirms
        // that choice.
        chooser.getListView().performItemClick(null, row, row);
        press(chooser, DialogInterface.BUTTON_POSITIVE);
    }

    /** Long-presses the first item (selection mode starts) and taps it. */
    private static void selectFirst(AlbumActivity activity) {
        GridView grid = grid(activity);
        // The long-click listener is called directly with a null view at position 0; the tap on
        // the next line then selects that item in the new mode.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        grid.performItemClick(null, 0, 0);
    }

    /** Runs the selection mode's actions, as its menu does. */
    private static void act(AlbumActivity activity, int... actions) {
        AlbumViewFragment fragment = AlbumViewFragment.find(activity.getSupportFragmentManager());
        for (int action : actions) {
            // performIdentifierAction runs each menu item as if it were chosen, in the order
            // given, so select-all can come before move.
            fragment.actionMode.getMenu().performIdentifierAction(action, 0);
        }
        // Idled once after all the actions, so any dialog an action opens is present for the
        // caller.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static long firstItem(AlbumActivity activity) {
        // The grid's items are cursor rows; reading media_id from the first one gives the media
        // shown first in the grid's current sort.
        Cursor c = (Cursor) grid(activity).getItemAtPosition(0);
        return c.getLong(c.getColumnIndex("media_id"));
    }

    @Test
    public void albumOpensWithItsMediaAndAPhotoTapOpensTheSlide() {
        AlbumActivity activity = open(album(100L, "Trip", red, green));
        assertEquals("Trip", activity.getSupportActionBar().getTitle());
        assertEquals(2, grid(activity).getCount());

        // A tap on position 1 must start the slide with the album id and the tapped position.
        grid(activity).performItemClick(null, 1, 1);
        Intent slide = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlbumSlideActivity.class.getName(), slide.getComponent().getClassName());
        assertEquals(100L, slide.getLongExtra("album_id", 0));
        assertEquals(1, slide.getIntExtra("image_position_num", 0));
    }

    @Test
    public void detailsLeadToEditWhichRefusesAnEmptyTitleAndDeleteRemovesTheAlbum() {
        AlbumActivity activity = open(album(100L, "Trip", red, green));
        shadowOf(activity).clickMenuItem(R.id.action_album_details);
        // Each dialog keeps its album when the device turns.
        activity = turn();
        AlertDialog details = dialog(activity, "AlbumDetailsDialogFragment");
        // The count shows the album's two rows as text.
        assertEquals("2", ((TextView) details.findViewById(R.id.details_album_count)).getText());
        // The negative button of the details dialog leads to the edit dialog.
        press(details, DialogInterface.BUTTON_NEGATIVE);

        activity = turn();
        AlertDialog edit = dialog(activity, "EditAlbumDialogFragment");
        EditText title = edit.findViewById(R.id.edit_album_title);
        // An empty title must keep the edit dialog open and leave both rows unchanged.
        title.setText("");
        press(edit, DialogInterface.BUTTON_POSITIVE);
        assertTrue(edit.isShowing());
        assertEquals(Arrays.asList("Trip", "Trip"), rows(100L, "album_display_name"));
        title.setText("Beach");
        ((EditText) edit.findViewById(R.id.edit_album_location)).setText("Coast");
        press(edit, DialogInterface.BUTTON_POSITIVE);
        assertFalse(edit.isShowing());
        // A valid edit rewrites the title and the location on every row of the album, and the
        // toolbar title follows.
        assertEquals(Arrays.asList("Beach", "Beach"), rows(100L, "album_display_name"));
        assertEquals(Arrays.asList("Coast", "Coast"), rows(100L, "album_location"));
        assertEquals("Beach", activity.getSupportActionBar().getTitle());

        shadowOf(activity).clickMenuItem(R.id.action_delete);
        activity = turn();
        press(dialog(activity, "DeleteAlbumDialogFragment"), DialogInterface.BUTTON_POSITIVE);
        // Confirming the delete removes every row of album 100 and finishes the screen.
        assertTrue(rows(100L, "media_id").isEmpty());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void addMediaPutsTheSelectedDeviceMediaIntoTheAlbum() {
        AlbumActivity activity = open(album(100L, "Trip", red));
        shadowOf(activity).clickMenuItem(R.id.action_add_to_album);
        // The add menu item opens the device media picker under the tag
        // AddMediaSelectionFragment2.
        AddMediaSelectionFragment add = shown(activity, "AddMediaSelectionFragment2");
        GridView timeline = add.getView().findViewById(R.id.asset_grid);
        // Waits until the picker's adapter holds more than three items, then taps positions 0 to 2
        // through the fragment's own onItemClick.
        HostDevice.waitUntil(() -> timeline.getAdapter() != null && timeline.getAdapter().getCount() > 3);
        for (int i = 0; i < 3; i++) {
            add.onItemClick(timeline, null, i, i);
        }
        clickActionItem(activity, R.id.action_select_items);
        HostDevice.waitUntil(() -> grid(activity) != null && grid(activity).getCount() == 3);
        // Red was already in the album; the result must still be one row per media, three in all.
        assertEquals(ids(red, green, blue), rows(100L, "media_id"));
    }

    @Test
    public void selectedItemsAreDeletedOnlyWhenConfirmedAndMoveToANewOrAnExistingAlbum() {
        // Home holds the same three media, so the later move into it meets media it already has.
        album(200L, "Home", red, green, blue);
        AlbumActivity activity = open(album(100L, "Trip", red, green, blue));

        long first = firstItem(activity);
        selectFirst(activity);
        act(activity, R.id.action_delete_album_items);
        // Cancelling the delete dialog leaves all three rows.
        press(dialog(activity, "DeleteAlbumItemsDialogFragment"), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(3, rows(100L, "media_id").size());
        act(activity, R.id.action_delete_album_items);
        press(dialog(activity, "DeleteAlbumItemsDialogFragment"), DialogInterface.BUTTON_POSITIVE);
        HostDevice.waitUntil(() -> grid(activity) != null && grid(activity).getCount() == 2);
        // The confirmed delete removes only the selected first item's row.
        assertFalse(rows(100L, "media_id").contains("" + first));
        // The selection bar is gone, because resetFragment ends the action mode of the grid it
        // replaces.
        assertFalse(selecting(activity));

        long second = firstItem(activity);
        selectFirst(activity);
        act(activity, R.id.action_move_album_items);
        // Row 0 of the chooser leads to the create dialog instead of an existing album.
        choose(activity, 0);
        // The chooser and the create dialog keep the selected items when the device turns.
        AlbumActivity turned = turn();
        AlertDialog create = dialog(turned, "CreateAlbumDialogFragment");
        ((EditText) create.findViewById(R.id.edit_album_title)).setText("New");
        press(create, DialogInterface.BUTTON_POSITIVE);
        HostDevice.waitUntil(() -> grid(turned) != null && grid(turned).getCount() == 1);
        // The moved item leaves Trip, which now shows one item, and is the only media of New.
        assertEquals(ids(second), rows(albumId("New"), "media_id"));

        selectFirst(turned);
        // Select-all runs before the move, so every item still in Trip goes.
        act(turned, R.id.action_select_all, R.id.action_move_album_items);
        AlbumActivity again = turn();
        choose(again, 1); // Home, before New and Trip; it holds them already: one row each
        HostDevice.waitUntil(() -> grid(again) != null && grid(again).getCount() == 0);
        // Trip's grid empties, and Home still lists each of the three media once.
        assertEquals(ids(red, green, blue), rows(200L, "media_id"));
    }

    /** The album screen has no copy menu; a copy reaches it as an event, as the dialogs send. */
    @Test
    public void copyKeepsTheSourceRowsAndAddsEachMediaToTheDestinationOnce() {
        AlbumItem home = album(200L, "Home", green);
        AlbumActivity activity = open(album(100L, "Trip", red, green));
        // Built with currentAlbum as the source, home as the destination and COPY_TO_ALBUM as the
        // operation, for red and green.
        activity.onEventDataChanged(new EventData(new HashSet<>(Arrays.asList(red, green)),
                AlbumActivity.currentAlbum, home, AlbumOperation.COPY_TO_ALBUM, null));
        // The event task shows a progress dialog, and its closing marks the end of the copy.
        Dialog progress = ShadowDialog.getLatestDialog();
        HostDevice.waitUntil(() -> !progress.isShowing());
        assertEquals(ids(red, green), rows(100L, "media_id"));
        // Green was already in Home before the copy, yet appears there only once.
        assertEquals(ids(red, green), rows(200L, "media_id"));
        // The copied rows take the destination album's display name.
        assertEquals(Arrays.asList("Home", "Home"), rows(200L, "album_display_name"));
    }

    @Test
    public void safeViewWhileLockedOffersTheUpgradeWhichLeadsToInvitingFriends() {
        AlbumActivity activity = open(album(100L, "Trip", red));
        // While the app is locked, the safe view menu item opens an upgrade dialog instead of the
        // safe view.
        shadowOf(activity).clickMenuItem(R.id.action_safeview);
        AlertDialog safeView = (AlertDialog) ShadowDialog.getLatestDialog();
        Button upgrade = safeView.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.upgrade), upgrade.getText().toString());
        press(safeView, DialogInterface.BUTTON_POSITIVE);

        // The upgrade leads to the buy-pro dialog, whose positive button starts the invite screen.
        press(dialog(activity, "BuyProDialogFragment"), DialogInterface.BUTTON_POSITIVE);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(InviteFriendsActivity.class.getName(), next.getComponent().getClassName());
        // No other activity is started besides the invite screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void albumSlidePagesThroughTheAlbumAndHidesShareAndOpenInSafeView() throws Exception {
        album(100L, "Trip", red, green, blue);
        // The same album is opened twice, first in the normal view and then in safe view, checking
        // the pager, title, pages and menu each time.
        for (boolean safeView : new boolean[]{false, true}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumSlideActivity.class)
                    .putExtra("album_id", 100L).putExtra("image_position_num", 2)
                    .putExtra("safe_view", safeView).putExtra("title", "Trip");
            AlbumSlideActivity slide = Robolectric.buildActivity(AlbumSlideActivity.class, intent)
                    .setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            ViewPager pager = slide.findViewById(R.id.pager);
            assertEquals(3, pager.getAdapter().getCount());
            // The pager opens on the requested position, 2 of 3.
            assertEquals(2, pager.getCurrentItem());
            assertEquals("Trip", ((Toolbar) slide.findViewById(R.id.toolbar)).getTitle());
            Set<String> pages = new HashSet<>();
            // Page order depends on the sort, so the file names are compared as a set.
            for (int i = 0; i < 3; i++) {
                pages.add(new File(slide.getMediaItem(i).getPath()).getName());
            }
            assertEquals(new HashSet<>(Arrays.asList("red.png", "green.png", "blue.png")), pages);
            Menu menu = ((Toolbar) slide.findViewById(R.id.toolbar)).getMenu();
            // Share and open-in-gallery are visible only outside safe view, while media details is
            // always visible.
            assertEquals(!safeView, menu.findItem(R.id.menu_item_share).isVisible());
            assertEquals(!safeView, menu.findItem(R.id.action_open_in_gallery).isVisible());
            assertTrue(menu.findItem(R.id.action_media_details).isVisible());
        }

        // A video whose metadata gives no size: its details show no resolution, and keep the
        // item when the device turns.
        File clip = new File(tmp.getRoot(), "Camera/clip.mp4");
        // The clip is 100 zero bytes, so it holds no real video data.
        Files.write(clip.toPath(), new byte[100]);
        album(200L, "Clips", HostDevice.addMedia(clip));
        ActivityController<AlbumSlideActivity> slide = Robolectric.buildActivity(
                AlbumSlideActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                        AlbumSlideActivity.class).putExtra("album_id", 200L)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(slide.get()).clickMenuItem(R.id.action_media_details);
        // The details dialog is looked up on the activity recreated by the turn, so its path must
        // have survived the turn.
        AlertDialog details = dialog(HostDevice.turn(slide).get(), "MediaDetailsDialogFragment");
        assertEquals(clip.getPath(), ((TextView) details.findViewById(R.id.details_path)).getText());
        assertEquals("", ((TextView) details.findViewById(R.id.details_resolution)).getText());
    }

    /** Each sticky header's title and how many items stand under it. */
    private static String sections(StickyGridHeadersGridView grid) {
        // Unwraps the sticky-header adapter to reach the sections that the app supplies.
        StickyGridHeadersBaseAdapter sections =
                ((StickyGridHeadersBaseAdapterWrapper) grid.getAdapter()).getWrappedAdapter();
        StringBuilder text = new StringBuilder();
        for (int h = 0; h < sections.getNumHeaders(); h++) {
            text.append(((TextView) sections.getHeaderView(h, null, grid)).getText())
                    .append(' ').append(sections.getCountForHeader(h)).append(' ');
        }
        return text.toString().trim();
    }

    private static void tapHeader(StickyGridHeadersGridView grid, int header) {
        StickyGridHeadersBaseAdapter sections =
                ((StickyGridHeadersBaseAdapterWrapper) grid.getAdapter()).getWrappedAdapter();
        // Header clicks go through performHeaderClick, with a newly built header view for that
        // section.
        grid.performHeaderClick(sections.getHeaderView(header, null, grid), header);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void allAlbumsShowsMediaUnderAlbumHeadersWhoseDetailsEditAndDelete() {
        album(100L, "Trip", green, blue);
        album(200L, "Home", red);
        AllAlbumsActivity all = Robolectric.buildActivity(AllAlbumsActivity.class).setup().get();
        StickyGridHeadersGridView grid = all.findViewById(R.id.asset_grid);
        // Headers come sorted by title, Home before Trip, each followed by its album's item count.
        HostDevice.waitUntil(() -> grid.getAdapter() != null && sections(grid).equals("Home 1 Trip 2"));
        assertTrue(grid.getNumColumns() > 1);
        // The first item, under "Home", opens the slide on that same photo.
        ((AllAlbumsViewFragment) all.getSupportFragmentManager()
                .findFragmentByTag("AllAlbumsViewFragment")).onItemClick(grid, null, 0, 0);
        Intent open = shadowOf(all).getNextStartedActivity();
        AlbumSlideActivity slide = Robolectric.buildActivity(AlbumSlideActivity.class, open)
                .setup().get();
        // Position 0 of the all-albums grid and the slide's image_position_num page must be the
        // same file.
        assertEquals(rows(200L, "_data").get(0),
                slide.getMediaItem(open.getIntExtra("image_position_num", -1)).getPath());

        // Header 1 is Trip before the rename.
        tapHeader(grid, 1);
        AlertDialog details = dialog(all, "AlbumDetailsDialogFragment");
        assertEquals("Trip", ((TextView) details.findViewById(R.id.details_album_title)).getText());
        press(details, DialogInterface.BUTTON_NEGATIVE);
        AlertDialog edit = dialog(all, "EditAlbumDialogFragment");
        ((EditText) edit.findViewById(R.id.edit_album_title)).setText("Beach");
        press(edit, DialogInterface.BUTTON_POSITIVE);
        // After the rename, Beach sorts before Home and keeps its two items.
        HostDevice.waitUntil(() -> sections(grid).equals("Beach 2 Home 1"));

        tapHeader(grid, 1);
        // Header 1 is now Home, and the neutral button of the details dialog leads to the delete
        // dialog.
        press(dialog(all, "AlbumDetailsDialogFragment"), DialogInterface.BUTTON_NEUTRAL);
        press(dialog(all, "DeleteAlbumDialogFragment"), DialogInterface.BUTTON_POSITIVE);
        HostDevice.waitUntil(() -> sections(grid).equals("Beach 2"));
        // Only Home's rows are gone, and Beach keeps its two.
        assertTrue(rows(200L, "media_id").isEmpty());
    }

    /**
     * Native graphics mode makes bitmaps really decode, so the thumbnail's pixels can be read.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void folderScreenListsAlbumsWhoseRowOpensTheAlbumAndHeaderOpensAllAlbums() {
        album(100L, "Trip", green, blue);
        album(200L, "Home", red);
        // The first native decode runs on this thread: on Picasso's, it aborts the test JVM.
        BitmapFactory.decodeFile(rows(200L, "_data").get(0));
        // All the test images sit in the one Camera folder, so the first bucket listed is that
        // folder.
        MediaItem bucket = MediaQuery.listBuckets(RuntimeEnvironment.getApplication(), MediaType.ALL)
                .get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BucketEntriesActivity.class)
                .putExtra("media_item", bucket).putExtra("folder_filter", FolderMenuItem.FOLDERS);
        BucketEntriesActivity folder = Robolectric.buildActivity(BucketEntriesActivity.class, intent)
                .setup().get();
        ListView list = AlbumSliderFragment.find(folder.getFragmentManager()).getListView();
        // Three list rows are expected: row 0 opens all albums, and each album has one row.
        HostDevice.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        List<String> rows = new ArrayList<>();
        for (int i = 1; i < 3; i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.item_title)).getText() + " "
                    + ((TextView) row.findViewById(R.id.item_count)).getText());
        }
        // The albums are listed by title, each with its item count.
        assertEquals(Arrays.asList("Home 1", "Trip 2"), rows);
        ImageView thumbnail = list.getAdapter().getView(1, null, list)
                .findViewById(R.id.item_thumbnail);
        // The row shows the album's photo, decoded from its content URI.
        HostDevice.waitUntil(() -> thumbnail.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getPixel(24, 24)
                == 0xFFFF0000);

        // Row 2 is Trip, so the started album must be id 100.
        list.performItemClick(null, 2, 2);
        Intent album = shadowOf(folder).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(100L, ((AlbumItem) album.getParcelableExtra("album_item")).getId());
        // Row 0, the header row, opens the all-albums screen.
        list.performItemClick(null, 0, 0);
        assertEquals(AllAlbumsActivity.class.getName(),
                shadowOf(folder).getNextStartedActivity().getComponent().getClassName());
    }
}
