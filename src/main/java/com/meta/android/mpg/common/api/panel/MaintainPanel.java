/*
 * Singleton that checks the server for a maintenance notice and shows it as a popup with a title,
 * HTML content and a confirm button. checkMaintainState asks for the maintenance state. When data
 * comes back, it shows the panel, stops the scheduled checks and notifies the listener. Otherwise,
 * after a random delay, it calls checkServerTime, which asks the server when to check next and
 * hands that delay, plus jitter, to MaintainService. The listener set through
 * setServerStatusListener is shared by the confirm button and the state check, and it is called
 * only when it is non-null.
 */
package com.meta.android.mpg.common.api.panel;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meta.android.mpg.common.core.AppInfo;
import com.meta.android.mpg.common.core.ResUtils;
import com.meta.android.mpg.common.api.ActivityTracker;
import com.meta.android.mpg.common.api.MaintainService;
import com.meta.android.mpg.common.api.ServerStatusListener;
import com.meta.android.mpg.common.api.bean.MaintainBean;
import com.meta.android.mpg.common.api.bean.ServerTimeBean;
import com.meta.android.mpg.common.net.HttpCallback;
import com.meta.android.mpg.common.util.LogUtils;

import java.util.Map;
import java.util.Random;

public final class MaintainPanel {

  private static final String TAG = "MaintainPanel";

  private ServerStatusListener serverStatusListener;

  /**
   * Stored and returned only through setChecking and isChecking; nothing in this class branches on
   * it.
   */
  private boolean checkEnabled = false;

  private TextView titleView;

  private TextView contentView;

  private Button confirmButton;

  private View rootView;

  /**
   * Tied to the main looper, so the delayed retries posted by checkMaintainState run on the UI
   * thread.
   */
  private Handler handler = new Handler(Looper.getMainLooper());

  private MaintainPanel() {}

  public static MaintainPanel getInstance() {
    return LazyHolder.INSTANCE;
  }

  private static class LazyHolder {

    private static final MaintainPanel INSTANCE = new MaintainPanel();
  }

  private void bindViews(final Activity activity) {
    if (activity == null) {
      return;
    }
    // The root view is inflated once and kept across activities. The child lookups and the click
    // listener below are redone on every call.
    if (rootView == null) {
      rootView = ResUtils.inflateView(activity, "mpg_view_maintain");
    }
    titleView = rootView.findViewById(ResUtils.getId(activity, "maintainTitleTv"));
    contentView = rootView.findViewById(ResUtils.getId(activity, "maintainContentTv"));
    confirmButton = rootView.findViewById(ResUtils.getId(activity, "maintainBtn"));
    contentView.setMovementMethod(LinkMovementMethod.getInstance());
    confirmButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // When AppInfo is enabled, the confirmation reaches the listener only while no user-info
        // refresh is running. When it is disabled, the confirmation always goes through.
        if (AppInfo.isEnabled()) {
          if (!UserInfoRefresher.getInstance().isRefreshing()) {
            if (serverStatusListener != null) {
              serverStatusListener.onConfirmServerStop();
            }
          }
        } else {
          if (serverStatusListener != null) {
            serverStatusListener.onConfirmServerStop();
          }
        }
      }
    });
  }

  final Activity currentActivity() {
    return ActivityTracker.getInstance().getTopActivity();
  }

  /**
   * Jitter from 0 to 119,999 ms (just under two minutes), used for postDelayed here and added to
   * every scheduled check.
   */
  private int randomDelay() {
    Random random = new Random(System.currentTimeMillis());
    return random.nextInt(120 * 1000);
  }

  public void checkServerTime() {
    MaintainApi.getServerTime(new HttpCallback<ServerTimeBean>() {
      @Override
      public void onSuccess(ServerTimeBean bean) {
        // No check is scheduled at all without an application in the session, whether the reply
        // succeeded or not.
        if (UserSession.getInstance().getApplication() != null) {
          long delay;
          if (bean != null && bean.getReturn_code() == 200) {
            LogUtils.log(TAG, "getNextCheckServerTime,onSuccess", bean.getData());
            // A positive server value is used as the base delay: data 600000 with a jitter of
            // 30000 gives 630000. A zero, a negative value or a bad reply falls back to 900000 (15
            // × 60 × 1000) plus jitter.
            if (bean.getData() > 0) {
              delay = bean.getData() + randomDelay();
            } else {
              // no server hint: retry in 15 minutes plus jitter
              delay = 15 * 60 * 1000 + randomDelay();
            }
          } else {
            delay = 15 * 60 * 1000 + randomDelay();
          }
          MaintainService.scheduleCheck(delay);
        }
      }

      @Override
      public void onFailure(String message) {
        LogUtils.log(TAG, "getServerTime fail ", message);
        if (UserSession.getInstance().getApplication() != null) {
          // A failed request reschedules with the same 15-minute base plus jitter as a bad reply.
          MaintainService.scheduleCheck(15 * 60 * 1000 + randomDelay());
        }
      }
    });
  }

  /**
   * The top tracked activity takes precedence over the passed one; the passed one is used only
   * when none is tracked. With neither, there is nothing to show on and nothing is shown.
   */
  public void showMaintain(Activity activity, Map<String, String> params) {
    if (currentActivity() != null) {
      activity = currentActivity();
    }
    if (activity == null) {
      return;
    }
    bindViews(activity);
    // params must carry "title" and "content". The content is parsed as HTML, and the link
    // movement method set in bindViews makes its links clickable.
    titleView.setText(params.get("title"));
    contentView.setText(Html.fromHtml(params.get("content")));
    PopupViewManager.getInstance().show(activity, rootView, 10);
  }

  public void setServerStatusListener(ServerStatusListener serverStatusListener) {
    this.serverStatusListener = serverStatusListener;
  }

  public void checkMaintainState(final boolean dependLater) {
    MaintainApi.getMaintainState(new HttpCallback<MaintainBean>() {
      @Override
      public void onSuccess(MaintainBean bean) {
        LogUtils.log(TAG, "checkMaintainState,onSuccess", bean != null ? bean.getData() : null,
            String.valueOf(bean));
        // Maintenance counts as on only for return code 200 with a non-null data map. In that case
        // the periodic check is stopped, so no further check is scheduled from here.
        if (bean != null && bean.getReturn_code() == 200
            && bean.getData() != null) {
          showMaintain(currentActivity(), bean.getData());
          MaintainService.stopCheck();
          if (serverStatusListener != null) {
            serverStatusListener.onReceiveServerStop();
          }
        } else {
          // Without dependLater, a reply with no maintenance ends the cycle: no new server-time
          // check is posted.
          if (dependLater) {

            final Runnable callback = new Runnable() {
              @Override
              public void run() {
                checkServerTime();
              }
            };
            handler.postDelayed(callback, randomDelay());
          }
        }
      }

      @Override
      public void onFailure(String message) {
        // A failed request always retries through checkServerTime after the jitter, even when
        // dependLater is false.
        LogUtils.log(TAG, "maintainType fail", message);
        final Runnable callback = new Runnable() {
          @Override
          public void run() {
            checkServerTime();
          }
        };
        handler.postDelayed(callback, randomDelay());
      }
    });
  }

  public ServerStatusListener getServerStatusListener() {
    return serverStatusListener;
  }

  public void setChecking(boolean checking) {
    checkEnabled = checking;
  }

  public boolean isChecking() {
    return checkEnabled;
  }
}
