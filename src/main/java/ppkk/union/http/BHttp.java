/*
 * Sends a POST on a new thread for each call and reports back through HttpListener on that same
 * thread. The worker writes the map as JSON or as form fields built by formEncode, reads the
 * answer with readText and parses it as JSON. The outcome is one of two: either the result map
 * holds code and data and the error is null, or the map is empty and the error is the exception's
 * text.
 */
package ppkk.union.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * POST请求工具，在子线程中请求并在该线程回调
 */
public class BHttp {

    public interface HttpListener {
        /**
         * @param result    "code": the HTTP status as a String, "data": the answer body as a
         *                  JSONObject; empty when the request failed
         * @param errorCode null on an answer, otherwise what went wrong
         */
        void onFinish(Map<String, Object> result, String errorCode);
    }

    /**
     * @param asJson true sends the params as one JSON object, false form-encoded (UTF-8)
     */
    public static void post(final String url, final Map<String, String> params, final boolean asJson, final HttpListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> result = new HashMap<>();
                String error = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", asJson ? "application/json; charset=utf-8" : "application/x-www-form-urlencoded; charset=utf-8");
                    try (OutputStream out = conn.getOutputStream()) {
                        // The JSON body is built straight from the map, so every value in it is a
                        // string.
                        out.write((asJson ? new JSONObject(params).toString() : formEncode(params)).getBytes("UTF-8"));
                    }
                    int code = conn.getResponseCode();
                    // Statuses of 400 and up are read from the error stream, so a JSON error body
                    // still reaches the listener as code and data with a null error. A missing
                    // stream or a body that is not JSON throws and takes the error path.
                    InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                    JSONObject data = new JSONObject(readText(in));
                    result.put("code", String.valueOf(code));
                    result.put("data", data);
                } catch (Exception e) {
                    // Clearing drops anything put before the failure, so the listener never gets a
                    // half-filled map next to an error.
                    result.clear();
                    error = e.toString();
                }
                // This runs on the worker thread, so a listener that touches views must post to
                // the main thread itself.
                listener.onFinish(result, error);
            }
        }).start();
    }

    private static String formEncode(Map<String, String> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // A null value is sent as empty, so {"a": "x y", "b": null} gives a=x+y&b=. The order
            // of the pairs follows the map's iteration order.
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    private static String readText(InputStream in) throws Exception {
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // The bytes are gathered first and decoded once at the end, so a UTF-8 character split
            // across two 4096-byte reads stays whole.
            for (int n; (n = is.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
