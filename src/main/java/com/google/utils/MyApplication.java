/*
 * At app start, loads the ad config through Params, then initialises TTAdManagerHolder and
 * UmengApi, in that order.
 */
package com.google.utils;

import android.support.multidex.MultiDexApplication;

import com.union_test.toutiao.config.TTAdManagerHolder;

public class MyApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        Params.init_config(this);
        TTAdManagerHolder.init(this);
        UmengApi.onCreate(this);
    }
}
