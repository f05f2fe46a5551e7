/*
 * Reads and writes single string and boolean values in the app's default SharedPreferences. Writes
 * use commit, which saves synchronously on the calling thread. Reads return the supplied default
 * when the key is missing or the read throws.
 */
package com.oblatro.goodalbums.billing;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Prefs {

    public static void putString(Context context, String key, String value) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();

        editor.putString(key, value);
        editor.commit();
    }

    public static String getString(Context context, String key, String def) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // If the key holds a value that is not a string, getString throws ClassCastException; the
        // catch turns that into the default.
        try {
            String value = settings.getString(key, def);
            return value;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return def;
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();

        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // Here the catch likewise returns the default when the key holds a value that is not a
        // boolean.
        try {
            boolean value = settings.getBoolean(key, def);
            return value;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return def;
    }
}
