/*
 * An eager singleton holding one OkHttpClient with 15-second connect, read and write timeouts.
 * Sharing one client lets calls reuse its connection pool and threads.
 */
package ppkk.punk.sdkcore.util;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpClientUtils {

    private static final HttpClientUtils instance = new HttpClientUtils();

    private final OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .build();

    public static HttpClientUtils getInstance() {
        return instance;
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }
}
