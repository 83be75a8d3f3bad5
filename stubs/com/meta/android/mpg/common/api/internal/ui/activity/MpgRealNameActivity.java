// Stand-in for the platform SDK's real-name screen (the real SDK can't be had here): a plain activity.
package com.meta.android.mpg.common.api.internal.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.meta.android.mpg.common.api.RealNameCallback;

public class MpgRealNameActivity extends Activity {
    static RealNameCallback callback;

    public static void start(Context context, RealNameCallback realNameCallback) {
        callback = realNameCallback;
        Intent intent = new Intent(context, MpgRealNameActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
