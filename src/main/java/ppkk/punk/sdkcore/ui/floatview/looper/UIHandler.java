/*
 * Static wrapper over one main-looper Handler created at class load. removeCallbacks removes a
 * task only when given the same Runnable object that was posted.
 */
package ppkk.punk.sdkcore.ui.floatview.looper;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs tasks on the main looper.
 */
public class UIHandler {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void postDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }

    public static void removeCallbacks(Runnable task) {
        handler.removeCallbacks(task);
    }
}
