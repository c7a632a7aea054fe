/*
 * Draws a segmented tab bar with one equal-width child per comma-separated tab title, inside a
 * rounded outline, and a filled indicator behind the selected tab. The selected index is kept in
 * mPosition. Clicks, setPosition and a linked ViewPager all change it and call invalidate, and
 * onDraw then repaints the outline, the indicator and every title colour from that one value.
 * setViewPager links both ways: tab clicks become page changes, and page selections become
 * setPosition calls.
 */
package com.ixnevel.mockexam.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.impl.OnTabChangedListener;
import com.ixnevel.mockexam.R;

public class MyTabLayout extends LinearLayout {
    /**
     * Both drawables are reused and reconfigured on every onDraw call.
     */
    private GradientDrawable mRectDrawable = new GradientDrawable();
    private GradientDrawable mIndicatorDrawable = new GradientDrawable();
    private Paint mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);


    private String[] tabs;
    private int mColor;
    private float mRadius;
    /**
     * Outline stroke width in pixels; onDraw truncates it to an int, so 3.5 gives a 3-pixel
     * stroke.
     */
    private float mStrock;
    private int mPosition;

    public MyTabLayout(@NonNull Context context) {
        this(context, null);
    }

    public MyTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A LinearLayout skips onDraw by default, and the outline and indicator are painted only
        // there. Attributes are read before initView because the tab titles come from them.
        setWillNotDraw(false);
        obtainAttributes(context, attrs);
        initView();
    }

    private void obtainAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MyTabLayout);
        mColor = ta.getColor(R.styleable.MyTabLayout_ssound_tab_color, getResources().getColor(R.color.ssound_colorPrimary));
        mRadius = ta.getDimension(R.styleable.MyTabLayout_ssound_tab_radius, 3);
        mStrock = ta.getDimension(R.styleable.MyTabLayout_ssound_tab_strocke, 3);
        // Titles are split on commas, so "Day,Week" gives two tabs.
        tabs = ta.getString(R.styleable.MyTabLayout_ssound_tab_tabs).split(",");
    }

    private void initView() {
        for (int x = 0; x < tabs.length; x++) {
            View view = View.inflate(getContext(), R.layout.ssound_tab, null);
            // The tag holds the tab index, which the click handler reads back into mPosition.
            view.setTag(x);
            view.setOnClickListener(v -> {
                mPosition = (Integer) v.getTag();
                invalidate();
                if (listener != null) {
                    listener.onTabChanged(mPosition);
                }
            });
            TextView tv = (TextView) view.findViewById(R.id.tv_tab_title);
            tv.setText(tabs[x]);
            // Zero width with weight 1 splits the row's width evenly among the tabs.
            LayoutParams lp_tab = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            addView(view, x, lp_tab);
        }
    }


    /**
     * Updates the selection without notifying the listener, so a ViewPager callback that lands
     * here does not loop back into setCurrentItem.
     */
    public void setPosition(int position) {
        mPosition = position;
        invalidate();
    }

    /**
     * Receives the index of a clicked tab; setViewPager replaces whatever is set here.
     */
    private OnTabChangedListener listener;

    public void setOnTabChangeListener(OnTabChangedListener listener) {
        this.listener = listener;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 整个容器的背景
        mRectDrawable.setColor(Color.WHITE);
        mRectDrawable.setCornerRadius(mRadius);
        mRectDrawable.setStroke((int) mStrock, mColor);
        // Inset by the left padding on both sides and by the top padding at top and bottom; e.g.
        // width 300 with left padding 10 gives an outline from x=10 to x=290.
        mRectDrawable.setBounds(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingLeft(), getHeight() - getPaddingTop());
        mRectDrawable.draw(canvas);

        // 选中项的背景
        float[] radii = new float[8];
        // Radii are x/y pairs, clockwise from the top-left corner. Index 0 rounds only the left
        // corners and any other index only the right ones, so the fill follows the outline at that
        // end.
        if (mPosition == 0) {
            radii[0] = radii[1] = mRadius;// 左上角
            radii[2] = radii[3] = 0;// 右上角
            radii[4] = radii[5] = 0;// 右下角
            radii[6] = radii[7] = mRadius;// 左下角
        } else {
            radii[0] = radii[1] = 0;// 左上角
            radii[2] = radii[3] = mRadius;// 右上角
            radii[4] = radii[5] = mRadius;// 右下角
            radii[6] = radii[7] = 0;// 左下角
        }

        // Titles are recoloured on every draw: white over the filled indicator, the outline colour
        // elsewhere.
        for (int y = 0; y < tabs.length; y++) {
            if (mPosition == y) {
                TextView tv = (TextView) getChildAt(y).findViewById(R.id.tv_tab_title);
                tv.setTextColor(Color.WHITE);
            } else {
                TextView tv = (TextView) getChildAt(y).findViewById(R.id.tv_tab_title);
                tv.setTextColor(mColor);
            }
        }

        mIndicatorDrawable.setColor(mColor);
        mIndicatorDrawable.setCornerRadii(radii);
        // Position 0 fills the left half and any other position the right half; with width 300 and
        // left padding 10 that is x 10 to 145 or x 145 to 290.
        mIndicatorDrawable.setBounds(mPosition == 0 ? getPaddingLeft() : (getWidth() - getPaddingLeft()) / 2
                , getPaddingTop()
                , mPosition == 0 ? (getWidth() - getPaddingLeft()) / 2 : getWidth() - getPaddingLeft()
                , getHeight() - getPaddingTop());
        mIndicatorDrawable.draw(canvas);
    }

    public void setViewPager(ViewPager viewPager) {
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    setPosition(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // Tab clicks move the pager to the page with the same index.
            setOnTabChangeListener(position -> viewPager.setCurrentItem(position));
        }
    }
}
