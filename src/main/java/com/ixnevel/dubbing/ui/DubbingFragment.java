/*
 * Shows a paged grid of dubbing videos whose header holds a rotating set of four recommendations
 * and two filter buttons. setupViews calls initUI, which waits for user info and then, if the
 * network is up, builds the grid adapter and header in initRecyclerView; building the header also
 * fetches the filter options. onRefresh, triggered by a swipe, a filter choice or a payment event,
 * resets the page to 1 and sends the video list and recommendation requests side by side. The
 * header is attached only after both requests have succeeded, and load-more moves mPage forward,
 * stepping it back when a request fails.
 */
package com.ixnevel.dubbing.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.example.ui.entity.PopupEntity;
import com.example.ui.utils.statusbar.StatusBarWrapperView;
import com.example.ui.widget.DubbingSelectButton;
import com.example.ui.widget.popupwindow.SelectPopupWindow;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.AppConfigHelper;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.ixnevel.corelib.core.base.BaseFragment;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.entity.StudySectionEntity;
import com.ixnevel.corelib.entity.StudySectionItemEntity;
import com.ixnevel.corelib.entity.data.DubbingVideoData;
import com.ixnevel.corelib.entity.data.DubbingVideoListData;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.ixnevel.dubbing.adapter.DubbingFraAdapter;
import com.ixnevel.dubbing.adapter.DubbingRecommendAdapter;
import com.ixnevel.mod_dub.R;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.callback.IRefreshCallback;
import com.galnerex.mrouter.callback.RouterNavCallback;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.ConfigProxy;
import com.galnerex.mrouter.core.UserInfoConfigs;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements IRefreshCallback so it can be registered with ConfigProxy in initRecyclerView; it is
 * unregistered again in onDestroyView.
 */
public class DubbingFragment extends BaseFragment implements IRefreshCallback {

    private static final String TAG = "DubbingFragment";

    /**
     * Argument key holding whether the toolbar's left view is shown; initUI reads it, and a
     * missing Bundle counts as false.
     */
    private static final String BUNDLE_DISPLAY_HOME = "isDisplayHomeAsUpEnabled";

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private DubbingSelectButton mLeftButton;

    private PopupEntity mLeftEntity;

    private PopupEntity mRightEntity;

    /**
     * One-based page number sent with the video list request: set to 1 on every refresh, raised by
     * load-more and lowered again when a request fails.
     */
    private int mPage = 1;

    private RecyclerView mRecyclerView;

    private DubbingFraAdapter mHotAdapter;

    private DubbingRecommendAdapter mRecommendAdapter;

    /**
     * Number of complete groups of four in mYuanDatas, computed by measureForsize; for example, 10
     * items give 2 groups.
     */
    private int mForSize = 0;

    /**
     * Index of the next group of four that updateRecommendAdapter shows; it wraps back to 0 after
     * the last group.
     */
    private int mCurrentForSize = 0;

    private SelectPopupWindow mSelectPopupWindow;

    private View headerView;

    private RecyclerView mRecommendRecyclerView;

    /**
     * Full recommendation list from the last successful request; only slices of four from it are
     * ever given to the recommendation adapter.
     */
    private List<DubbingVideoData> mYuanDatas;

    /**
     * This flag and isVideoListFinish are set on success and never cleared, so together with
     * isAddHeadView the header is added to mHotAdapter only once.
     */
    private boolean isTodayHotFinish;

    private boolean isVideoListFinish;

    //判断是否添加头部View
    private boolean isAddHeadView;

    private DubbingSelectButton mRightButton;

    private TextView mTextFreshView;

    private SToolBar mStoolBar;

    private RelativeLayout mNoNetworkView;

    private int mDy;

    /**
     * Cached result of measureHeaderViewHeight; 0 means it has not yet been measured.
     */
    private int mHeaderViewHeight = 0;

    /**
     * Set when the filter option request starts and cleared when it fails.
     */
    private boolean mIsVideoGetQueryRun = false;

    /**
     * Reference timestamp shared with DubbingVideoListData; the elapsed-time log lines subtract it
     * from the current time in milliseconds.
     */
    public static long start = 0;

    public DubbingFragment() {

    }

    public static DubbingFragment newInstance() {
        return newInstance(false);
    }

    /**
     * Stores the flag in the fragment arguments, which the framework keeps when it recreates the
     * fragment, rather than in a field.
     */
    public static DubbingFragment newInstance(boolean isDisplayHomeAsUpEnabled) {
        DubbingFragment dubbingFragment = new DubbingFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(BUNDLE_DISPLAY_HOME, isDisplayHomeAsUpEnabled);
        dubbingFragment.setArguments(bundle);
        return dubbingFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Logs the dubbing screen label to analytics each time the fragment attaches.
        AnalyticsEventAgent.getInstance().ScreenLabelDubbing();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        long end = System.currentTimeMillis();
        long difference = end - start;
        Log.e("TAG", "onViewCreated: " + difference);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The status bar wrapper becomes the fragment's root view in place of the inflated layout.
        return StatusBarWrapperView.getWrapperView(getContext(), view);
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.ssound_fragment_dubbing;
    }

    @Override
    protected void setupViews() {
        mStoolBar = (SToolBar) findViewById(R.id.id_dubbing_tool_bar);
        mNoNetworkView = (RelativeLayout) findViewById(R.id.rv_no_network);
        mTextFreshView = (TextView) findViewById(R.id.text_fresh_homework);
        // The retry text runs initUI again, so a screen that started without network can recover
        // without being recreated.
        mTextFreshView.setOnClickListener(v -> initUI());
        initUI();
    }

    private void initUI() {
        Bundle bundle = getArguments();
        AppConfigHelper instance = AppConfigHelper.instance();
        // The UI is built only once user info is confirmed, and isCanShow skips the work if the
        // fragment can no longer display it.
        instance.makeSureUserInfoExist(new AppConfigHelper.OnCompleteBaseInfo() {
            @Override
            public void onComplete(int type) {
                if (isCanShow()) {
                    boolean isDisplayHomeAsUpEnabled = false;
                    // With no arguments the flag stays false and the left view becomes INVISIBLE,
                    // which keeps its space in the toolbar.
                    if (bundle != null) isDisplayHomeAsUpEnabled = bundle.getBoolean(BUNDLE_DISPLAY_HOME);
                    mStoolBar.getLeftView().setVisibility(isDisplayHomeAsUpEnabled ? View.VISIBLE : View.INVISIBLE);
                    mStoolBar.getLeftView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FragmentActivity activity = getActivity();
                            if (activity != null) activity.finish();
                        }
                    });
                    initRecyclerView();
                }
            }
        });
    }

    /**
     * 获取视频列表
     */
    private void sendVideoIndexList() {
        // A new RequestUtil per call gives this request its own mOnHttpCallBack, so it cannot
        // replace the callback of the recommendation request sent alongside it.
        RequestUtil requestUtil = RequestUtil.newInstance();
        requestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<DubbingVideoListData>() {
            @Override
            public void onSuccessful(RequestTypeEnum typeFromUrl, DubbingVideoListData entity) {
                if (typeFromUrl.equals(RequestTypeEnum.VIDEO_INDEX_LIST)) {
                    isVideoListFinish = true;
                    // Whichever of the two requests finishes second adds the header; isAddHeadView
                    // stops a later refresh from adding it a second time.
                    if (isTodayHotFinish && isVideoListFinish && !isAddHeadView) {
                        mHotAdapter.addHeaderView(headerView);
                        isAddHeadView = true;
                    }
                    // Passes the stored mRefreshState so the adapter handles the page according to
                    // how the load was started.
                    mHotAdapter.refreshUIAccordingToTheCorrectState(mRefreshState, entity.videoList, mRecyclerView);
                    closeSwipeRefreshLayoutRefresh();
                    long end = System.currentTimeMillis();
                    long difference = end - start;
                    Log.e("TAG", "sendVideoIndexList: " + difference);
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                // Steps the page back so the next load-more asks for the same page again; for
                // example, a failed page 3 returns mPage to 2. A failed first page stays at 1.
                if (mPage > 1) --mPage;
                mHotAdapter.refreshUIAccordingToTheErrorState(mRefreshState);
                closeSwipeRefreshLayoutRefresh();
                ToastUtils.showShort("网络错误：" + errorMsg);
            }
        };
        long end = System.currentTimeMillis();
        long difference = end - start;
        Log.e("TAG", "sendVideoIndexList start: " + difference);
        DubbingVideoListData.start = start;
        // Requires initRecyclerView to have set both filter entities; their ids start as "0" and
        // change when a popup entry is chosen.
        requestUtil.sendVideoIndexList(BuildConfigs.getInstance().getAccessToken(), mLeftEntity.id, mRightEntity.id, String.valueOf(mPage));
    }

    /**
     * 获取今日推荐
     */
    private void sendTodayRecomm() {
        RequestUtil requestUtil = RequestUtil.newInstance();
        requestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<List<DubbingVideoData>>() {
            @Override
            public void onSuccessful(RequestTypeEnum typeFromUrl, List<DubbingVideoData> entity) {
                if (typeFromUrl.equals(RequestTypeEnum.TODAY_RECOMM)) {
                    mYuanDatas = entity;
                    // Both counters are reset because measureForsize only adds to mForSize, so
                    // without the reset groups from earlier refreshes would pile up.
                    mForSize = 0;
                    mCurrentForSize = 0;
                    isTodayHotFinish = true;
                    if (isTodayHotFinish && isVideoListFinish && !isAddHeadView) {
                        mHotAdapter.addHeaderView(headerView);
                        isAddHeadView = true;
                    }
                    measureForsize();
                    updateRecommendAdapter();
                    // The header grid starts INVISIBLE in buildHeaderDubbingView and is shown only
                    // after the first successful recommendation response.
                    mRecommendRecyclerView.setVisibility(View.VISIBLE);
                }
                long end = System.currentTimeMillis();
                long difference = end - start;
                Log.e("TAG", "sendTodayRecomm: " + difference);
            }

            @Override
            public void onFailed(String errorMsg) {
                // A failure that arrives after the fragment has lost its activity changes no UI
                // and shows no toast.
                if (mActivity != null) {
                    mRecommendAdapter.refreshUIAccordingToTheErrorState(mRefreshState);
                    closeSwipeRefreshLayoutRefresh();
                    ToastUtils.showShort("网络错误：" + errorMsg);
                }
            }
        };
        requestUtil.sendTodayRecomm(BuildConfigs.getInstance().getAccessToken());
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        // Without network, only the no-network view is shown and the history button is hidden; the
        // retry text or a later refresh builds the list.
        if (XSNetUtils.isNetAvailableFast()) {
            mNoNetworkView.setVisibility(View.GONE);
            mStoolBar.setRightVisibility(View.VISIBLE);
            Bundle bundle = getArguments();
            if (bundle != null) bundle.getBoolean(BUNDLE_DISPLAY_HOME);
            // Registers this fragment for refresh callbacks; onDestroyView removes it.
            ConfigProxy.getInstance().addRefreshCallback(this);
            // Both filters start with id "0" and the title 全部, which buildHeaderDubbingView writes
            // onto the filter buttons.
            mLeftEntity = new PopupEntity();
            mLeftEntity.id = "0";
            mLeftEntity.title = "全部";
            mRightEntity = new PopupEntity();
            mRightEntity.id = "0";
            mRightEntity.title = "全部";
            mRecyclerView = getGridLayoutRecyclerView(1, false);
            mSwipeRefreshLayout = getSwipeRefreshLayout(true, false);
            mStoolBar.setRightClickListener(new SToolBar.OnRightClickListener() {
                @Override
                public void onClick(View view) {
                    DubbingHistoryActivity.startActivity(getActivity());
                }
            });
            // Starts with no data; the fragment is the load-more listener, so scrolling to the end
            // calls onLoadMoreRequested.
            mHotAdapter = new DubbingFraAdapter(getActivity(), null);
            mHotAdapter.setOnLoadMoreListener(this);
            mRecyclerView.setAdapter(mHotAdapter);
            mHotAdapter.setOnRecyclerViewItemClickListener((view, position) -> {
                DubbingVideoData videoData = mHotAdapter.getData().get(position);
                // A free video (free == 1) always opens; any other video opens only for a VIP user
                // (getIsVip() == 1), and everyone else gets the VIP prompt. The header grid uses
                // the same rule.
                if (videoData.free == 1) {
                    DubbingInfoActivity.startActivity(getActivity(), videoData.videoKey);
                } else {
                    if (UserInfoConfigs.getInstance().getIsVip() == 1) {
                        DubbingInfoActivity.startActivity(getActivity(), videoData.videoKey);
                    } else {
                        createVipDialog();
                    }
                }
            });
            buildHeaderDubbingView();
        } else {
            mNoNetworkView.setVisibility(View.VISIBLE);
            mStoolBar.setRightVisibility(View.GONE);
        }
    }

    private void createVipDialog() {
        // isTopay decides between routing to the VIP center page and showing the plain VIP dialog.
        boolean topay = BuildConfigs.getInstance().isTopay();
        if (topay) {
            CoreRouter.getInstance().payActivityVipCenter(mActivity, new RouterNavCallback() {
                //处理其他情况
                @Override
                public void onLost(Postcard postcard) {
                    // When the route cannot be found, a configured pay callback is used if there
                    // is one; otherwise a toast says no pay page was added.
                    super.onLost(postcard);
                    if (BuildConfigs.getInstance().getPayActivityCallback() != null) {
                        BuildConfigs.getInstance().getPayActivityCallback().payActivityCallback();
                    } else {
                        ToastUtils.showShort("未添加支付页面");
                    }
                }
            });
        } else {
            XSDialogUtils.showVipDialog(mActivity);
        }
    }

    /**
     * 构建今日推荐布局
     */
    private void buildHeaderDubbingView() {
        if (mHotAdapter != null && mHotAdapter.getHeaderLayoutCount() == 0) {
            mHotAdapter.removeAllHeaderView();
        }
        // Inflated with no parent; the view is attached only when it is passed to
        // mHotAdapter.addHeaderView after both requests succeed.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.ssound_header_recommend_view, null);
        mRecommendRecyclerView = (RecyclerView) headerView.findViewById(R.id.recycler_view);
        GridLayoutManager glManager = new GridLayoutManager(getActivity(), 2);
        glManager.setOrientation(GridLayoutManager.VERTICAL);
        mRecommendRecyclerView.setLayoutManager(glManager);
        mRecommendRecyclerView.setVisibility(View.INVISIBLE);
        mRecommendAdapter = new DubbingRecommendAdapter(getActivity(), null);
        mRecommendRecyclerView.setAdapter(mRecommendAdapter);
        // The filter buttons under the recommendations open the filter lists; a choice reloads.
        mLeftButton = (DubbingSelectButton) headerView.findViewById(R.id.id_dubbing_left_select);
        mRightButton = (DubbingSelectButton) headerView.findViewById(R.id.id_dubbing_right_select);
        mLeftButton.setText(mLeftEntity.title);
        mRightButton.setText(mRightEntity.title);
        // The tag decides which filter the chosen entry replaces and which button shows its title;
        // the popup is then dismissed and onRefresh(2) reloads from page 1.
        mSelectPopupWindow = new SelectPopupWindow(getActivity(), (view, tag, entity, postion) -> {
            if (tag == SelectPopupWindow.TAG_LEFT) mLeftEntity = entity; else mRightEntity = entity;
            (tag == SelectPopupWindow.TAG_LEFT ? mLeftButton : mRightButton).setText(entity.title);
            mSelectPopupWindow.dismiss();
            onRefresh(2);
        });
        mLeftButton.setOnDubbingSelectListener(v -> mSelectPopupWindow.showAsDropDown(v));
        mRightButton.setOnDubbingSelectListener(v -> mSelectPopupWindow.showAsDropDown(v));
        // Filter options are requested each time the header is built, and the reply fills the
        // popup's left and right lists.
        sendVideoGetQuery();
        View rvRefresh = headerView.findViewById(R.id.rv_refresh);
        // Each tap shows the next group of four recommendations, cycling back to the first after
        // the last.
        rvRefresh.setOnClickListener(v -> updateRecommendAdapter());
        mRecommendAdapter.setOnRecyclerViewItemClickListener((view, position) -> {
            DubbingVideoData videoData = mRecommendAdapter.getData().get(position);
            if (videoData.free == 1) {
                DubbingInfoActivity.startActivity(getActivity(), videoData.videoKey);
            } else {
                if (UserInfoConfigs.getInstance().getIsVip() == 1) {
                    DubbingInfoActivity.startActivity(getActivity(), videoData.videoKey);
                } else {
                    createVipDialog();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the base class tears down the view, so ConfigProxy holds no reference
        // to a destroyed view.
        ConfigProxy.getInstance().removeRefreshCallback(this);
        super.onDestroyView();
    }

    @Override
    protected void onRefresh(int type) {
        super.onRefresh(type);
        // Stored so the request callbacks, and later load-more calls, pass the same state to the
        // adapters.
        mRefreshState = type;
        AppConfigHelper instance = AppConfigHelper.instance();
        instance.makeSureUserInfoExist(new AppConfigHelper.OnCompleteBaseInfo() {
            @Override
            public void onComplete(int type) {
                if (isCanShow()) {
                    if (XSNetUtils.isNetAvailableFast()) {
                        // Builds the adapter here when the first setup ran without network;
                        // otherwise the requests below would use a null mHotAdapter.
                        if (mHotAdapter == null) initRecyclerView();
                        // The page is reset before both requests are sent; the completion flags
                        // are left as they are, so the header is not added again.
                        mPage = 1;
                        sendVideoIndexList();
                        sendTodayRecomm();
                    }
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        // A swipe refresh uses type 1, while filter changes and payment events use type 2.
        onRefresh(1);
    }

    @Override
    public void onLoadMoreRequested() {
        super.onLoadMoreRequested();
        // Without network the page is not advanced, and the adapter and swipe indicator are set
        // back to their finished state.
        if (XSNetUtils.isNetAvailableFast()) {
            ++mPage;
            sendVideoIndexList();
        } else {
            mHotAdapter.refreshUIAccordingToTheErrorState(mRefreshState);
            closeSwipeRefreshLayoutRefresh();
        }
    }


    /**
     * 计算遍历数
     */
    private void measureForsize() {
        // Counts the multiples of 4 from 1 to size, which equals size / 4; for example, 10 items
        // count i = 4 and 8, giving 2, and the last 2 items are never shown.
        int size = mYuanDatas.size();
        for (int i = 1; i <= size; i++) {
            if (i % 4 == 0) mForSize += 1;
        }
    }

    /**
     * 刷新今日推荐数据
     */
    private void updateRecommendAdapter() {
        // Wraps back to the first group; for example, with mForSize 2 the taps show items 0–3,
        // then 4–7, then 0–3 again.
        if (mCurrentForSize >= mForSize) {
            mCurrentForSize = 0;
        }
        // With fewer than four items nothing is shown and the adapter keeps its previous data.
        if (mYuanDatas != null && mYuanDatas.size() >= 4) {
            ArrayList<DubbingVideoData> data4 = new ArrayList<>();
            for (int i = 0; i < 4; i++) {
                // The index stays below the list size because mCurrentForSize is less than
                // mForSize, so group g reads items 4g to 4g+3.
                data4.add(mYuanDatas.get(mCurrentForSize * 4 + i));
            }
            mCurrentForSize += 1;
            mRecommendAdapter.refreshUIAccordingToTheCorrectState(1, data4, mRecommendRecyclerView);
        }
    }

    /**
     * Header height minus its bottom part, so the result excludes the bottom layout's height; the
     * value is cached only once it is positive, so a measurement taken before layout (height 0) is
     * tried again on the next call.
     */
    private int measureHeaderViewHeight() {
        if (mHeaderViewHeight > 0) {
            return mHeaderViewHeight;
        }
        View baseHeaderLayout = mHotAdapter.getHeaderLayout();
        View bottom = baseHeaderLayout.findViewById(R.id.header_bottom_layout);
        mHeaderViewHeight = baseHeaderLayout.getHeight() - bottom.getHeight();
        return mHeaderViewHeight;
    }

    /**
     * 获取选择条件
     */
    private void sendVideoGetQuery() {
        mIsVideoGetQueryRun = true;
        RequestUtil requestUtil = RequestUtil.newInstance();
        requestUtil.mOnHttpCallBack = new RequestUtil.OnHttpCallBack<StudySectionEntity>() {
            @Override
            public void onSuccessful(RequestTypeEnum typeFromUrl, StudySectionEntity entity) {
                if (typeFromUrl.equals(RequestTypeEnum.VIDEO_GET_QUERY)) {
                    // Periods fill the left popup list and types fill the right; each entry copies
                    // the id, uses the name as its title and keeps the isSelect flag.
                    List<StudySectionItemEntity> periods = entity.periods;
                    ArrayList<PopupEntity> mLefts = new ArrayList<>();
                    for (int i = 0; i < periods.size(); i++) {
                        StudySectionItemEntity sectionItemEntity = periods.get(i);
                        PopupEntity popupEntity = new PopupEntity();
                        popupEntity.id = sectionItemEntity.id;
                        popupEntity.title = sectionItemEntity.name;
                        popupEntity.isSelect = sectionItemEntity.isSelect;
                        mLefts.add(popupEntity);
                    }
                    List<StudySectionItemEntity> types = entity.types;
                    ArrayList<PopupEntity> mRight = new ArrayList<>();
                    for (int i = 0; i < types.size(); i++) {
                        StudySectionItemEntity sectionItemEntity = types.get(i);
                        PopupEntity popupEntity = new PopupEntity();
                        popupEntity.id = sectionItemEntity.id;
                        popupEntity.title = sectionItemEntity.name;
                        popupEntity.isSelect = sectionItemEntity.isSelect;
                        mRight.add(popupEntity);
                    }
                    // Both lists are handed to the popup together, replacing whatever it showed
                    // before.
                    mSelectPopupWindow.updateRecycleViewDatas(mLefts, mRight);
                }
                mIsVideoGetQueryRun = true;
            }

            @Override
            public void onFailed(String errorMsg) {
                mIsVideoGetQueryRun = false;
                ToastUtils.showShort("网络错误：" + errorMsg);
            }
        };
        requestUtil.sendVideoGetQuery(BuildConfigs.getInstance().getAccessToken());
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        switch (event.eventType) {
            // Event 102 and a successful payment both reload the list and recommendations from
            // page 1 with type 2.
            case 102:
            case EventType.EVENT_PAY_SUCCESS:
                onRefresh(2);
                break;
            default:
                break;
        }
    }
}
