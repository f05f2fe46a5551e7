/*
 * Plays the device for the tests. install() registers the MediaStoreStandIn and ContactsStandIn
 * providers and creates GoodAlbumsProvider, and it must run in each test's setup before any app
 * code. addMedia and addContact insert rows into those providers through the application's
 * ContentResolver, and writeImage makes the files that addMedia then describes. turn rebuilds an
 * activity from state that has gone through a parcel, and waitUntil drives the main looper while
 * background threads work.
 */
package com.oblatro.goodalbums;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.MediaStore;

import com.oblatro.goodalbums.host.ContactsStandIn;
import com.oblatro.goodalbums.host.MediaStoreStandIn;
import com.oblatro.goodalbums.provider.GoodAlbumsProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * The host's part, for the tests and the start class: the platform's media store and contacts
 * (stand-ins from stubs/), filled from real files and given contacts, a device account, and
 * waiting for the app's background work.
 */
public final class HostDevice {

    /**
     * Registers the platform's providers and, as Android does when the app's process starts,
     * creates the app's own provider before any app code runs.
     */
    public static void install() {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStoreStandIn.AUTHORITY);
        Robolectric.setupContentProvider(ContactsStandIn.class, ContactsStandIn.AUTHORITY);
        // The client is closed at once, because only creating the provider is needed.
        context().getContentResolver()
                .acquireContentProviderClient(GoodAlbumsProvider.AUTHORITY).close();
    }

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Writes a small solid PNG image. */
    public static File writeImage(File folder, String name, int rgb) throws IOException {
        // mkdirs returns false for a folder that already exists, so its result is ignored.
        folder.mkdirs();
        // The image is 64 by 48 pixels, all set to rgb, and TYPE_INT_RGB ignores the top byte of
        // the value.
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        File file = new File(folder, name);
        ImageIO.write(image, "png", file);
        return file;
    }

    /**
     * Turns the device: the activity stops, its state goes through a parcel as between processes,
     * and a new activity with its fragments and dialogs is made from it.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> turn(ActivityController<T> shown) {
        Bundle state = new Bundle();
        // The state is saved after stop and before destroy, the order the platform uses.
        shown.pause().stop().saveInstanceState(state).destroy();
        Parcel parcel = Parcel.obtain();
        // The round trip through a parcel fails on state that can't be parceled, which an
        // in-memory Bundle would let through.
        state.writeToParcel(parcel, 0);
        // The parcel must be rewound to 0, or reading would start at the end of the written data.
        parcel.setDataPosition(0);
        // The original intent is reused, so the new activity sees the same extras.
        ActivityController<T> turned = Robolectric.buildActivity(
                (Class<T>) shown.get().getClass(), shown.getIntent())
                .setup(Bundle.CREATOR.createFromParcel(parcel));
        // Work the fragments and dialogs post during setup runs before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
        return turned;
    }

    /** Enters a file into the media store as the media scanner would: its folder is its bucket. */
    public static long addMedia(File file) {
        // Only the .mp4 suffix makes a file a video; every other file is entered as an image.
        boolean video = file.getName().endsWith(".mp4");
        File folder = file.getParentFile();
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        values.put("media_type", video ? MediaStoreStandIn.MEDIA_TYPE_VIDEO
                : MediaStoreStandIn.MEDIA_TYPE_IMAGE);
        // The lowercased absolute folder path is hashed, so every file in a folder gets the same
        // bucket id.
        values.put("bucket_id", folder.getAbsolutePath().toLowerCase().hashCode());
        values.put("bucket_display_name", folder.getName());
        // Only the last extension is dropped, so beach.png becomes beach, and a name with no dot
        // stays whole.
        values.put("title", file.getName().replaceFirst("\\.[^.]*$", ""));
        // date_modified is stored in seconds, so the 60000 ms shifts in FoldersTest become 60
        // seconds here.
        values.put("date_modified", file.lastModified() / 1000);
        values.put("_size", file.length());
        values.put("mime_type", video ? "video/mp4" : "image/png");
        Uri uri = context().getContentResolver().insert(
                MediaStore.Files.getContentUri("external"), values);
        // The new row's id is the last path segment of the returned URI.
        return Long.parseLong(uri.getLastPathSegment());
    }

    public static void addAccount(String email) {
        // Registers an account of type com.google under the given address through Robolectric's
        // AccountManager shadow.
        shadowOf(AccountManager.get(context())).addAccount(new Account(email, "com.google"));
    }

    public static void addContact(String name, String email) {
        ContentValues values = new ContentValues();
        values.put(Email.DISPLAY_NAME, name);
        values.put(Email.ADDRESS, email);
        // After install(), this insert goes to ContactsStandIn through the application's
        // ContentResolver.
        context().getContentResolver().insert(Email.CONTENT_URI, values);
    }

    /** Runs the main looper until the background work has left what done checks for. */
    public static void waitUntil(BooleanSupplier done) {
        // Ten seconds is the limit before the wait fails the test.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling runs everything posted to the main thread first, such as results sent back
            // from background tasks, so the check sees them.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            // Once the deadline has passed, the condition is still checked one more time before
            // the test fails.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("background work did not finish");
            }
            try {
                // The 20 ms pause gives background threads time to progress between checks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
