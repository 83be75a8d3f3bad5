// Stand-in for the platform SDK's SpUtils (the real SDK can't be had here): its SharedPreferences and toasts.
package com.meta.android.mpg.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

public class SpUtils {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("mpg_sdk", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
