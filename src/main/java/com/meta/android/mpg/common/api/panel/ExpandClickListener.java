/*
 * Click handler that sets the given panel's expanded flag to true on every click, the counterpart
 * of the collapse listener.
 */
package com.meta.android.mpg.common.api.panel;

import android.view.View;

class ExpandClickListener implements View.OnClickListener {
  final NoticePanel panel;

  ExpandClickListener(NoticePanel panel) {
    this.panel = panel;
  }

  @Override
  public void onClick(View v) {
    NoticePanel.setExpanded(panel, true);
  }
}
