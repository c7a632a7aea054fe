package android.support.graphics.drawable;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the support library's VectorDrawableCompat: the platform loads vector drawables
 * itself, so create hands on to Resources.
 */
public final class VectorDrawableCompat {
    public static Drawable create(Resources res, int resId, Resources.Theme theme) {
        return res.getDrawable(resId, theme);
    }
}
