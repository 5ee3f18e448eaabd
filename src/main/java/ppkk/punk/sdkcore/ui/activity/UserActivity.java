/*
 * An Activity with no UI of its own; its only member is a static flag shared across the process.
 */
package ppkk.punk.sdkcore.ui.activity;

import android.app.Activity;

/**
 * The user (login) screen. While it shows, the float button's gestures are ignored.
 */
public class UserActivity extends Activity {

    public static boolean isShowing;
}
