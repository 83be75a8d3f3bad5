/*
 * Deferred removal. When run, it takes the captured view out of the activity's content frame and
 * out of the order API's list of shown views, so the removal can be posted to a handler.
 */
package com.meta.android.mpg.common.api.panel;

import android.app.Activity;
import android.view.View;

class HideViewAltRunnable implements Runnable {
  final OrderApi orderApi;
  final Activity activity;
  final View view;

  HideViewAltRunnable(OrderApi orderApi, Activity activity, View view) {
    this.orderApi = orderApi;
    this.activity = activity;
    this.view = view;
  }

  @Override
  public void run() {
    orderApi.hideView(activity, view);
  }
}
