/*
 * Tests of the remote config and the city check that run at launch. launchWith reads the packaged
 * sougou.properties, appends the test's settings, writes the result into a temporary zip under
 * assets/ and adds it as an asset path. It then clears the two static done flags and the server's
 * request list, launches, and waits in real time until both flags are set. tearDown restores the
 * original asset list.
 */
package com.google.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.ApkAssets;
import android.content.res.AssetManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Remote config and city check, from the launcher, with settings and servers made here. */
@RunWith(RobolectricTestRunner.class)
public class ConfigTest {
    /**
     * The city lookup URL; LocalServer answers it because it is the HTTP proxy.
     */
    private static final String CITY_URL = "http://ip-city.example/json";
    private LocalServer server;
    /**
     * The original asset list, which each launchWith starts from and tearDown restores.
     */
    private ApkAssets[] apk;

    @Before
    public void setUp() throws Exception {
        server = new LocalServer();
        apk = AppRunner.app().getAssets().getApkAssets();
    }

    @After
    public void tearDown() {
        AppRunner.app().getAssets().setApkAssets(apk, false);
        server.stop();
    }

    private void launchWith(String settings) throws Exception {
        AssetManager assets = AppRunner.app().getAssets();
        // The list is reset first, so the zip of an earlier launch is not stacked under the new
        // one.
        assets.setApkAssets(apk, false);
        // ISO-8859-1 is used for both reading and writing, so every byte of the packaged file is
        // kept unchanged; the newline separates it from the added lines.
        String props = new String(assets.open("sougou.properties").readAllBytes(), "ISO-8859-1") + "\n" + settings;
        File zip = File.createTempFile("settings", ".zip");
        zip.deleteOnExit();
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(zip))) {
            z.putNextEntry(new ZipEntry("assets/sougou.properties"));
            z.write(props.getBytes("ISO-8859-1"));
        }
        // The asserts below rely on the app reading sougou.properties from this added zip.
        assets.addAssetPath(zip.getPath());
        // Both flags are cleared before launch, so the wait below ends only on this launch's work.
        Params.server_config_has_load = false;
        InternetUtils.has_check_city = false;
        server.requests.clear();
        AppRunner.launch();
        // The fetches go over real sockets, so the wait is in real time, at most 50 × 100 ms = 5
        // s.
        for (int i = 0; i < 50 && !(Params.server_config_has_load && InternetUtils.has_check_city); i++) {
            Thread.sleep(100);
        }
        assertTrue(Params.server_config_has_load && InternetUtils.has_check_city);
    }

    /** The config URL's answer replaces the assets' values (.properties or .txt by WHICH_CONFIG_SERVICE); a failed fetch keeps them. */
    @Test
    public void remoteConfigReplacesAssetValuesAndFailedFetchKeepsThem() throws Exception {
        // The .properties address that WHICH_CONFIG_SERVICE=1 must request; its answer sets two
        // keys.
        String url = "http://config-host.example/xqd/com.example.chuanshanjia1.properties";
        server.answer(url, "BANNER_SHOW_INTERNAL=1234\nNEED_BANNER=1\n");
        launchWith("NEED_SERVER_CONFIG=1\nWHICH_CONFIG_SERVICE=1");
        // Exactly one request, to that URL.
        assertEquals(List.of(url), server.requests);
        assertEquals("1234", Params.BANNER_SHOW_INTERNAL);
        assertEquals("1", Params.NEED_BANNER);

        // With WHICH_CONFIG_SERVICE=2 the .txt name is requested, which has no answer and so gets
        // a 404. The values go back to 60000 and 0 from the assets instead of keeping 1234 and 1,
        // and the null-stream message is logged.
        launchWith("NEED_SERVER_CONFIG=1\nWHICH_CONFIG_SERVICE=2");
        assertEquals(1, server.requests.size());
        assertTrue(server.requests.get(0).endsWith("/com.example.chuanshanjia1.txt"));
        assertEquals("60000", Params.BANNER_SHOW_INTERNAL);
        assertEquals("0", Params.NEED_BANNER);
        assertTrue(ShadowLog.getLogsForTag("Params_xyz").stream().anyMatch(l -> l.msg.equals("config input stream is null....")));
    }

    /** need_block_ad from CHECK_CITY and the looked-up city; a failed lookup keeps it; an empty CHECK_CITY asks nothing. */
    @Test
    public void cityCheckSetsNeedBlockAd() throws Exception {
        // answer() turns the single quotes into double quotes, giving valid JSON.
        server.answer(CITY_URL, "{'city':'Shanghai'}");
        // The looked-up city, Shanghai, is in the list, so need_block_ad is true.
        launchWith("CHECK_CITY=Beijing, Shanghai");
        assertEquals(List.of(CITY_URL), server.requests);
        assertTrue(Params.need_block_ad);

        // Without an answer the lookup gets a 404; the static flag keeps the true value from the
        // launch before.
        server.answers.remove(CITY_URL);
        launchWith("CHECK_CITY=Beijing, Shanghai");
        assertEquals(1, server.requests.size());
        assertTrue(Params.need_block_ad);

        // A city not in the list sets the flag to false.
        server.answer(CITY_URL, "{'city':'Guangzhou'}");
        launchWith("CHECK_CITY=Beijing, Shanghai");
        assertFalse(Params.need_block_ad);

        server.answer(CITY_URL, "{'city':'Shanghai'}");
        // The flag is forced true; an empty CHECK_CITY makes no request and still leaves the flag
        // false.
        Params.need_block_ad = true;
        launchWith("CHECK_CITY=");
        assertTrue(server.requests.isEmpty());
        assertFalse(Params.need_block_ad);
    }
}
