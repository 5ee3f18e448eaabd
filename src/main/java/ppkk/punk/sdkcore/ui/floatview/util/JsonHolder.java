/*
 * An eager process-wide singleton holding one Gson, so callers share a single parser; Gson
 * instances are thread-safe.
 */
package ppkk.punk.sdkcore.ui.floatview.util;

import com.google.gson.Gson;

public class JsonHolder {

    private static final JsonHolder instance = new JsonHolder();

    private final Gson jsonParser = new Gson();

    public static JsonHolder getInstance() {
        return instance;
    }

    public Gson getJsonParser() {
        return jsonParser;
    }
}
