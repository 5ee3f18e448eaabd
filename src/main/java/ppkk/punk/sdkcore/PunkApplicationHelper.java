/*
 * Asks system services of the application from Utils.getApp about the keyguard and about this
 * app's top task activity.
 */
package ppkk.punk.sdkcore;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;

import ppkk.vender.utilcode.util.Utils;

public class PunkApplicationHelper {

    public static boolean isScreenLocked() {
        KeyguardManager keyguard = (KeyguardManager) Utils.getApp().getSystemService(Context.KEYGUARD_SERVICE);
        // False when the keyguard service is unavailable as well as when the screen is unlocked.
        return keyguard != null && keyguard.isKeyguardLocked();
    }

    /**
     * The class name of the top activity of this app's task. Throws when the system lists no
     * task.
     */
    public static String getTopComponentClassName() {
        ActivityManager am = (ActivityManager) Utils.getApp().getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one task; on newer Android versions the list holds only the caller's
        // own tasks.
        return am.getRunningTasks(1).get(0).topActivity.getClassName();
    }
}
