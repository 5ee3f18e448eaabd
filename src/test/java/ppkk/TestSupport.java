/*
 * Helpers for the Robolectric tests. They give one shared PlatformServer per JVM, ready-made pay
 * parameters, polling of the main looper until a condition holds, and regex checks of captured log
 * lines. Answer collects a PKListener callback that may come from another thread. Recorder is an
 * HttpHandler on a port of its own that remembers the last request it got. A test usually calls
 * server() in setup, starts an SDK call with an Answer, then awaits that Answer.
 */
package ppkk;

import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;
import java.util.regex.Pattern;

import ppkk.union.CHParams;
import server.PlatformServer;

/**
 * The stand-in platform server on the settings' port, a recording server, and waiting for answers
 * that come from other threads.
 */
public final class TestSupport {

    private static PlatformServer server;

    public static synchronized PlatformServer server() throws Exception {
        // The server is started once and kept in a static field, so every test in the JVM shares
        // it along with any changes a test makes to it. The port comes from the PPKK_SDK_URL entry
        // of the assets properties.
        if (server == null) {
            server = PlatformServer.start(URI.create(CHParams.getParams("PPKK_SDK_URL")).getPort());
        }
        return server;
    }

    /** A game's pay parameters; the role fields serve role reports too. */
    public static Map<String, String> payParams(String cpOrderId, String money) {
        // Each call builds a new map, so a test may add keys such as reportType without affecting
        // other tests.
        Map<String, String> params = new HashMap<>();
        params.put("cpOrderId", cpOrderId);
        params.put("money", money);
        params.put("productId", "gem60");
        params.put("productName", "60钻石");
        params.put("roleId", "r1");
        params.put("roleLevel", "12");
        params.put("roleName", "勇者");
        params.put("serverId", "3");
        params.put("serverName", "三区");
        return params;
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // The condition is checked first, so one that already holds returns without idling the
        // looper. Each pass runs pending main-looper tasks, then sleeps 10 ms so worker threads
        // can make progress.
        while (!condition.getAsBoolean()) {
            // Fails only when the 10000 ms deadline has passed and the condition is still false.
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    /** Whether a log line of the tag matches the regular expression somewhere. */
    public static boolean logged(String tag, String regex) {
        Pattern pattern = Pattern.compile(regex);
        // Uses find rather than matches, so a pattern hits anywhere in a message unless it starts
        // with ^. Only lines logged since the last ShadowLog reset are seen.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> pattern.matcher(item.msg).find());
    }

    /** A listener that keeps its one answer. */
    public static class Answer implements PKListener {
        /**
         * The count is 1, so the first onFinish opens the latch. Later calls only overwrite result
         * and success.
         */
        private final CountDownLatch done = new CountDownLatch(1);
        public Map<String, String> result;
        public boolean success;

        @Override
        public void onFinish(Map<String, String> result, boolean isSuccess) {
            this.result = result;
            this.success = isSuccess;
            done.countDown();
        }

        public Answer await() throws InterruptedException {
            // Waits by polling and idling the main looper instead of blocking on the latch. An
            // answer posted to the main looper only arrives while the test thread idles that
            // looper.
            TestSupport.await(this::answered);
            return this;
        }

        public boolean answered() {
            return done.getCount() == 0;
        }
    }

    /** Answers every POST with the given status and body, keeping the last path and form. */
    public static class Recorder implements HttpHandler {
        private final int status;
        private final String body;
        /**
         * These fields are volatile because handle runs on the HTTP server's thread while the test
         * thread reads them.
         */
        public volatile String path;
        public volatile Map<String, String> form;

        public Recorder(int status, String body) {
            this.status = status;
            this.body = body;
        }

        /** Serves on a port of its own; gives its base URL. */
        public String serve() throws IOException {
            // Port 0 lets the system pick a free port, so several recorders can run at once.
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            http.createContext("/", this);
            http.start();
            return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            Map<String, String> fields = new HashMap<>();
            // The body is read as form fields, split on & and then on the first =. An empty body
            // gives one entry with an empty key and an empty value, and "a=1=2" keeps "1=2" as the
            // value.
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            form = fields;
            path = exchange.getRequestURI().getPath();
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length is the UTF-8 byte count, not the character count, which matters for
            // Chinese text. An empty body gives length 0, which HttpServer treats as chunked
            // output.
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
