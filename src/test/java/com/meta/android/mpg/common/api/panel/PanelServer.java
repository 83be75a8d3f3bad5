package com.meta.android.mpg.common.api.panel;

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

/** The platform's server for the panel tests (mpg.api.base and the http proxy): each path's JSON, else 404; keeps the requests. */
class PanelServer {
    final Map<String, String> answers = new ConcurrentHashMap<>();
    final List<String> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    PanelServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String answer = answers.get(ex.getRequestURI().getPath());
            byte[] out = answer == null ? new byte[0] : answer.getBytes(StandardCharsets.UTF_8);
            requests.add(ex.getRequestURI().getPath() + "?" + ex.getRequestURI().getRawQuery() + "&"
                    + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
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

    /** JSON written with ' for ". */
    void answer(String path, String json) {
        answers.put(path, q(json));
    }

    static String q(String json) {
        return json.replace('\'', '"');
    }

    long count(String path) {
        return requests.stream().filter(r -> r.startsWith(path + "?")).count();
    }

    /** Runs the main looper (where HTTP answers arrive) until the condition holds, at most 5 s. */
    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not met in 5 s");
    }

    void stop() {
        server.stop(0);
        System.clearProperty("mpg.api.base");
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }
}
