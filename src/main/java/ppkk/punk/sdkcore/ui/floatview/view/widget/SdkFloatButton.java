/*
 * A touch state machine. Down records the raw finger position and the current translation. A move
 * beyond the touch slop turns the gesture into a drag, which shows the drop area and moves the
 * button. Up is a click when there was no drag, and otherwise checks whether the button was
 * released over the drop area. Raw screen coordinates are used because changing the translation
 * moves the view's own coordinate frame during the drag.
 */
package ppkk.punk.sdkcore.ui.floatview.view.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import ppkk.punk.sdkcore.ui.floatview.view.AttachViewController;

/**
 * The float button: a tap opens the float menu; dragged, it shows the drop area and hides itself
 * when dropped on it.
 */
public class SdkFloatButton extends FloatLayerView {

    private final AttachViewController controller;
    /**
     * The system's slop in pixels for this display; smaller moves still count as a tap.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    private float startTranslationX;
    private float startTranslationY;
    private boolean dragging;

    public SdkFloatButton(AttachViewController controller, Activity activity) {
        super(activity, "SDK", 0xFFEF6C00, 48, Gravity.START | Gravity.CENTER_VERTICAL);
        this.controller = controller;
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startTranslationX = getTranslationX();
                startTranslationY = getTranslationY();
                // Reset on every down, so each gesture starts as a possible tap.
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // With a slop of 16 px, dx 10 and dy 12 give about 15.6 and stay a tap, while dx
                // 12 and dy 12 give about 17 and start the drag. showDropArea runs once per
                // gesture.
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                    controller.showDropArea();
                }
                if (dragging) {
                    // Offsets are added to the translation saved at down, so the button follows
                    // the finger wherever its layout position is.
                    setTranslationX(startTranslationX + dx);
                    setTranslationY(startTranslationY + dy);
                    controller.refreshDropAreaState(event.getRawX(), event.getRawY());
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    // A gesture that never passed the slop counts as a click, even if the finger
                    // moved slightly.
                    return performClick();
                }
                // The last refresh, at the release point, decides whether the button was dropped
                // on the area.
                boolean dropped = controller.refreshDropAreaState(event.getRawX(), event.getRawY());
                // The drop area is hidden on every drag end, before the button itself may be
                // hidden.
                controller.hideDropArea();
                if (dropped) {
                    controller.hideFloatView();
                }
                return true;
            default:
                // Other actions, including cancel, go to TextView's own handling.
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        // The superclass call keeps click listeners and accessibility events working before the
        // menu opens.
        super.performClick();
        controller.showFloatMenuActivity();
        return true;
    }
}
