/*
 * Replacement for the relocated Android utility library (ppkk.vender.utilcode), which is served
 * only as an AAR that Maven cannot put on a class path: the members this project calls, doing
 * the same work.
 */
package ppkk.vender.utilcode.util;

import android.app.Activity;

import java.util.Map;

public class ActivityUtils {

    /** The process's resumed activity, read from ActivityThread's records; null when none is. */
    public static Activity getTopActivity() {
        // Only reflection is used here and any failure gives null; the library first checks its
        // lifecycle-tracked activity list.
        try {
            Object activityThread = ReflectUtils.reflect("android.app.ActivityThread").method("currentActivityThread").get();
            Map<?, ?> records = ReflectUtils.reflect(activityThread).field("mActivities").get();
            for (Object record : records.values()) {
                if (!(Boolean) ReflectUtils.reflect(record).field("paused").get()) {
                    return ReflectUtils.reflect(record).field("activity").get();
                }
            }
        } catch (Exception ignored) {
        }
        return null;
    }
}
