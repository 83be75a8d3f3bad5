// Stand-in for the platform SDK's HttpClient (the real SDK can't be had here): HTTP off the main thread, JSON via Gson, answers on the main looper.
package com.meta.android.mpg.common.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpClient {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static <T> void get(String url, Map<String, String> params, HttpCallback<T> callback, Class<T> clazz) {
        String query = encode(params);
        request(query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query, null, callback, clazz);
    }

    public static <T> void post(String url, Map<String, String> params, HttpCallback<T> callback, Class<T> clazz) {
        request(url, encode(params), callback, clazz);
    }

    private static String encode(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                try {
                    sb.append(sb.length() > 0 ? "&" : "").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
                } catch (Exception ignored) {
                    // UTF-8 is always there
                }
            }
        }
        return sb.toString();
    }

    /** Replaces scheme, host and port with the system property mpg.api.base when it is set. */
    private static String rebase(String url) throws Exception {
        String base = System.getProperty("mpg.api.base");
        return base == null || base.isEmpty() ? url : base.replaceAll("/+$", "") + new URL(url).getFile();
    }

    private static <T> void request(final String url, final String body, final HttpCallback<T> callback, final Class<T> clazz) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                T result = null;
                String error = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(rebase(url)).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    if (body != null) {
                        conn.setRequestMethod("POST");
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        OutputStream out = conn.getOutputStream();
                        out.write(body.getBytes("UTF-8"));
                        out.close();
                    }
                    int code = conn.getResponseCode();
                    if (code < 200 || code > 299) {
                        error = "HTTP " + code;
                    } else {
                        InputStream in = conn.getInputStream();
                        ByteArrayOutputStream buf = new ByteArrayOutputStream();
                        byte[] chunk = new byte[4096];
                        for (int n; (n = in.read(chunk)) > 0; ) {
                            buf.write(chunk, 0, n);
                        }
                        in.close();
                        result = new Gson().fromJson(buf.toString("UTF-8"), clazz);
                    }
                    conn.disconnect();
                } catch (Exception e) {
                    error = String.valueOf(e);
                }
                final T answer = result;
                final String failure = error;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure != null) {
                            callback.onFailure(failure);
                        } else {
                            callback.onSuccess(answer);
                        }
                    }
                });
            }
        }).start();
    }
}
