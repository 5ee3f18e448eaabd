/*
 * Part of the stand-in for the platform SDK (not available here), written from its callers in this
 * project: it does the real work.
 */
package ppkk.hnxd.pksuper.protocol.utils;

import android.util.Log;

public class PKLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
