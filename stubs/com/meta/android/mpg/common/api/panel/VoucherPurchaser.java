// Stand-in for the platform SDK's billing (the real SDK can't be had here): buys a paid gift. No payment can be made
// here, so the gift is not obtained and the player is told so; only a test's own setPaidForTest(true) makes it paid.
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
    private static boolean paid;
    private final Handler handler = new Handler(Looper.getMainLooper());

    static VoucherPurchaser getInstance() {
        return INSTANCE;
    }

    static void setPaidForTest(boolean paidForTest) {
        paid = paidForTest;
    }

    void purchase(final Activity activity, final Voucher voucher, int count) {
        LogUtils.log("VoucherPurchaser", "purchase", voucher.getPropId(), count, paid);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (paid) {
                    voucher.setObtainStatus(1);
                    RealNameManager.getInstance().markVoucherObtained(voucher);
                } else {
                    SpUtils.showToast(activity, ResUtils.getString(activity, "mpg_gift_get_fail"));
                }
            }
        });
    }
}
