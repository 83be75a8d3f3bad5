/*
 * Drives real-name verification and holds the state that the voucher screen's click listeners
 * share. Submitting and querying both require a session uid and package name, call RealNameApi,
 * and map the reply into a RealNameResult. Codes 200 and 500 pass through unchanged and are cached
 * as JSON in preferences. Other server codes become 9, transport failures become 4, and missing
 * parameters become 5. A query with cache set returns the cached JSON without a request. For the
 * voucher screen it keeps the activity, gift list, balance, selected position and selected
 * voucher, which the listeners read and write through static accessors.
 */
package com.meta.android.mpg.common.api.panel;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meta.android.mpg.common.api.RealNameCallback;
import com.meta.android.mpg.common.api.bean.RealNameResult;
import com.meta.android.mpg.common.api.bean.Voucher;
import com.meta.android.mpg.common.api.internal.ui.activity.MpgRealNameActivity;
import com.meta.android.mpg.common.net.HttpCallback;
import com.meta.android.mpg.common.util.LogUtils;
import com.meta.android.mpg.common.util.SpUtils;

import java.util.List;

/**
 * 实名的处理类
 */
public final class RealNameManager {

    private static final String TAG = "RealNameManager";

    private Activity activity;
    private List<Voucher> gifts;
    private int balance;
    private int selectedPosition;
    private Voucher selectedVoucher;

    private RealNameManager() {
    }

    public static RealNameManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void openRealNameActivity(Context context, RealNameCallback callback) {
        MpgRealNameActivity.start(context, callback);
    }

    public void submitRealName(String realName, String cardNo, final RealNameCallback callback) {
        if (TextUtils.isEmpty(UserSession.getInstance().getUid()) ||
                TextUtils.isEmpty(UserSession.getInstance().getPackageName()) ||
                TextUtils.isEmpty(realName) || TextUtils.isEmpty(cardNo)) {
            notifyCallback(callback, new RealNameResult(5, "params is null or blank"));
            return;
        }


        RealNameApi.saveRealName(realName, cardNo, new HttpCallback<RealNameResult>() {
            @Override
            public void onSuccess(RealNameResult response) {
                LogUtils.log(TAG, String.valueOf(response));
                // A null response reaches no callback at all, so the caller hears nothing in that
                // case.
                if (response != null) {
                    LogUtils.log(TAG, response.getReturn_code(), response.getReturn_msg());
                    if (response.getReturn_code() == 200 || response.getReturn_code() == 500) {
                        // On an accepted submission, user info is refreshed before the caller is
                        // told. The reply is then cached under the same key that queryRealName
                        // reads when cache is set.
                        UserInfoRefresher.getInstance().refresh();
                        notifyCallback(callback, response);
                        String dataStr = new Gson().toJson(response);
                        //保存本地
                        SpUtils.putString(UserSession.getInstance().getContext(), "key_info_prefix", dataStr);
                    }else {
                        // The server's message is kept but its code is replaced by 9; for example,
                        // a reply of 400 reaches the caller as 9.
                        RealNameResult errorResult = new RealNameResult(9, response.getReturn_msg());
                        notifyCallback(callback, errorResult);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                LogUtils.log(TAG, msg);
                RealNameResult errorResult = new RealNameResult(4, "real name request failed");
                notifyCallback(callback, errorResult);
            }
        });
    }

    /**
     * 查询认证信息
     * 参数两个 uid, packageName
     */
    public void queryRealName(boolean cache, final RealNameCallback realNameCallback) {
        if (TextUtils.isEmpty(UserSession.getInstance().getUid()) || TextUtils.isEmpty(UserSession.getInstance().getPackageName())) {
            notifyCallback(realNameCallback, new RealNameResult(5, "params is null or blank"));
            return;
        }

        if (cache) {
            String resultStr = SpUtils.getString(UserSession.getInstance().getContext(), "key_info_prefix", "");
            // Only a non-empty cached string short-circuits the query; an empty one falls through
            // to the network request, which then refreshes the cache.
            if (!TextUtils.isEmpty(resultStr)) {
                RealNameResult result = new Gson().fromJson(resultStr, RealNameResult.class);
                // This path calls the callback directly rather than through notifyCallback, so a
                // callback must be given when the cache is used.
                realNameCallback.realNameResult(result);
                return;
            }
        }
        RealNameApi.fetchRealNameDetail(new HttpCallback<RealNameResult>() {
            @Override
            public void onSuccess(RealNameResult response) {
                LogUtils.log(TAG, String.valueOf(response));
                if (response != null) {
                    LogUtils.log(TAG, response.getReturn_code(), response.getReturn_msg());
                    if (response.getReturn_code() == 200 || response.getReturn_code() == 500) {
                        notifyCallback(realNameCallback, response);
                        String dataStr = new Gson().toJson(response);
                        //保存本地
                        SpUtils.putString(UserSession.getInstance().getContext(), "key_info_prefix", dataStr);
                    } else {
                        RealNameResult errorResult = new RealNameResult(9, response.getReturn_msg());
                        notifyCallback(realNameCallback, errorResult);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                LogUtils.log(TAG, msg);
                RealNameResult errorResult = new RealNameResult(4, "real name request failed");
                notifyCallback(realNameCallback, errorResult);
            }
        });
    }

    // 是否验证成功
    public boolean isVerified(RealNameResult result) {
        // Code 500 counts as verified without looking at auth info. Code 200 needs auth info with
        // verify status 1; for example, 200 with status 0 returns false.
        if (result != null) {
            if (result.getReturn_code() == 200 && result.getAuthInfo() != null
                    && result.getAuthInfo().getVerifyStatus() == 1) {
                return true;
            }
            else if (result.getReturn_code() == 500) {
                return true;
            }
        }
        return false;
    }

    /**
     * The voucher screen is the platform's billing UI, not rebuilt here: it keeps the activity and
     * the preselected voucher for the gift and voucher taps.
     */
    void showVoucherDialog(Activity activity, Voucher voucher, int ruleId) {
        LogUtils.log(TAG, "showVoucherDialog", ruleId);
        this.activity = activity;
        selectedVoucher = voucher;
    }

    /** The gifts the voucher screen lists and the balance a voucher's total is checked against. */
    void setGifts(List<Voucher> gifts, int balance) {
        this.gifts = gifts;
        this.balance = balance;
    }

    void markVoucherObtained(Voucher voucher) {
        // The voucher argument is only logged; what is pushed to the panel is the manager's
        // selected voucher, not this one.
        LogUtils.log(TAG, "markVoucherObtained", voucher.getId());
        notifyVoucherChanged(this);
    }

    /** Hands the selected voucher to the pay panel. */
    static void notifyVoucherChanged(RealNameManager manager) {
        NoticePanel.getInstance().selectVoucher(manager.selectedVoucher);
    }

    static Activity getActivity(RealNameManager manager) {
        return manager.activity;
    }

    static int getBalance(RealNameManager manager) {
        return manager.balance;
    }

    static void setSelectedPosition(RealNameManager manager, int position) {
        manager.selectedPosition = position;
    }

    static Voucher getSelectedVoucher(RealNameManager manager) {
        return manager.selectedVoucher;
    }

    static void setSelectedVoucher(RealNameManager manager, Voucher voucher) {
        manager.selectedVoucher = voucher;
    }

    static Voucher getSelectedGift(RealNameManager manager) {
        // The index is checked only against the list size; for example, with three gifts, position
        // 3 returns null.
        return manager.gifts != null && manager.selectedPosition < manager.gifts.size()
                ? manager.gifts.get(manager.selectedPosition) : null;
    }

    /**
     * Every result except the cached query goes through here, so a null callback is simply
     * skipped.
     */
    private void notifyCallback(RealNameCallback callback, RealNameResult result) {
        if (callback != null) {
            callback.realNameResult(result);
        }
    }

    /**
     * The holder gives one lazily created instance, shared by getInstance and the listeners that
     * receive it.
     */
    private static class InstanceHolder {
        private static RealNameManager INSTANCE = new RealNameManager();
    }
}
