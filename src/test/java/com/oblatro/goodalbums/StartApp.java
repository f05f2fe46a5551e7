/*
 * Launches the app inside Robolectric the way a launcher would, then reports what the first screen
 * shows. It registers media from the goodalbums.media folder or from generated sample images, and
 * adds an account and two contacts. It resolves the launcher activity through the package manager
 * and builds it with the launch intent. It then creates and starts the service that activity
 * requested. Once contacts exist, it prints the toolbar title, the drawer's section names and the
 * album count. It then closes the drawer and saves a PNG of the screen. The screen-size qualifiers
 * fix the size of that rendering.
 */
package com.oblatro.goodalbums;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.TextView;

import com.oblatro.goodalbums.provider.ContactsHelper;
import com.oblatro.goodalbums.service.GoodAlbumsService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

/**
 * Starts the app in its host, Robolectric, as Android would: the launcher activity from the
 * manifest, then the service it starts. Not a test: run it with
 * {@code mvn test -Dtest=StartApp}. The media comes from the folder in the system property
 * goodalbums.media (one bucket per sub-folder), or from a few images it writes itself.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        HostDevice.install();
        String folder = System.getProperty("goodalbums.media");
        // Without the property, sample images are written to a new temporary folder.
        File media = folder != null ? new File(folder) : writeSampleMedia();
        // Only sub-folders of the root are read, each as one bucket, and only plain files inside
        // them. listFiles returns null for a path that is not a directory, so the property must
        // name an existing folder.
        for (File bucket : media.listFiles(File::isDirectory)) {
            for (File file : bucket.listFiles(File::isFile)) {
                HostDevice.addMedia(file);
            }
        }
        HostDevice.addAccount("owner@example.com");
        HostDevice.addContact("Alice", "alice@example.com");
        HostDevice.addContact("Bob", "bob@example.com");

        // setPackage limits the lookup to this app, so get(0) is its own launcher activity; with
        // none declared, get(0) throws.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0).get(0);
        // asSubclass throws ClassCastException if the resolved class is not an Activity.
        Class<? extends Activity> activityClass = Class.forName(launcher.activityInfo.name)
                .asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(activityClass, launch).setup().get();

        // Robolectric only records startService, so the service is built and started by hand with
        // the recorded intent, using flags 0 and start id 1.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(GoodAlbumsService.class, service).create().startCommand(0, 1);
        // Waits until the contacts are no longer empty before reading the screen.
        HostDevice.waitUntil(() -> !ContactsHelper.isContactsEmpty(activity.getContentResolver()));

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        System.out.println("Title: " + toolbar.getTitle());
        // The section list is looked up inside left_drawer, and listed renders each row to read
        // its text.
        System.out.println("Sections: " + listed((AbsListView) activity.findViewById(R.id.left_drawer)
                .findViewById(android.R.id.list)));
        AbsListView grid = (AbsListView) activity.findViewById(R.id.content_frame)
                .findViewById(R.id.grid);
        // Zero albums prints a note instead of leaving the count unexplained.
        System.out.println("Albums: " + grid.getCount()
                + (grid.getCount() == 0 ? " (shows the get-started button)" : ""));

        // The drawer opens at the first launch; the user closes it to see the screen.
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).closeDrawers();
        // Idles one second so the drawer's closing slide has time to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
                Bitmap.Config.ARGB_8888);
        // The first frame lets the drawer finish settling, the second shows the screen.
        screen.draw(new Canvas(bitmap));
        screen.draw(new Canvas(bitmap));
        // A relative path, resolved against the working directory, such as the project root when
        // run through mvn.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /**
     * Renders each adapter row afresh without a recycled view and reads its text1, so every row
     * layout must contain android.R.id.text1.
     */
    private static String listed(AbsListView list) {
        StringBuilder text = new StringBuilder();
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            // Puts a comma before every name but the first, giving e.g. "A, B, C".
            text.append(i == 0 ? "" : ", ")
                    .append(((TextView) row.findViewById(android.R.id.text1)).getText());
        }
        return text.toString();
    }

    /**
     * Two images go into Camera and one into Screenshots, which gives start() two buckets to
     * register.
     */
    private static File writeSampleMedia() throws Exception {
        File root = Files.createTempDirectory("goodalbums-media").toFile();
        HostDevice.writeImage(new File(root, "Camera"), "beach.png", 0x2E86C1);
        HostDevice.writeImage(new File(root, "Camera"), "forest.png", 0x28B463);
        HostDevice.writeImage(new File(root, "Screenshots"), "home.png", 0xE67E22);
        return root;
    }
}
