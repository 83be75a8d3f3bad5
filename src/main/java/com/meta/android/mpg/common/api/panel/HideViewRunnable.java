/*
 * Runnable that hides a view later. On each run it removes the captured view from the activity's
 * content frame and drops it from the views the order API tracks.
 */
package com.meta.android.mpg.common.api.panel;

import android.app.Activity;
import android.view.View;

class HideViewRunnable implements Runnable {
  final OrderApi orderApi;
  final Activity activity;
  final View view;

  HideViewRunnable(OrderApi orderApi, Activity activity, View view) {
    this.orderApi = orderApi;
    this.activity = activity;
    this.view = view;
  }

  @Override
  public void run() {
    orderApi.hideView(activity, view);
  }
}
