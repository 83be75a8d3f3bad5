/*
 * Opens the real-name activity through RealNameApi when its view is tapped, passing the activity
 * it was built with and no result callback.
 */
package com.meta.android.mpg.common.api.panel;

import android.app.Activity;
import android.view.View;

class RealNameDialogClickListener implements View.OnClickListener {

    final RealNameApi realNameApi;
    final Activity activity;

    RealNameDialogClickListener(RealNameApi realNameApi, Activity activity) {
        this.realNameApi = realNameApi;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        RealNameApi.showRealNameDialog(realNameApi, activity);
    }
}
