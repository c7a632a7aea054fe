/*
 * Static helpers that resolve strings, colors and drawables through the Application held by
 * BuildConfigs and apply them to views as backgrounds, tints, layered drawables, oval fills and
 * the four compound drawables of a TextView. Lookups absorb missing resources: a missing color
 * yields 0, and a drawable that ContextCompat cannot load is retried as a vector drawable.
 * setViewBackgroundDrawableByColor chains these steps: load, mutate, wrap, tint, then set.
 */
package com.example.ui.utils;

import android.app.Application;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.TextView;

import com.galnerex.mrouter.core.BuildConfigs;

public class XSResourceUtil {

    /**
     * formatArgs fill the string's format specifiers as with String.format.
     */
    public static String getString(@StringRes int resId, Object... formatArgs) {
        return BuildConfigs.getInstance().getApplication().getString(resId, formatArgs);
    }

    @ColorInt
    public static int getColor(@ColorRes int color) {
        // A missing color yields 0, which is transparent black and looks the same as a real
        // transparent color.
        int i = 0;
        try {
            i = ContextCompat.getColor(BuildConfigs.getInstance().getApplication(), color);
        } catch (Resources.NotFoundException _nfe) {
        }
        return i;
    }

    public static Drawable getDrawableCompat(@DrawableRes int drawableRes) {
        Application application = BuildConfigs.getInstance().getApplication();
        Drawable d;
        try {
            d = ContextCompat.getDrawable(application, drawableRes);
        } catch (Resources.NotFoundException _nfe) {
            // If normal loading fails, the id is retried as a vector drawable; create returns null
            // when that fails too.
            d = VectorDrawableCompat.create(application.getResources(),
                    drawableRes, null);
        }
        return d;
    }

    public static void setDrawableCompat(View view, Drawable drawable) {
        ViewCompat.setBackground(view, drawable);
    }

    public static void setDrawableAlphaToView(View view, int drawable_id, int alpha) {
        Drawable d = getDrawableCompat(drawable_id);
        // mutate gives this drawable its own state, so the alpha, 0 to 255, doesn't reach other
        // drawables from the same resource.
        d.mutate().setAlpha(alpha);
        view.setBackgroundDrawable(d);
    }

    //按左上右下顺序设置leftDrawable,topDrawable,rightDrawable,bottomDrawable
    public static void setTvDrawables(TextView tv,
                                      Drawable... drawables) {
        // Cases fall through: with 2 drawables, case 2 sets top, then case 1 sets left, leaving
        // right and bottom null; 0 or more than 4 drawables leave all null.
        int count = drawables.length;
        Drawable lf = null, tp = null, rg = null, bo = null;

        switch (count) {
            case 4:
                bo = drawables[3];
            case 3:
                rg = drawables[2];
            case 2:
                tp = drawables[1];
            case 1:
                lf = drawables[0];
                break;
            default:
                break;
        }
        tv.setCompoundDrawablesWithIntrinsicBounds(lf, tp, rg, bo);
    }

    //按左上右下顺序设置leftDrawable,topDrawable,rightDrawable,bottomDrawable
    public static void setTvDrawables(TextView tv,
                                      @DrawableRes int... drawables) {
        int count = drawables.length;

        // From API 17 ids go to the relative variant, whose first and third slots are start and
        // end, swapping sides in right-to-left layouts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // An id of 0 leaves its slot empty.
            @DrawableRes int lf = 0, tp = 0, rg = 0, bo = 0;

            switch (count) {
                case 4:
                    bo = drawables[3];
                case 3:
                    rg = drawables[2];
                case 2:
                    tp = drawables[1];
                case 1:
                    lf = drawables[0];
                    break;
                default:
                    break;
            }
            tv.setCompoundDrawablesRelativeWithIntrinsicBounds(lf, tp, rg, bo);
        } else {
            // Before API 17, ids are loaded as Drawables and sent to the Drawable overload, which
            // uses absolute left and right.
            Drawable[] dl = new Drawable[count];
            for (int i = 0; i < count; i++) {
                Drawable drawable = getDrawableCompat(drawables[i]);
                dl[i] = drawable;
            }
            setTvDrawables(tv, dl);
        }

    }

    /**
     * 设置drawable 的tint
     *
     * @param drawable
     * @param colorId
     */
    public static void setDrawablesTint(@NonNull Drawable drawable,
                                        @ColorRes int colorId) {

        // Tints the drawable passed in, the one the caller shows; a wrapper made here would be
        // a different object on some versions and the tint would be lost with it.
        DrawableCompat.setTint(drawable, XSResourceUtil.getColor(colorId));
    }

    public static Drawable setDrawablesMerge(@NonNull Drawable... drawable) {
        // The first drawable is drawn lowest and each later one on top, all filling the same
        // bounds.
        return new LayerDrawable(drawable);
    }

    public static void setViewBackGround(View v, Drawable background) {
        ViewCompat.setBackground(v, background);
    }

    public static void setOvalBackGround(View view, int colorId) {
        GradientDrawable gradientdrawable = new GradientDrawable();
        gradientdrawable.setShape(GradientDrawable.OVAL);
        // colorId is a color resource resolved through getColor, so a missing one gives a
        // transparent oval.
        gradientdrawable.setColor(getColor(colorId));
        view.setBackgroundDrawable(gradientdrawable);
    }

    public static void setViewBackgroundDrawableByColor(View view,
                                                        int sourceId,
                                                        int colorId) {
        // A colorId of 0 skips everything, so the view keeps its current background.
        if (view != null && colorId != 0) {
            // Mutated first, so the tint stays on this view and not on every use of the resource.
            Drawable drawable = DrawableCompat.wrap(getDrawableCompat(sourceId).mutate());
            setDrawablesTint(drawable, colorId);
            view.setBackgroundDrawable(drawable);
        }
    }
}
