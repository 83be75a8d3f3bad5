// Stand-in for the platform SDK's billing (the real SDK can't be had here): its H5 pay page. No payment can be made
// here, so the player always comes back from the page unpaid.
package com.meta.android.mpg.common.api.panel;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.meta.android.mpg.common.EventResult;
import com.meta.android.mpg.common.api.PayCallback;
import com.meta.android.mpg.common.core.ActivityResultManager;
import com.meta.android.mpg.common.util.LogUtils;

class H5PayHandler {
    private static final H5PayHandler INSTANCE = new H5PayHandler();
    private final Handler handler = new Handler(Looper.getMainLooper());

    static H5PayHandler getInstance() {
        return INSTANCE;
    }

    /** Pay clicks are blocked while the page is open; the player's return (result code 2) ends that. */
    void openH5Pay(final Activity activity, String payUrl, String refer, String orderId) {
        LogUtils.log("H5PayHandler", "openH5Pay", payUrl, refer, orderId);
        final PayCallback callback = NoticePanel.getPayCallback(NoticePanel.getInstance());
        NoticePanel.setPayBlocked(NoticePanel.getInstance(), true);
        ActivityResultManager.getInstance().register(activity, UserSession.getInstance().getWxPayListener());
        handler.post(new Runnable() {
            @Override
            public void run() {
                ActivityResultManager.getInstance().dispatch(activity, 2);
                if (callback != null) {
                    callback.payResult(EventResult.ERROR_PAY_FAIL);
                }
            }
        });
    }
}
