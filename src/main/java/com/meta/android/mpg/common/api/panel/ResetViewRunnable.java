/*
 * Deferred clean-up. When run, it removes every view the order API has added that is still a child
 * of the captured activity's content frame.
 */
package com.meta.android.mpg.common.api.panel;

import android.app.Activity;

class ResetViewRunnable implements Runnable {
  final OrderApi orderApi;
  final Activity activity;

  ResetViewRunnable(OrderApi orderApi, Activity activity) {
    this.orderApi = orderApi;
    this.activity = activity;
  }

  @Override
  public void run() {
    OrderApi.resetViews(orderApi, activity);
  }
}
