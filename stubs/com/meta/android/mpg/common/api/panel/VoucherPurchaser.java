// Stand-in for the platform SDK's billing (the real SDK can't be had here): buys a paid gift. No payment can be made
// here, so the gift is never obtained and the player is told so.
package com.meta.android.mpg.common.api.panel;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.meta.android.mpg.common.api.bean.Voucher;
import com.meta.android.mpg.common.core.ResUtils;
import com.meta.android.mpg.common.util.LogUtils;
import com.meta.android.mpg.common.util.SpUtils;

class VoucherPurchaser {
    private static final VoucherPurchaser INSTANCE = new VoucherPurchaser();
    private final Handler handler = new Handler(Looper.getMainLooper());

    static VoucherPurchaser getInstance() {
        return INSTANCE;
    }

    void purchase(final Activity activity, final Voucher voucher, int count) {
        LogUtils.log("VoucherPurchaser", "purchase", voucher.getPropId(), count);
        handler.post(new Runnable() {
            @Override
            public void run() {
                SpUtils.showToast(activity, ResUtils.getString(activity, "mpg_gift_get_fail"));
            }
        });
    }
}
