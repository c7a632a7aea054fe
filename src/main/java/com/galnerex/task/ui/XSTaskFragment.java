/*
 * Runs the homework home screen: a swipe-to-refresh list of started assignments, a header that
 * opens unstarted work, a composition shortcut, and banners for mock-exam upload errors and
 * successes. All views are found and the adapter is built inside the user-info callback in
 * initView. That callback then starts mock re-uploads and asks the inherited mCoreHandler for
 * data, which comes back through the XSTaskUIOption methods such as showAllTasksView and
 * showRefreshComplete. Pull-to-refresh, the event bus and footer paging all lead into onRefresh or
 * refreshStartData. A Handler message hides the success banner a fixed time after the last upload
 * success.
 */
package com.galnerex.task.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.adapterv1.defaults.EmptyDelegate;
import com.example.ui.adapterv1.defaults.EmptyEntity;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.adapterv1.layout.XSLoadingMoreView;
import com.example.ui.utils.CollectionUtils;
import com.example.ui.utils.SimpleDraweeViewUtil;
import com.example.ui.utils.XSResourceUtil;
import com.example.ui.utils.statusbar.StatusBarWrapperView;
import com.example.ui.widget.XSSwipeRefreshLayout;
import com.example.ui.widget.dialog.XSDialogHelper;
import com.example.ui.widget.toolbar.SToolBar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.core.AppConfigHelper;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.ixnevel.corelib.core.base.XSCommonFragment;
import com.ixnevel.corelib.core.network.service.task.entity.XSUnFinishAppWorkListEntity;
import com.ixnevel.corelib.entity.JPushExtraEntity;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.ixnevel.corelib.utils.net.MockReUploadHelper;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.callback.RouterNavCallback;
import com.galnerex.task.R;
import com.galnerex.task.ui.adapter.tasks.TaskEmptyDelegate;
import com.galnerex.task.ui.adapter.tasks.XSTaskAdapter;
import com.galnerex.task.ui.adapter.tasks.XSWorkInfoDelegate;
import com.galnerex.task.ui.adapter.unstarted.XSTimeLabelEntity;
import com.galnerex.task.ui.adapter.unstarted.XSUnStartedTaskEntity;
import com.galnerex.task.ui.presenter.XSTaskPresenter;
import com.galnerex.task.ui.view.XSTaskUIOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description:作业首页
 */

public class XSTaskFragment extends XSCommonFragment<XSTaskPresenter, XSTaskUIOption>
        implements XSTaskUIOption, SwipeRefreshLayout.OnRefreshListener, XSLoadingMoreView.OnLoadingMoreListener {

    /**
     * Arguments key that initView reads to decide whether the toolbar's left view is visible and
     * usable to finish the activity.
     */
    private static final String BUNDLE_DISPLAY_HOME = "isDisplayHomeAsUpEnabled";
    /**
     * Time of the last accepted tap on the error tip. Any tap within 1000 ms of it is rejected.
     */
    long startTime;
    private XSSwipeRefreshLayout mRefreshSwf;
    private ViewGroup mLayoutNotComplete;
    private TextView mErrorTipTv;
    private RecyclerView mRvContent;
    private WrapperLinerLayoutManager manager;
    private View mStatusLayout;
    private View loadingView;
    private View noNetView;
    private SimpleDraweeView ivComposition;
    private SToolBar mSToolBar;
    private TextView mSuccessTv;
    /**
     * Duration in milliseconds of both the slide-in and slide-out of the success banner.
     */
    private long timeAnim = 500;
    /**
     * How long, in milliseconds, the success banner stays after the most recent success before the
     * hide message fires.
     */
    private long showTime = 4000;
    /**
     * Number of upload successes counted while the banner is showing. It is reset to 0 only when
     * the slide-out animation ends.
     */
    private int successNum = 0;
    private Context mContext;
    private XSLoadingMoreView xsLoadingView;
    private XSTaskAdapter mAdapter;
    /**
     * Count handed to MockReUploadHelper.startUploadMock, both at startup and on the back-to-home
     * event.
     */
    private static final int UPLOAD_NUM = 5;

    /**
     * Any message delivered here hides the banner. showTip posts what=100 so that a later success
     * can cancel the pending hide.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            hideTips();
            return true;
        }
    });

    /**
     * Same as getInstance(false), so the toolbar's left view starts invisible.
     */
    public static XSTaskFragment getInstance() {
        return getInstance(false);
    }

    /**
     * The flag is stored in the arguments Bundle rather than a field, so it is read back in
     * initView through getArguments.
     */
    public static XSTaskFragment getInstance(boolean isDisplayHomeAsUpEnabled) {
        XSTaskFragment xsTaskFragment = new XSTaskFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(BUNDLE_DISPLAY_HOME, isDisplayHomeAsUpEnabled);
        xsTaskFragment.setArguments(bundle);
        return xsTaskFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Records the screen analytics event on each attach. The context is kept for
        // MockReUploadHelper and the guide dialog.
        AnalyticsEventAgent.getInstance().ScreenLabelTask();
        mContext = context;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.ssound_fragment_layout_task;
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The returned view is the status-bar wrapper around the inflated layout, not the layout
        // itself.
        return StatusBarWrapperView.getWrapperView(getContext(), view);
    }

    @Override
    protected void initView() {
        // Every view field is assigned only when this callback runs. The XSTaskUIOption callbacks
        // and event handlers dereference those fields, so they rely on this setup having happened
        // first.
        AppConfigHelper.instance().makeSureUserInfoExist(type -> {
            mSToolBar = (SToolBar) fIb(R.id.id_task_work_tool_bar);
            mRvContent = (RecyclerView) fIb(R.id.id_task_work_recycle_view);
            loadingView = fIb(R.id.loading_view);
            noNetView = fIb(R.id.rv_refresh_layout);
            mStatusLayout = fIb(R.id.id_status_layout);
            ivComposition = (SimpleDraweeView) fIb(R.id.ivComposition);
            ivComposition.setOnClickListener(v -> {
                CoreRouter.getInstance().jumpToComposition();
            });
            SimpleDraweeViewUtil.getinstance()
                    .showGifPic(ivComposition, R.drawable.ssound_ic_composition_guide_1, true);
            fIb(R.id.text_fresh_homework).setOnClickListener(v -> {
                onRefresh();
            });
            // Starting state: status layout and loading view shown, no-network view hidden, until
            // a load result changes them.
            setStateLayout(View.VISIBLE, View.VISIBLE, View.GONE);
            mAdapter = new XSTaskAdapter();
            // The adapter picks a delegate by item class: StartedBean rows render as work items,
            // and NoClassEntity renders the no-class placeholder.
            HashMap<Class, ItemDataDelegates> delegates = new HashMap<>();
            delegates.put(XSUnFinishAppWorkListEntity.StartedBean.class, new XSWorkInfoDelegate());
            delegates.put(XSTaskAdapter.NoClassEntity.class, new XSTaskAdapter.NoClassDelegate());
            mAdapter.addItemDelegate(delegates);
            // The entity and delegate pair handed to setEmptyLayout, carrying the no-work-today
            // tip resource.
            EmptyEntity emptyData = new EmptyEntity();
            EmptyDelegate emptyDelegate = new TaskEmptyDelegate();
            emptyData.tipsRes = R.string.ssound_txt_task_todaty_no_work;
            Pair<EmptyEntity, EmptyDelegate> pair = Pair.create(emptyData, emptyDelegate);
            mAdapter.setEmptyLayout(pair);
            manager = new WrapperLinerLayoutManager(getContext());
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            mRvContent.setLayoutManager(manager);
            mRvContent.setAdapter(mAdapter);
            // The loading-more footer calls back onLoadingMore on this fragment when paging is
            // triggered.
            xsLoadingView = XSLoadingMoreView.createLoadingView(this, mRvContent);
            xsLoadingView.attachRecyclerView(mRvContent, mAdapter);
            mSToolBar.setRightClickListener(view -> {
                CoreRouter.getInstance().jumpToTaskRecord();
            });
            mLayoutNotComplete = (ViewGroup) fIb(R.id.id_task_not_complete_layout);
            mRefreshSwf = (XSSwipeRefreshLayout) fIb(R.id.id_task_refresh_swf);
            // The spinner is turned on before getData so the first load shows progress.
            // showRefreshComplete or showLoadDataError turns it off.
            mRefreshSwf.setRefreshing(true);
            mRefreshSwf.setColorSchemeColors(XSResourceUtil.getColor(R.color.ssound_colorPrimary));
            mRefreshSwf.setOnRefreshListener(this);
            mRefreshSwf.setEnabled(true);
            // The record button stays hidden until showAllTasksView shows it. showNoClassView
            // hides it again.
            mSToolBar.setRightVisibility(View.GONE);
            mErrorTipTv = (TextView) fIb(R.id.errorTipTv);
            mSuccessTv = (TextView) fIb(R.id.successTv);
            mErrorTipTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转模考PendingUploadActivity 防止连续多次点击导致activity多次启动
                    long currentTime = System.currentTimeMillis();
                    // Example: startTime 4500 and a tap at 5000 gives 500, which is not over 1000,
                    // so a toast is shown and startTime stays 4500. A tap at 5600 opens the
                    // pending-upload screen and sets startTime to 5600.
                    if (currentTime - startTime > 1000) {
                        startTime = currentTime;
                        CoreRouter.getInstance().mockExamActivityPendingUpload();
                    } else {
                        ToastUtils.showCenterToast("不要点了");
                    }
                }
            });
            //上传图片失败考试上报
            MockReUploadHelper.getInstance(mContext).setIsActive(true);
            // The helper is marked active before uploading starts. The error tip is then refreshed
            // from the helper's current state.
            MockReUploadHelper.getInstance(mContext).startUploadMock(UPLOAD_NUM);
            setMockErrorTip();

            Bundle bundle = getArguments();
            boolean isDisplayHomeAsUpEnabled = false;
            if (bundle != null) {
                isDisplayHomeAsUpEnabled = bundle.getBoolean(BUNDLE_DISPLAY_HOME);
            }

            // INVISIBLE rather than GONE keeps the left slot's space, so the toolbar layout does
            // not shift.
            mSToolBar.getLeftView().setVisibility(isDisplayHomeAsUpEnabled ? View.VISIBLE : View.INVISIBLE);
            mSToolBar.getLeftView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentActivity activity = getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                }
            });
            // These three requests go out only once the views and adapter above exist, because
            // their results land in view callbacks.
            mCoreHandler.getData();
            mCoreHandler.deleteMockImageBy7Day();
            mCoreHandler.showComposition();
        });
    }

    /**
     * Shows the helper's error tip text, or hides the view when that text is null or empty. The
     * background comes from getMockStateNum: one drawable when its second value is above 0, the
     * other otherwise. The background is set even when the view is hidden.
     */
    private void setMockErrorTip() {
        String tip = MockReUploadHelper.getInstance(mContext).getErrorTip();
        if (TextUtils.isEmpty(tip)) {
            mErrorTipTv.setVisibility(View.GONE);
        } else {
            mErrorTipTv.setVisibility(View.VISIBLE);
            mErrorTipTv.setText(tip);
        }
        Pair<Integer, Integer> pair = MockReUploadHelper.getInstance(mContext).getMockStateNum();
        if (pair.second > 0) {
            mErrorTipTv.setBackgroundDrawable(
                    XSResourceUtil.getDrawableCompat(R.drawable.ssound_bg_shape_rectangle_full_ff696e));
        } else {
            mErrorTipTv.setBackgroundDrawable(
                    XSResourceUtil.getDrawableCompat(R.drawable.ssound_bg_shape_rectangle_full_ffae29));
        }
        setHeaderHeightWeight();
    }

    private void setHeaderHeightWeight() {
    }

    /**
     * A success while the banner is GONE slides it in. A success while it is visible only updates
     * the count and restarts the hide delay.
     */
    private void setMockSuccessTip() {
        successNum++;
        if (mSuccessTv.getVisibility() == View.GONE) {
            showTip(successNum, true);
        } else {
            showTip(successNum, false);
        }
    }

    /**
     * On first show, the banner starts at -height, which is just above its final spot, and slides
     * down over timeAnim. On later calls the pending hide is cancelled instead. In both cases a
     * new hide is scheduled showTime later. Example: successes at 0 s and 3 s show the count 2 and
     * hide at 7 s, not 4 s.
     */
    private void showTip(int num, boolean isFirst) {
        int what = 100;
        if (isFirst) {
            int height = mSuccessTv.getLayoutParams().height;
            mSuccessTv.setVisibility(View.VISIBLE);
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -height, 0);
            translateAnimation.setDuration(timeAnim);
            mSuccessTv.startAnimation(translateAnimation);
        } else {
            mHandler.removeMessages(what);
        }
        mSuccessTv.setText(String.format("%d份记录上传成功", num));
        mHandler.sendEmptyMessageDelayed(what, showTime);
    }

    /**
     * Slides the banner up by its layout height. The view is hidden and the count is cleared only
     * in onAnimationEnd, so both still hold during the 500 ms slide-out.
     */
    private void hideTips() {
        int height = mSuccessTv.getLayoutParams().height;
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -height);
        translateAnimation.setDuration(timeAnim);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mSuccessTv.setVisibility(View.GONE);
                successNum = 0;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mSuccessTv.startAnimation(translateAnimation);
    }

    private void performRvScroll(RecyclerView recyclerView, WrapperLinerLayoutManager manager) {
        //可见范围等于第一个view的宽度
        if (recyclerView == null || manager == null) {
            return;
        }

        int count = recyclerView.getChildCount();
        int visibleW = recyclerView.getChildAt(0).getWidth();
        int paddingLeft = (recyclerView.getWidth() - visibleW) / 2;
        for (int i = 0; i < count; i++) {
            View v = recyclerView.getChildAt(i);
            //纵向缩放90%~100%之间
            float rate = 0;
            //item在中心区域左侧
            if (v.getLeft() <= paddingLeft) {
                if (v.getLeft() >= paddingLeft - v.getWidth()) {
                    rate = (paddingLeft - v.getLeft()) * 1f / v.getWidth();
                } else {
                    rate = 1;
                }
                v.setScaleY(1 - rate * 0.1f);
            } else {
                //item在中心区域右侧
                if (v.getLeft() <= recyclerView.getWidth() - paddingLeft) {
                    rate = (recyclerView.getWidth() - paddingLeft - v.getLeft()) * 1f / v.getWidth();
                }
                v.setScaleY(0.9f + rate * 0.1f);
            }
        }
    }

    /**
     * Argument order is status layout, loading view, then no-network view, each given a View
     * visibility constant.
     */
    private void setStateLayout(int statusLayout, int loadView, int no_net) {
        this.mStatusLayout.setVisibility(statusLayout);
        this.loadingView.setVisibility(loadView);
        this.noNetView.setVisibility(no_net);
    }

    @Override
    protected XSTaskPresenter getPresenter() {
        return new XSTaskPresenter();
    }

    @NonNull @Override
    public XSTaskUIOption getUIOperational() {
        return this;
    }

    /**
     * Stops the spinner, clears the state overlays, and hands the list over to the adapter's
     * no-class placeholder. Scrolling and the paging footer are turned off so that single item
     * cannot be scrolled or paged.
     */
    @Override
    public void showNoClassView() {
        //没有班级显示  还未加入班级
        mRefreshSwf.setRefreshing(false);
        mSToolBar.setRightVisibility(View.GONE);
        setStateLayout(View.GONE, View.GONE, View.GONE);
        mAdapter.showNoClass();
        xsLoadingView.hideFooter();
        manager.setScrollEnabled(false);
    }

    @Override
    public void showNoWorksView() {
    }

    /**
     * A refresh (isRefresh true) clears the adapter before appending, and paging appends to what
     * is there. A refresh with a null or empty list leaves the adapter empty, so the empty layout
     * shows.
     */
    @Override
    public void showAllTasksView(boolean isRefresh, List<XSUnFinishAppWorkListEntity.StartedBean> list) {
        setStateLayout(View.GONE, View.GONE, View.GONE);
        mSToolBar.setRightVisibility(View.VISIBLE);
        if (isRefresh) {
            mAdapter.showEmpty();
            mAdapter.clear();
        }
        if (CollectionUtils.isNotEmpty(list)) {
            mAdapter.addAll(list);
        }
    }

    @Override
    public void showHasUnStartedView(List<XSUnFinishAppWorkListEntity.NoStartBean> unStartedList) {
        mLayoutNotComplete.setVisibility(View.VISIBLE);
        setHeaderHeightWeight();
        View tv = mLayoutNotComplete.findViewById(R.id.id_task_not_complete_tv);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Parcelable> list = new ArrayList<>();
                for (XSUnFinishAppWorkListEntity.NoStartBean noStartBean : unStartedList) {
                    XSTimeLabelEntity xsTimeLabelEntity = new XSTimeLabelEntity(noStartBean.getDate());
                    list.add(xsTimeLabelEntity);
                    List<XSUnFinishAppWorkListEntity.NoStartBean.DataBean> beanList = noStartBean.getData();
                    for (XSUnFinishAppWorkListEntity.NoStartBean.DataBean xsWorkInfoEntity : beanList) {
                        XSUnStartedTaskEntity xsUnStartedTaskEntity = new XSUnStartedTaskEntity(xsWorkInfoEntity);
                        list.add(xsUnStartedTaskEntity);
                    }
                }
                CoreRouter.getInstance().jumpToNotStartedTask(list);
            }
        });
    }

    /**
     * Scrolling and the footer follow the adapter's data: both are off when it is empty, so the
     * empty layout neither scrolls nor offers paging.
     */
    @Override
    public void showRefreshComplete() {
        //holder刷新完成
        mRefreshSwf.setRefreshing(false);
        xsLoadingView.viewStateComplete();
        if (mAdapter.isEmptyData()) {
            manager.setScrollEnabled(false);
            xsLoadingView.hideFooter();
        } else {
            manager.setScrollEnabled(true);
            xsLoadingView.showFooter();
        }
    }

    /**
     * Overlays change only when the adapter is empty, so a failed refresh keeps the rows already
     * shown. With no network, the status and no-network views are shown. Otherwise all overlays
     * are hidden and the empty layout remains.
     */
    @Override
    public void showLoadDataError() {
        //加载失败提示
        mRefreshSwf.setRefreshing(false);
        if (mAdapter.isEmptyData()) {
            if (!XSNetUtils.isNetAvailableFast()) {
                setStateLayout(View.VISIBLE, View.GONE, View.VISIBLE);
            } else {
                setStateLayout(View.GONE, View.GONE, View.GONE);
            }
        }
    }

    @Override
    public void showCompostion(boolean taskVisible, boolean isShowDialog) {
        ivComposition.setVisibility(taskVisible ? View.VISIBLE : View.GONE);
        if (isShowDialog) {
            XSDialogHelper.createCompositionGuideDialog(mContext);
        }
    }

    /**
     * Passes true to refreshStartData, where onLoadingMore passes false. It also reloads unstarted
     * data, and the spinner is switched on before either request.
     */
    @Override
    public void onRefresh() {
        mRefreshSwf.setRefreshing(true);
        mCoreHandler.refreshStartData(true);
        mCoreHandler.refreshUnStartData();
    }

    /**
     * Payment, homework-refresh and task-data events only reload. The mock events also update the
     * banners or restart uploads.
     */
    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        super.onEventHandler(event);
        switch (event.eventType) {
            case EventType.EVENT_PAY_SUCCESS:
            case EventType.EVENT_MOCK_EXAM_REFRESH_HOMEWORK:
            case EventType.EVENT_REFRESH_TASK_DATA:
                onRefresh();
                break;
            case EventType.EVENT_MOCK_REFRESH:
                //表示是否上传了，刷新小红点数据
                boolean isFresh = (boolean) event.data;
                if (isFresh) {
                    setMockSuccessTip();
                }
                onRefresh();
                setMockErrorTip();
                break;
            case EventType.MOCK_BACK_TO_HOME_AND_REFRESH_DATA:
                // event.data is expected to be a String task id, passed to the startUploadMock
                // overload that takes it along with UPLOAD_NUM.
                String taskNumId = (String) event.data;
                onRefresh();
                MockReUploadHelper.getInstance(mContext).setIsActive(true);
                MockReUploadHelper.getInstance(mContext).startUploadMock(UPLOAD_NUM, taskNumId);
                setMockErrorTip();
                break;
            case EventType.EVENT_JUMP_PAGER:
                // A null payload is ignored. Otherwise the push entity decides the destination in
                // jumpPager.
                JPushExtraEntity entity = (JPushExtraEntity) event.data;
                if (entity != null) {
                    jumpPager(mContext, entity);
                }
                break;
        }
    }

    /**
     * Types 0 and 1 route the same way, and any type other than 0, 1 or 2 does nothing. Within a
     * type, a paper id equal to "0" selects the homework screen and any other value, including
     * null, selects the mock-exam screen.
     */
    private void jumpPager(Context context, JPushExtraEntity entity) {
        int type = entity.type;//0-默认，1-阅卷结果，2-评语(模考)，3-排名信息(模考)
        String taskId = entity.task_id;//模考taskid
        String paperId = entity.paper_id;//模考paperId
        String resultId = entity.result_id;//结果id
        switch (type) {
            case 0:
            case 1:
                // Example: type 1 with paper_id "0" opens task detail for result_id, while
                // paper_id "12" opens the mock answer home with created, paper, task and astring.
                if (TextUtils.equals("0", paperId)) {
                    //作业点评
                    CoreRouter.getInstance().jumpToTaskDetail(resultId);
                } else {
                    //模考阅卷结果
                    CoreRouter.getInstance()
                            .mockExamActivityAnswerHome(context, entity.created, paperId, taskId, entity.astring, true,
                                    new RouterNavCallback() {
                                        // Called when the mock-exam route cannot be resolved, so
                                        // the user gets a short toast instead of a silent failure.
                                        @Override
                                        public void onLost(Postcard postcard) {
                                            super.onLost(postcard);
                                            ToastUtils.showShort("未安装模考模块");
                                        }
                                    });
                }
                break;
            case 2:
                if (TextUtils.equals(paperId, "0")) {
                    CoreRouter.getInstance().jumpToTaskRecordDetail(resultId);
                } else {
                    //模考评语
                    CoreRouter.getInstance()
                            .mockExamActivitySchoolReport(context, resultId, false, new RouterNavCallback() {
                                // Same fallback toast as above, for the mock-exam report route.
                                @Override
                                public void onLost(Postcard postcard) {
                                    super.onLost(postcard);
                                    ToastUtils.showShort("未安装模考模块");
                                }
                            });
                }
                break;
            default:
                break;
        }
    }

    /**
     * Puts the footer into its loading state, then requests the next page by passing false, which
     * makes the result append rather than replace.
     */
    @Override
    public void onLoadingMore() {
        xsLoadingView.viewStateLoading();
        mCoreHandler.refreshStartData(false);
    }
}
