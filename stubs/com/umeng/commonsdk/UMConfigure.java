// Stand-in for the analytics SDK's UMConfigure (the real SDK can't be had here): starts the analytics session and logs it.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private static final String TAG = "UMConfigure";

    /**
     * Only logs; Umeng's init starts the SDK.
     */
    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
        Log.i(TAG, "init appkey=" + appkey + " channel=" + channel + " deviceType=" + deviceType
                + " package=" + context.getPackageName());
    }
}
