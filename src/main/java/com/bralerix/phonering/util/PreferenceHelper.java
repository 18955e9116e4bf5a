/*
 * Reads and writes single values in a named private SharedPreferences file. The typed getter or
 * putter is picked from the runtime class of the default or the value.
 */
package com.bralerix.phonering.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences access by file name and key; the type follows the default or the value.
 */
public class PreferenceHelper {

    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, String file, String key, T defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        Object value;
        // Only Boolean, Integer and String are handled. A null default takes the String branch and
        // returns null for a missing key. Any other type fails the String cast with
        // ClassCastException.
        if (defaultValue instanceof Boolean) {
            value = sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            value = sp.getInt(key, (Integer) defaultValue);
        } else {
            value = sp.getString(key, (String) defaultValue);
        }
        return (T) value;
    }

    public static void put(Context context, String file, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            // Everything else is stored as text, so a Long 5 becomes "5" and null becomes "null".
            editor.putString(key, String.valueOf(value));
        }
        // apply updates the in-memory copy at once and writes to disk in the background, so a
        // following get already sees the value.
        editor.apply();
    }
}
