package com.meta.android.mpg.common.api.panel;

import com.meta.android.mpg.common.api.bean.RealNameResult;
import com.meta.android.mpg.common.net.HttpCallback;
import com.meta.android.mpg.common.net.HttpClient;
import com.meta.android.mpg.common.core.AppInfo;

import java.util.HashMap;
import java.util.Map;

public class RealNameApi {

    public static void fetchRealNameDetail(HttpCallback<RealNameResult> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("uuid", UserSession.getInstance().getUid());
        params.put("packageName", AppInfo.getPackageName());
        HttpClient.post("https://api.example/apiserv/realnameauth/front/v1/detail", params, callback, RealNameResult.class);
    }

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
