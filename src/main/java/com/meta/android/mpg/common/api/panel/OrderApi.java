package com.meta.android.mpg.common.api.panel;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meta.android.mpg.common.api.bean.Voucher;
import com.meta.android.mpg.common.api.bean.PayBean;
import com.meta.android.mpg.common.api.bean.PayResultBean;
import com.meta.android.mpg.common.net.HttpCallback;
import com.meta.android.mpg.common.net.HttpClient;
import com.meta.android.mpg.common.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static HTTP helpers for placing and querying orders.
 */
final class OrderApi {

  private static final String TAG = "OrderApi";

  private final List<View> views = new ArrayList<>();

  private OrderApi() {
  }

  static OrderApi getInstance() {
    return OrderApiHolder.INSTANCE;
  }

  /**
   * Asks the server how the panel's order ended, so a late payment is picked up; the answer is
   * logged with this device's id.
   */
  void queryPayResult(Activity activity, final String deviceId) {
    queryOrder(NoticePanel.getOrderId(NoticePanel.getInstance()), new HttpCallback<PayResultBean>() {
      @Override
      public void onSuccess(PayResultBean bean) {
        LogUtils.log(TAG, "queryPayResult", deviceId, bean != null ? bean.getReturn_code() : null,
            bean != null ? bean.getData() : null);
      }

      @Override
      public void onFailure(String message) {
        LogUtils.log(TAG, "queryPayResult fail", deviceId, message);
      }
    });
  }

  /**
   * The order screen is the platform's billing UI, not rebuilt here: the gift's order is logged.
   */
  void showOrder(Activity activity, Voucher gift) {
    LogUtils.log(TAG, "showOrder", gift != null ? gift.getPropId() : null);
  }

  void hideView(Activity activity, View view) {
    ((ViewGroup) activity.findViewById(android.R.id.content)).removeView(view);
    views.remove(view);
  }

  static void showView(OrderApi api, Activity activity, View view, int id) {
    showViewAt(api, activity, view, id, 0, 0, 0, new int[2]);
  }

  /**
   * Mode 1 places the view from the top left, mode 2 from the top right, any other mode in the
   * center; x and y plus the offsets are its margins from that corner.
   */
  static void showViewAt(OrderApi api, Activity activity, View view, int id, int x, int y, int mode,
      int[] offsets) {
    api.hideView(activity, view);
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT, mode == 1 ? Gravity.TOP | Gravity.LEFT
        : mode == 2 ? Gravity.TOP | Gravity.RIGHT : Gravity.CENTER);
    params.setMargins(mode == 2 ? 0 : x + offsets[0], y + offsets[1], mode == 2 ? x + offsets[0] : 0, 0);
    view.setId(id);
    ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view, params);
    api.views.add(view);
  }

  static void resetViews(OrderApi api, Activity activity) {
    View content = activity.findViewById(android.R.id.content);
    for (View view : new ArrayList<>(api.views)) {
      if (view.getParent() == content) {
        api.hideView(activity, view);
      }
    }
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
