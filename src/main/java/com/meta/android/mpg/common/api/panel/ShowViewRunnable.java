/*
 * When run, shows the view centred in the activity's content frame with the given id and no
 * margins. The view is taken out of that frame first, so a repeated run moves it instead of adding
 * a second copy.
 */
package com.meta.android.mpg.common.api.panel;

import android.app.Activity;
import android.view.View;

class ShowViewRunnable implements Runnable {
  final OrderApi orderApi;
  final Activity activity;
  final View view;
  final int id;

  ShowViewRunnable(OrderApi orderApi, Activity activity, View view, int id) {
    this.orderApi = orderApi;
    this.activity = activity;
    this.view = view;
    this.id = id;
  }

  @Override
  public void run() {
    OrderApi.showView(orderApi, activity, view, id);
  }
}
