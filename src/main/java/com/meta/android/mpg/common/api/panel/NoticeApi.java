/*
 * Sends a GET with the signed-in user's uid and the app's package name to the notice list
 * endpoint, and passes the reply, parsed as NoticeBean, to the callback. The uid is read from
 * UserSession at call time.
 */
package com.meta.android.mpg.common.api.panel;

import com.meta.android.mpg.common.api.bean.NoticeBean;
import com.meta.android.mpg.common.core.AppInfo;
import com.meta.android.mpg.common.net.HttpCallback;
import com.meta.android.mpg.common.net.HttpClient;

import java.util.HashMap;
import java.util.Map;

/**
 * The notices (packs, vouchers, activities) the user has waiting in this game.
 */
final class NoticeApi {

  private NoticeApi() {
  }

  static void getNotice(HttpCallback<NoticeBean> callback) {
    Map<String, String> params = new HashMap<>();
    params.put("uuid", UserSession.getInstance().getUid());
    params.put("packageName", AppInfo.getPackageName());
    HttpClient.get("https://api.example/apiserv/notice/front/v1/list", params, callback, NoticeBean.class);
  }
}
