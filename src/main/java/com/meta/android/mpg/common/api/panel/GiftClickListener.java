/*
 * Handles a tap on one gift entry in the voucher screen. After a debounce, it records the tapped
 * position in the shared RealNameManager. It then either claims a free gift through GiftApi or
 * starts a purchase and opens the order view. A successful claim stores the returned prop number
 * as the voucher's id, marks the voucher obtained and pushes the manager's selected voucher to the
 * pay panel. Toasts take their strings from the activity the manager keeps, but are shown on the
 * listener's own context.
 */
package com.meta.android.mpg.common.api.panel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.meta.android.mpg.common.api.bean.GiftBean;
import com.meta.android.mpg.common.api.bean.Voucher;
import com.meta.android.mpg.common.core.ResUtils;
import com.meta.android.mpg.common.net.HttpCallback;
import com.meta.android.mpg.common.util.ClickUtils;
import com.meta.android.mpg.common.util.SpUtils;

class GiftClickListener implements View.OnClickListener {

    final RealNameManager realNameManager;
    final int position;
    final Voucher voucher;
    final Context context;

    GiftClickListener(RealNameManager realNameManager, int position, Voucher voucher, Context context) {
        this.realNameManager = realNameManager;
        this.position = position;
        this.voucher = voucher;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        //防抖
        if (ClickUtils.isFastClick(v.getId())) {
            return;
        }
        // The position must be stored before the branch, because the paid path reads the gift at
        // this index back through getSelectedGift.
        RealNameManager.setSelectedPosition(realNameManager, position);
        //判断免费还是付费
        if (voucher.getPriceType() == 0) {
            GiftApi.fetchGift(voucher.getPropId(), new HttpCallback<GiftBean>() {
                @Override
                public void onSuccess(GiftBean response) {
                    // Only return code 200 with a non-null data map counts as a claim; for
                    // example, code 200 with null data falls through to the failure toasts below.
                    if (response != null && response.getReturn_code() == 200 && response.getData() != null) {
                        //记录领取成功
                        voucher.setId(response.getData().get("propNo"));
                        voucher.setObtainStatus(1);
                        realNameManager.markVoucherObtained(voucher);
                        SpUtils.showToast(context, ResUtils.getString(RealNameManager.getActivity(realNameManager), "mpg_gift_get_success"));
                    } else {
                        // A non-empty server message is shown in place of the generic failure
                        // string.
                        if (response != null && !TextUtils.isEmpty(response.getReturn_msg())) {
                            SpUtils.showToast(context, response.getReturn_msg());
                        } else {
                            //领取失败
                            SpUtils.showToast(context, ResUtils.getString(RealNameManager.getActivity(realNameManager), "mpg_gift_get_fail"));
                        }
                    }
                }

                @Override
                public void onFailure(String msg) {
                    //领取失败
                    SpUtils.showToast(context, ResUtils.getString(RealNameManager.getActivity(realNameManager), "mpg_gift_get_fail"));
                }
            });
        } else {
            //点击购买
            VoucherPurchaser.getInstance().purchase(RealNameManager.getActivity(realNameManager), voucher, 1);
            // The order view gets the gift at the position stored above, or null when no gift list
            // was set or the position is at or past the list's end.
            OrderApi.getInstance().showOrder(RealNameManager.getActivity(realNameManager), RealNameManager.getSelectedGift(realNameManager));
        }
    }
}
