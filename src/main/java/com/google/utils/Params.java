/*
 * Holds ad settings as static strings with built-in defaults, overwritten from an asset properties
 * file and, when enabled, from a remote file. init_config records the boot time, runs
 * MetaParams.onCreate, loads the asset and then calls check_server_config. That method either
 * downloads the remote file on a background thread and loads it over the same fields, or marks the
 * config as loaded at once. Both paths end with InternetUtils.check_need_block_ad. Flags are
 * compared as "0" or "1", and numbers are parsed from the strings where they are used.
 */
package com.google.utils;

import android.content.Context;
import android.util.Log;

import java.io.InputStream;
import java.util.Properties;

public class Params {

    private static final String TAG = "Params_xyz";

    /**
     * Empty until a config file supplies them.
     */
    public static String APP_ID = "";

    public static String SPLASH_ID = "";
    public static String BANNER_ID = "";
    public static String FULL_SCREEN_VIDEO_ID = "";
    public static String INTERSTITIAL_ID = "";
    public static String REWARD_VIDEO_ID = "";
    public static String NATIVE_EXPRESS_ID = "";

    public static String BANNER_IN_TOP = "0"; //0显示在下端，1显示顶部
    public static String BANNER_SHOW_INTERNAL = "60000";//60秒
    public static String FULL_SCREEN_VIDEO_SHOW_INTERNAL = "180000";//180秒显示一次
    public static String FULL_SCREEN_VIDEO_LOOP_TIME = "240000";//240秒显示一次
    public static String REWARD_VIDEO_LOOP_TIME = "2400000";//2400秒显示一次
    public static String INTER_AD_SHOW_INTERAL = "15000";//15秒

    public static String NEED_FULL_SCREEN_VIDEO = "1";
    public static String NEED_INTERACTION = "0";
    public static String NEED_NATIVE_EXPRESS = "0";
    public static String NEED_NATIVE_INTERACTION = "0";
    public static String NEED_BANNER = "0";
    public static String NEED_BANNER_EXPRESS = "1";
    public static String NEED_NATIVE_INTER_BANNER = "0";
    public static String NEED_NATIVE_INTER_SPLASH = "0";
    public static String NEED_REWARD_VIDEO = "1";
    public static String CITY_NEED_BANNER_EXPRESS = "1";
    public static String CITY_NEED_FULL_SCREEN_VIDEO = "0";
    public static String CITY_NEED_InteractionExpress = "1";
    public static String InteractionExpress = "1";
    public static String CITY_NEED_REWARD_VIDEO = "0";
    public static String CITY_NEED_SPLASH = "0";
    /**
     * Milliseconds after boot_time with no ads, read by is_no_ad_time. The default of 1 makes the
     * window almost nothing.
     */
    public static String NO_AD_TIME = "1";
    public static String NEED_LOOP_SHOW_FULL_VIDEO = "1";

    public static String NEED_ONRESUME_AD = "1";
    public static String NEED_ONRESUME_SPLASH_AD = "1";
    public static String NEED_SERVER_CONFIG = "0";
    public static String CHECK_CITY = "";

    public static String IS_UNITY = "";

    /**
     * Nothing in this class writes is_in_home or need_block_ad.
     */
    public static boolean is_in_home = false;
    public static String WHICH_CONFIG_SERVICE = "2";
    public static boolean need_block_ad = true;

    public static String SHOW_REWARD_VIDEO_IN_FULL_VIDEO = "0";

    /**
     * The rates below are kept as strings, like every other setting here.
     */
    public static String SWITCH_CHUAN_REWARD_VIDEO_RATE = "80";
    public static String SWITCH_CHUAN_FULL_VIDEO_RATE = "80";

    public static String NATIVE_INTER_SHOW_RATE = "80";

    /**
     * Service "1" uses the first host with a .properties file. Any other value uses the second
     * host with a .txt file.
     */
    private static String server_host_url = "http://config-host.example/xqd/";
    private static String server_host_url2 = "http://203.0.113.10/m233/";
    /**
     * Set true once the final config is in place. It also becomes true after a failed remote
     * fetch.
     */
    public static boolean server_config_has_load = false;

    /**
     * Stays 0 until init_config runs. Before that, is_no_ad_time measures from the epoch and so
     * returns false.
     */
    public static long boot_time = 0;

    public static boolean launchPause =  false;

    public static boolean is_no_ad_time() {
        long time = System.currentTimeMillis();
        // Example: booted at 1000, checked at 31000, NO_AD_TIME "60000" gives 30000 < 60000, so
        // true. A non-numeric value throws NumberFormatException.
        return time - boot_time < Long.parseLong(NO_AD_TIME);
    }

    public static void init_config(Context context) {

        boot_time = System.currentTimeMillis();

        try {
            // Runs before the asset is read, so keys found in the file are applied over whatever
            // it sets.
            MetaParams.onCreate(context);

            // A missing asset or a read error is caught below and the defaults remain. The server
            // check still runs because it sits outside the try.
            InputStream config = context.getAssets().open("sougou.properties");
            load_config(config);
            config.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        check_server_config(context);
    }

    public static void load_config(InputStream config) {
        Properties pro = new Properties();

        // A null stream can come from a failed remote fetch. Every field then keeps its current
        // value.
        if (config == null) {
            Log.e(TAG, "config input stream is null....");
            Log.e(TAG, "配置文件是空的, 请检查一下....");
            return;
        }

        try {
            // Parsing finishes before any field is set, so a parse error leaves all fields
            // unchanged.
            pro.load(config);

            // Each key defaults to the field's current value. A key missing from the remote file
            // therefore keeps the asset value, and a key missing from both keeps the built-in
            // default. Trimming strips surrounding whitespace.
            APP_ID = pro.getProperty("APP_ID", APP_ID).trim();

            SPLASH_ID = pro.getProperty("SPLASH_ID", SPLASH_ID).trim();
            INTERSTITIAL_ID = pro.getProperty("INTERSTITIAL_ID", INTERSTITIAL_ID).trim();
            NATIVE_EXPRESS_ID = pro.getProperty("NATIVE_EXPRESS_ID", NATIVE_EXPRESS_ID).trim();
            REWARD_VIDEO_ID = pro.getProperty("REWARD_VIDEO_ID", REWARD_VIDEO_ID).trim();
            FULL_SCREEN_VIDEO_ID = pro.getProperty("FULL_SCREEN_VIDEO_ID", FULL_SCREEN_VIDEO_ID).trim();
            BANNER_ID = pro.getProperty("BANNER_ID", BANNER_ID).trim();

            BANNER_IN_TOP = pro.getProperty("BANNER_IN_TOP", BANNER_IN_TOP).trim();
            BANNER_SHOW_INTERNAL = pro.getProperty("BANNER_SHOW_INTERNAL", BANNER_SHOW_INTERNAL).trim();
            FULL_SCREEN_VIDEO_SHOW_INTERNAL = pro.getProperty("FULL_SCREEN_VIDEO_SHOW_INTERNAL", FULL_SCREEN_VIDEO_SHOW_INTERNAL).trim();
            FULL_SCREEN_VIDEO_LOOP_TIME = pro.getProperty("FULL_SCREEN_VIDEO_LOOP_TIME", FULL_SCREEN_VIDEO_LOOP_TIME).trim();
            REWARD_VIDEO_LOOP_TIME = pro.getProperty("REWARD_VIDEO_LOOP_TIME", REWARD_VIDEO_LOOP_TIME).trim();
            INTER_AD_SHOW_INTERAL = pro.getProperty("INTER_AD_SHOW_INTERAL", INTER_AD_SHOW_INTERAL).trim();

            NEED_FULL_SCREEN_VIDEO = pro.getProperty("NEED_FULL_SCREEN_VIDEO", NEED_FULL_SCREEN_VIDEO).trim();
            NEED_INTERACTION = pro.getProperty("NEED_INTERACTION", NEED_INTERACTION).trim();
            NEED_NATIVE_INTERACTION = pro.getProperty("NEED_NATIVE_INTERACTION", NEED_NATIVE_INTERACTION).trim();
            NEED_NATIVE_EXPRESS = pro.getProperty("NEED_NATIVE_EXPRESS", NEED_NATIVE_EXPRESS).trim();
            NEED_BANNER = pro.getProperty("NEED_BANNER", NEED_BANNER).trim();
            NEED_BANNER_EXPRESS = pro.getProperty("NEED_BANNER_EXPRESS", NEED_BANNER_EXPRESS).trim();
            NEED_NATIVE_INTER_BANNER = pro.getProperty("NEED_NATIVE_INTER_BANNER", NEED_NATIVE_INTER_BANNER).trim();
            NEED_NATIVE_INTER_SPLASH = pro.getProperty("NEED_NATIVE_INTER_SPLASH", NEED_NATIVE_INTER_SPLASH).trim();
            InteractionExpress = pro.getProperty("InteractionExpress", InteractionExpress).trim();

            NEED_REWARD_VIDEO = pro.getProperty("NEED_REWARD_VIDEO", NEED_REWARD_VIDEO).trim();

            CITY_NEED_BANNER_EXPRESS = pro.getProperty("CITY_NEED_BANNER_EXPRESS", CITY_NEED_BANNER_EXPRESS).trim();
            CITY_NEED_FULL_SCREEN_VIDEO = pro.getProperty("CITY_NEED_FULL_SCREEN_VIDEO", CITY_NEED_FULL_SCREEN_VIDEO).trim();
            CITY_NEED_InteractionExpress = pro.getProperty("CITY_NEED_InteractionExpress", CITY_NEED_InteractionExpress).trim();
            CITY_NEED_REWARD_VIDEO = pro.getProperty("CITY_NEED_REWARD_VIDEO", CITY_NEED_REWARD_VIDEO).trim();
            CITY_NEED_SPLASH = pro.getProperty("CITY_NEED_SPLASH", CITY_NEED_SPLASH).trim();

            // The same NO_AD_TIME key also sets MetaParams.NO_AD_TIME below.
            NO_AD_TIME = pro.getProperty("NO_AD_TIME", NO_AD_TIME).trim();
            NEED_LOOP_SHOW_FULL_VIDEO = pro.getProperty("NEED_LOOP_SHOW_FULL_VIDEO", NEED_LOOP_SHOW_FULL_VIDEO).trim();

            NEED_ONRESUME_AD = pro.getProperty("NEED_ONRESUME_AD", NEED_ONRESUME_AD).trim();
            NEED_ONRESUME_SPLASH_AD = pro.getProperty("NEED_ONRESUME_SPLASH_AD", NEED_ONRESUME_SPLASH_AD).trim();
            NEED_SERVER_CONFIG = pro.getProperty("NEED_SERVER_CONFIG", NEED_SERVER_CONFIG).trim();

            IS_UNITY = pro.getProperty("IS_UNITY", IS_UNITY).trim();

            CHECK_CITY = pro.getProperty("CHECK_CITY", CHECK_CITY).trim();
            WHICH_CONFIG_SERVICE = pro.getProperty("WHICH_CONFIG_SERVICE", WHICH_CONFIG_SERVICE).trim();

            SHOW_REWARD_VIDEO_IN_FULL_VIDEO = pro.getProperty("SHOW_REWARD_VIDEO_IN_FULL_VIDEO", SHOW_REWARD_VIDEO_IN_FULL_VIDEO).trim();

            SWITCH_CHUAN_REWARD_VIDEO_RATE = pro.getProperty("SWITCH_CHUAN_REWARD_VIDEO_RATE", SWITCH_CHUAN_REWARD_VIDEO_RATE).trim();
            SWITCH_CHUAN_FULL_VIDEO_RATE = pro.getProperty("SWITCH_CHUAN_FULL_VIDEO_RATE", SWITCH_CHUAN_FULL_VIDEO_RATE).trim();

            NATIVE_INTER_SHOW_RATE = pro.getProperty("NATIVE_INTER_SHOW_RATE", NATIVE_INTER_SHOW_RATE).trim();

            // Settings for MetaParams come from the same file, so the asset and remote layering
            // applies to them too.
            MetaParams.FULL_VIDEO_INTERVAL_TIME = pro.getProperty("FULL_VIDEO_INTERVAL_TIME", MetaParams.FULL_VIDEO_INTERVAL_TIME).trim();
            MetaParams.FULL_VIDEO_INTERVAL_LOOP_TIME = pro.getProperty("FULL_VIDEO_INTERVAL_LOOP_TIME", MetaParams.FULL_VIDEO_INTERVAL_LOOP_TIME).trim();
            MetaParams.NO_AD_TIME = pro.getProperty("NO_AD_TIME", MetaParams.NO_AD_TIME).trim();

            MetaParams.APP_KEY = pro.getProperty("APP_KEY", MetaParams.APP_KEY).trim();
            MetaParams.VIDEO_POS = pro.getProperty("VIDEO_POS", MetaParams.VIDEO_POS).trim();
            MetaParams.FULL_VIDEO_POS = pro.getProperty("FULL_VIDEO_POS", MetaParams.FULL_VIDEO_POS).trim();
            MetaParams.REWARD_VIDEO_INTERVAL_TIME = pro.getProperty("REWARD_VIDEO_INTERVAL_TIME", MetaParams.REWARD_VIDEO_INTERVAL_TIME).trim();
            MetaParams.REWARD_VIDEO_SHOW_WHEN_FULL_VIDEO_SHOW_COUNT = pro.getProperty("REWARD_VIDEO_SHOW_WHEN_FULL_VIDEO_SHOW_COUNT", MetaParams.REWARD_VIDEO_SHOW_WHEN_FULL_VIDEO_SHOW_COUNT).trim();
            MetaParams.NEED_TEST_FULL_VIDEO = pro.getProperty("NEED_TEST_FULL_VIDEO", MetaParams.NEED_TEST_FULL_VIDEO).trim();
            MetaParams.NEED_LOGIN = pro.getProperty("NEED_LOGIN", MetaParams.NEED_LOGIN).trim();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void check_server_config(final Context context) {

        Log.e(TAG, "check config");

        // Any value other than "0", including an empty string, turns on the remote fetch.
        if (!NEED_SERVER_CONFIG.equals("0")) {
            Log.e(TAG, "start load config");

            // Android does not allow network I/O on the main thread, so the fetch runs on a new
            // thread. Fields are overwritten whenever it finishes.
            new Thread() {
                public void run() {
                    super.run();

                    InternetUtils client = new InternetUtils();

                    String config_url = "";

                    // The file name joins the package name directly to the version code. Package
                    // "a.b" at version 12 gives "a.b12.properties" under the first host.
                    if (WHICH_CONFIG_SERVICE.equals("1")) {
                        config_url = server_host_url + context.getPackageName() + ApkUtils.getVersionCode(context) + ".properties";
                    } else if (WHICH_CONFIG_SERVICE.equals("2")) {
                        config_url = server_host_url2 + context.getPackageName() + ApkUtils.getVersionCode(context) + ".txt";
                    } else {
                        // Same URL as service "2", so any unknown value falls back to the second
                        // host.
                        config_url = server_host_url2 + context.getPackageName() + ApkUtils.getVersionCode(context) + ".txt";
                    }

                    Log.e(TAG, "config_url : " + config_url);

                    InputStream config = client.getInputStream(config_url);

                    // load_config returns early on null, so a failed fetch leaves the asset values
                    // in place.
                    load_config(config);
                    server_config_has_load = true;
                    client.closeConnect();

                    // Called only after loading, so the check sees the final values.
                    InternetUtils.check_need_block_ad();
                }
            }.start();
        } else {
            // With no remote fetch, the asset values are already final, so the flag and the block
            // check happen right away.
            server_config_has_load = true;
            InternetUtils.check_need_block_ad();
        }
    }

}
