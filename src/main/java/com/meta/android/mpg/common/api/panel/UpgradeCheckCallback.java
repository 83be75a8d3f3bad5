/*
 * Records the outcome of an update check on a RealNameApi and reports it to an optional
 * UpdateCallback. Both outcomes set the checking flag. A reply is used only when its code is 200
 * and its data is non-null. Anything else, including a request failure, stores no update and a
 * null URL and reports (false, null).
 */
package com.meta.android.mpg.common.api.panel;

import com.meta.android.mpg.common.api.UpdateCallback;
import com.meta.android.mpg.common.api.bean.UpgradeBean;
import com.meta.android.mpg.common.net.HttpCallback;

class UpgradeCheckCallback implements HttpCallback<UpgradeBean> {

    final RealNameApi realNameApi;
    final UpdateCallback callback;

    UpgradeCheckCallback(RealNameApi realNameApi, UpdateCallback callback) {
        this.realNameApi = realNameApi;
        this.callback = callback;
    }

    @Override
    public void onSuccess(UpgradeBean response) {
        RealNameApi.setChecking(realNameApi, true);
        if (response == null || response.getReturn_code() != 200
                || response.getData() == null) {
            RealNameApi.setNeedUpdate(realNameApi, false);
            RealNameApi.setDownloadUrl(realNameApi, null);
            if (callback != null) {
                callback.onCheckResult(false, null);
            }
            return;
        }
        RealNameApi.setNeedUpdate(realNameApi, response.getData().isNeedUpdate());
        RealNameApi.setDownloadUrl(realNameApi, response.getData().getUrl());
        if (callback != null) {
            // The callback receives the values just stored, so it agrees with later readers of the
            // same instance.
            callback.onCheckResult(RealNameApi.isNeedUpdate(realNameApi), RealNameApi.getDownloadUrl(realNameApi));
        }
    }

    @Override
    public void onFailure(String msg) {
        RealNameApi.setChecking(realNameApi, true);
        RealNameApi.setNeedUpdate(realNameApi, false);
        RealNameApi.setDownloadUrl(realNameApi, null);
        if (callback != null) {
            callback.onCheckResult(false, null);
        }
    }
}
