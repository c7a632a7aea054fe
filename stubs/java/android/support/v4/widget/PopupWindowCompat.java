package android.support.v4.widget;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Stand-in for the support library's PopupWindowCompat: hands on to the platform PopupWindow.
 */
public final class PopupWindowCompat {
    public static void showAsDropDown(PopupWindow popup, View anchor, int xoff, int yoff, int gravity) {
        popup.showAsDropDown(anchor, xoff, yoff, gravity);
    }
}
