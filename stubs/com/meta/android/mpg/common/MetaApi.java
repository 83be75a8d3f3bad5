// Stand-in for the platform SDK's MetaApi (the real SDK can't be had here): start, server status and a device-local sign-in.
package com.meta.android.mpg.common;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.meta.android.mpg.common.api.ActivityTracker;
import com.meta.android.mpg.common.api.InitCallback;
import com.meta.android.mpg.common.api.LoginCallback;
import com.meta.android.mpg.common.api.ServerStatusListener;
import com.meta.android.mpg.common.api.panel.MaintainPanel;
import com.meta.android.mpg.common.api.panel.UserSession;
import com.meta.android.mpg.common.core.AppInfo;

import org.json.JSONObject;

import java.util.UUID;

public class MetaApi {
    private static String appKey;

    public static void initMetaSdk(Application application, String key, InitCallback callback) {
        if (TextUtils.isEmpty(key)) {
            appKey = null;
            callback.onInitialized(EventResult.ERROR_INIT_FAIL);
            return;
        }
        appKey = key;
        AppInfo.init(application);
        ActivityTracker.getInstance().start(application);
        UserSession.getInstance().init(application, key);
        MaintainPanel.getInstance().checkMaintainState(true);
        callback.onInitialized(EventResult.SUCCESS);
    }

    public static void addServerStatusListener(ServerStatusListener listener) {
        MaintainPanel.getInstance().setServerStatusListener(listener);
    }

    /** Signs in with the account made once on this device; the session keeps it in SharedPreferences. */
    public static void login(Activity activity, final LoginCallback callback) {
        final UserSession session = UserSession.getInstance();
        boolean ok = appKey != null;
        if (ok && TextUtils.isEmpty(session.getUid())) {
            String uid = UUID.randomUUID().toString().replace("-", "");
            try {
                ok = session.restoreFromJson(new JSONObject().put("uid", uid).put("sid", UUID.randomUUID().toString())
                        .put("userName", "player_" + uid.substring(0, 6)).put("userIcon", "").toString());
            } catch (Exception e) {
                ok = false;
            }
        }
        final boolean success = ok;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    String sign = Integer.toHexString((session.getUid() + session.getSid() + appKey).hashCode());
                    callback.loginSuccess(session.getUid(), session.getUsername(), session.getSid(), sign);
                } else {
                    callback.loginFail(EventResult.ERROR_LOGIN_FAIL);
                }
            }
        });
    }
}
