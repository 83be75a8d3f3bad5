/*
 * A single instance inserts each new view into the activity's content frame just before the first
 * child with a higher priority. Children therefore stay in rising priority order, and later
 * children draw on top. A view whose priority equals an existing one goes after it. dismissDelayed
 * removes the view on the main looper once the delay has passed.
 */
package com.meta.android.mpg.common.api.panel;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shows popups over the activity's content, a higher priority above a lower one.
 */
final class PopupViewManager {

  private static final PopupViewManager INSTANCE = new PopupViewManager();

  /**
   * Weak keys let removed popups be collected without cleanup. Children added by other code have
   * no entry and never move the insertion point.
   */
  private final Map<View, Integer> priorities = new WeakHashMap<>();
  private final Handler handler = new Handler(Looper.getMainLooper());

  private PopupViewManager() {
  }

  static PopupViewManager getInstance() {
    return INSTANCE;
  }

  void show(Activity activity, View view, int priority) {
    // addView rejects a view that already has a parent, so it is detached first; showing a view
    // again moves it to its new slot.
    if (view.getParent() != null) {
      ((ViewGroup) view.getParent()).removeView(view);
    }
    ViewGroup content = activity.findViewById(android.R.id.content);
    int index = content.getChildCount();
    // Example: children with priorities 1, 3 and 5 plus a new view of priority 3 give index 2,
    // just before the 5.
    for (int i = 0; i < content.getChildCount(); i++) {
      Integer other = priorities.get(content.getChildAt(i));
      if (other != null && other > priority) {
        index = i;
        break;
      }
    }
    priorities.put(view, priority);
    content.addView(view, index, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
  }

  void dismissDelayed(final Activity activity, final View view, long ms) {
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        ((ViewGroup) activity.findViewById(android.R.id.content)).removeView(view);
      }
    }, ms);
  }
}
