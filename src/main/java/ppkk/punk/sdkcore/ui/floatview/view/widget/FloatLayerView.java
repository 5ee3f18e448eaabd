/*
 * Base for the float button and the drop area. It builds an oval-backed TextView sized in dp and
 * placed by gravity, and attaches itself to the activity's content only on first show. isVisible
 * needs both attachment and VISIBLE. cleanUpBeforeDestroy detaches the view, and a later show
 * would attach it again through checkInit.
 */
package ppkk.punk.sdkcore.ui.floatview.view.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A round shape with a word, laid over the activity's content; hidden until shown.
 */
class FloatLayerView extends TextView {

    private final Activity activity;
    private boolean alwaysTop;

    FloatLayerView(Activity activity, String word, int color, int sizeDp, int gravity) {
        super(activity);
        this.activity = activity;
        setText(word);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(color);
        setBackground(shape);
        // dp to pixels: 48 dp at density 2.0 gives 96 px; the cast truncates any fraction.
        int size = (int) (sizeDp * getResources().getDisplayMetrics().density);
        // FrameLayout params suit android.R.id.content, which is a FrameLayout, so the gravity
        // takes effect there.
        setLayoutParams(new FrameLayout.LayoutParams(size, size, gravity));
        // Starts GONE, so attaching it in checkInit draws nothing until show.
        setVisibility(GONE);
    }

    /**
     * Adds the view to the activity's content the first time.
     */
    public void checkInit() {
        if (getParent() == null) {
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(this);
        }
    }

    public void show() {
        checkInit();
        setVisibility(VISIBLE);
        if (alwaysTop) {
            // bringToFront only reorders the view among its siblings under the content view.
            bringToFront();
        }
    }

    public void hide() {
        setVisibility(GONE);
    }

    public boolean isVisible() {
        // A view that was never attached and a hidden one both report false.
        return getParent() != null && getVisibility() == VISIBLE;
    }

    /**
     * When set, each show puts the view above the activity's other views.
     */
    public void setAlwaysTopOnActivity(boolean alwaysTop) {
        this.alwaysTop = alwaysTop;
    }

    public void cleanUpBeforeDestroy() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
