/*
 * Builds a title bar in code: the constructor creates four text children and a divider line,
 * places each in the FrameLayout by gravity, and keeps references to them. The setters that follow
 * can then restyle or retext one part without touching the layout, because each one passes a
 * single value to a single child. Left and right items fill the bar's height and centre their text
 * vertically, while the title stack is centred in the frame.
 */
package com.example.ui.widget.titleBar;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.utils.DisplayUtil;

/**
 * A page's title bar: a back item on the left (icon and text), the title (with an optional
 * subtitle) in the middle, an action on the right and a divider line along the bottom.
 */
public class TitleBar extends FrameLayout {
    private final TextView mLeftText;
    private final TextView mTitleText;
    private final TextView mSubTitleText;
    private final TextView mActionText;
    private final View mDivider;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 15dp of horizontal padding, converted to pixels once and shared by the left and action
        // items, which widens the area each of them responds to.
        int padding = DisplayUtil.dip2px(context, 15);
        mLeftText = new TextView(context);
        mLeftText.setGravity(Gravity.CENTER_VERTICAL);
        mLeftText.setPadding(padding, 0, padding, 0);
        // Match-parent height with vertical centring keeps the text and its icon on the bar's
        // middle line whatever height the bar is given.
        addView(mLeftText, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));

        // A vertical stack centred in the frame holds the title above the subtitle, so both stay
        // centred together.
        LinearLayout center = new LinearLayout(context);
        center.setOrientation(LinearLayout.VERTICAL);
        center.setGravity(Gravity.CENTER);
        mTitleText = new TextView(context);
        mTitleText.setTextSize(17);
        mSubTitleText = new TextView(context);
        mSubTitleText.setTextSize(12);
        // Hidden from the start, so the stack measures only the title and the title sits exactly
        // in the middle.
        mSubTitleText.setVisibility(GONE);
        center.addView(mTitleText);
        center.addView(mSubTitleText);
        addView(center, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        mActionText = new TextView(context);
        mActionText.setGravity(Gravity.CENTER_VERTICAL);
        mActionText.setPadding(padding, 0, padding, 0);
        addView(mActionText, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END | Gravity.CENTER_VERTICAL));

        mDivider = new View(context);
        // One raw pixel high, not dp, along the bottom edge; it has no background and so draws
        // nothing until setDividerColor gives it one.
        addView(mDivider, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM));
    }

    public void setLeftImageResource(@DrawableRes int resId) {
        // Puts the drawable left of the text at its intrinsic size; the zeros clear the other
        // sides, and a resId of 0 removes the icon.
        mLeftText.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    public void setLeftTextColor(@ColorInt int color) {
        mLeftText.setTextColor(color);
    }

    public void setLeftClickListener(OnClickListener listener) {
        mLeftText.setOnClickListener(listener);
    }

    public void setTitle(CharSequence title) {
        mTitleText.setText(title);
    }

    public void setTitleColor(@ColorInt int color) {
        mTitleText.setTextColor(color);
    }

    public void setSubTitleColor(@ColorInt int color) {
        mSubTitleText.setTextColor(color);
    }

    public void setActionTextColor(@ColorInt int color) {
        mActionText.setTextColor(color);
    }

    public void setDividerColor(@ColorInt int color) {
        mDivider.setBackgroundColor(color);
    }
}
