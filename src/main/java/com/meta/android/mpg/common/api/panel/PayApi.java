package com.meta.android.mpg.common.api.panel;

import com.meta.android.mpg.common.api.bean.PayBean;
import com.meta.android.mpg.common.core.AppInfo;
import com.meta.android.mpg.common.net.HttpCallback;

import java.util.HashMap;

/**
 * Creates the order for the parameters the game filled, on behalf of the signed-in user.
 */
final class PayApi {

  private PayApi() {
  }

  static void createOrder(HashMap<String, String> value, HttpCallback<PayBean> callback) {
    // Works on a copy, so the caller's map is unchanged. uuid and packageName overwrite any values
    // the caller put in.
    HashMap<String, String> params = new HashMap<>(value);
    params.put("uuid", UserSession.getInstance().getUid());
    params.put("packageName", AppInfo.getPackageName());
    OrderApi.takeOrder(params, callback);
  }
}
