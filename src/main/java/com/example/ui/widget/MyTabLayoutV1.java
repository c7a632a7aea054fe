/*
 * Draws a segmented tab bar. A rounded background sits behind equal-width tab children, and a
 * rounded indicator marks the selected one. The constructor reads colours, radius and a
 * comma-separated title list from XML attributes, and initView inflates one child per title. A
 * click stores that child's index, redraws and notifies the listener. onDraw then repaints the
 * background, recolours every title and moves the indicator. The indicator geometry only tells
 * position 0 from the rest: it covers the left half or the right half.
 */
package com.example.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.R;
import com.example.ui.impl.OnTabChangedListener;
import com.example.ui.utils.DisplayUtil;
import com.example.ui.utils.XSResourceUtil;

public class MyTabLayoutV1 extends LinearLayout {

    private Context context;
    private int mPosition;
    private OnTabChangedListener listener;
    private int backgroundColor;
    private int selectColor;
    private int defaultTextColor;
    private int selectTextColor;
    private float radius;
    private String[] tabs = new String[0];
    private GradientDrawable mRectDrawable = new GradientDrawable();
    private GradientDrawable mIndicatorDrawable = new GradientDrawable();
    /**
     * Extra width, in dp, by which the indicator reaches past the midpoint of the bar.
     */
    private final int INTERVAL = 4;

    public void setOnTabChangeListener(OnTabChangedListener listener){
        this.listener = listener;
    }

    public MyTabLayoutV1(Context context) {
        this(context,null);
    }

    public MyTabLayoutV1(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MyTabLayoutV1(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        // ViewGroups skip onDraw by default; without this the background and indicator would never
        // be painted.
        setWillNotDraw(false);

        // Must run before initView, because it fills tabs. Without attributes, tabs stays an empty
        // array and no children are added.
        obtainAttributes(context, attrs);
        initView();
    }


    private void obtainAttributes(Context context, AttributeSet attrs){
        // The second argument of each getter is the fallback used when the attribute is absent.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MyTabLayoutV1);

            backgroundColor = ta.getColor(R.styleable.MyTabLayoutV1_my_tab_layout_v1_background_color,
                    XSResourceUtil.getColor(R.color.ssound_color_ebebeb));
            selectColor = ta.getColor(R.styleable.MyTabLayoutV1_my_tab_layout_v1_select_color,
                    XSResourceUtil.getColor(R.color.ssound_colorAccent));
            selectTextColor = ta.getColor(R.styleable.MyTabLayoutV1_my_tab_layout_v1_select_text_color,
                    XSResourceUtil.getColor(R.color.ssound_color_ffffff));
            defaultTextColor = ta.getColor(R.styleable.MyTabLayoutV1_my_tab_layout_v1_select_default_color,
                    XSResourceUtil.getColor(R.color.ssound_color_333333));
            radius = ta.getDimension(R.styleable.MyTabLayoutV1_my_tab_layout_v1_radius,
                    DisplayUtil.dip2px(context,20));
            String titles = ta.getString(R.styleable.MyTabLayoutV1_my_tab_layout_v1_tabs);
            // For example, "Day,Week" becomes two titles, and so two children.
            this.tabs = titles.split(",");

            ta.recycle();
        }
    }

    private void initView(){


        for (int x = 0;x < tabs.length;x++){
            View view = View.inflate(getContext(), R.layout.ssound_tab,null);
            //标记选中位置
            view.setTag(x);

            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPosition = (int) v.getTag();

                    // The redraw recolours the titles and moves the indicator to the new position.
                    invalidate();
                    //通知监听者选中位置已改变
                    if (listener != null) listener.onTabChanged(mPosition);
                }
            });
            TextView tv = (TextView) view.findViewById(R.id.tv_tab_title);

            tv.setText(tabs[x]);
            tv.setTextSize(16f);

            // Zero width with weight 1 splits the bar evenly among all tabs.
            LayoutParams lp_tab = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            addView(view,x,lp_tab);
        }

    }



    @Override
    protected void onDraw(Canvas canvas) {
        // ViewGroups paint children after onDraw, so the background and indicator drawn here sit
        // underneath the tab titles.
        super.onDraw(canvas);
        //绘制背景
        mRectDrawable.setColor(backgroundColor);
        mRectDrawable.setCornerRadius(radius);
        // The right and bottom edges are inset by the left and top padding.
        mRectDrawable.setBounds(getPaddingLeft(),getPaddingTop(),getWidth() - getPaddingLeft() ,getHeight() - getPaddingTop());
        mRectDrawable.draw(canvas);

        //切换了tab后，选中与不选中的文字颜色会相互改变
        for (int y = 0;y < tabs.length;y++){
            if (mPosition == y){
                TextView tv = (TextView) getChildAt(y).findViewById(R.id.tv_tab_title);
                tv.setTextColor(selectTextColor);
            }else {
                TextView tv = (TextView) getChildAt(y).findViewById(R.id.tv_tab_title);
                tv.setTextColor(defaultTextColor);
            }
        }
        //切换了tab后，选中框的位置会改变
        mIndicatorDrawable.setColor(selectColor);
        mIndicatorDrawable.setCornerRadius(radius);
        // Example: a width of 400 px, no padding, and INTERVAL converting to 8 px. Position 0
        // spans 0 to 208; any other position spans 192 to 400, so both indicators overlap the
        // middle by 8 px.
        mIndicatorDrawable.setBounds(
                mPosition == 0?
                        getPaddingLeft():
                        (getWidth() - getPaddingLeft() - getPaddingRight())/2 - DisplayUtil.dip2px(context,INTERVAL),
                getPaddingTop(),
                mPosition == 0?
                        (getWidth() - getPaddingLeft() - getPaddingRight())/2 + DisplayUtil.dip2px(context,INTERVAL):
                        getWidth() - getPaddingLeft() ,
                getHeight() - getPaddingTop());
        mIndicatorDrawable.draw(canvas);
    }
    /**
     * Changes the selection and redraws without notifying the listener.
     */
    private void setPosition(int position){
        this.mPosition = position;
        invalidate();
    }

}
