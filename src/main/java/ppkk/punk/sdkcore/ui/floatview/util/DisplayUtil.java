/*
 * Passes the lock-screen check straight to PunkApplicationHelper.isScreenLocked.
 */
package ppkk.punk.sdkcore.ui.floatview.util;

import ppkk.punk.sdkcore.PunkApplicationHelper;

public class DisplayUtil {

    public static boolean isScreenLocked() {
        return PunkApplicationHelper.isScreenLocked();
    }
}
