// Stand-in for the platform SDK's ResUtils (the real SDK can't be had here): resources looked up by name.
package com.meta.android.mpg.common.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class ResUtils {
    private static int id(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static View inflateView(Context context, String layoutName) {
        return LayoutInflater.from(context).inflate(id(context, layoutName, "layout"), null);
    }

    public static int getId(Context context, String idName) {
        return id(context, idName, "id");
    }

    public static String getString(Context context, String name, Object... args) {
        return context.getString(id(context, name, "string"), args);
    }
}
