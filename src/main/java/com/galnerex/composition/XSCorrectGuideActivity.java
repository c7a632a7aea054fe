/*
 * Shows a full-screen, title-less guide of four image pages in a ViewPager. The four pages are
 * inflated up front from one layout and held in mGuideList, which the inner PagerAdapter adds and
 * removes from the container as pages come and go. A page listener swaps the bottom control: the
 * close icon shows on earlier pages and the "know" text shows on the last, and both finish the
 * activity.
 */
package com.galnerex.composition;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;

import java.util.ArrayList;

public class XSCorrectGuideActivity extends XSBaseActivity {
    private TextView tvKnow;
    private ImageView ivFinish;
    private ViewPager mViewPagerView;
    private ArrayList<View> mGuideList;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, XSCorrectGuideActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is added to the window, so both window
        // calls come before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_xscorrect_guide;
    }

    @Override
    public XSCommonPresenter getPresenter() {
        return null;
    }

    @Override
    public IUIOption getUIOperational() {
        return null;
    }

    @Override
    public void onInitView() {
        mViewPagerView = (ViewPager) findViewById(R.id.vpager);
        ivFinish = (ImageView) findViewById(R.id.ivFinish);
        tvKnow = (TextView) findViewById(R.id.tvKnow);
        // The list is built once and shared by the adapter and the page listener, which uses its
        // size to spot the last page.
        mGuideList = getGuideList();
        mViewPagerView.setAdapter(new ViewPageAdapter(mGuideList));
        mViewPagerView.setCurrentItem(0);
    }

    /**
     * Inflates the same item layout four times with no parent, giving each a different image; the
     * add order sets the page order.
     */
    private ArrayList<View> getGuideList() {
        View view1 = LayoutInflater.from(this).inflate(R.layout.ssound_item_correct_guide, null);
        View view2 = LayoutInflater.from(this).inflate(R.layout.ssound_item_correct_guide, null);
        View view3 = LayoutInflater.from(this).inflate(R.layout.ssound_item_correct_guide, null);
        View view4 = LayoutInflater.from(this).inflate(R.layout.ssound_item_correct_guide, null);
        initView(view1, R.drawable.ssound_ic_correct_guide_1);
        initView(view2, R.drawable.ssound_ic_correct_guide_2);
        initView(view3, R.drawable.ssound_ic_correct_guide_3);
        initView(view4, R.drawable.ssound_ic_correct_guide_4);
        ArrayList<View> guideList = new ArrayList<>();
        guideList.add(view1);
        guideList.add(view2);
        guideList.add(view3);
        guideList.add(view4);
        return guideList;
    }

    private void initView(View view, int icGuideLogo) {
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
        imageView.setImageResource(icGuideLogo);
    }

    /**
     * Keeps exactly one of the two bottom controls visible at a time.
     */
    private void setBottomVisible(boolean isShowKnow) {
        tvKnow.setVisibility(isShowKnow ? View.VISIBLE : View.GONE);
        ivFinish.setVisibility(isShowKnow ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onInitListener() {
        ivFinish.setOnClickListener(view -> finish());
        tvKnow.setOnClickListener((view) -> finish());
        mViewPagerView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With four pages, position 3 shows tvKnow, and positions 0 to 2 show ivFinish.
                setBottomVisible(position == mGuideList.size() - 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void getData() {

    }

    private class ViewPageAdapter extends PagerAdapter {
        ArrayList<View> mList;
        ViewPageAdapter(ArrayList<View> mList) {
            this.mList = mList;
        }

        @Override
        public int getCount() {
            // A null or empty list gives zero pages instead of throwing.
            int count = 0;
            if (mList != null && mList.size() != 0) {
                count = mList.size();
            }
            return count;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page view lives in mList for the whole activity; it is attached here and
            // detached in destroyItem, so swiping back reuses the same View.
            container.addView(mList.get(position));
            Log.e("guide","position: ----" + position);
            return mList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The view itself is the page key returned by instantiateItem, so identity comparison
            // is enough.
            return view == object;
        }
    }
}
