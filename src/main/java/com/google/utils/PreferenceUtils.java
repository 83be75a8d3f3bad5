/*
 * Reads and writes int values in a named, private SharedPreferences file. The three-argument
 * getInt falls back to 0 for an absent key, and setInt saves in the background through apply.
 */
package com.google.utils;

import android.content.Context;

public class PreferenceUtils {

    public static int getInt(Context context, String key, int defValue, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getInt(key, defValue);
    }

    public static int getInt(Context context, String key, String file) {
        return getInt(context, key, 0, file);
    }

    public static void setInt(Context context, String key, int value, String file) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}
