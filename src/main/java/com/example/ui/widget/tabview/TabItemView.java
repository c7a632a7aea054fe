/*
 * Builds one tab cell from an inflated layout holding an icon, a title and a dot badge, and hands
 * those views out through getters. Icon and title values set by setIVInitParams and
 * setTVInitParams are only stored, and reach the views only when refreshItem runs. restParams and
 * setItemParams instead write straight to the views and leave the stored values alone, so a later
 * refreshItem brings the stored look back. The dot's visibility changes only while
 * TabView.SWITCH_OPERATION is true.
 */
package com.example.ui.widget.tabview;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.R;

public class TabItemView extends FrameLayout {
    private ImageView mIvLogo;
    private TextView mTvDot;
    private TextView mTvTitle;

    private int imageViewIcon;
    private int color;
    private String textViewText;
    private int tvColor;
    private int mTextViewSize;

    public TabItemView(@NonNull Context context) {
        this(context, null);
    }

    public TabItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as the root attaches the children directly, which the three
        // lookups below rely on.
        LayoutInflater.from(context).inflate(R.layout.ssound_layout_tab_item_view, this);
        mTvDot = ((TextView) findViewById(R.id.id_tab_item_dot));
        mTvTitle = ((TextView) findViewById(R.id.id_tab_item_tv));
        mIvLogo = ((ImageView) findViewById(R.id.id_tab_item_iv));
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Applies every stored value in one pass; until the init setters run, the int fields are 0 and
     * the text is null.
     */
    private void refreshTab() {
        mIvLogo.setColorFilter(color);
        mIvLogo.setImageResource(imageViewIcon);
        mTvTitle.setText(textViewText);
        mTvTitle.setTextColor(tvColor);
        // The stored size is used as raw pixels, so a caller passing 42 gets a 42 px title, not 42
        // sp.
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextViewSize);
    }


    public ImageView getIvLogo() {
        return mIvLogo;
    }


    public TextView getTvDot() {
        return mTvDot;
    }


    public TextView getTvTitle() {
        return mTvTitle;
    }

    /**
     * Only stores the values; nothing on screen changes until refreshItem.
     */
    public void setIVInitParams(@DrawableRes int imageViewIcon, @ColorInt int color) {
        this.imageViewIcon = imageViewIcon;
        this.color = color;
    }

    public void setTVInitParams(String textViewText, @ColorInt int color, int size) {
        this.textViewText = textViewText;
        this.tvColor = color;
        this.mTextViewSize = size;
    }

    public void refreshItem(){
        refreshTab();
    }

    /**
     * Writes to the views directly and leaves the stored fields unchanged, so refreshItem
     * afterwards restores the stored look.
     */
    public void restParams(@DrawableRes int unSelectIcon, @ColorInt int unSelColor, @ColorInt int unSelTvColor) {
        mIvLogo.setImageResource(unSelectIcon);
        mIvLogo.setColorFilter(unSelColor);
        mTvTitle.setTextColor(unSelTvColor);
    }

    /**
     * Writes directly to the views; the icon image and the title size stay as they were.
     */
    public void setItemParams(@ColorInt int ivColor, String textViewText, @ColorInt int tVColor) {
        mIvLogo.setColorFilter(ivColor);
        mTvTitle.setText(textViewText);
        mTvTitle.setTextColor(tVColor);
    }

    /**
     * When the switch is false this call does nothing, whatever isShow is.
     */
    public void controllDotTv(boolean isShow) {
        if (TabView.SWITCH_OPERATION)
            mTvDot.setVisibility(isShow ? VISIBLE : GONE);
    }

}
