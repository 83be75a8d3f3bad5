// Stand-in for the ad SDK's TTAdDislike (the real SDK can't be had here): the network's own dislike dialog, a list of reasons.
package com.bytedance.sdk.openadsdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

public class TTAdDislike {
    public interface DislikeInteractionCallback {
        void onSelected(int position, String value, boolean enforce);

        void onCancel();

        void onShow();
    }

    private final Context context;
    private final List<FilterWord> words;
    private DislikeInteractionCallback callback;

    TTAdDislike(Context context, List<FilterWord> words) {
        this.context = context;
        this.words = words;
    }

    public void setDislikeInteractionCallback(DislikeInteractionCallback callback) {
        this.callback = callback;
    }

    public void showDislikeDialog() {
        final String[] names = new String[words.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = words.get(i).getName();
        }
        new AlertDialog.Builder(context)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) callback.onSelected(which, names[which], false);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (callback != null) callback.onCancel();
                    }
                })
                .show();
        if (callback != null) callback.onShow();
    }
}
