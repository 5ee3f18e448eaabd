/*
 * Replacement for the relocated Android utility library (ppkk.vender.utilcode), which is served
 * only as an AAR that Maven cannot put on a class path: the members this project calls, doing
 * the same work.
 */
package ppkk.vender.utilcode.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {

    private final SharedPreferences sp;

    private SPUtils() {
        sp = Utils.getApp().getSharedPreferences("spUtils", Context.MODE_PRIVATE);
    }

    /** The default preferences file of the running application. */
    public static SPUtils getInstance() {
        // This builds a new wrapper each call; the library caches one per name.
        return new SPUtils();
    }

    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }
}
