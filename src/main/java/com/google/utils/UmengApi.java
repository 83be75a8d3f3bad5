/*
 * Starts Umeng analytics with a fixed app key and channel, then forwards resume, pause and events
 * to MobclickAgent using the context kept by onCreate. onCreate must therefore run before any
 * other method. onUmengEvent_user_pay reports EVENT_USER_PAY with event_label, a public field that
 * callers may change beforehand.
 */
package com.google.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class UmengApi {

    private static final String APP_KEY = "sougou_chuanshanjia";
    private static final String CHANNEL = "default";

    private static Context mContext;

    public static String event_label = "normal";

    public static void onCreate(Context context) {
        mContext = context;
        UMConfigure.init(context, APP_KEY, CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    public static void onResume() {
        MobclickAgent.onResume(mContext);
    }

    public static void onPause() {
        MobclickAgent.onPause(mContext);
    }

    public static void onDestroy() {

    }

    public static void onUmengEvent(String event, String label) {
        MobclickAgent.onEvent(mContext, event, label);
    }

    public static void onUmengEvent_user_pay() {
        onUmengEvent("EVENT_USER_PAY", event_label);
    }
}
