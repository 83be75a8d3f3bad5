/*
 * Click handler that marks the given panel as collapsed by clearing its expanded flag on every
 * click.
 */
package com.meta.android.mpg.common.api.panel;

import android.view.View;

class CollapseClickListener implements View.OnClickListener {
  final NoticePanel panel;

  CollapseClickListener(NoticePanel panel) {
    this.panel = panel;
  }

  @Override
  public void onClick(View v) {
    NoticePanel.setExpanded(panel, false);
  }
}
