/*
 * Drives CreateAlbumActivity through refusal and success. Two images in separate folders are
 * entered into the media store. Accept is then pressed with no name, and after that with a name
 * but nothing selected; each refusal is checked through a red color, an empty album list and an
 * activity that is still open. The spinner is then switched to its second entry, both images are
 * selected by long press, and accept must create one album, read back through MediaStoreHelper.
 * HostDevice.waitUntil follows every action whose result comes from background loading.
 */
package com.oblatro.goodalbums;

import static com.oblatro.goodalbums.TimelineTest.at;
import static com.oblatro.goodalbums.TimelineTest.longPressThenRelease;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.oblatro.goodalbums.domains.AlbumItem;
import com.oblatro.goodalbums.provider.MediaStoreHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

/** Job 6: an album is made from a name and chosen media; a missing name or choice is refused. */
@RunWith(RobolectricTestRunner.class)
public class CreateAlbumTest {

    @Rule
    public TemporaryFolder media = new TemporaryFolder();

    @Before
    public void setUp() {
        HostDevice.install();
    }

    @Test
    public void makesAlbumOnlyWithNameAndSelection() throws Exception {
        // Each run gets fresh folders, and HostDevice.addMedia turns a folder's name into its
        // bucket name, so the two images land in separate buckets.
        File camera = media.newFolder("Camera");
        HostDevice.addMedia(HostDevice.writeImage(camera, "beach.png", 0x2E86C1));
        HostDevice.addMedia(HostDevice.writeImage(media.newFolder("Garden"), "tree.png", 0x28B463));
        CreateAlbumActivity activity = Robolectric.buildActivity(CreateAlbumActivity.class)
                .setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.asset_grid);
        HostDevice.waitUntil(() -> at(grid, 1) >= 0);
        EditText name = (EditText) activity.findViewById(android.R.id.edit);
        TextView selection = (TextView) activity.findViewById(android.R.id.text1);
        // Both refusals are detected only through this color: first on the name field's hint, then
        // on the selection label's text.
        int red = activity.getResources().getColor(android.R.color.holo_red_light);

        // The name is empty, so accept is refused and the name field's hint turns red.
        activity.findViewById(R.id.img_btn_accept).performClick();
        assertEquals(red, name.getCurrentHintTextColor());
        name.setText("Pets");
        // A name is now set but nothing is selected, so the refusal moves to the selection label.
        activity.findViewById(R.id.img_btn_accept).performClick();
        assertEquals(red, selection.getCurrentTextColor());
        // The store still has no album and the activity is not finishing, so neither refusal wrote
        // anything.
        assertTrue(MediaStoreHelper.getAllAlbumItems(activity.getContentResolver()).isEmpty());
        assertFalse(activity.isFinishing());

        // By folder: one header for each folder.
        assertEquals(-1, at(grid, -1, 2));
        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(1);
        // The spinner change reloads the grid in the background, so the test waits here instead of
        // asserting at once.
        HostDevice.waitUntil(() -> at(grid, -1, 2) >= 0 && at(grid, 1) >= 0);
        longPressThenRelease(grid, 0);
        longPressThenRelease(grid, 1);
        assertEquals("2 selected", selection.getText().toString());
        activity.findViewById(R.id.img_btn_accept).performClick();
        // Saving finishes the activity only after background work, so the albums are read once
        // isFinishing turns true.
        HostDevice.waitUntil(activity::isFinishing);
        List<AlbumItem> albums = MediaStoreHelper.getAllAlbumItems(activity.getContentResolver());
        assertEquals(1, albums.size());
        assertEquals("Pets", albums.get(0).getTitle());
        // The count of 2 shows that both selected images, from two different folders, went into
        // the one album.
        assertEquals(2, albums.get(0).getCount());
    }
}
