package com.google.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.ApkAssets;
import android.content.res.AssetManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Jobs 2 and 3: remote config and city check, from the launcher, with settings and servers made here. */
@RunWith(RobolectricTestRunner.class)
public class ConfigTest {
    private static final String CITY_URL = "http://ip-city.example/json";
    private final Map<String, String> answers = new ConcurrentHashMap<>();
    private final List<String> asked = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private ApkAssets[] apk;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String uri = ex.getRequestURI().toString();
            asked.add(uri);
            String body = answers.get(uri);
            byte[] b = body == null ? new byte[0] : body.getBytes("UTF-8");
            ex.sendResponseHeaders(body == null ? 404 : 200, b.length == 0 ? -1 : b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        apk = AppRunner.app().getAssets().getApkAssets();
    }

    @After
    public void tearDown() {
        AppRunner.app().getAssets().setApkAssets(apk, false);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    private void launchWith(String settings) throws Exception {
        AssetManager assets = AppRunner.app().getAssets();
        assets.setApkAssets(apk, false);
        String props = new String(assets.open("sougou.properties").readAllBytes(), "ISO-8859-1") + "\n" + settings;
        File zip = File.createTempFile("settings", ".zip");
        zip.deleteOnExit();
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(zip))) {
            z.putNextEntry(new ZipEntry("assets/sougou.properties"));
            z.write(props.getBytes("ISO-8859-1"));
        }
        assets.addAssetPath(zip.getPath());
        Params.server_config_has_load = false;
        InternetUtils.has_check_city = false;
        asked.clear();
        AppRunner.launch();
        for (int i = 0; i < 50 && !(Params.server_config_has_load && InternetUtils.has_check_city); i++) {
            Thread.sleep(100);
        }
        assertTrue(Params.server_config_has_load && InternetUtils.has_check_city);
    }

    /** Job 2: the config URL's answer replaces the assets' values (.properties or .txt by WHICH_CONFIG_SERVICE); a failed fetch keeps them. */
    @Test
    public void remoteConfigReplacesAssetValuesAndFailedFetchKeepsThem() throws Exception {
        String url = "http://config-host.example/xqd/com.example.chuanshanjia1.properties";
        answers.put(url, "BANNER_SHOW_INTERNAL=1234\nNEED_BANNER=1\n");
        launchWith("NEED_SERVER_CONFIG=1\nWHICH_CONFIG_SERVICE=1");
        assertEquals(List.of(url), asked);
        assertEquals("1234", Params.BANNER_SHOW_INTERNAL);
        assertEquals("1", Params.NEED_BANNER);

        launchWith("NEED_SERVER_CONFIG=1\nWHICH_CONFIG_SERVICE=2");
        assertEquals(1, asked.size());
        assertTrue(asked.get(0).endsWith("/com.example.chuanshanjia1.txt"));
        assertEquals("60000", Params.BANNER_SHOW_INTERNAL);
        assertEquals("0", Params.NEED_BANNER);
        assertTrue(ShadowLog.getLogsForTag("Params_xyz").stream().anyMatch(l -> l.msg.equals("config input stream is null....")));
    }

    /** Job 3: need_block_ad from CHECK_CITY and the looked-up city; a failed lookup keeps it; an empty CHECK_CITY asks nothing. */
    @Test
    public void cityCheckSetsNeedBlockAd() throws Exception {
        answers.put(CITY_URL, "{\"city\":\"Shanghai\"}");
        launchWith("CHECK_CITY=Beijing, Shanghai");
        assertEquals(List.of(CITY_URL), asked);
        assertTrue(Params.need_block_ad);

        answers.remove(CITY_URL);
        launchWith("CHECK_CITY=Beijing, Shanghai");
        assertEquals(1, asked.size());
        assertTrue(Params.need_block_ad);

        answers.put(CITY_URL, "{\"city\":\"Guangzhou\"}");
        launchWith("CHECK_CITY=Beijing, Shanghai");
        assertFalse(Params.need_block_ad);

        answers.put(CITY_URL, "{\"city\":\"Shanghai\"}");
        Params.need_block_ad = true;
        launchWith("CHECK_CITY=");
        assertTrue(asked.isEmpty());
        assertFalse(Params.need_block_ad);
    }
}
