/*
 * Robolectric checks of three helpers: the analytics calls made by UmengActivity and by the splash
 * ad, IntentNextActivityFilter's rule on which startActivity calls go through, and ApkUtils'
 * version code and new-version flag. The results are read from ShadowLog tags and from shadow
 * queues of started activities, not from the real SDKs.
 */
package com.google.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import com.google.soutgouchuanshanjia.MainActivity;
import com.google.umengsdk.UmengActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/** Analytics, the navigation filter, app info. */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    /**
     * Exact match on the whole message, among the logs Robolectric captured for one tag.
     */
    private static boolean logged(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.equals(msg));
    }

    /** Analytics session start, resume and pause; the splash ad's show and click events with their label. */
    @Test
    public void analyticsRecordsSessionAndAdEvents() {
        // setup() then pause() makes one pass through create, resume and pause, which must give
        // the init, onResume and onPause lines.
        Robolectric.buildActivity(UmengActivity.class).setup().pause();
        assertTrue(ShadowLog.getLogsForTag("UMConfigure").stream().anyMatch(l -> l.msg.startsWith("init ")));
        assertTrue(logged("MobclickAgent", "onResume " + UmengActivity.class.getName()));
        assertTrue(logged("MobclickAgent", "onPause " + UmengActivity.class.getName()));

        // The flag is static and cleared so that a value left by another test does not change this
        // launch.
        Params.launchPause = false;
        Activity splash = AppRunner.launch();
        // Three seconds of clock let the splash ad show before it is clicked.
        AppRunner.advance(3000);
        ViewGroup decor = (ViewGroup) splash.getWindow().getDecorView();
        ((ViewGroup) decor.getChildAt(decor.getChildCount() - 1)).getChildAt(0).performClick();
        assertTrue(logged("MobclickAgent", "onEvent EVENT_SPLASH_AD_SHOW label=normal"));
        assertTrue(logged("MobclickAgent", "onEvent EVENT_SPLASH_AD_CLICK label=normal"));
    }

    /** Ad SDK activities and migamecenter links go through; other intents are dropped and logged. */
    @Test
    public void navigationFilterPassesAdAndGameCenterIntentsOnly() {
        Activity filter = AppRunner.start(new Intent(AppRunner.app(), IntentNextActivityFilter.class));
        ShadowActivity shadow = shadowOf(filter);
        // An ad SDK activity, named by class, passes the filter unchanged.
        filter.startActivity(new Intent().setClassName(filter, "com.bytedance.sdk.openadsdk.activity.TTWebPageActivity"));
        assertEquals("com.bytedance.sdk.openadsdk.activity.TTWebPageActivity", shadow.getNextStartedActivity().getComponent().getClassName());
        // A VIEW intent with the migamecenter scheme passes, and its data URI is kept.
        Uri link = Uri.parse("migamecenter://details?id=7");
        filter.startActivity(new Intent(Intent.ACTION_VIEW, link));
        assertEquals(link, shadow.getNextStartedActivity().getData());

        // The app's own activity, an https link and a null intent are all dropped, so nothing is
        // queued; each is logged under Filter_xyz with its class name, its URL, or a fixed text
        // for null.
        filter.startActivity(new Intent(filter, MainActivity.class));
        filter.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/item")));
        filter.startActivity(null);
        assertNull(shadow.getNextStartedActivity());
        assertTrue(logged("Filter_xyz", MainActivity.class.getName()));
        assertTrue(logged("Filter_xyz", "https://shop.example/item"));
        assertTrue(logged("Filter_xyz", "intent 是空的"));
    }

    /** versionCode from the manifest; getIsNewVersion is true once for each new versionCode. */
    @Test
    public void newVersionReportedOncePerVersionCode() {
        Context app = AppRunner.app();
        // With the preferences cleared no version is stored, so the first getIsNewVersion call
        // reports a new version.
        app.getSharedPreferences("utils_config", Context.MODE_PRIVATE).edit().clear().commit();
        assertEquals("1", ApkUtils.getVersionCode(app));
        assertTrue(ApkUtils.getIsNewVersion(app));
        assertFalse(ApkUtils.getIsNewVersion(app));
        // The versionCode in Robolectric's package info is raised; getVersionCode reads the new
        // value, and getIsNewVersion is true again, once.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        assertEquals("2", ApkUtils.getVersionCode(app));
        assertTrue(ApkUtils.getIsNewVersion(app));
        assertFalse(ApkUtils.getIsNewVersion(app));
    }
}
