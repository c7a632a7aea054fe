/*
 * Shows a task's interactive items in a list and sends every user action to the handler held as
 * `mCoreHandler`. The handler is built from the launching intent and reports back through the
 * `XSInteractiveUIOption` callbacks. A reload starts from a swipe, the retry text, a new intent or
 * an event-bus message, and each of these calls `requestData`. The handler then answers with
 * `showLoadSuccessUI` or `showLoadError`, plus `showLoadCompleteUI`. The practice type switches
 * the list to a two-column grid and hides the submit bar. Item taps ask for microphone permission
 * before the handler receives the item.
 */
package com.galnerex.interactive.ui.interactive;

import android.Manifest;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.adapterv1.layout.WrapperGridLayoutManager;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.utils.CollectionUtils;
import com.example.ui.utils.XSResourceUtil;
import com.example.ui.widget.dialog.XSDialog;
import com.example.ui.widget.dialog.XSDialogHelper;
import com.example.ui.widget.dialog.XSDownloadProgressDialog;
import com.example.ui.widget.dialog.XSLoadingDialog;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSActivityManager;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.ixnevel.corelib.utils.XSScreenUtils;
import com.ixnevel.corelib.utils.permission.PermissionHelp;
import com.ixnevel.corelib.core.EventType;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.XSInteractiveAdapter;
import com.galnerex.interactive.ui.adapter.XSInteractiveEntity;
import com.galnerex.interactive.ui.adapter.XSInteractiveItemDelegate;
import com.galnerex.interactive.ui.adapter.XSInteractiveItemEntity;
import com.galnerex.interactive.ui.adapter.XSPracticeInteractiveItemDelegate;
import com.galnerex.interactive.ui.presenter.XSInteractivePresenter;
import com.galnerex.interactive.ui.view.XSInteractiveUIOption;
import com.galnerex.mrouter.CoreRouter;

import java.util.HashMap;
import java.util.List;

/**
 * Registers this screen with ARouter under this path, so other modules can open it by the string
 * rather than the class.
 */
@Route(path = "/interactive/activity_interactive_task")
public class InteractiveActivity extends XSBaseActivity<XSInteractivePresenter> implements XSInteractiveUIOption,
        SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set on the first `showWorkRequireDialog` call and never cleared here, so the requirement
     * dialog appears at most once per activity instance.
     */
    private boolean isShow;
    private XSInteractiveAdapter mAdapter;
    private SwipeRefreshLayout mSwfRefresh;
    private SToolBar mSToolBar;
    /**
     * Its enabled state is driven only by the handler through `showSubmitAble`.
     */
    private View mBtnSubmit;
    private XSLoadingDialog mLoadingDialog;
    private static final String TAG = InteractiveActivity.class.getSimpleName();
    /**
     * Shared by every download. Dismissing it, for any reason, calls `cancelDownload` through the
     * listener set in `showLoadingDialog`.
     */
    private XSDownloadProgressDialog mDownloadProgressDialog;
    /**
     * This view, `mNoNet` and `mContentRl` are switched by `setLayoutStatus`, so that at most one
     * of them is visible.
     */
    private View mLoadingView;
    private View mNoNet;
    private View mContentRl;

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_layout_interactive;
    }

    @Override
    public XSInteractivePresenter getPresenter() {
        // Only the launching intent reaches the presenter. Later intents from `onNewIntent` do not
        // rebuild it; they only pass a result id and a command.
        return new XSInteractivePresenter(getIntent());
    }

    @Override
    public XSInteractiveUIOption getUIOperational() {
        return this;
    }

    @Override
    public void onInitView() {
        mLoadingView = findViewById(R.id.loading_view);
        mNoNet = findViewById(R.id.no_net_layout);
        mContentRl = findViewById(R.id.contentRl);
        RecyclerView mRvContent = (RecyclerView) findViewById(R.id.id_interactive_job_detail_rv);

        mAdapter = new XSInteractiveAdapter();
        HashMap<Class, ItemDataDelegates> delegatesMap = new HashMap<>();
        // The same practice check also picks the layout manager below and hides the submit bar in
        // `setLayoutInfo`. All three choices must agree for one screen.
        ItemDataDelegates itemEntityItemDataDelegates = mCoreHandler.isTypePractice() ?
                new XSPracticeInteractiveItemDelegate() : new XSInteractiveItemDelegate();
        // The adapter picks a delegate by the item's class, and only `XSInteractiveItemEntity` is
        // mapped here.
        delegatesMap.put(XSInteractiveItemEntity.class, itemEntityItemDataDelegates);
        mAdapter.addItemDelegate(delegatesMap);
        mRvContent.setAdapter(mAdapter);
        mRvContent.setLayoutManager(
                mCoreHandler.isTypePractice() ? new WrapperGridLayoutManager(this, 2) :
                        new WrapperLinerLayoutManager(this));

        mSToolBar = (SToolBar) findViewById(R.id.id_interactive_job_detail_tool_bar);
        mSToolBar.setLeftClickListener(v -> onBackPressed());

        mBtnSubmit = findViewById(R.id.id_interactive_btn_submit);

        mSwfRefresh = (SwipeRefreshLayout) findViewById(R.id.id_interactive_swf_refresh);
        mSwfRefresh.setOnRefreshListener(this);
        mSwfRefresh.setColorSchemeColors(XSResourceUtil.getColor(R.color.ssound_colorPrimary));
        mAdapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<Object>() {
            @Override
            public void onClick(View itemView, BaseRecyclerAdapter.BaseViewHolder viewHolder, final Object data,
                    int position) {
                // Rapid repeat taps are dropped, so one item cannot open the permission request or
                // the handler twice.
                if (!XSScreenUtils.isFastClick()) {
                    PermissionHelp.with(InteractiveActivity.this)
                            .permissions(new String[]{Manifest.permission.RECORD_AUDIO})
                            .request(() -> {
                                // The click is handled inside the permission request callback. The
                                // entity's own `isPractice` flag, not the screen type, decides
                                // which handler method runs.
                                if (data instanceof XSInteractiveItemEntity) {
                                    if (((XSInteractiveItemEntity) data).isPractice) {
                                        mCoreHandler.handlePracticeInteractiveItemClick((XSInteractiveItemEntity) data);
                                    } else {
                                        mCoreHandler.handleInteractiveItemClick((XSInteractiveItemEntity) data);
                                    }
                                }

                            });
                }
            }

            @Override
            public void onLongClick(View itemView, BaseRecyclerAdapter.BaseViewHolder viewHolder, Object data,
                    int position) {
            }
        });

        mDownloadProgressDialog = new XSDownloadProgressDialog(this);
        mLoadingDialog = XSDialogHelper.createLoadingDialog(this);

        mBtnSubmit.setOnClickListener(v -> mCoreHandler.handleSubmitAllTasks());

        // The retry text on the no-network layout goes through the same path as a swipe refresh,
        // so the spinner turns on too.
        findViewById(R.id.text_fresh_homework).setOnClickListener(v -> onRefresh());

        // Practice styling is applied first. The loading view then stays until the handler reports
        // success or a network-related error.
        setLayoutInfo();

        showLoadingView();
    }

    private void showLoadingView() {
        setLayoutStatus(0);
    }

    private void showNoNet() {
        setLayoutStatus(1);
    }

    private void showContent() {
        setLayoutStatus(2);
    }

    /**
     * @param status 0-loading,1-no net,2-content;
     */
    private void setLayoutStatus(int status) {
        // Any status other than 0, 1 or 2 (for example 3) hides all three views.
        mLoadingView.setVisibility(status == 0 ? View.VISIBLE : View.GONE);
        mNoNet.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
        mContentRl.setVisibility(status == 2 ? View.VISIBLE : View.GONE);
    }

    private void setLayoutInfo() {
        // In practice mode the submit container and the background image are hidden, and the
        // content area gets a flat background colour instead.
        findViewById(R.id.id_interactive_fl_submit).setVisibility(mCoreHandler.isTypePractice() ? View.GONE : View.VISIBLE);
        findViewById(R.id.bgIv).setVisibility(mCoreHandler.isTypePractice() ? View.GONE : View.VISIBLE);
        if (mCoreHandler.isTypePractice()) {
            mContentRl.setBackgroundColor(XSResourceUtil.getColor(R.color.ssound_color_f9f9f9));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            Log.d(TAG, "onNewIntent() called with: intent = [" + intent + "]");
            // Both extras are read on every new intent. The result id is forwarded before the
            // command is handled, so a reload started below already sees the new id.
            String extraContinue = intent.getStringExtra("xs_parcelable_role_play_cmd_continue");
            String resultId = intent.getStringExtra("task_detail.result_id");
            if (!TextUtils.isEmpty(resultId)) {
                mCoreHandler.updataResultId(resultId);
            }
            // With no command only the result id changes; nothing is reloaded.
            if (TextUtils.isEmpty(extraContinue)) {
                return;
            }
            // The first value reloads with auto-start turned on. The "_1" value reloads without
            // touching that flag. Unknown values are ignored.
            switch (extraContinue) {
                case "xs_parcelable_role_play_cmd_continue_value":
                    handleEventSubmitOneContinue();
                    break;
                case "xs_parcelable_role_play_cmd_continue_value_1":
                    onRefresh();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onInitListener() {

    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent messageEvent) {
        switch (messageEvent.eventType) {
            // Unlike `onRefresh`, this reloads without showing the swipe spinner.
            case EventType.EVENT_INTERACTIVE_REFRESH_DATA:
                mCoreHandler.requestData();
                break;
            case EventType.EVENT_INTERACTIVE_SUBMIT_ONE_CONTINUE:
                handleEventSubmitOneContinue();
                break;
            case EventType.EVENT_INTERACTIVE_SUBMIT_ONE_BACK_TO_LIST:
                handleEventSubmitOneBackToList();
                break;
            default:
                break;
        }
    }

    private void handleEventSubmitOneBackToList() {
        onRefresh();
    }

    private void handleEventSubmitOneContinue() {
        // The flag is set before the reload is requested, so it is already in place when the
        // handler processes that request.
        mCoreHandler.setAutoStart(true);
        onRefresh();
    }

    @Override
    public void showLoadCompleteUI() {
        // Called by the handler separately from the success and error callbacks. It is the only
        // place that stops the spinner started in `onRefresh`.
        mSwfRefresh.setRefreshing(false);
    }

    @Override
    public void showLoadSuccessUI(XSInteractiveEntity interactiveEntity) {
        // The content layout is shown even when the entity is null or its list is empty.
        showContent();
        if (interactiveEntity != null) {
            mSToolBar.setCenterTxt(interactiveEntity.title);
            List<XSInteractiveItemEntity> list = interactiveEntity.list;
            if (CollectionUtils.isNotEmpty(list)) {
                // Clear, reset, then add: a refresh replaces the items instead of appending to
                // those from the previous load.
                mAdapter.clear();
                mAdapter.normalState();
                mAdapter.addAll(list);
            } else {
                // An empty list only shows a toast. The adapter keeps whatever items it already
                // held.
                ToastUtils.showCenterToast("暂无数据,到别处看看吧");
                // TODO: 暂无数据的状态
            }
        } else {
            // A null entity empties the list but leaves the toolbar title from any earlier load.
            mAdapter.clear();
            mAdapter.normalState();
        }

    }

    @Override
    public void showLoadingDialog() {
        mDownloadProgressDialog.show();
        // The listener is attached on each show. Closing the dialog through
        // `dismissLoadingDialog`, as well as by the user, therefore calls `cancelDownload`.
        mDownloadProgressDialog.setOnDismissListener(dialog -> mCoreHandler.cancelDownload());
    }

    @Override
    public void showDownloadAudioFailed() {
        ToastUtils.showCenterToast("音频下载失败");
    }

    @Override
    public void downloadProgress(String progress) {
        mDownloadProgressDialog.setProgress(progress);
    }

    @Override
    public void dismissLoadingDialog() {
        mDownloadProgressDialog.dismiss();
    }

    @Override
    public void showNoEnoughSpaceDialog() {
        XSDialogUtils.showNoEnoghStorageSpaceDialog(this);
    }

    @Override
    public void showMakeSureDownloadDialog(XSInteractiveItemEntity data) {
        // The dialog cannot be cancelled by back or an outside tap, so one of its two buttons must
        // close it. Only the positive button continues the download, over mobile data, through
        // `prepareDataByTraffic`.
        XSDialog xsDialog = XSDialogHelper.createDownloadDialog(InteractiveActivity.this)
                .setCancelable(false)
                .setNegativeButtonText(R.string.ssound_txt_add_to_class_cancel)
                .setNegativeButtonClickListener((dialog, which) -> dialog.dismiss())
                .setPositiveButtonText(R.string.ssound_txt_download_continue)
                .setPositiveButtonClickListener((dialog, which) -> {
                    dialog.dismiss();
                    mCoreHandler.prepareDataByTraffic(data);
                }).setMsgTitle("当前是非WiFi网络！")
                .setMsgDesc("是否使用流量继续下载？").create();
        xsDialog.show();
    }

    @Override
    public void showNoNetDialog() {
        ToastUtils.showCenterToast(XSResourceUtil.getString(R.string.ssound_no_net));
    }

    @Override
    public void showLoadingDataDialog() {
        mLoadingDialog.show();
    }

    @Override
    public void dismissLoadingDataDialog() {
        mLoadingDialog.dismiss();
    }

    @Override
    public void showWorkDeleteDialog() {
        // The call is posted to the main thread, so the handler may invoke this from a background
        // thread.
        UIThreadUtil.ensureRunOnMainThread(() -> XSDialogUtils.showWorkDeleteDialog(InteractiveActivity.this));
    }

    @Override
    public void showWorkRedoDialig(String tips) {
        // Also routed to the main thread; `tips` is passed through unchanged.
        UIThreadUtil.ensureRunOnMainThread(() -> XSDialogUtils.showWorkRedoDialog(InteractiveActivity.this, tips));
    }

    @Override
    public void showSubmitAble(boolean submitAble) {
        mBtnSubmit.setEnabled(submitAble);
    }

    @Override
    public void showSubmitAllComplete(String resultId) {
        // Opens the record detail for the finished submission and broadcasts a task-data refresh.
        // It then closes every activity except the main one and the record detail.
        CoreRouter.getInstance().jumpToTaskRecordDetail(resultId);
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(EventType.EVENT_REFRESH_TASK_DATA));
        XSActivityManager.singleInstance().finishAllExceptMainAndRecordDetail();
    }

    @Override
    public void showSubmitAllTaskError() {

    }

    @Override
    public void getData() {
        mCoreHandler.requestData();
    }

    @Override
    public void showWorkRequireDialog(String require, String redoNumber) {
        // The `isShow` guard lets only the first call show the dialog; later calls with different
        // text are ignored.
        if (!isShow) {
            isShow = true;
            XSDialogUtils.showWorkRequireDialog(InteractiveActivity.this, require, redoNumber);
        }
    }

    @Override
    public void showLoadError() {
        // With a network available, only a toast appears and the current layout state stays as it
        // is. This means a failed first load can leave the loading view showing. Without a
        // network, the no-network layout replaces it.
        if (XSNetUtils.isNetAvailableFast()) {
            ToastUtils.showCenterToast("暂无内容");
        } else {
            showNoNet();
        }
    }

    @Override
    public void onRefresh() {
        // The spinner is turned on here and stays on until the handler calls `showLoadCompleteUI`.
        mSwfRefresh.setRefreshing(true);
        mCoreHandler.requestData();
    }

}
