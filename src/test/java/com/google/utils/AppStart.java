package com.google.utils;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.soutgouchuanshanjia.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Starts the app the way a phone does (README): the launcher intent, the splash until the game's
 * activity is on top, then MainActivity with a few minutes of Robolectric's clock. Prints the log.
 * The http URLs go to a server on this machine, which answers the notice text.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "notice from the local server".getBytes(StandardCharsets.UTF_8);
            int status = exchange.getRequestURI().toString().endsWith("notice.txt") ? 200 : 404;
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        Activity top = AppRunner.launch();
        System.out.println("== on top: " + top.getClass().getName());
        Intent next = null;
        for (int s = 0; s < 30 && next == null; s++) {
            AppRunner.advance(1000);
            next = shadowOf(AppRunner.app()).getNextStartedActivity();
        }
        top = AppRunner.start(next);
        System.out.println("== on top: " + top.getClass().getName());
        top = AppRunner.start(new Intent(AppRunner.app(), MainActivity.class));
        System.out.println("== on top: " + top.getClass().getName());
        for (int minute = 1; minute <= 3; minute++) {
            AppRunner.advance(60000);
            System.out.println("== after " + minute + " min, on top: " + top.getClass().getName());
        }
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }
}
