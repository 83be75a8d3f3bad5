/*
 * Robolectric base for the ad tests. Before each test it finds a free local port and points the
 * HTTP proxy and the platform API base at it, so nothing answers those requests; after each test
 * it clears those properties. Params fields are static, so values set here or by a test carry into
 * later tests unless reset.
 */
package com.google.runtime;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.google.soutgouchuanshanjia.MainActivity;
import com.google.utils.AppRunner;
import com.google.utils.Params;
import com.google.utils.SouGouApi;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.net.ServerSocket;

/** Shared by the ad tests: http and the platform's API go to a closed local port, and a few lookups. */
@RunWith(RobolectricTestRunner.class)
public abstract class AdTestBase {
    @Before
    public void offline() throws Exception {
        int port;
        // try-with-resources closes the socket at once, so the port is free and nothing listens on
        // it.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + port);
        System.setProperty("mpg.api.base", "http://127.0.0.1:" + port);
        Params.launchPause = false;
        // Set for every test, so a test needing another rate must set its own after this runs.
        Params.NATIVE_INTER_SHOW_RATE = "100";
    }

    @After
    public void online() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("mpg.api.base");
        Params.launchPause = false;
    }

    static Activity main() {
        return AppRunner.start(new Intent(AppRunner.app(), MainActivity.class));
    }

    /**
     * A pause then a resume drives the onResume ad paths without recreating the activity.
     */
    static void resume() {
        SouGouApi.onPause();
        SouGouApi.onResume();
    }

    /** The latest window added with this gravity. */
    static ViewGroup window(int gravity) {
        ViewGroup found = null;
        Object wm = AppRunner.app().getSystemService(Context.WINDOW_SERVICE);
        // found is overwritten on each match, so the last matching view in the list wins.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (((WindowManager.LayoutParams) v.getLayoutParams()).gravity == gravity) found = (ViewGroup) v;
        }
        return found;
    }

    static boolean adShown(Dialog d) {
        // Throws instead of returning false when the content frame has no child.
        return d.isShowing() && ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0).isShown();
    }

    static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Substring match: any message containing text counts.
            if (item.msg.contains(text)) return true;
        }
        return false;
    }
}
