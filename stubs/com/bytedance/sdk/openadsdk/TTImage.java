// Stand-in for the ad SDK's TTImage (the real SDK can't be had here): an ad image, served from a small PNG in the cache dir.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class TTImage {
    private final int width;
    private final int height;
    private final String imageUrl;

    TTImage(int width, int height, String imageUrl) {
        this.width = width;
        this.height = height;
        this.imageUrl = imageUrl;
    }

    /** The creative's file URL, written once to the cache dir; null if it can't be written. */
    static synchronized String creativeUrl(Context context) {
        File file = new File(context.getCacheDir(), "tt_ad_image.png");
        if (!file.exists()) {
            Bitmap bitmap = Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.rgb(66, 133, 244));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                Log.e("TTImage", "can not write " + file, e);
                file.delete();
                return null;
            }
        }
        return "file://" + file.getAbsolutePath();
    }

    public boolean isValid() {
        return imageUrl != null && width > 0 && height > 0;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getWidth() {
        return width;
    }
}
