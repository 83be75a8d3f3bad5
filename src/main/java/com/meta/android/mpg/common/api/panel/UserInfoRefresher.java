/*
 * Posts the uid and package name to the user info endpoint. On a 200 reply with data, it rewrites
 * the session's user name, icon and phone while keeping the uid and sid. The refreshing flag drops
 * calls made while a request is pending. Both callbacks clear it first, so a later refresh can
 * start even if handling the reply throws.
 */
package com.meta.android.mpg.common.api.panel;

import com.meta.android.mpg.common.api.bean.MapBean;
import com.meta.android.mpg.common.core.AppInfo;
import com.meta.android.mpg.common.net.HttpCallback;
import com.meta.android.mpg.common.net.HttpClient;
import com.meta.android.mpg.common.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Re-reads the signed-in user's info from the platform into the session; one request at a time.
 */
final class UserInfoRefresher {

  private static final String TAG = "UserInfoRefresher";
  private static final UserInfoRefresher INSTANCE = new UserInfoRefresher();

  private boolean refreshing;

  private UserInfoRefresher() {
  }

  static UserInfoRefresher getInstance() {
    return INSTANCE;
  }

  boolean isRefreshing() {
    return refreshing;
  }

  void refresh() {
    if (refreshing) {
      return;
    }
    refreshing = true;
    Map<String, String> params = new HashMap<>();
    params.put("uuid", UserSession.getInstance().getUid());
    params.put("packageName", AppInfo.getPackageName());
    HttpClient.post("https://api.example/apiserv/user/front/v1/info", params, new HttpCallback<MapBean>() {
      @Override
      public void onSuccess(MapBean bean) {
        refreshing = false;
        // A non-200 code or missing data still clears the flag, but leaves the session untouched
        // and logs nothing.
        if (bean != null && bean.getReturn_code() == 200 && bean.getData() != null) {
          UserSession session = UserSession.getInstance();
          session.saveUserInfo(session.getUid(), session.getSid(), bean.getData().get("userName"),
              bean.getData().get("userIcon"));
          session.setUserPhone(bean.getData().get("phone"));
        }
      }

      @Override
      public void onFailure(String message) {
        refreshing = false;
        LogUtils.log(TAG, "refresh fail", message);
      }
    }, MapBean.class);
  }
}
