/*
 * A failed condition is logged at error level with a fresh Throwable for its stack trace. Nothing
 * is thrown, so execution always continues.
 */
package ppkk.punk.sdkcore.ui.floatview.util.base;

import android.util.Log;

/**
 * Checks that only log when they fail.
 */
public class Check {

    private static final String TAG = "Check";

    public static void d(boolean condition) {
        d(condition, "check failed");
    }

    public static void d(boolean condition, String msg) {
        if (!condition) {
            Log.e(TAG, msg, new Throwable());
        }
    }
}
