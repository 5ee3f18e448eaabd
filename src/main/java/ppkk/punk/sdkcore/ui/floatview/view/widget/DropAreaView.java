/*
 * A preset FloatLayerView placed at the bottom centre. Its hit test compares raw screen
 * coordinates with its on-screen bounds.
 */
package ppkk.punk.sdkcore.ui.floatview.view.widget;

import android.app.Activity;
import android.view.Gravity;

/**
 * The area at the bottom of the screen that hides the float button dropped on it.
 */
public class DropAreaView extends FloatLayerView {

    public DropAreaView(Activity activity) {
        super(activity, "隐藏", 0xFFC62828, 80, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Whether the screen point lies on the area while it shows.
     */
    public boolean pointInView(float x, float y) {
        if (!isVisible()) {
            return false;
        }
        int[] location = new int[2];
        getLocationOnScreen(location);
        // Bounds are half-open: with left 100 and width 200, x 100 hits and x 300 misses.
        return x >= location[0] && x < location[0] + getWidth() && y >= location[1] && y < location[1] + getHeight();
    }
}
