/*
 * Runs the mock exam home screen: a toolbar, a two-tab pager of MockChildFragment pages, and a
 * no-network panel. setupViews binds the views and calls initUI. initUI waits for the
 * AppConfigHelper.makeSureUserInfoExist callback, then either builds the pager and toolbar
 * listeners or, with no network, shows the panel, whose refresh text runs initUI again. A city
 * picked in the popup is written through MoldTestSPUtilsManager, and updateCity reads it back into
 * the toolbar title, as it also does on an EVENT_CITY_UPDATE bus event. The fragment registers
 * with ConfigProxy as a refresh callback and unregisters in onDestroyView.
 */
package com.ixnevel.mockexam.ui.mockexam;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.ui.utils.statusbar.StatusBarWrapperView;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.AppConfigHelper;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.ixnevel.corelib.core.base.BaseFragment;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.core.MoldTestSPUtilsManager;
import com.ixnevel.mockexam.ui.mockexam.records.MockExamRecordsActivity;
import com.galnerex.mrouter.callback.IRefreshCallback;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.ConfigProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MockExamFragment extends BaseFragment implements IRefreshCallback {
    private static final String TAG = "MockExamHomeFragment";

    /**
     * 是否显示左上角返回箭头
     **/
    protected static final String BUNDLE_DISPLAY_HOME = "isDisplayHomeAsUpEnabled";

    private SToolBar mSToolBar;

    private ViewPager mViewPager;

    private TabLayout mTabLayout;

    /**
     * Read only by getFilterMockExamParams, where it becomes the "page" parameter; it starts at 1
     * and nothing shown changes it.
     */
    private int mPager = 1;

    /**
     * Shown in place of the pager when initUI finds no network; it holds the refresh text that
     * retries.
     */
    private RelativeLayout mNoNetworkView;

    /**
     * Defaults to hiding the toolbar's back arrow.
     */
    public static MockExamFragment newInstance() {
        return newInstance(false);
    }

    /**
     * The flag goes into the arguments Bundle rather than a field, so it is still there when
     * initUI reads it, including after the fragment is recreated.
     */
    public static MockExamFragment newInstance(boolean isDisplayHomeAsUpEnabled) {
        MockExamFragment fragment = new MockExamFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(BUNDLE_DISPLAY_HOME, isDisplayHomeAsUpEnabled);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Wraps the view built by the base class in a StatusBarWrapperView, and returns that
        // wrapper as the fragment's root.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return StatusBarWrapperView.getWrapperView(getContext(), view);
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.ssound_fragment_mock_exam;
    }

    @Override protected void setupViews() {
        mSToolBar = findViewById(R.id.id_mock_exam_tool_bar);
        mViewPager = findViewById(R.id.viewPager);
        mTabLayout = findViewById(R.id.tabLayout);
        mNoNetworkView = findViewById(R.id.rv_no_network);
        TextView mTextFreshView = findViewById(R.id.text_fresh_homework);
        // Retry from the no-network panel repeats the whole sequence, including the user-info
        // check and the network test.
        mTextFreshView.setOnClickListener(v -> initUI());

        initUI();
    }

    private void initFilterItem() {

    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        AnalyticsEventAgent.getInstance().ScreenLabelMock();
    }

    @Override public void onDestroyView() {
        // Unregisters before the base teardown so that ConfigProxy stops calling onRefresh once
        // the views are gone.
        ConfigProxy.getInstance().removeRefreshCallback(this);
        super.onDestroyView();
    }

    private void initUI() {
        final AppConfigHelper appConfigHelper = AppConfigHelper.instance();
        // All UI work waits for this callback, which may run after the fragment has left the
        // screen; isCanShow stops it from touching views then.
        appConfigHelper.makeSureUserInfoExist(dialogType -> {
            if (!isCanShow()) {
                return;
            }
            initFilterItem();
            if (XSNetUtils.isNetAvailableFast()) {
                mNoNetworkView.setVisibility(View.GONE);
                mSToolBar.getRightView().setVisibility(View.VISIBLE);
                boolean isDisplayHomeAsUpEnabled = false;
                Bundle bundle = getArguments();
                if (null != bundle) {
                    // getBoolean returns false when the key is absent, so a fragment made without
                    // newInstance keeps the arrow hidden.
                    isDisplayHomeAsUpEnabled = bundle.getBoolean(BUNDLE_DISPLAY_HOME);
                }
                // This runs on every successful initUI; ConfigProxy holds this fragment once
                // however often a retry registers it.
                ConfigProxy.getInstance().addRefreshCallback(this);
                // INVISIBLE rather than GONE keeps the arrow's space, so the toolbar title does
                // not shift between the two states.
                mSToolBar.getLeftView().setVisibility(isDisplayHomeAsUpEnabled ? View.VISIBLE : View.INVISIBLE);
                initFragment();
                setListener();
            } else {
                mNoNetworkView.setVisibility(View.VISIBLE);
                mSToolBar.getLeftView().setVisibility(View.INVISIBLE);
                mSToolBar.getRightView().setVisibility(View.INVISIBLE);
            }
        });
    }

    private void initFragment() {
        // Keys double as tab titles; tabs follow the HashMap's iteration order, not the order of
        // the put calls.
        final Map<String, Fragment> fragmentMap = new HashMap<>();
        final MockChildFragment childFragment1 = new MockChildFragment();
        // The page keyed "听说" gets type true and the page keyed "听力" gets false; the child
        // fragment decides what each type loads.
        childFragment1.setFragmentType(true);
        final MockChildFragment childFragment2 = new MockChildFragment();
        childFragment2.setFragmentType(false);

        fragmentMap.put("听说", childFragment1);
        fragmentMap.put("听力", childFragment2);

        final List<String> titles = new ArrayList<>();
        final List<Fragment> fragments = new ArrayList<>();
        for (String key : fragmentMap.keySet()) {
            final Fragment fragment = fragmentMap.get(key);
            // titles and fragments are filled in the same step, so index i in both lists describes
            // the same page for getItem and getPageTitle.
            mTabLayout.addTab(mTabLayout.newTab().setText(key));
            fragments.add(fragment);
            titles.add(key);
        }

        // Uses the child fragment manager because the pages are nested inside this fragment.
        FragmentPagerAdapter mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        };
        mViewPager.setAdapter(mAdapter);
        // setupWithViewPager links tab taps and page swipes in both directions and rebuilds the
        // tabs from getPageTitle.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(mAdapter);
    }

    private void performFilterCache() {

    }

    private void setListener() {
        // 返回
        mSToolBar.getLeftView().setOnClickListener(v -> {
            // getActivity is null once the fragment is detached, so a late click does nothing.
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        });

        // 模考记录
        mSToolBar.setRightClickListener(view -> MockExamRecordsActivity.startActivity(getActivity()));

        // 选择城市
        mSToolBar.setCenterClickListener(view -> {
            AddressPopUpWindow popUpWindow = AddressPopUpWindow.newInstancePop(getActivity());
            popUpWindow.setItemClickListener(city -> {
                // Both values are stored before updateCity runs, because updateCity reads the name
                // back from storage rather than from the click.
                MoldTestSPUtilsManager.getInstance(getActivity()).writeCurrentCityId(city.id);
                MoldTestSPUtilsManager.getInstance(getActivity()).writeCurrentCityName(city.name);
                popUpWindow.dismiss();
                updateCity();
            });
            popUpWindow.show(mSToolBar);
        });
    }

    private void updateCity() {
        String city = MoldTestSPUtilsManager.getInstance(getActivity()).readCurrentCityName();
        mSToolBar.setCenterTxt(city);
    }

    private Map<String, String> getFilterMockExamParams(Map<String, String> map) {
        Map<String, String> params = map;
        params.put("access-token", BuildConfigs.getInstance().getAccessToken());
        params.put("page", String.valueOf(mPager));
        params.put("is_vip", BuildConfigs.getInstance().isMockExamVip() ? "1" : "0");
        return params;
    }

    @Override protected void onRefresh(int dialogType) {
        super.onRefresh(dialogType);
        // 更新用户信息
        final AppConfigHelper appConfigHelper = AppConfigHelper.instance();
        // The callback is empty; the refresh only reruns the user-info check and does not rebuild
        // the UI.
        appConfigHelper.makeSureUserInfoExist(dialogType1 -> { });
    }

    /**
     * The city chooser picked a city for a pupil who had none (60000103).
     */
    @Override public void onEventHandler(EventBusManager.MessageEvent event) {
        super.onEventHandler(event);
        // Other events are left to the base handler.
        if (event.eventType == EventType.EVENT_CITY_UPDATE) {
            updateCity();
        }
    }

    @Override public void onRefresh() {
        // The no-argument refresh from ConfigProxy forwards to onRefresh(int) with dialog type 1.
        onRefresh(1);
    }
}
