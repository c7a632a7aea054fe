/*
 * Extends LinearLayout rather than the support library's HorizontalScrollView, so tabs split the
 * row's width by equal weight and cannot scroll.
 */
package android.support.design.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the design library's TabLayout: a row of text tabs. Tied to a ViewPager, tapping
 * a tab shows its page and paging selects its tab; the selected tab is bold and dark, the others
 * grey. A tab takes the row's height (48dp when the row wraps it), its title centred in it.
 */
public class TabLayout extends LinearLayout {
    private final List<Tab> mTabs = new ArrayList<>();
    private ViewPager mViewPager;
    private int mSelected = -1;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public Tab newTab() {
        return new Tab(new TextView(getContext()));
    }

    public void addTab(Tab tab) {
        final int position = mTabs.size();
        mTabs.add(tab);
        tab.mView.setGravity(Gravity.CENTER);
        tab.mView.setPadding(24, 0, 24, 0);
        tab.mView.setMinHeight((int) (48 * getResources().getDisplayMetrics().density));
        tab.mView.setOnClickListener(v -> {
            selectTab(position);
            if (mViewPager != null) {
                mViewPager.setCurrentItem(position);
            }
        });
        addView(tab.mView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        selectTab(mSelected < 0 ? 0 : mSelected);
    }

    /**
     * Private here, while the library's removeAllTabs is public.
     */
    private void removeAllTabs() {
        mTabs.clear();
        removeAllViews();
        mSelected = -1;
    }

    public void setupWithViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // A pager with no adapter throws here; the library skips filling tabs then.
        setTabsFromPagerAdapter(viewPager.getAdapter());
        selectTab(viewPager.getCurrentItem());
    }

    public void setTabsFromPagerAdapter(PagerAdapter adapter) {
        int selected = mSelected;
        removeAllTabs();
        for (int i = 0; i < adapter.getCount(); i++) {
            addTab(newTab().setText(adapter.getPageTitle(i)));
        }
        selectTab(Math.max(0, Math.min(selected, mTabs.size() - 1)));
    }

    private void selectTab(int position) {
        mSelected = position;
        for (int i = 0; i < mTabs.size(); i++) {
            TextView view = mTabs.get(i).mView;
            view.setSelected(i == position);
            view.setTextColor(i == position ? Color.BLACK : Color.GRAY);
            view.setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    public static final class Tab {
        final TextView mView;

        Tab(TextView view) {
            mView = view;
        }

        public Tab setText(CharSequence text) {
            mView.setText(text);
            return this;
        }
    }
}
