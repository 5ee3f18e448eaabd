/*
 * Wraps the SDK's private SharedPreferences file named by PREFS_NAME, opened through the
 * application from Utils.getApp. getInstance builds a new wrapper every time, and getBoolean
 * returns the caller's default when the key is absent.
 */
package ppkk.punk.gamesdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import ppkk.vender.utilcode.util.Utils;

/**
 * The SDK's own preferences, such as SP_LOCAL_SHOW_PERMISSIONS_KEY.
 */
public class SPUtils {

    public static final String PREFS_NAME = "punk_sdk_sp";

    private final SharedPreferences sp;

    private SPUtils() {
        sp = Utils.getApp().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Reads the running application's preferences at each call.
     */
    public static SPUtils getInstance() {
        return new SPUtils();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }
}
