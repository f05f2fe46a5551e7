/*
 * Turns a millisecond timestamp into a US-style 12-hour date-time string, and turns a byte count
 * into a short size string using binary units.
 */
package com.oblatro.goodalbums.billing;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FormatUtils {

    static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.US);
    private static final DecimalFormat sizeFormat = new DecimalFormat("#.##");

    public static String formatDateTime(long time) {
        return dateTimeFormat.format(new Date(time));
    }

    public static String formatSize(double length) {
        String out = "";

        // A zero length gives an empty string rather than "0 bytes".
        if (length == 0) return out;

        double dbytes;
        // Thresholds are powers of 1024. For example, 1536 divided by 1024 is 1.5 and prints "1.5
        // KB"; the "#.##" pattern keeps at most two decimals and drops trailing zeros.
        if (length >= 1024 * 1024 * 1024) {
            dbytes = length / (1024 * 1024 * 1024);
            out = sizeFormat.format(dbytes) + " GB";
        } else if (length >= 1024 * 1024) {
            dbytes = length / (1024 * 1024);
            out = sizeFormat.format(dbytes) + " MB";
        } else if (length >= 1024) {
            dbytes = length / 1024;
            out = sizeFormat.format(dbytes) + " KB";
        } else {
            // Below 1024 the value is truncated to an int, so 512.9 prints "512 bytes".
            out = ((int)length) + " bytes";
        }

        return out;
    }
}
