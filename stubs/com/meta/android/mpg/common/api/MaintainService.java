// Stand-in for the platform SDK's MaintainService (the real SDK can't be had here): runs the next maintenance check later.
package com.meta.android.mpg.common.api;

import android.os.Handler;
import android.os.Looper;

import com.meta.android.mpg.common.api.panel.MaintainPanel;

public class MaintainService {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final Runnable CHECK = new Runnable() {
        @Override
        public void run() {
            MaintainPanel.getInstance().checkMaintainState(true);
        }
    };

    public static void scheduleCheck(long ms) {
        HANDLER.removeCallbacks(CHECK);
        HANDLER.postDelayed(CHECK, ms);
    }

    public static void stopCheck() {
        HANDLER.removeCallbacks(CHECK);
    }
}
