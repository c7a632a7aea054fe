/*
 * Hosts a tabbed practice screen: a toolbar above a ViewPager whose three child fragments are
 * paired with TabLayout tabs. getInstance stores, in the arguments, whether the toolbar's left
 * view is shown, and only initFragment reads that flag back. onCreateView wires the views but
 * leaves the pager setup to the callback given to makeSureUserInfoExist, so pages appear only once
 * that callback runs. The right toolbar action opens XSPracticeRecordActivity and the left one
 * finishes the host activity.
 */
package com.galnerex.practive.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.ui.utils.statusbar.StatusBarWrapperView;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.AppConfigHelper;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.galnerex.practive.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class XSNPracticeFragment extends Fragment {


    private Context mContext;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private SToolBar sToolBar;
    private final static String BUNDLE_DISPLAY_HOME = "isDisplayHomeAsUpEnabled";

    /**
     * Default factory, which leaves the left toolbar view invisible.
     */
    public static XSNPracticeFragment getInstance() {
        return getInstance(false);
    }

    /**
     * Use this rather than the constructor so the flag is kept in the arguments bundle that
     * initFragment reads under BUNDLE_DISPLAY_HOME.
     */
    public static XSNPracticeFragment getInstance(boolean isDisplayHomeAsUpEnabled) {
        XSNPracticeFragment practiceFragment = new XSNPracticeFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(BUNDLE_DISPLAY_HOME, isDisplayHomeAsUpEnabled);
        practiceFragment.setArguments(bundle);
        return practiceFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        AnalyticsEventAgent.getInstance().ScreenLabelPractice();
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ssound_fragment_xsnpractice, container, false);
        sToolBar = (SToolBar) view.findViewById(R.id.id_practice_tool_bar);
        mViewPager = (ViewPager) view.findViewById(R.id.viewPager);
        mTabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        sToolBar.setRightClickListener(v -> XSPracticeRecordActivity.startActivity(getContext()));
        // initFragment uses mTabLayout, mViewPager and sToolBar, so it is handed over only after
        // they are assigned above.
        AppConfigHelper.instance().makeSureUserInfoExist(type -> initFragment());
        return StatusBarWrapperView.getWrapperView(getContext(), view);
    }

    private void initFragment() {
        // LinkedHashMap keeps insertion order, so tab order, page index and title index all follow
        // the put order below.
        LinkedHashMap<String, Fragment> map = new LinkedHashMap<>();
        map.put("同步课堂", new SynClassFragment());
        map.put("课外拓展", new ExpandFragment());
        map.put("音标练习", new PhoneFragment());
        List<String> titles = new ArrayList<>();
        final List<Fragment> fragments = new ArrayList<>();
        for (String s : map.keySet()) {
            Fragment value = map.get(s);
            mTabLayout.addTab(mTabLayout.newTab().setText(s));
            fragments.add(value);//加载的fragment
            titles.add(s);//fragment对应的titles
        }
        // The callback may run after the fragment is detached; in that case the adapter, pager and
        // toolbar left view are left untouched.
        if (isAdded()) {
            FragmentPagerAdapter mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    // Returns the prebuilt instances by index, so position 1 gives the second
                    // fragment put in the map.
                    return fragments.get(position);
                }

                @Override
                public int getCount() {
                    return fragments.size();
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    return titles.get(position);
                }
            };
            mViewPager.setAdapter(mAdapter);
            mTabLayout.setupWithViewPager(mViewPager);
            mTabLayout.setTabsFromPagerAdapter(mAdapter);
            Bundle bundle = getArguments();
            // Missing arguments fall back to false, which hides the left view.
            boolean isDisplayHomeAsUpEnabled = false;
            if (bundle != null) {
                isDisplayHomeAsUpEnabled = bundle.getBoolean(BUNDLE_DISPLAY_HOME);
            }
            // INVISIBLE rather than GONE keeps the left view's space in the toolbar layout.
            sToolBar.getLeftView().setVisibility(isDisplayHomeAsUpEnabled ? View.VISIBLE : View.INVISIBLE);
            sToolBar.getLeftView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getActivity is null once detached, so a click then does nothing.
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                }
            });
        }
    }
}
