/*
 * Replacement for the relocated Android utility library (ppkk.vender.utilcode), which is served
 * only as an AAR that Maven cannot put on a class path: the members this project calls, doing
 * the same work.
 */
package ppkk.vender.utilcode.util;

import android.text.TextUtils;
import android.util.Log;

public class LogUtils {

    /** Logs the contents joined by spaces. */
    public static void d(Object... contents) {
        // The tag is fixed; the library tags by caller.
        Log.d("LogUtils", TextUtils.join(" ", contents));
    }
}
