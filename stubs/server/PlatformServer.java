/*
 * Stand-in for the platform's servers (sign-in and billing), which are not available here.
 * A small JDK-only program on 127.0.0.1 that answers from what it is sent:
 *   user/login        checks the sign, gives publish_user_id, cp_user_token and publish_token
 *   order/create      needs a publish_token it issued, keeps the order, gives order_sn, order_info
 *   order/info        checks the sign, gives real_price and status of the order with cp_order_sn
 *   v9/app/appconfig  the customer-service popup's settings, from appconfig.properties beside it
 *   kefu              the customer-service page
 * Answers are {"code":200,"msg":..,"data":{..}}; a refusal has the HTTP status in both.
 * Run from the project's root: java stubs/server/PlatformServer.java [port]
 * (the port defaults to the one in PPKK_PUBLISH_URL of the settings file).
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class PlatformServer {

    public static final String SETTINGS = "src/main/assets/ppkk_params.properties";
    public static final String APP_CONFIG = "stubs/server/appconfig.properties";

    /** What v9/app/appconfig answers; read from APP_CONFIG at start. */
    public final Properties appConfig;
    /** The HTTP server itself, running until the process ends. */
    public HttpServer http;
    private final Properties settings;
    private final Set<String> publishTokens = ConcurrentHashMap.newKeySet();
    private final Map<String, Map<String, String>> ordersByCpOrderSn = new ConcurrentHashMap<>();
    private final AtomicLong orderSeq = new AtomicLong();

    private PlatformServer(Properties settings, Properties appConfig) {
        this.settings = settings;
        this.appConfig = appConfig;
    }

    public static void main(String[] args) throws IOException {
        Properties settings = load(SETTINGS);
        int port = args.length > 0 ? Integer.parseInt(args[0]) : URI.create(settings.getProperty("PPKK_PUBLISH_URL")).getPort();
        start(port);
        System.out.println("platform stand-in server on http://127.0.0.1:" + port + "/");
    }

    /** Starts the server on 127.0.0.1:port. */
    public static PlatformServer start(int port) throws IOException {
        PlatformServer platform = new PlatformServer(load(SETTINGS), load(APP_CONFIG));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        platform.http = server;
        server.createContext("/user/login", exchange -> platform.answer(exchange, platform::login));
        server.createContext("/order/create", exchange -> platform.answer(exchange, platform::createOrder));
        server.createContext("/order/info", exchange -> platform.answer(exchange, platform::orderInfo));
        server.createContext("/v9/app/appconfig", exchange -> platform.answer(exchange, form -> ok(platform.appConfigData())));
        server.createContext("/kefu", exchange -> send(exchange, 200, "text/html",
                "<html><body><p>客服</p><a href=\"open--https://www.example.com/\">open</a></body></html>"));
        server.start();
        return platform;
    }

    private interface Api {
        String call(Map<String, String> form);
    }

    private static class Refused extends RuntimeException {
        final int status;

        Refused(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    private String login(Map<String, String> form) {
        checkSign(form, "user/login", "access_token");
        String user = form.get("channel_id") + "_" + form.get("channel_user_id");
        String publishToken = md5("publish&" + user + "&" + settings.getProperty("PPKK_CHANNELKEY"));
        publishTokens.add(publishToken);
        Map<String, String> data = new LinkedHashMap<>();
        data.put("publish_user_id", md5("user&" + user).substring(0, 12));
        data.put("cp_user_token", md5("cp&" + user + "&" + settings.getProperty("PPKK_CLIENTKEY")));
        data.put("publish_token", publishToken);
        return ok(data);
    }

    private String createOrder(Map<String, String> form) {
        if (!publishTokens.contains(form.get("publish_token"))) {
            throw new Refused(403, "publish_token not issued");
        }
        if (form.get("cp_order_sn") == null || form.get("amount") == null) {
            throw new Refused(400, "cp_order_sn and amount needed");
        }
        Map<String, String> order = new LinkedHashMap<>();
        order.put("order_sn", "PK" + System.currentTimeMillis() + orderSeq.incrementAndGet());
        order.put("order_info", form.get("product_name") + " " + form.get("amount") + "元");
        order.put("real_price", form.get("amount"));
        order.put("status", "unpaid");
        ordersByCpOrderSn.put(form.get("cp_order_sn"), order);
        Map<String, String> data = new LinkedHashMap<>(order);
        data.keySet().retainAll(Set.of("order_sn", "order_info"));
        return ok(data);
    }

    private String orderInfo(Map<String, String> form) {
        checkSign(form, "order/info", "token");
        Map<String, String> order = ordersByCpOrderSn.get(form.get("cp_order_sn"));
        if (order == null) {
            throw new Refused(404, "no order " + form.get("cp_order_sn"));
        }
        return ok(order);
    }

    private Map<String, String> appConfigData() {
        Map<String, String> data = new LinkedHashMap<>();
        for (String key : appConfig.stringPropertyNames()) {
            data.put(key, appConfig.getProperty(key));
        }
        return data;
    }

    /** The sign's scheme: MD5 of POST&path&query&clientKey&channelKey, path and query URL-encoded. */
    private void checkSign(Map<String, String> form, String path, String firstKey) {
        String query = firstKey + "=" + form.get(firstKey) + "&app_id=" + form.get("app_id")
                + "&channel_id=" + form.get("channel_id") + "&channel_user_id=" + form.get("channel_user_id")
                + "&client_id=" + form.get("client_id") + "&msg=" + form.get("msg") + "&ts=" + form.get("ts");
        String base = "POST&" + urlEncode(path) + "&" + urlEncode(query) + "&" + settings.getProperty("PPKK_CLIENTKEY")
                + "&" + settings.getProperty("PPKK_CHANNELKEY");
        if (!md5(base).equals(form.get("sign"))) {
            throw new Refused(403, "sign error");
        }
    }

    private void answer(HttpExchange exchange, Api api) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        try {
            send(exchange, 200, "application/json", api.call(form));
        } catch (Refused e) {
            send(exchange, e.status, "application/json", "{\"code\":" + e.status + ",\"msg\":" + quote(e.getMessage()) + "}");
        }
    }

    private static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String ok(Map<String, String> data) {
        StringBuilder sb = new StringBuilder("{\"code\":200,\"msg\":\"ok\",\"data\":{");
        for (Map.Entry<String, String> entry : data.entrySet()) {
            sb.append(sb.charAt(sb.length() - 1) == '{' ? "" : ",").append(quote(entry.getKey())).append(':').append(quote(entry.getValue()));
        }
        return sb.append("}}").toString();
    }

    private static String quote(String text) {
        return "\"" + String.valueOf(text).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static String urlEncode(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8).replace("+", "%20").replace("*", "%2A");
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Properties load(String path) throws IOException {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(path); Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            properties.load(reader);
        }
        return properties;
    }
}
