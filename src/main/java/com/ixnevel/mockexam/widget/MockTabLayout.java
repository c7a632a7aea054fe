/*
 * A two-tab header for a pager. updateView sets the one shared state, mCurrentPostion, and styles
 * the chosen side as active and the other as inactive. The tab bar and a ViewPager are linked both
 * ways by setViewPager. Page changes restyle the tabs, and tapping the inactive tab restyles it
 * and moves the pager. The child views are only bound in onFinishInflate, so updateView and
 * setViewPager need that to have run first.
 */
package com.ixnevel.mockexam.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnevel.mockexam.R;

public class MockTabLayout extends LinearLayout {

    public static final int FLAG_LEFT = 0;

    public static final int FLAG_RIGHT = 1;

    private int mCurrentPostion = 0;

    private ImageView mLeftIcon;
    private TextView mLeftTitle;
    private ImageView mRightIcon;
    private TextView mRightTitle;
    private LinearLayout mLeftLayout;
    private LinearLayout mRightLayout;


    public MockTabLayout(Context context) {
        super(context);
        init(context, null);
        // Inflation from XML never uses this constructor, so it binds the children itself.
        onFinishInflate();
    }

    public MockTabLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MockTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Only this constructor sets the orientation here.
        setOrientation(HORIZONTAL);

        init(context, attrs);
        onFinishInflate();

    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        // Inflates into this view, so the children exist only once inflation finishes. Fields are
        // bound in onFinishInflate, which the framework runs only when the view is inflated from XML;
        // the constructors that XML does not use call it directly.
        LayoutInflater.from(context).inflate(R.layout.ssound_view_mock_tab_layout, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mLeftLayout = (LinearLayout) findViewById(R.id.left_layout);
        mLeftIcon = (ImageView) findViewById(R.id.left_icon);
        mLeftTitle = (TextView) findViewById(R.id.left_title);


        mRightLayout = (LinearLayout) findViewById(R.id.right_layout);
        mRightIcon = (ImageView) findViewById(R.id.right_icon);
        mRightTitle = (TextView) findViewById(R.id.right_title);

        // Applies the styling for the stored tab, which is the left one until updateView is
        // called.
        updateView(mCurrentPostion);
    }


    /**
     * FLAG_LEFT makes the left tab active; any other value, not just FLAG_RIGHT, makes the right
     * tab active.
     */
    public void updateView(int flag) {
        //手动设置的一个标志位，记录当前选中的是哪一个flag
        mCurrentPostion = flag;

        if (flag == FLAG_LEFT) {
            mLeftLayout.setBackgroundResource(R.color.ssound_colorWindowBackground);
            mLeftIcon.setImageResource(R.drawable.ssound_ic_mock_complete);
            mLeftTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.ssound_colorTopTitle));

            mRightLayout.setBackgroundResource(R.color.ssound_color_000000_05);
            mRightIcon.setImageResource(R.drawable.ssound_ic_mock_un_complete_un);
            mRightTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.ssound_color_000000_50));
            return;
        }


        mLeftLayout.setBackgroundResource(R.color.ssound_color_000000_05);
        mLeftIcon.setImageResource(R.drawable.ssound_ic_mock_complete_un);
        mLeftTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.ssound_color_000000_50));

        mRightLayout.setBackgroundResource(R.color.ssound_colorWindowBackground);
        mRightIcon.setImageResource(R.drawable.ssound_ic_mock_un_complete);
        mRightTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.ssound_colorTopTitle));
    }

    /**
     * Links this bar to a two-page pager; a null pager leaves both tabs untappable. Page 0 maps to
     * the left tab and every other page to the right one.
     */
    public void setViewPager(final ViewPager viewPager) {
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    updateView(position == 0 ? FLAG_LEFT : FLAG_RIGHT);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            mLeftLayout.setOnClickListener(v -> {
                // A tap on the tab already selected does nothing. Otherwise the bar is restyled at
                // once, and the pager's resulting onPageSelected sets the same flag again.
                if (mCurrentPostion != FLAG_LEFT) {
                    updateView(FLAG_LEFT);
                    viewPager.setCurrentItem(0);
                }
            });
            mRightLayout.setOnClickListener(v -> {
                if (mCurrentPostion != FLAG_RIGHT) {
                    updateView(FLAG_RIGHT);
                    viewPager.setCurrentItem(1);
                }
            });
        }


    }
}
