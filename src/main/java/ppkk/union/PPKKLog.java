/*
 * Writes debug and error lines to the Android log, always under the single tag PPKK.
 */
package ppkk.union;

import android.util.Log;

public class PPKKLog {

    private static final String TAG = "PPKK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
