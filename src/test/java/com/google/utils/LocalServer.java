/*
 * One HTTP server on the loopback address at a free port, serving every path. The constructor
 * points the JVM's http proxy properties and "mpg.api.base" at it, so plain-http URLs of any host
 * reach it, and stop() clears them again. Each request is recorded, with any body added after a
 * space, and is answered from answers by its URI up to the first "?" or space: 200 with the text,
 * or 404 with no body.
 */
package com.google.utils;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** The tests' local server for http (proxy) and the platform (mpg.api.base): answers by request URI without its query, else 404; keeps the requests. */
public class LocalServer {
    /**
     * Concurrent collections, because the handler runs on the server's threads while the tests
     * read and change them.
     */
    public final Map<String, String> answers = new ConcurrentHashMap<>();
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public LocalServer() throws Exception {
        // Port 0 lets the system pick a free port; a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String uri = ex.getRequestURI().toString();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The body follows a space, and key() cuts at a space as well, so lookups and count()
            // ignore it.
            requests.add(body.isEmpty() ? uri : uri + " " + body);
            String answer = answers.get(key(uri));
            byte[] out = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
            // A length of -1 sends no body; a registered empty answer also sends 200 with no body.
            ex.sendResponseHeaders(answer == null ? 404 : 200, out.length == 0 ? -1 : out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        String port = String.valueOf(server.getAddress().getPort());
        System.setProperty("mpg.api.base", "http://127.0.0.1:" + port);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
    }

    private static String key(String request) {
        return request.split("[? ]")[0];
    }

    /** JSON written with ' for ". */
    public void answer(String key, String json) {
        answers.put(key, q(json));
    }

    public static String q(String json) {
        // For example, {'city':'Shanghai'} becomes {"city":"Shanghai"}.
        return json.replace('\'', '"');
    }

    public long count(String key) {
        return requests.stream().filter(r -> key(r).equals(key)).count();
    }

    /** Runs the main looper (where HTTP answers arrive) until the condition holds, at most 5 s. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        // 250 × 20 ms is about 5 s of real time; idle() runs the looper tasks due now without
        // moving the clock.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in 5 s");
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("mpg.api.base");
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }
}
