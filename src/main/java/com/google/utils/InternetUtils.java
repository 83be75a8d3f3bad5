/*
 * Fetches text over HTTP and decides whether ads should be blocked for the device's city.
 * getString opens a connection through getInputStream, which keeps it in the instance field, reads
 * the whole body as UTF-8 and then disconnects; any failure gives an empty string.
 * check_need_block_ad looks up the city on a background thread, compares it with the
 * comma-separated Params.CHECK_CITY, and sets has_check_city once it finishes, whether the lookup
 * worked or not.
 */
package com.google.utils;

import android.util.Log;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class InternetUtils {

    private static final String TAG = "InternetUtils_xyz";

    // Answers the caller's city as JSON: {"city": "..."}
    private static final String CITY_URL = "http://ip-city.example/json";

    /**
     * Volatile because the background thread writes it while other threads poll it. It becomes
     * true once need_block_ad is settled, and also after a failed lookup, in which case
     * need_block_ad keeps its earlier value.
     */
    public static volatile boolean has_check_city = false;

    /**
     * Set by getInputStream and released by closeConnect, so one instance serves one request at a
     * time; a second call overwrites the field.
     */
    private HttpURLConnection connection;

    public InputStream getInputStream(String url) {
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            return connection.getInputStream();
        } catch (Exception e) {
            Log.e(TAG, "get " + url + " failed : " + e);
            return null;
        }
    }

    public String getString(String url) {
        InputStream in = getInputStream(url);
        // An empty string, not null, signals failure, so a caller parsing it as JSON gets an
        // exception rather than a null.
        if (in == null) return "";
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
            return out.toString("UTF-8");
        } catch (Exception e) {
            Log.e(TAG, "read " + url + " failed : " + e);
            return "";
        } finally {
            // Runs after both a full read and a read error, so the connection is released either
            // way.
            closeConnect();
        }
    }

    public void closeConnect() {
        if (connection != null) connection.disconnect();
    }

    public static void check_need_block_ad() {
        // An empty city list means no city blocks ads, so the answer is settled at once without a
        // network call.
        if (Params.CHECK_CITY.isEmpty()) {
            Params.need_block_ad = false;
            has_check_city = true;
            return;
        }

        new Thread() {
            @Override
            public void run() {
                try {
                    // No network, an empty body or a missing "city" key all land in the catch and
                    // leave need_block_ad unchanged.
                    String city = new JSONObject(new InternetUtils().getString(CITY_URL)).getString("city").trim();
                    Log.e(TAG, "city : " + city);
                    boolean block = false;
                    for (String c : Params.CHECK_CITY.split(",")) {
                        // Exact, case-sensitive match after trimming both sides. For example,
                        // CHECK_CITY "A, B" blocks for city "B" but not for "b".
                        if (c.trim().equals(city)) block = true;
                    }
                    Params.need_block_ad = block;
                } catch (Exception e) {
                    Log.e(TAG, "check city failed : " + e);
                } finally {
                    Log.e(TAG, "need_block_ad : " + Params.need_block_ad);
                    has_check_city = true;
                }
            }
        }.start();
    }
}
