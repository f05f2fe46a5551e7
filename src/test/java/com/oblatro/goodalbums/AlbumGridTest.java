/*
 * Robolectric test of the albums grid on the media screen. With no albums, the empty view shows,
 * and both the get-started button and the create menu item start CreateAlbumActivity. After two
 * images are added to one album and the screen resumes, the grid shows a single cell with the
 * album's title, item count and total size. Tapping that cell starts AlbumActivity with the album
 * parcelled in the intent.
 */
package com.oblatro.goodalbums;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.oblatro.goodalbums.billing.FormatUtils;
import com.oblatro.goodalbums.domains.AlbumItem;
import com.oblatro.goodalbums.tasks.AddMediaToAlbumTask;
import com.oblatro.goodalbums.types.MediaType;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.Arrays;

/** Job 2: the albums grid, its get-started button, "create new album" and a tap on an album. */
@RunWith(RobolectricTestRunner.class)
public class AlbumGridTest {

    @Rule
    public TemporaryFolder media = new TemporaryFolder();

    @Before
    public void setUp() {
        HostDevice.install();
    }

    @Test
    public void listsAlbumsOrOffersToCreateOne() throws Exception {
        ActivityController<MediaActivity> controller =
                Robolectric.buildActivity(MediaActivity.class).setup();
        MediaActivity activity = controller.get();
        View empty = activity.findViewById(android.R.id.empty);
        // The grid loads in the background, so the test waits for the empty view to appear instead
        // of checking it at once.
        HostDevice.waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.btn_get_started).performClick();
        assertEquals(CreateAlbumActivity.class.getName(), startedClass(activity));
        shadowOf(activity).clickMenuItem(R.id.action_create_new_album);
        // getNextStartedActivity consumes each intent it returns, so this check sees the menu
        // item's start and not the button's.
        assertEquals(CreateAlbumActivity.class.getName(), startedClass(activity));

        // Two images in different folders go into the same album, id 7, so the grid must show them
        // as one cell.
        File beach = HostDevice.writeImage(media.newFolder("Camera"), "beach.png", 0x2E86C1);
        File home = HostDevice.writeImage(media.newFolder("Shots"), "home.png", 0xE67E22);
        AddMediaToAlbumTask.addMediaItems(activity,
                Arrays.asList(HostDevice.addMedia(beach), HostDevice.addMedia(home)),
                new AlbumItem(7L, "Trip", "Coast", R.drawable.ic_action_album, MediaType.ALL, 0,
                        System.currentTimeMillis(), 0L));
        // Back on the screen, the grid reloads.
        controller.pause().resume();
        GridView grid = (GridView) activity.findViewById(R.id.grid);
        // Exactly one cell is expected, because both media share album id 7.
        HostDevice.waitUntil(() -> grid.getAdapter().getCount() == 1);
        assertEquals(View.GONE, empty.getVisibility());
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("Trip", text(cell, android.R.id.text1));
        // The count cell reads 2, one for each media row added.
        assertEquals("2", text(cell, android.R.id.text2));
        // The size cell is the two files' byte lengths summed and formatted with
        // FormatUtils.formatSize, the same way the app formats it.
        assertEquals(FormatUtils.formatSize(beach.length() + home.length()), text(cell, R.id.text3));

        grid.performItemClick(cell, 0, 0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), open.getComponent().getClassName());
        // Android hands the album to the next screen through a Parcel.
        Parcel parcel = Parcel.obtain();
        // Writing the whole Intent to a Parcel and reading it back runs AlbumItem's writeToParcel
        // and Parcel constructor, so a field out of order fails one of the checks below.
        open.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        AlbumItem album = Intent.CREATOR.createFromParcel(parcel).getParcelableExtra("album_item");
        assertEquals(7L, album.getId());
        assertEquals("Trip", album.getTitle());
        assertEquals("Coast", album.getLocation());
        // The count is 2, not the 0 the album was created with, so the album passed on carries the
        // count taken from its rows.
        assertEquals(2, album.getCount());
    }

    static String startedClass(android.app.Activity activity) {
        // Consumes the intent it reads, so each call returns the next start.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
