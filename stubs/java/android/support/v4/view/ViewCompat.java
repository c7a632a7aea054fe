package android.support.v4.view;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * Stand-in for the support library's ViewCompat: hands on to the platform View.
 */
public final class ViewCompat {
    /**
     * Gives the platform ViewPropertyAnimator, where the support library's ViewCompat.animate
     * gives a ViewPropertyAnimatorCompat.
     */
    public static ViewPropertyAnimator animate(View view) {
        return view.animate();
    }

    public static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }

    public static void setPaddingRelative(View view, int start, int top, int end, int bottom) {
        view.setPaddingRelative(start, top, end, bottom);
    }
}
