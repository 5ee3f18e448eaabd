/*
 * A PopupWindow built from a content view, a size and a focus flag. closePopWin does nothing but
 * dismiss it.
 */
package ppkk.union.helper;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

public class BPopWindow extends PopupWindow {

    public BPopWindow(Activity activity, View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    public void closePopWin() {
        dismiss();
    }
}
