/*
 * Both methods send a GET carrying only the app's package name and pass the parsed reply to the
 * callback. getMaintainState reads the state endpoint into a MaintainBean. Neither sends a uid, so
 * they work without a signed-in user, and they share no state, so they can be called in any order.
 */
package com.meta.android.mpg.common.api.panel;

import com.meta.android.mpg.common.api.bean.MaintainBean;
import com.meta.android.mpg.common.api.bean.ServerTimeBean;
import com.meta.android.mpg.common.core.AppInfo;
import com.meta.android.mpg.common.net.HttpCallback;
import com.meta.android.mpg.common.net.HttpClient;

import java.util.HashMap;
import java.util.Map;

/**
 * The game's maintenance state and the server's hint for the next check.
 */
final class MaintainApi {

  private MaintainApi() {
  }

  static void getMaintainState(HttpCallback<MaintainBean> callback) {
    Map<String, String> params = new HashMap<>();
    params.put("packageName", AppInfo.getPackageName());
    HttpClient.get("https://api.example/apiserv/maintain/front/v1/state", params, callback, MaintainBean.class);
  }

  static void getServerTime(HttpCallback<ServerTimeBean> callback) {
    Map<String, String> params = new HashMap<>();
    params.put("packageName", AppInfo.getPackageName());
    // Reads the nextCheckTime endpoint into a ServerTimeBean.
    HttpClient.get("https://api.example/apiserv/maintain/front/v1/nextCheckTime", params, callback, ServerTimeBean.class);
  }
}
