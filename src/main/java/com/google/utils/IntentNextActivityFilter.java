package com.google.utils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class IntentNextActivityFilter extends Activity {
    private static final String TAG = "Filter_xyz";

    @Override
    public void startActivity(Intent intent) {
        if(intent != null) {
            try {
                String data = "";
                String className = "";
                try {
                    className = intent.getComponent().getClassName();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    data = intent.getData().toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Log.e(TAG, className);
                Log.e(TAG, data);

                if(className.contains("com.google.yexiaolong.VideoActivity")
                        || className.contains("bytedance")
                        || className.contains("com.ss")
                        || className.contains("kwad")
                        || className.contains("mintegral")
                        || className.contains("baidu")
                        || className.contains("sigmob")
                        || className.contains("com.kwad2.sdk")
                        || className.contains("com.kwad3.sdk")
                        || className.contains("anythink")
                        || className.contains("com.unity3d.ads")
                        || className.contains("com.vungle")
                        || className.contains("com.facebook.ads")
                        || className.contains("papa")
                        || className.contains("com.qq.e.ads")
                      ) {
                    Log.e(TAG, "I am be call... ");
                    super.startActivity(intent);
                    Log.e(TAG, "I am be call  end... ");
                } else if(data.contains("migamecenter")) {
                    super.startActivity(intent);
                }
            } catch (Exception e) {
                Log.e(TAG, "DisableGoogleJump.startActivity(Intent intent)  出异常了");
                e.printStackTrace();
            }
        } else {
            Log.e(TAG, "intent 是空的");
        }
    }
}
