/*
 * Click handler that starts one payment for the shown product through the panel's pay listener.
 * After preparePay has set up the panel's handler, request and listener, each accepted tap does
 * the following. It first clears a request that has already finished. It then passes the product
 * values, the panel's price and pay way, and the request to onPay. Finally it posts the request's
 * time-out 2000 ms later, so a request that is never filled ends as a time-out.
 */
package com.meta.android.mpg.common.api.panel;

import android.view.View;

import com.meta.android.mpg.common.util.ClickUtils;

class PayClickListener implements View.OnClickListener {
  final NoticePanel panel;
  final String productId;
  final String productName;
  final int payType;
  final int amount;

  PayClickListener(NoticePanel panel, String productId, String productName, int payType, int amount) {
    this.panel = panel;
    this.productId = productId;
    this.productName = productName;
    this.payType = payType;
    this.amount = amount;
  }

  @Override
  public void onClick(View v) {
    // Fast repeated taps on the same view id are dropped before any state is touched.
    if (ClickUtils.isFastClick(v.getId())) {
      return;
    }
    // While the panel is marked blocked, taps do nothing.
    if (NoticePanel.isPayBlocked(panel)) {
      return;
    }

    // a previous request already finished: drop its pending timeout and start over
    if (NoticePanel.getPayRequest(panel).isFilled()) {
      Runnable runnable = new Runnable() {
        @Override
        public void run() {
          NoticePanel.getPayRequest(panel).timeout();
        }
      };
      NoticePanel.getHandler(panel).removeCallbacks(runnable);
      NoticePanel.getHandler(panel).removeCallbacksAndMessages(null);
      NoticePanel.getPayRequest(panel).reset();
    }
    // The listener gets the PayRequest itself and completes it through fill. If that happens
    // within 2000 ms, the later time-out finds the latch set and does nothing.
    NoticePanel.getPayListener(panel).onPay(productId, productName, payType, amount,
        NoticePanel.getPrice(panel), NoticePanel.getPayWay(panel), NoticePanel.getPayRequest(panel));

    final Runnable runnable = new Runnable() {
      @Override
      public void run() {
        NoticePanel.getPayRequest(panel).timeout();
      }
    };
    // A tap on a request still in progress also posts a time-out. Both time-outs run on the same
    // request, and only the first one to reach it acts.
    NoticePanel.getHandler(panel).postDelayed(runnable, 2000);
  }
}
