package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Sizing of a paper's pictures.
 */
public class TPViewController {

    /**
     * Gives the picture the card's width and the height its image's proportions ask for (4:3 while
     * the image is not there).
     */
    public static void setControllerListener(SimpleDraweeView view, String url, int width) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        Drawable image = view.getDrawable();
        params.width = width;
        // A drawable without an intrinsic size reports 0 or less, so the check also keeps the
        // division below from dividing by zero.
        if (image != null && image.getIntrinsicWidth() > 0) {
            // Integer arithmetic, e.g. a card width of 1000 and an 800×600 image give 1000 * 600 /
            // 800 = 750.
            params.height = width * image.getIntrinsicHeight() / image.getIntrinsicWidth();
        } else {
            // With no image yet, a width of 1000 gives 1000 * 3 / 4 = 750.
            params.height = width * 3 / 4;
        }
        view.setLayoutParams(params);
    }
}
