/*
 * Checks MediaStoreHelper's album queries and row edits on rows that AddMediaToAlbumTask writes
 * for three registered PNGs. albums() flattens getAllAlbumItems into "title count size|" for each
 * album, so one string comparison checks order, counts and summed file sizes at once. The test
 * then renames album 1, moves items into album 2 and deletes one row twice. The second delete must
 * return 0. Finally it deletes album 1 entirely, and each step reads the state the previous one
 * left.
 */
package com.oblatro.goodalbums;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;

import com.oblatro.goodalbums.domains.AlbumItem;
import com.oblatro.goodalbums.domains.MediaStoreItem;
import com.oblatro.goodalbums.provider.MediaStoreHelper;
import com.oblatro.goodalbums.tasks.AddMediaToAlbumTask;
import com.oblatro.goodalbums.types.MediaType;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MediaStoreHelperTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();

    @Before
    public void setUp() {
        HostDevice.install();
    }

    @Test
    public void groupsAlbumsAndSavesUpdatesMovesAndDeletesTheirRows() throws Exception {
        File a = HostDevice.writeImage(folder.getRoot(), "a.png", 0xFF0000);
        File b = HostDevice.writeImage(folder.getRoot(), "b.png", 0x00FF00);
        File c = HostDevice.writeImage(folder.getRoot(), "c.png", 0x0000FF);
        long ia = HostDevice.addMedia(a), ib = HostDevice.addMedia(b), ic = HostDevice.addMedia(c);
        // Sizes come from the files themselves, so the expected sums do not depend on how the PNGs
        // happen to encode.
        long sa = a.length(), sb = b.length(), sc = c.length();
        // c goes into both albums, giving trip three rows and Home one.
        add(1, "trip", ia, ib, ic);
        add(2, "Home", ic);
        // Ordered by name ignoring case, each with its row count and summed size.
        assertEquals("Home 1 " + sc + "|trip 3 " + (sa + sb + sc) + "|", albums());
        AlbumItem trip = MediaStoreHelper.getAlbumItems(cr, 1).get(0);
        assertEquals("trip 3 " + (sa + sb + sc), trip.getTitle() + " " + trip.getCount() + " " + trip.getSize());

        // Sets album 1's title to Summer and its location to Coast; the listing after the moves
        // shows the new title.
        MediaStoreHelper.updateAlbum(cr, "Summer", "Coast", 1);
        assertEquals("Coast", MediaStoreHelper.getAlbumItems(cr, 1).get(0).getLocation());

        // Moving a into Home, and c, which Home already holds, leaves one row each.
        for (long id : new long[]{ia, ic}) {
            // Each item is read from album 1 and pointed at album 2 before it is saved.
            MediaStoreItem item = MediaStoreHelper.getMediaStoreItem(cr, 1, id);
            item.setAlbumId(2);
            item.setAlbumDisplayName("Home");
            MediaStoreHelper.saveMediaStoreItem(cr, item);
        }
        // Worked example: Home now holds a and c once each, so its count is 2 with size sa+sc. c
        // was already in Home and is not counted twice. Summer keeps only b.
        assertEquals("Home 2 " + (sa + sc) + "|Summer 1 " + sb + "|", albums());

        // The returned number is the count of rows removed, so deleting the same row again gives
        // 0.
        assertEquals(1, MediaStoreHelper.deleteMediaStoreItem(cr, 2, ia));
        assertEquals(0, MediaStoreHelper.deleteMediaStoreItem(cr, 2, ia));
        // Removes Summer's last row, b, so only Home stays listed.
        MediaStoreHelper.deleteAlbum(cr, 1);
        assertEquals("Home 1 " + sc + "|", albums());
    }

    /**
     * Arrays.asList over the boxed Long varargs yields the List of ids that addMediaItems takes.
     */
    private void add(long albumId, String title, Long... mediaIds) {
        AddMediaToAlbumTask.addMediaItems(RuntimeEnvironment.getApplication(), Arrays.asList(mediaIds),
                new AlbumItem(albumId, title, "", R.drawable.ic_action_album, MediaType.ALL, 0,
                        System.currentTimeMillis(), 0L));
    }

    /**
     * Builds one "title count size|" piece per album in the helper's order, e.g. "Home 1 123|" for
     * a single 123-byte row.
     */
    private String albums() {
        StringBuilder text = new StringBuilder();
        for (AlbumItem album : MediaStoreHelper.getAllAlbumItems(cr)) {
            text.append(album.getTitle()).append(' ').append(album.getCount()).append(' ')
                    .append(album.getSize()).append('|');
        }
        return text.toString();
    }
}
