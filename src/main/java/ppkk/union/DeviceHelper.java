/*
 * Gives the default display's width and height in pixels as an Activity's window manager reports
 * them. It fills a new DisplayMetrics on every call, so nothing is cached and orientation changes
 * show up.
 */
package ppkk.union;

import android.app.Activity;
import android.util.DisplayMetrics;

public class DeviceHelper {

    public static int deviceWidth(Activity activity) {
        return metrics(activity).widthPixels;
    }

    public static int deviceHeight(Activity activity) {
        return metrics(activity).heightPixels;
    }

    private static DisplayMetrics metrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }
}
