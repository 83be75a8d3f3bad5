/*
 * Posts real-name queries and submissions to the server and holds the result of an update check.
 * The two public methods build form parameters from the current UserSession uid and the app
 * package name. The static accessors let UpgradeCheckCallback store the checking flag, the
 * need-update flag and the download URL on a passed instance. Showing the dialog ignores the
 * instance and opens the real-name activity with no callback.
 */
package com.meta.android.mpg.common.api.panel;

import android.app.Activity;

import com.meta.android.mpg.common.api.bean.RealNameResult;
import com.meta.android.mpg.common.net.HttpCallback;
import com.meta.android.mpg.common.net.HttpClient;
import com.meta.android.mpg.common.core.AppInfo;

import java.util.HashMap;
import java.util.Map;

public class RealNameApi {

    private boolean checking;
    private boolean needUpdate;
    private String downloadUrl;

    static void showRealNameDialog(RealNameApi api, Activity activity) {
        RealNameManager.getInstance().openRealNameActivity(activity, null);
    }

    static void setChecking(RealNameApi api, boolean checking) {
        api.checking = checking;
    }

    static void setNeedUpdate(RealNameApi api, boolean needUpdate) {
        api.needUpdate = needUpdate;
    }

    static boolean isNeedUpdate(RealNameApi api) {
        return api.needUpdate;
    }

    static void setDownloadUrl(RealNameApi api, String downloadUrl) {
        api.downloadUrl = downloadUrl;
    }

    static String getDownloadUrl(RealNameApi api) {
        return api.downloadUrl;
    }

    /**
     * The uid is read from UserSession as it stands; RealNameManager checks that it and the
     * package name are non-empty before calling.
     */
    public static void fetchRealNameDetail(HttpCallback<RealNameResult> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("uuid", UserSession.getInstance().getUid());
        params.put("packageName", AppInfo.getPackageName());
        HttpClient.post("https://api.example/apiserv/realnameauth/front/v1/detail", params, callback, RealNameResult.class);
    }

    /**
     * The name and card number are sent as given; RealNameManager rejects empty values before
     * reaching this call.
     */
    public static void saveRealName(String realName, String cardNo, HttpCallback<RealNameResult> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("uuid", UserSession.getInstance().getUid());
        params.put("packageName", AppInfo.getPackageName());
        params.put("realName", realName);
        params.put("cardNo", cardNo);
        HttpClient.post("https://api.example/apiserv/realnameauth/front/v1/saveAuth", params, callback, RealNameResult.class);
    }

    private static class InstanceHolder {
        private static RealNameApi INSTANCE = new RealNameApi();
    }
}
