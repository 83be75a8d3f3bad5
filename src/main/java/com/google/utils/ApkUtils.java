package com.google.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.List;

public class ApkUtils {

    /*
     * 获取版本号
     */
    public static String getVersionCode(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return String.valueOf(packageInfo.versionCode);//获取当前app版本
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return "0";
    }

    public static boolean getIsNewVersion(Context context){
        int current_version = Integer.parseInt(ApkUtils.getVersionCode(context));
        int last_version = PreferenceUtils.getInt(context,
                "versionCode", 0, "utils_config");
        PreferenceUtils.setInt(context,
                "versionCode", current_version, "utils_config");
        return current_version > last_version;
    }

    public static boolean isHome(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
                List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
                for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                    if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        String[] pkgs = appProcess.pkgList;
                        for (String pkg : pkgs) {
                            if (pkg.contains(context.getPackageName())) {
                                return false;
                            }
                        }
                    }
                }
            } else {
                List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
                if (runningTaskInfos.get(0).topActivity.getPackageName().contains(context.getPackageName())) {
                    return false;
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
