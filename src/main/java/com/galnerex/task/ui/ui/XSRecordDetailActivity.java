/*
 * Shows a finished task record as a scrolling list and lets the user start a redo of it.
 * onInitView registers one row delegate per data class, then builds the redo confirmation dialog
 * and the loading dialog. getData and pull-to-refresh both ask the presenter (mCoreHandler) to
 * refresh. The presenter answers through the XSRecordDetailUIOption callbacks below: showDatas or
 * showDatasForPractice replace the rows, showLoadDataError switches to an error state, and
 * showRedoSuccess closes the other activities and routes to the new attempt. The dialogs made in
 * onInitView are shared by these callbacks and dismissed in onDestroy.
 */
package com.galnerex.task.ui.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.adapterv1.defaults.EmptyDelegate;
import com.example.ui.adapterv1.defaults.EmptyEntity;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.utils.XSResourceUtil;
import com.example.ui.widget.dialog.XSDialog;
import com.example.ui.widget.dialog.XSDialogHelper;
import com.example.ui.widget.dialog.XSLoadingDialog;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.constant.QuestionType;
import com.ixnevel.corelib.core.network.service.task.entity.XSCompleteWorkScoreDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSPracticeCompleteWorkScoreDetailEntity;
import com.ixnevel.corelib.core.network.service.task.entity.XSRedoEntity;
import com.ixnevel.corelib.entity.DubbingEntity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSActivityManager;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.entity.VideoDubbingInfoEntity;
import com.galnerex.task.R;
import com.galnerex.task.ui.adapter.XSDubbingDetailDelegate;
import com.galnerex.task.ui.adapter.XSPracticeRecordDetailItemTask;
import com.galnerex.task.ui.adapter.XSRecordDetailAdapter;
import com.galnerex.task.ui.adapter.XSRecordDetailHeadEntity;
import com.galnerex.task.ui.adapter.XSRecordDetailItemHead;
import com.galnerex.task.ui.adapter.XSRecordDetailItemTask;
import com.galnerex.task.ui.adapter.XSRecordDetailItemTeacherComment;
import com.galnerex.task.ui.presenter.XSRecordDetailPresenter;
import com.galnerex.task.ui.view.XSRecordDetailUIOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *@description 作业详情
 */
@Route(path = "/task/activity_task_record_detail")
public class XSRecordDetailActivity extends XSBaseActivity<XSRecordDetailPresenter> implements XSRecordDetailUIOption {
    private RecyclerView mRvContent;
    private SwipeRefreshLayout mSwipeRefresh;
    private SToolBar mStoolBar;
    private TextView tvLookDetail;
    /**
     * Rows are drawn by the delegate registered for their class in onInitView, so objects handed
     * to addAll should be of those classes.
     */
    private XSRecordDetailAdapter mAdapter;
    /**
     * Built once in onInitView; its positive button hands the redo request to the presenter.
     */
    private XSDialog mXsRedoDialog;
    private XSLoadingDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_xswork_record_detail;
    }

    @Override
    public XSRecordDetailPresenter getPresenter() {
        // The presenter is built from the launching Intent; this activity reads no extras itself.
        return new XSRecordDetailPresenter(getIntent());
    }

    @Override
    public XSRecordDetailUIOption getUIOperational() {
        // The activity is its own UI callback target, so presenter results arrive at the methods
        // below.
        return this;
    }

    @Override
    public void onInitView() {
        mStoolBar = (SToolBar) findViewById(R.id.id_record_word_toolbar);
        mSwipeRefresh = (SwipeRefreshLayout) findViewById(R.id.id_record_word_swipe_refresh_layout);
        tvLookDetail = (TextView) findViewById(R.id.tvLookDetail);
        mRvContent = (RecyclerView) findViewById(R.id.id_record_word_work_record_rv);
        WrapperLinerLayoutManager manager = new WrapperLinerLayoutManager(this);
        manager.setOrientation(OrientationHelper.VERTICAL);
        mRvContent.setLayoutManager(manager);
        mAdapter = new XSRecordDetailAdapter();
        EmptyEntity emptyData = new EmptyEntity();
        EmptyDelegate emptyDelegate = EmptyDelegate.createNormalRecordRecordEmpty();
        emptyData.tipsRes = R.string.ssound_string_base_empty_title;
        Pair<EmptyEntity, EmptyDelegate> pair = Pair.create(emptyData, emptyDelegate);
        mAdapter.setEmptyLayout(pair);
        // String is mapped to the teacher comment delegate, so the memo string appended in
        // showDatas becomes a comment row. The task and dubbing delegates get mCoreHandler so
        // their rows can call back into the presenter.
        HashMap<Class, ItemDataDelegates> map = new HashMap<>();
        map.put(XSRecordDetailHeadEntity.class, new XSRecordDetailItemHead());
        map.put(XSCompleteWorkScoreDetailEntity.CategoryBean.class, new XSRecordDetailItemTask(mCoreHandler));
        map.put(XSPracticeCompleteWorkScoreDetailEntity.class, new XSPracticeRecordDetailItemTask());
        map.put(DubbingEntity.class, new XSDubbingDetailDelegate(mCoreHandler));
        map.put(String.class, new XSRecordDetailItemTeacherComment());
        mAdapter.addItemDelegate(map);
        mRvContent.setAdapter(mAdapter);
        // With no item animator, the clear-and-refill done on every refresh redraws rows without
        // change animations.
        mRvContent.setItemAnimator(null);
        mSwipeRefresh.setColorSchemeResources(R.color.ssound_colorPrimary);
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mCoreHandler.refresh();
            }
        });
        // The positive button dismisses the dialog before performRedoTask runs; the negative
        // button only dismisses it.
        mXsRedoDialog = XSDialogHelper.createWaitDialog(this)
                .setMsgTitle(getString(R.string.ssound_txt_interactive_redo_tips))
                .setPositiveButtonText(R.string.ssound_txt_dialog_common_continue)
                .setPositiveButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mCoreHandler.performRedoTask();
                    }
                }).setNegativeButtonText(R.string.ssound_txt_dialog_common_cancel).setNegativeButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();

        mLoadingDialog = XSDialogHelper.createLoadingDialog(this);
        mStoolBar.setRightTxt(XSResourceUtil.getString(R.string.ssound_txt_interactive_task_redo));
        // The redo button stays hidden until showDatas sees task.getRedo() equal to 1.
        mStoolBar.setRightVisibility(View.GONE);
        // In practice mode, setting up the view posts EVENT_INTERACTIVE_REFRESH_DATA to the event
        // bus.
        if (mCoreHandler.isPractice()) {
            EventBusManager.getInstance().post(new EventBusManager.MessageEvent(EventType.EVENT_INTERACTIVE_REFRESH_DATA));
        }
    }


    @Override
    public void onInitListener() {
        tvLookDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCoreHandler.lookDetailByDubbing();
            }
        });
        mStoolBar.setLeftClickListener(new SToolBar.OnLeftClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void getData() {
        mCoreHandler.refresh();
    }

    @Override
    public void showDatas(XSCompleteWorkScoreDetailEntity data) {
        // Clearing rows and resetting the empty or error state first makes each refresh replace
        // the list rather than append to it.
        mAdapter.clear();
        mAdapter.normalState();
        List<Object> objects = new ArrayList<>();
        XSCompleteWorkScoreDetailEntity.TaskBean task = data.getTask();
        // With a null task nothing is added, so the list stays cleared and the toolbar is left as
        // it was.
        if (task != null) {
            // The head row is always the first item, built from the task's category, score and
            // correct status.
            XSRecordDetailHeadEntity entity = new XSRecordDetailHeadEntity(task.getCategory(), task.getScore(), task.getCorrect_status());
            objects.add(entity);
            if (QuestionType.isDubbing(task.getCategory())) {
                DubbingEntity dubbingEntity =
                        new DubbingEntity();
                dubbingEntity.videoInfoEntity = data.getVideo_info();
                // only the first category is used for dubbing
                for (XSCompleteWorkScoreDetailEntity.CategoryBean bean : data.getCategory()) {
                    bean.setCorrect_status(task.getCorrect_status());
                    bean.setResultdate(task.getResultdate());
                    bean.setResultdateEnd(task.getResultdateEnd());
                    dubbingEntity.categoryBean = bean;
                    break;
                }
                objects.add(dubbingEntity);
                // The look-detail link is made visible only on the dubbing path; its click asks
                // the presenter for the dubbing detail.
                tvLookDetail.setVisibility(View.VISIBLE);
            } else {
                // Copies the task-level correct status and result dates onto every category so
                // each task row can show them.
                for (XSCompleteWorkScoreDetailEntity.CategoryBean bean : data.getCategory()) {
                    bean.setCorrect_status(task.getCorrect_status());
                    bean.setResultdate(task.getResultdate());
                    bean.setResultdateEnd(task.getResultdateEnd());
                }
                objects.addAll(data.getCategory());
            }
            // The memo is appended last as a plain String. A null or empty memo adds no comment
            // row.
            String memo = task.getMemo();
            boolean isMemo = !TextUtils.isEmpty(memo);
            if (isMemo) {
                objects.add(memo);
            }
            mAdapter.addAll(objects);
            // Example: redo of 1 shows the button and attaches its listener, and redo of 0 hides
            // it. When BuildConfigs reports a module build, the button is hidden anyway, even
            // though the listener is still attached.
            boolean isRedo = task.getRedo() == 1;
            mStoolBar.setRightVisibility(isRedo ? View.VISIBLE : View.GONE);
            if (BuildConfigs.getInstance().isIsModule()) {
                mStoolBar.setRightVisibility(View.GONE);
            }
            if (isRedo) {
                mStoolBar.setRightClickListener(new SToolBar.OnRightClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Repeated taps while the dialog is open do not show it a second time.
                        if (!mXsRedoDialog.isShowing()) {
                            mXsRedoDialog.show();
                        }
                    }
                });
            }
        }
    }

    /**
     * Practice rows arrive ready-built from the presenter and are shown as given, with no head or
     * memo handling.
     */
    @Override
    public void showDatasForPractice(List<Object> objects) {
        mAdapter.clear();
        mAdapter.normalState();
        mAdapter.addAll(objects);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both dialogs belong to this activity's window, so they are dismissed here to avoid a
        // leaked window after destruction.
        mLoadingDialog.dismiss();
        mXsRedoDialog.dismiss();
    }

    @Override
    public void showLoadDataComplete() {
        // Ends the pull-to-refresh spinner started by a swipe.
        mSwipeRefresh.setRefreshing(false);
    }


    @Override
    public void closeDataLoading() {
        // This is the mLoadingDialog shown by showDataLoading. It is separate from the
        // DialogUtilsV1 dialog used by showLoadingDialog.
        mLoadingDialog.dismiss();
    }

    @Override
    public void showDataLoading() {
        mLoadingDialog.show();
    }

    @Override
    public void showRedoSuccess(XSRedoEntity redoEntity) {
        // Acts only for a non-null result. It finishes every activity except the main one, this
        // one included, and posts EVENT_REFRESH_TASK_DATA for listeners. Then it opens the new
        // attempt: a dubbing category goes to the dubbing description with the category as a
        // string, and any other category goes to task detail with the redo-success tag.
        if (redoEntity != null && !TextUtils.isEmpty(String.valueOf(redoEntity.getResult_id()))) {
            int category = redoEntity.getCategory();
            XSActivityManager.singleInstance().finishAllExceptMain();
            EventBusManager.getInstance().post(new EventBusManager.MessageEvent(EventType.EVENT_REFRESH_TASK_DATA));
            if (QuestionType.isDubbing(category)) {
                CoreRouter.getInstance().jumpToDubbingDesc(String.valueOf(redoEntity.getResult_id()), String.valueOf(category));
            } else {
                CoreRouter.getInstance().jumpToTaskDetail(String.valueOf(redoEntity.getResult_id()),
                        "xs_parcelable_interactive_redo_success");
            }
        }
    }

    @Override
    public void showLoadDataError() {
        // A reachable network means the load itself failed, so the adapter shows the empty-error
        // state. Otherwise it shows the network-error state.
        if (XSNetUtils.isNetAvailableFast()) {
            mAdapter.errorEmptyState();
        } else {
            mAdapter.errorNetState();
        }
    }

    @Override
    public void showWorkDeleteDialog() {
        // The presenter may call this from a background thread, so showing the dialog is moved
        // onto the main thread.
        UIThreadUtil.ensureRunOnMainThread(() -> {
            XSDialogUtils.showWorkDeleteDialogForRedo(XSRecordDetailActivity.this);
        });
    }

    @Override
    public void jumpDubbingDetail(VideoDubbingInfoEntity entity) {
        CoreRouter.getInstance().jumpToDubbingDetail(entity);
    }

    @Override
    public void showLoadingDialog(String text) {
        // This loading dialog is tracked by DialogUtilsV1, not by mLoadingDialog, and is closed
        // through closeLoadingDialog.
        DialogUtilsV1.showLoadingDialog(this, text);
    }

    @Override
    public void closeLoadingDialog() {
        DialogUtilsV1.closeLoadingDialog();
    }

    @Override
    public void toast(String msg) {
        // Messages from the presenter appear as a centered toast.
        ToastUtils.showCenterToast(msg);
    }
}
