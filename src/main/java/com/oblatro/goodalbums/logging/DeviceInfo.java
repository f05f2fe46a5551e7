/*
 * Gives a short "model, vrelease" device description and zips the app's log directory into
 * logs.zip in the external cache directory, returning a file Uri to the archive.
 */
package com.oblatro.goodalbums.logging;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.oblatro.goodalbums.billing.ZipUtils;

import java.io.File;
import java.io.IOException;

public class DeviceInfo {

    public static String getDeviceInfo(Context context) {
        String deviceModel = Build.MODEL;
        String androidVersion = Build.VERSION.RELEASE;
        return deviceModel + ", v" + androidVersion;
    }

    public static Uri createLogArchive(Context context) throws IOException  {
        // Each call overwrites logs.zip, because ZipUtils opens the output without appending.
        File zipFile = new File(context.getExternalCacheDir(), "logs.zip");
        ZipUtils.zipPath(AppLogger.getLogDirectory(context).getAbsolutePath(), zipFile.getAbsolutePath());
        return Uri.fromFile(zipFile);
    }

}
