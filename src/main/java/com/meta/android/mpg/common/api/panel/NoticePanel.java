/*
 * Singleton that owns the notice popup and the state of one pending payment. showNotice fetches
 * notice items and shows a row for each positive item of type 1, 2 or 3. The popup is dismissed
 * two seconds after it appears. preparePay stores the activity, product values, listener and a
 * fresh PayRequest. The static accessors are how PayClickListener, VoucherCallback and the expand
 * and collapse listeners read and change that shared state. The inner PayRequest is handed to the
 * pay listener, and whichever of fill or timeout runs first decides the result reported to the
 * PayCallback.
 */
package com.meta.android.mpg.common.api.panel;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meta.android.mpg.common.EventResult;
import com.meta.android.mpg.common.core.Analytics;
import com.meta.android.mpg.common.core.AnalyticsEvents;
import com.meta.android.mpg.common.core.ResUtils;
import com.meta.android.mpg.common.api.PayCallback;
import com.meta.android.mpg.common.api.PayListener;
import com.meta.android.mpg.common.api.PayParams;
import com.meta.android.mpg.common.api.bean.Voucher;
import com.meta.android.mpg.common.api.bean.NoticeBean;
import com.meta.android.mpg.common.api.bean.PayBean;
import com.meta.android.mpg.common.net.HttpCallback;
import com.meta.android.mpg.common.util.DebugLog;

import java.util.HashMap;
import java.util.List;

public final class NoticePanel {

  private View rootView;
  private LinearLayout packLayout;
  private TextView packTv;
  private LinearLayout voucherLayout;
  private TextView voucherTv;
  private TextView activityTv;
  private LinearLayout activityLayout;
  /**
   * Main-looper handler that PayClickListener uses to post the payment time-out. It is null until
   * preparePay or a shown notice creates it.
   */
  private Handler handler;
  /**
   * The values from here to ruleId are set only by preparePay and read back through the static
   * accessors. Until then they hold null or 0.
   */
  private Activity activity;
  private String sku;
  private int price;
  private int payWay;
  private int ruleId;
  private boolean h5PayType;
  private String orderId;
  private boolean payBlocked;
  private boolean expanded;
  private PayListener payListener;
  private PayRequest payRequest;
  private Voucher voucher;

  private NoticePanel() {
  }

  public static NoticePanel getInstance() {
    return PanelHolder.INSTANCE;
  }

  private void bindViews(Context context) {
    // The view is inflated again whenever the context changes, so the panel always belongs to the
    // activity it is shown in. The child lookups are refreshed on every call.
    if (rootView == null || rootView.getContext() != context) {
      rootView = ResUtils.inflateView(context, "mpg_view_notice");
    }

    packLayout = rootView.findViewById(ResUtils.getId(context, "packLayout"));
    packTv = rootView.findViewById(ResUtils.getId(context, "packTv"));
    voucherLayout = rootView.findViewById(ResUtils.getId(context, "voucherLayout"));
    voucherTv = rootView.findViewById(ResUtils.getId(context, "voucherTv"));
    activityLayout = rootView.findViewById(ResUtils.getId(context, "activityLayout"));
    activityTv = rootView.findViewById(ResUtils.getId(context, "activityTv"));
  }

  void showNotice(final Activity activity) {
    bindViews(activity);
    NoticeApi.getNotice(new HttpCallback<NoticeBean>() {
      @Override
      public void onSuccess(NoticeBean bean) {
        boolean show = false;
        // An empty list, a null data list or a code other than 200 leaves the rows as they were
        // and shows nothing.
        if (bean != null && bean.getReturn_code() == 200
            && bean.getData() != null
            && bean.getData().size() > 0) {
          // type 1: pack, type 2: voucher, type 3: activity
          // Rows of an earlier reply are hidden first, so only this reply's rows show.
          packLayout.setVisibility(View.GONE);
          voucherLayout.setVisibility(View.GONE);
          activityLayout.setVisibility(View.GONE);
          for (NoticeBean.Item item : bean.getData()) {
            // An item counts only when its num is above 0. Each type also stores that num in a
            // different UserSession field before showing its row. Types other than 1, 2 and 3 are
            // skipped.
            if (item.getType() == 1) {
              if (item.getNum() > 0) {
                UserSession.getInstance().setVerifyStatus(item.getNum());
                show = true;
                packLayout.setVisibility(View.VISIBLE);
                packTv.setText(item.getDescription());
              }
            } else if (item.getType() == 2) {
              if (item.getNum() > 0) {
                UserSession.getInstance().setSessionState(item.getNum());
                show = true;
                voucherLayout.setVisibility(View.VISIBLE);
                voucherTv.setText(item.getDescription());
              }
            } else if (item.getType() == 3) {
              if (item.getNum() > 0) {
                UserSession.getInstance().setLoginType(item.getNum());
                show = true;
                activityLayout.setVisibility(View.VISIBLE);
                activityTv.setText(item.getDescription());
              }
            }
          }
          // The popup is shown only if at least one row became visible. It is dismissed after 2000
          // ms.
          if (show) {
            handler = new Handler(Looper.getMainLooper());
            PopupViewManager.getInstance().show(activity, rootView, 4);
            PopupViewManager.getInstance().dismissDelayed(activity, rootView, 2000);
          }
        }
      }

      @Override
      public void onFailure(String message) {

      }
    });
  }

  /**
   * What the platform's pay screen hands over before a PayClickListener starts a payment.
   */
  void preparePay(Activity activity, String sku, int price, int payWay, int ruleId, boolean h5PayType,
      PayListener payListener, PayCallback callback) {
    // Binding here lets a later voucher lookup write into this activity's voucher row.
    bindViews(activity);
    this.activity = activity;
    this.sku = sku;
    this.price = price;
    this.payWay = payWay;
    this.ruleId = ruleId;
    this.h5PayType = h5PayType;
    this.payListener = payListener;
    // Each preparePay starts a new request whose filled flag is false, so its fill or timeout can
    // act once.
    payRequest = new PayRequest(callback);
    // One handler for all payments: an earlier tap's pending time-out is dropped, not left to fire.
    if (handler == null) {
      handler = new Handler(Looper.getMainLooper());
    }
    handler.removeCallbacksAndMessages(null);
  }

  void selectVoucher(Voucher voucher) {
    this.voucher = voucher;
  }

  static Activity getActivity(NoticePanel panel) {
    return panel.activity;
  }

  static String getSku(NoticePanel panel) {
    return panel.sku;
  }

  static int getPrice(NoticePanel panel) {
    return panel.price;
  }

  static int getPayWay(NoticePanel panel) {
    return panel.payWay;
  }

  static int getRuleId(NoticePanel panel) {
    return panel.ruleId;
  }

  static boolean isH5PayType(NoticePanel panel) {
    return panel.h5PayType;
  }

  static void setOrderId(NoticePanel panel, String orderId) {
    panel.orderId = orderId;
  }

  static String getOrderId(NoticePanel panel) {
    return panel.orderId;
  }

  /** The device's id, read through the panel's activity. */
  static String getDeviceId(NoticePanel panel) {
    // Requires preparePay to have set the activity first, because it is read through that
    // activity's content resolver.
    return Settings.Secure.getString(panel.activity.getContentResolver(), Settings.Secure.ANDROID_ID);
  }

  static boolean isPayBlocked(NoticePanel panel) {
    return panel.payBlocked;
  }

  static void setPayBlocked(NoticePanel panel, boolean blocked) {
    panel.payBlocked = blocked;
  }

  static void setExpanded(NoticePanel panel, boolean expanded) {
    panel.expanded = expanded;
  }

  static Handler getHandler(NoticePanel panel) {
    return panel.handler;
  }

  static PayListener getPayListener(NoticePanel panel) {
    return panel.payListener;
  }

  static PayRequest getPayRequest(NoticePanel panel) {
    return panel.payRequest;
  }

  static PayCallback getPayCallback(NoticePanel panel) {
    // Null before the first preparePay, and also when a null callback was passed.
    return panel.payRequest != null ? panel.payRequest.callback : null;
  }

  static Voucher getVoucher(NoticePanel panel) {
    return panel.voucher;
  }

  static void setVoucher(NoticePanel panel, Voucher voucher) {
    panel.voucher = voucher;
  }

  static TextView getVoucherTipsView(NoticePanel panel) {
    return panel.voucherTv;
  }

  static LinearLayout getVoucherLayout(NoticePanel panel) {
    return panel.voucherLayout;
  }

  /** The first voucher usable at the current price, or -1. */
  static int findVoucherIndex(NoticePanel panel, List<Voucher> vouchers) {
    // Expects a non-null list. For a price of 600 and voucher totals [1000, 500, 200], index 1 is
    // returned. An empty list, or one where every total exceeds the price, gives -1.
    for (int i = 0; i < vouchers.size(); i++) {
      if (vouchers.get(i).getTotal() <= panel.price) {
        return i;
      }
    }
    return -1;
  }

  private static class PanelHolder {
    private static NoticePanel INSTANCE = new NoticePanel();
  }

  /**
   * An inner class, so it reaches the enclosing panel's price, sku, rule and pay-way values
   * through NoticePanel.this.
   */
  class PayRequest implements PayParams {

    private PayCallback callback;
    /**
     * Latch shared by fill and timeout: the first of the two to run sets it, and the other returns
     * at once. Only reset clears it again.
     */
    private boolean filled;

    PayRequest(PayCallback callback) {
      this.callback = callback;
    }

    boolean isFilled() {
      return filled;
    }

    void reset() {
      DebugLog.log("PayImpl", "reset");
      filled = false;
    }

    @Override
    public void fill(HashMap<String, String> value) {
      DebugLog.log("PayImpl", "call fill", value, filled);
      // A repeat fill, or a fill arriving after the time-out, is ignored, so the callback gets a
      // single result per request.
      if (filled) {
        return;
      }
      filled = true;
      DebugLog.log("PayImpl", "do fill", value);

      // An empty or null map reports a pay failure right away. The latch stays set, so the pending
      // time-out does nothing.
      if (value == null || value.size() == 0) {
        if (callback != null) {
          callback.payResult(EventResult.ERROR_PAY_FAIL);
        }
        return;
      }
      // The order id under key "o" is kept on the panel so that queryPayResult can ask about this
      // order later.
      setOrderId(NoticePanel.this, value.get("o"));
      Analytics.track(AnalyticsEvents.Type.PAY, String.valueOf(getPrice(NoticePanel.this)),
          getSku(NoticePanel.this), String.valueOf(getRuleId(NoticePanel.this)),
          String.valueOf(getPayWay(NoticePanel.this)));
      PayApi.createOrder(value, new HttpCallback<PayBean>() {
        @Override
        public void onSuccess(PayBean bean) {
          // Code 200 with data starts the real payment: through the H5 pay handler with payUrl,
          // refer and orderId, or through the app pay launcher with parm. No result is reported
          // here.
          if (bean != null && bean.getReturn_code() == 200
              && bean.getData() != null) {
            if (isH5PayType(NoticePanel.this)) {
              UserSession.getPayHandler().openH5Pay(getActivity(NoticePanel.this),
                  bean.getData().get("payUrl"),
                  bean.getData().get("refer"), bean.getData().get("orderId"));
            } else {
              AppPayLauncher.getInstance().pay(getActivity(NoticePanel.this),
                  bean.getData().get("parm"));
            }
          } else {
            // Code 1 with data is reported as success without opening a payment screen. Any other
            // reply is a failure, and the failure is tracked only when a callback exists.
            if (bean != null && bean.getReturn_code() == 1 && bean.getData() != null) {
              if (callback != null) {
                callback.payResult(EventResult.SUCCESS);
              }
            } else {
              if (callback != null) {
                callback.payResult(EventResult.ERROR_PAY_FAIL);
                Analytics.track(AnalyticsEvents.Type.PAYFAIL, String.valueOf(getPrice(NoticePanel.this)),
                    getSku(NoticePanel.this), String.valueOf(getRuleId(NoticePanel.this)),
                    String.valueOf(getPayWay(NoticePanel.this)), EventResult.ERROR_PAY_FAIL.getCode(),
                    EventResult.ERROR_PAY_FAIL.getMessage());
              }
            }
            // Every reply that is not a 200 ends with a query of the stored order's result.
            OrderApi.getInstance().queryPayResult(getActivity(NoticePanel.this),
                getDeviceId(NoticePanel.this));
          }
        }

        @Override
        public void onFailure(String message) {
          if (callback != null) {
            callback.payResult(EventResult.ERROR_PAY_FAIL);
            Analytics.track(AnalyticsEvents.Type.PAYFAIL, String.valueOf(getPrice(NoticePanel.this)),
                getSku(NoticePanel.this), String.valueOf(getRuleId(NoticePanel.this)),
                String.valueOf(getPayWay(NoticePanel.this)), EventResult.ERROR_PAY_FAIL.getCode(),
                EventResult.ERROR_PAY_FAIL.getMessage());
          }
          // A network failure is handled like a failed reply: a failure result, then an
          // order-result query.
          OrderApi.getInstance().queryPayResult(getActivity(NoticePanel.this),
              getDeviceId(NoticePanel.this));
        }
      });
    }

    @Override
    public void timeout() {
      DebugLog.log("PayImpl", "call timeout", filled);
      // Runs after the 2000 ms posted by PayClickListener. If fill ran first, this returns without
      // effect.
      if (filled) {
        return;
      }
      filled = true;
      DebugLog.log("PayImpl", "do timeout");

      if (callback != null) {
        callback.payResult(EventResult.ERROR_PAY_TIMEOUT);
      }
      // Unlike the failures in fill, the time-out is tracked even when no callback is set.
      Analytics.track(AnalyticsEvents.Type.PAYFAIL, String.valueOf(getPrice(NoticePanel.this)),
          getSku(NoticePanel.this), String.valueOf(getRuleId(NoticePanel.this)),
          String.valueOf(getPayWay(NoticePanel.this)), EventResult.ERROR_PAY_TIMEOUT.getCode(),
          EventResult.ERROR_PAY_TIMEOUT.getMessage());
    }
  }
}
