/*
 * Checks how timeline items open. The test builds a Camera folder with a PNG and a 100-byte mp4
 * made one minute older, registers both, and opens MediaActivity on the remembered Timeline
 * section. Clicking the video must start an outside ACTION_VIEW with a video type, and clicking
 * the photo must start MediaSlideActivity, which is then built from that intent. In the slide
 * screen the toolbar starts hidden and a tap on the image shows it. The share, open and details
 * items are checked against the photo's file, and tapping the path copies it to the clipboard.
 * Native graphics mode makes bitmaps real, so the image has real pixels and size.
 */
package com.oblatro.goodalbums;

import static com.oblatro.goodalbums.AlbumGridTest.text;
import static com.oblatro.goodalbums.TimelineTest.at;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.GridView;

import com.oblatro.goodalbums.billing.FormatUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

/** Job 5: a photo opens in the slide screen with share, details and open; a video is viewed. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaSlideTest {

    @Rule
    public TemporaryFolder media = new TemporaryFolder();

    @Before
    public void setUp() {
        HostDevice.install();
    }

    @Test
    public void photoOpensInSlideAndVideoInViewer() throws Exception {
        File camera = media.newFolder("Camera");
        // The details dialog below must report 64x48 for this image.
        File photo = HostDevice.writeImage(camera, "beach.png", 0x2E86C1);
        File clip = new File(camera, "clip.mp4");
        // A hundred zero bytes are enough, since only the intent built for the clip is checked,
        // never playback.
        Files.write(clip.toPath(), new byte[100]);
        // Makes the clip a minute older than the photo, which fixes their order on the timeline
        // that the clicks below depend on.
        clip.setLastModified(photo.lastModified() - 60000);
        HostDevice.addMedia(photo);
        HostDevice.addMedia(clip);
        // commit writes at once, so the activity built next opens on Timeline and not on its
        // default section.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("selected_drawer_item", "TIMELINE").commit();
        MediaActivity activity = Robolectric.buildActivity(MediaActivity.class).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.asset_grid);
        // The grid fills after setup, so the test polls before clicking.
        HostDevice.waitUntil(() -> at(grid, 1) >= 0);

        grid.performItemClick(null, at(grid, 1), 1);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("file://" + clip.getPath(), view.getDataString());
        assertEquals("video/*", view.getType());

        grid.performItemClick(null, at(grid, 0), 0);
        Intent slideIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaSlideActivity.class.getName(), slideIntent.getComponent().getClassName());
        // Robolectric only records started activities, so the slide screen is built by hand from
        // the captured intent.
        MediaSlideActivity slide = Robolectric.buildActivity(MediaSlideActivity.class, slideIntent)
                .setup().get();
        // Runs work posted during setup before the toolbar's starting state is read.
        shadowOf(Looper.getMainLooper()).idle();
        View toolbar = slide.findViewById(R.id.toolbar);
        // The toolbar starts hidden, and a tap on the image shows it.
        assertEquals(View.GONE, toolbar.getVisibility());
        slide.findViewById(R.id.image_view).performClick();
        assertEquals(View.VISIBLE, toolbar.getVisibility());

        shadowOf(slide).clickMenuItem(R.id.menu_item_share);
        Intent share = shadowOf(slide).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Share passes the photo as a file URI in EXTRA_STREAM, not as the intent's data.
        assertEquals("file://" + photo.getPath(),
                share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        shadowOf(slide).clickMenuItem(R.id.action_open_in_gallery);
        Intent gallery = shadowOf(slide).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, gallery.getAction());
        assertEquals("file://" + photo.getPath(), gallery.getDataString());
        assertEquals("image/*", gallery.getType());

        shadowOf(slide).clickMenuItem(R.id.action_media_details);
        // Showing the dialog commits a fragment transaction, so the looper must idle before the
        // tag lookup.
        shadowOf(Looper.getMainLooper()).idle();
        View details = ((DialogFragment) slide.getSupportFragmentManager()
                .findFragmentByTag("MediaDetailsDialogFragment")).getDialog()
                .findViewById(R.id.details_path).getRootView();
        assertEquals(photo.getPath(), text(details, R.id.details_path));
        // Size and date are compared against FormatUtils output, so the test follows the app's own
        // formatting rather than fixed text.
        assertEquals(FormatUtils.formatSize(photo.length()), text(details, R.id.details_size));
        assertEquals(FormatUtils.formatDateTime(photo.lastModified()),
                text(details, R.id.details_date));
        assertEquals("image/png", text(details, R.id.details_mimetype));
        assertEquals("64x48", text(details, R.id.details_resolution));
        // Tapping the path must put it on the clipboard as the first item of the primary clip.
        details.findViewById(R.id.details_path).performClick();
        ClipboardManager clipboard = (ClipboardManager) slide.getSystemService(
                Context.CLIPBOARD_SERVICE);
        assertEquals(photo.getPath(), clipboard.getPrimaryClip().getItemAt(0).getText());
    }
}
