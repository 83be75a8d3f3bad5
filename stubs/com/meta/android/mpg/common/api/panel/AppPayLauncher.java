// Stand-in for the platform SDK's billing (the real SDK can't be had here): hands an order to the pay app. No payment
// can be made here, so the game's pay callback always hears "pay failed".
package com.meta.android.mpg.common.api.panel;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.meta.android.mpg.common.EventResult;
import com.meta.android.mpg.common.api.PayCallback;
import com.meta.android.mpg.common.util.LogUtils;

class AppPayLauncher {
    private static final AppPayLauncher INSTANCE = new AppPayLauncher();
    private final Handler handler = new Handler(Looper.getMainLooper());

    static AppPayLauncher getInstance() {
        return INSTANCE;
    }

    void pay(Activity activity, String param) {
        LogUtils.log("AppPayLauncher", "pay", param);
        final PayCallback callback = NoticePanel.getPayCallback(NoticePanel.getInstance());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.payResult(EventResult.ERROR_PAY_FAIL);
                }
            }
        });
    }
}
