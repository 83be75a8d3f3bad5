package com.meta.android.mpg.common.api.panel;

import android.app.Activity;
import android.view.View;

/**
 * Deferred show of the view from the top left corner (mode 1), moved by the given offsets.
 */
class ShowTopLeftRunnable implements Runnable {
  final OrderApi orderApi;
  final Activity activity;
  final View view;
  final int id;
  final int[] offsets;

  ShowTopLeftRunnable(OrderApi orderApi, Activity activity, View view, int id,
      int[] offsets) {
    this.orderApi = orderApi;
    this.activity = activity;
    this.view = view;
    this.id = id;
    this.offsets = offsets;
  }

  /**
   * Keeps the activity referenced until it runs.
   */
  @Override
  public void run() {
    // Mode 1 places the view from the top left.
    OrderApi.showViewAt(orderApi, activity, view, id, 0, 0, 1, offsets);
  }
}
