/*
 * Exercises MediaActivity's folders view and the path from a folder into an existing album. It
 * builds a Camera folder with two images and a newer video, and an Other folder with one image. An
 * album with id 5 already holds the Other image. The test switches the menu between the video and
 * photo filters, opens Camera in BucketEntriesActivity, checks the slide screen and its share
 * intent on the first photo, then adds both Camera photos to the album through the chooser dialog.
 * Each step that loads in the background is followed by HostDevice.waitUntil before the next
 * check.
 */
package com.oblatro.goodalbums;

import static com.oblatro.goodalbums.AlbumGridTest.text;
import static com.oblatro.goodalbums.TimelineTest.at;
import static com.oblatro.goodalbums.TimelineTest.longPressThenRelease;
import static com.oblatro.goodalbums.TimelineTest.marked;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;

import com.oblatro.goodalbums.domains.AlbumItem;
import com.oblatro.goodalbums.provider.MediaStoreHelper;
import com.oblatro.goodalbums.tasks.AddMediaToAlbumTask;
import com.oblatro.goodalbums.types.FolderMenuItem;
import com.oblatro.goodalbums.types.MediaType;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

/** Job 4: folders filtered by type, a folder's media, and adding them to an existing album. */
@RunWith(RobolectricTestRunner.class)
public class FoldersTest {

    @Rule
    public TemporaryFolder media = new TemporaryFolder();

    @Before
    public void setUp() {
        HostDevice.install();
    }

    @Test
    public void folderMediaGoIntoChosenAlbum() throws Exception {
        File camera = media.newFolder("Camera");
        File beach = HostDevice.writeImage(camera, "beach.png", 0x2E86C1);
        HostDevice.addMedia(beach);
        File forest = HostDevice.writeImage(camera, "forest.png", 0x28B463);
        // Making this image a minute older than beach fixes their order. The share check below
        // expects beach at position 0.
        forest.setLastModified(beach.lastModified() - 60000);
        HostDevice.addMedia(forest);
        // The newest item of the folder is a video.
        File clip = new File(camera, "clip.mp4");
        // A hundred zero bytes are enough, since HostDevice.addMedia marks a file as video by its
        // .mp4 suffix alone.
        Files.write(clip.toPath(), new byte[100]);
        // The video is the newest file in the folder, so a photo view that let it through would
        // change the counts and positions checked below.
        clip.setLastModified(beach.lastModified() + 60000);
        HostDevice.addMedia(clip);
        // addMedia returns the new row id, which lets the test put this image into the album
        // before any screen opens.
        long other = HostDevice.addMedia(
                HostDevice.writeImage(media.newFolder("Other"), "home.png", 0xE67E22));
        // The album starts with one item, so the final count of 3 shows that exactly two were
        // added. Id 5 is the id checked at the end.
        AddMediaToAlbumTask.addMediaItems(RuntimeEnvironment.getApplication(),
                Collections.singleton(other), new AlbumItem(5L, "Trip", "",
                        R.drawable.ic_action_album, MediaType.ALL, 0, 1L, 0L));

        // commit() writes synchronously, so MediaActivity reads this setting during setup() and
        // opens on its folders view.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("selected_drawer_item", "FOLDERS").commit();
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        GridView folders = (GridView) activity.findViewById(R.id.grid);
        HostDevice.waitUntil(() -> folders.getAdapter() != null);
        assertEquals(2, folders.getAdapter().getCount());
        shadowOf(activity).clickMenuItem(R.id.action_video_folders);
        // Only Camera holds a video, so the video filter must leave one folder.
        HostDevice.waitUntil(() -> folders.getAdapter().getCount() == 1);
        assertEquals("Video folders", activity.getSupportActionBar().getTitle());
        shadowOf(activity).clickMenuItem(R.id.action_photo_folders);
        HostDevice.waitUntil(() -> folders.getAdapter().getCount() == 2);
        assertEquals("Photo folders", activity.getSupportActionBar().getTitle());
        View cell = folders.getAdapter().getView(0, null, folders);
        assertEquals("Camera", text(cell, android.R.id.text1));
        // The Camera cell shows 2, the photos only, because the photo filter is active.
        assertEquals("2", text(cell, android.R.id.text2));
        // The click starts BucketEntriesActivity with the active filter as a serializable extra,
        // which is checked next.
        folders.performItemClick(cell, 0, 0);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(FolderMenuItem.PHOTO_FOLDERS, intent.getSerializableExtra("folder_filter"));
        BucketEntriesActivity bucket = Robolectric.buildActivity(BucketEntriesActivity.class,
                intent).setup().get();
        assertEquals("Camera (2)", bucket.getSupportActionBar().getTitle());
        GridView grid = (GridView) bucket.findViewById(R.id.asset_grid);
        HostDevice.waitUntil(() -> at(grid, 1) >= 0);
        assertEquals(-1, at(grid, 2));
        // A photo of the folder opens the slide screen on that photo.
        grid.performItemClick(null, at(grid, 0), 0);
        MediaSlideActivity slide = Robolectric.buildActivity(MediaSlideActivity.class,
                shadowOf(bucket).getNextStartedActivity()).setup().get();
        // Idling the main looper lets work posted during the slide screen's setup finish before
        // its toolbar title is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Camera", ((Toolbar) slide.findViewById(R.id.toolbar)).getTitle());
        shadowOf(slide).clickMenuItem(R.id.menu_item_share);
        // The shared stream is a file URI built from beach's path, so the item at position 0 is
        // beach.
        assertEquals("file://" + beach.getPath(), shadowOf(slide).getNextStartedActivity()
                .getParcelableExtra(Intent.EXTRA_STREAM).toString());
        longPressThenRelease(grid, 0);
        longPressThenRelease(grid, 1);
        TimelineTest.click(bucket, "Add to album");

        AlertDialog choose = TimelineTest.dialog(bucket, "ChooseAlbumDialogFragment");
        // The second entry of the chooser is picked, and the checks below expect it to be the
        // album with id 5.
        choose.getListView().performItemClick(null, 1, 1);
        choose.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] open = new Intent[1];
        // The one-element array lets the lambda keep the intent it finds, because a captured local
        // must be effectively final.
        HostDevice.waitUntil(() -> (open[0] = shadowOf(bucket).getNextStartedActivity()) != null);
        assertEquals(AlbumActivity.class.getName(), open[0].getComponent().getClassName());
        AlbumItem trip = MediaStoreHelper.getAllAlbumItems(bucket.getContentResolver()).get(0);
        assertEquals(5L, trip.getId());
        // The one earlier item plus the two Camera photos gives 3.
        assertEquals(3, trip.getCount());
        // The grid's selection is expected to be cleared after the add.
        assertFalse(marked(grid, 0));
    }
}
