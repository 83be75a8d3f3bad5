/*
 * Holds one shared Context for dialogs and toasts and builds simple views. init must run before
 * show_dialog, and RewardUtils reads mContext directly, so it depends on init too. getImageView
 * converts dp sizes to pixels with the screen density.
 */
package com.google.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.InputStream;

public class ViewUtils {

    /**
     * Package-private so RewardUtils can read it. It holds whatever context init last received;
     * SouGouApi passes the activity.
     */
    static Context mContext;

    public static void init(Context context) {
        mContext = context;
    }

    /** Buttons by position: the last is positive, the first of several negative, a middle one neutral. */
    public static void show_dialog(String title, String message, String[] buttons, DialogInterface.OnClickListener[] listeners) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setTitle(title).setMessage(message);
        // One button becomes positive; two become negative then positive. A middle button is set
        // as neutral each time, so with four or more only the one just before the last survives.
        // listeners needs at least as many entries as buttons.
        for (int i = 0; i < buttons.length; i++) {
            if (i == buttons.length - 1) builder.setPositiveButton(buttons[i], listeners[i]);
            else if (i == 0) builder.setNegativeButton(buttons[i], listeners[i]);
            else builder.setNeutralButton(buttons[i], listeners[i]);
        }
        builder.show();
    }

    public static int getPhoneWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** An ImageView of the stream's image, width x height dp, for a FrameLayout; margins (left, top, right, bottom) in dp. */
    public static ImageView getImageView(Context context, InputStream input, int width, int height, int gravity,
                                         int[] margins, View.OnClickListener listener) {
        float density = context.getResources().getDisplayMetrics().density;
        ImageView img = new ImageView(context);
        // decodeStream gives null for an unreadable stream, which leaves the view empty instead of
        // failing.
        img.setImageBitmap(BitmapFactory.decodeStream(input));
        img.setScaleType(ImageView.ScaleType.FIT_XY);
        // Example: at density 2.0, 300 dp becomes 600 px. The cast drops fractions, so 1.5 dp at
        // density 1.0 becomes 1 px.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (width * density), (int) (height * density), gravity);
        // margins needs at least four entries.
        params.setMargins((int) (margins[0] * density), (int) (margins[1] * density),
                (int) (margins[2] * density), (int) (margins[3] * density));
        img.setLayoutParams(params);
        if (listener != null) img.setOnClickListener(listener);
        return img;
    }
}
