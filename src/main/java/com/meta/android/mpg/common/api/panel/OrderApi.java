package com.meta.android.mpg.common.api.panel;

import com.meta.android.mpg.common.api.bean.PayBean;
import com.meta.android.mpg.common.api.bean.PayResultBean;
import com.meta.android.mpg.common.net.HttpCallback;
import com.meta.android.mpg.common.net.HttpClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Static HTTP helpers for placing and querying orders.
 */
final class OrderApi {

  private OrderApi() {
  }

  /**
   * Posts the order parameters; the reply is parsed as PayBean.
   */
  static void takeOrder(Map<String, String> params, HttpCallback<PayBean> httpCallback) {
    String url = "https://www.api-host.example/apiserv/api/intermodal/takeOrderV2";
    HttpClient.post(url, params, httpCallback, PayBean.class);
  }

  /**
   * The orderId is the only query parameter sent.
   */
  static void queryOrder(String orderId, HttpCallback<PayResultBean> httpCallback) {
    Map<String, String> params = new HashMap<>();
    params.put("orderId", orderId);
    String url = "https://www.api-host.example/apiserv/api/intermodal/queryOrderV2";
    HttpClient.get(url, params, httpCallback, PayResultBean.class);
  }

  private static class OrderApiHolder {
    private static OrderApi INSTANCE = new OrderApi();
  }
}
