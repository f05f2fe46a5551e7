// Stand-in for the shrunk crash-reporting library class com.a.a.d, which no registry serves:
// start, exception and message calls go to android.util.Log; nothing is reported anywhere.
package com.a.a;

import android.content.Context;
import android.util.Log;

public class d {
    private static final String TAG = "CrashReport";

    public static void a(Context context) {
        Log.i(TAG, "started for " + context.getPackageName());
    }

    public static void a(Throwable throwable) {
        Log.e(TAG, "exception", throwable);
    }

    public static void c(String message) {
        Log.i(TAG, String.valueOf(message));
    }
}
