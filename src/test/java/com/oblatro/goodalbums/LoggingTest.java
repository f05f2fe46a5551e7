/*
 * Checks that both handled problems and uncaught crashes end up in the log folder that DeviceInfo
 * zips. The default uncaught-exception handler is replaced with one that records errors, and
 * CrashHandler is installed on top of it. The test then triggers a logged skip of missing media
 * and a crash on another thread. It unzips the archive and searches the combined text of all
 * entries. The platform handler is restored in finally so later tests in the same JVM see normal
 * crash behaviour.
 */
package com.oblatro.goodalbums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.oblatro.goodalbums.domains.AlbumItem;
import com.oblatro.goodalbums.logging.AppLogger;
import com.oblatro.goodalbums.logging.CrashHandler;
import com.oblatro.goodalbums.logging.DeviceInfo;
import com.oblatro.goodalbums.tasks.AddMediaToAlbumTask;
import com.oblatro.goodalbums.types.MediaType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

@RunWith(RobolectricTestRunner.class)
public class LoggingTest {

    @Before
    public void setUp() throws Exception {
        HostDevice.install();
        // Each test has its own app folders, while AppLogger keeps its logger for the whole
        // process: start it afresh, as a new process would.
        Field logger = AppLogger.class.getDeclaredField("logger");
        // The field is private, so access is opened before it is reset; being static, it is set
        // with a null target.
        logger.setAccessible(true);
        logger.set(null, null);
    }

    @Test
    public void logsMistakesAndCrashesToTheZippedLogFolder() throws Exception {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> platform = new ArrayList<>();
        // Stands in for the platform handler and records what it receives, so the test can see
        // that crashes are passed on.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> platform.add(error));
        try {
            // Installed after the recording handler, because that recording handler is what the
            // assertion below expects the crash to reach.
            CrashHandler.install();
            InviteFriendsActivity activity =
                    Robolectric.buildActivity(InviteFriendsActivity.class).setup().get();
            // Media that is no longer on the device is logged and skipped.
            AddMediaToAlbumTask.addMediaItems(activity, Collections.singletonList(404L),
                    new AlbumItem(1, "Trip", "", R.drawable.ic_action_album, MediaType.ALL, 0, 0, 0));
            Thread crashing = new Thread(() -> {
                throw new IllegalStateException("crash 17");
            });
            // join waits until the thread has died and its uncaught handler has run, so
            // platform.get(0) is filled before it is read.
            crashing.start();
            crashing.join();
            // The crash is logged, then passed on to the platform's handler.
            assertEquals("crash 17", platform.get(0).getMessage());

            ByteArrayOutputStream logged = new ByteArrayOutputStream();
            try (ZipInputStream zip = new ZipInputStream(
                    new FileInputStream(DeviceInfo.createLogArchive(activity).getPath()))) {
                for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                    assertTrue(entry.getName().startsWith("log/"));
                    byte[] buffer = new byte[4096];
                    // read returns -1 at the end of each entry, which ends this loop so
                    // getNextEntry can move on.
                    for (int n; (n = zip.read(buffer)) > 0; ) {
                        logged.write(buffer, 0, n);
                    }
                }
            }
            // Both messages are searched in the combined text, so they may sit in the same log
            // file or in different ones.
            assertTrue(logged.toString("UTF-8").contains("MediaItem null for mediaId:404"));
            assertTrue(logged.toString("UTF-8").contains("IllegalStateException: crash 17"));
        } finally {
            // Restores the original handler even when an assertion fails.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }
}
