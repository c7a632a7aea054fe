/*
 * Builds rounded GradientDrawable backgrounds and applies them to views: a solid shape in one
 * color, a normal and pressed selector with preset button colors, text color and 16sp text, and a
 * fixed gray fill. The lazily created singleton holds no state, so its methods behave the same on
 * any instance.
 */
package com.example.ui.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.ui.R;

public class DrawableUtil {
    private static DrawableUtil mDrawableUtil;
    public static DrawableUtil getInstance(){
        if(mDrawableUtil == null){
            mDrawableUtil = new DrawableUtil();
        }
        return mDrawableUtil;
    }

    /**
     * Stroke and fill share the color, so the 1-pixel border blends in and only the radius shapes
     * the outline.
     */
    public GradientDrawable getDrawable(int rgb,int corneradius){
        GradientDrawable mGrad = new GradientDrawable();
        mGrad.setColor(rgb);//给一个默认颜色
        mGrad.setCornerRadius(corneradius);//设置4个角的角度
        mGrad.setStroke(1, rgb);
        return mGrad;
    }

    /**
     * 设置按钮背景
     *
     * @param view
     */
    public void setBackground(Context mContext, View view) {
        getInstance().setButtonBackground(mContext, view, DisplayUtil.dip2px(mContext, 50));
    }

    /**
     * 设置按钮背景
     *
     * @param view
     */
    public void setButtonBackground(Context mContext, View view, int heigh) {
        /**
         * 未选中
         */
        GradientDrawable bgNormal = new GradientDrawable();
        bgNormal.setCornerRadius(DisplayUtil.dip2px(mContext,heigh));
        bgNormal.setColor(ContextCompat.getColor(mContext,R.color.ssound_colorBtnNomalBackground));

        /**
         *  选中
         */
        GradientDrawable bgPress = new GradientDrawable();
        // Both states share the radius, so pressing changes color only, not shape.
        bgPress.setCornerRadius(DisplayUtil.dip2px(mContext,heigh));
        bgPress.setColor(ContextCompat.getColor(mContext,R.color.ssound_colorBtnPressBackground));
        ViewCompat.setBackground(view,getSelector(bgNormal, bgPress));
        // Button is checked first though it extends TextView; both branches apply the same color
        // and 16sp size.
        if (view instanceof Button) {
            ((Button) view).setTextColor(ContextCompat.getColor(mContext,R.color.ssound_colorBtnText));
            ((Button) view).setTextSize(16);
        } else if (view instanceof TextView) {
            ((TextView) view).setTextColor(ContextCompat.getColor(mContext,R.color.ssound_colorBtnText));
            ((TextView) view).setTextSize(16);
        }
    }

    /**
     * 设置按钮样式
     *
     * @param normalDrawable
     * @param pressDrawable
     * @return
     */
    public StateListDrawable getSelector(Drawable normalDrawable, Drawable pressDrawable) {

        StateListDrawable stateListDrawable = new StateListDrawable();

        // StateListDrawable uses the first matching entry, so pressed must precede plain enabled,
        // which would also match pressed views.
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed}, pressDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, normalDrawable);

        // The empty set matches any state, so disabled views get the normal drawable.
        stateListDrawable.addState(new int[]{}, normalDrawable);

        return stateListDrawable;
    }

    public void setGayBackground(View view,int heigh){
        // heigh is used directly as the corner radius in pixels.
        ViewCompat.setBackground(view,getDrawable(Color.parseColor("#C0C0C0"),heigh));
    }

}
