/*
 * Holds the signed-in user and the app identity as a singleton. init keeps the application weakly,
 * reads its package name and loads the uid, sid, name, icon and phone from preferences.
 * saveUserInfo, restoreFromJson and setUserPhone update fields and preferences together, so a
 * later init reloads the same values. A user counts as logged in when both uid and sid are
 * non-empty. It also owns a listener that, on return from the pay page, unblocks pay clicks on the
 * notice panel and unregisters itself.
 */
package com.meta.android.mpg.common.api.panel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import com.meta.android.mpg.common.core.ActivityResultManager;
import com.meta.android.mpg.common.util.DebugLog;
import com.meta.android.mpg.common.util.SpUtils;

public final class UserSession {

    private int loginType;

    private WeakReference<Application> applicationRef;
    private String packageName;
    private String appId;

    private String uid, sid, username, userIcon, userPhone;
    private int verifyStatus;

    private int sessionState;

    private final WxPayResultListener wxPayListener = new WxPayResultListener();

    private UserSession() {
    }

    public static UserSession getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    //===================================================== 初始化数据 =================================================

    public void init(Application application, String appId) {
        // The application is held weakly, so getContext and getApplication can return null once it
        // is gone. init must run before saveUserInfo or setUserPhone, since both dereference this
        // reference.
        applicationRef = new WeakReference<>(application);
        packageName = application.getPackageName();
        this.appId = appId;

        loadUserInfo(application);
    }

    private void loadUserInfo(Context context) {
        //加载缓存里的数据
        uid = SpUtils.getString(context, "meta_uid", null);
        sid = SpUtils.getString(context, "meta_sid", null);
        username = SpUtils.getString(context, "meta_username", null);
        userIcon = SpUtils.getString(context, "meta_usericon", null);
        userPhone = SpUtils.getString(context, "meta_userphone", null);
    }

    void saveUserInfo(String userId, String userSession, String userName, String userIcon) {
        uid = userId;
        // Each field is set and then persisted under the key that loadUserInfo reads back; the
        // phone is not touched here and is written only by setUserPhone.
        SpUtils.putString(applicationRef.get(), "meta_uid", userId);
        sid = userSession;
        SpUtils.putString(applicationRef.get(), "meta_sid", userSession);
        username = userName;
        SpUtils.putString(applicationRef.get(), "meta_username", userName);
        this.userIcon = userIcon;
        SpUtils.putString(applicationRef.get(), "meta_usericon", userIcon);
    }

    public boolean restoreFromJson(String encodedJson) {
        if (TextUtils.isEmpty(encodedJson)) {
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(encodedJson);
            // getString throws when a key is missing, so JSON lacking any of the four keys returns
            // false through the catch; for example, {"uid":"a","sid":"b"} without userName fails.
            String userId = jsonObject.getString("uid");
            String userSession = jsonObject.getString("sid");
            String username = jsonObject.getString("userName");
            String userIcon = jsonObject.getString("userIcon");
            // The name and icon may be empty but the uid and sid may not, matching the pair that
            // isLoggedIn requires.
            if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(userSession)) {
                return false;
            }
            saveUserInfo(userId, userSession, username, userIcon);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    static H5PayHandler getPayHandler() {
        return H5PayHandler.getInstance();
    }

    /** The player is back from the pay page: pay clicks go through again. */
    void resetPayState() {
        NoticePanel.setPayBlocked(NoticePanel.getInstance(), false);
    }

    ActivityResultManager.ActivityResultListener getWxPayListener() {
        return wxPayListener;
    }

    //===================================================== 内部类 =================================================

    private class WxPayResultListener implements ActivityResultManager.ActivityResultListener {

        @Override
        public void onActivityResult(Activity activity, int resultCode) {
            // Only result code 2 is handled; other codes leave the listener registered and pay
            // clicks still blocked.
            if (resultCode == 2) {
                DebugLog.log("WXPAY", "come back");
                resetPayState();
                // The listener removes itself after the reset, so it must be registered again
                // before the next pay-page visit is noticed.
                ActivityResultManager.getInstance().unregister(activity, getWxPayListener());
            }
        }
    }

    //===================================================== 内部类 =================================================

    private static class InstanceHolder {
        private static UserSession INSTANCE = new UserSession();
    }

    public Application getApplication() {
        return applicationRef.get();
    }

    public void setVerifyStatus(int verifyStatus) {
        this.verifyStatus = verifyStatus;
    }

    void setUserPhone(String phone) {
        this.userPhone = phone;
        SpUtils.putString(applicationRef.get(), "meta_userphone", phone);
    }

    public String getAppId() {
        return appId;
    }

    public void setSessionState(int sessionState) {
        this.sessionState = sessionState;
    }

    //===================================================  get方法 ============================================================

    public String getPackageName() {
        return packageName;
    }

    public Context getContext() {
        return applicationRef.get();
    }

    public int getVerifyStatus() {
        return verifyStatus;
    }

    public String getSid() {
        return sid;
    }

    public String getUid() {
        return uid;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getUsername() {
        return username;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public int getSessionState() {
        return sessionState;
    }

    //===================================================  普通方法============================================================

    boolean isLoggedIn() {
        return !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(sid);
    }
}
