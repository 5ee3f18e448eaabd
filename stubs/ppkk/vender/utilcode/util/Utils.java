/*
 * Replacement for the relocated Android utility library (ppkk.vender.utilcode), which is served
 * only as an AAR that Maven cannot put on a class path: the members this project calls, doing
 * the same work.
 */
package ppkk.vender.utilcode.util;

import android.app.Application;

public class Utils {

    /**
     * The running application, asked of the process's ActivityThread, so no init call is needed.
     */
    public static Application getApp() {
        // This reflects on every call; the library caches the app.
        return ReflectUtils.reflect("android.app.ActivityThread").method("currentApplication").get();
    }
}
