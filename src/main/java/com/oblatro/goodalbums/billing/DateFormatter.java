/*
 * Formats a time given in seconds since the epoch as a month-and-year or a day-month-year string.
 * Both methods set one shared static Calendar and then format with a shared formatter in the
 * default locale and time zone.
 */
package com.oblatro.goodalbums.billing;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateFormatter {

    static SimpleDateFormat monthYearFormat = new SimpleDateFormat("MMMM yyyy");
    static SimpleDateFormat dayMonthYearFormat = new SimpleDateFormat("dd MMMM yyyy");
    static Calendar calendar = Calendar.getInstance();

    public static String formatMonthYear(long time) {
        // The input is in seconds, and multiplying by 1000 gives the milliseconds that Calendar
        // expects.
        calendar.setTimeInMillis(time * 1000);
        return monthYearFormat.format(calendar.getTime());
    }


    public static String formatDayMonthYear(long time) {
        calendar.setTimeInMillis(time * 1000);
        return dayMonthYearFormat.format(calendar.getTime());
    }
}
