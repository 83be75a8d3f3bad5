/*
 * Posts the user's uid, the app package name and the prop id to the gift endpoint, and hands the
 * reply, parsed as GiftBean, to the callback. The uid is read from UserSession at call time, so
 * the user should be signed in before calling.
 */
package com.meta.android.mpg.common.api.panel;

import com.meta.android.mpg.common.api.bean.GiftBean;
import com.meta.android.mpg.common.core.AppInfo;
import com.meta.android.mpg.common.net.HttpCallback;
import com.meta.android.mpg.common.net.HttpClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches a free gift for the signed-in user; the reply's data carries its propNo.
 */
final class GiftApi {

  private GiftApi() {
  }

  static void fetchGift(String propId, HttpCallback<GiftBean> callback) {
    Map<String, String> params = new HashMap<>();
    params.put("uuid", UserSession.getInstance().getUid());
    params.put("packageName", AppInfo.getPackageName());
    params.put("propId", propId);
    HttpClient.post("https://api.example/apiserv/gift/front/v1/fetch", params, callback, GiftBean.class);
  }
}
