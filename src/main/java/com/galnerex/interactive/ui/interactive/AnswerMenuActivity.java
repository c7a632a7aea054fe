/*
 * Shows the answer menu for a task and submits the answers. getData reads a DataTagEntity stored
 * in IntentUtils and hands it to the presenter (mCoreHandler). The presenter then calls back
 * through the XSAnswerMenuUIOption methods below: to fill the list, to enable submitting, to show
 * the loading and confirmation dialogs, and to route to the result screens. The submit button has
 * no click listener until showAllFinishStatus runs. Submit-one events on the event bus close this
 * screen.
 */
package com.galnerex.interactive.ui.interactive;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.adapterv1.defaults.EmptyDelegate;
import com.example.ui.adapterv1.defaults.EmptyEntity;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.dialog.XSDialog;
import com.example.ui.widget.dialog.XSDialogHelper;
import com.example.ui.widget.dialog.XSLoadingDialog;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSActivityManager;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSScreenUtils;
import com.ixnevel.corelib.core.EventType;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.answer.menu.XSAnswerMenuAdapter;
import com.galnerex.interactive.ui.adapter.answer.menu.XSAnswerMenuItemDelegate;
import com.galnerex.interactive.ui.adapter.answer.menu.XSAnswerMenuItemEntity;
import com.galnerex.interactive.ui.presenter.XSAnswerMenuPresenter;
import com.galnerex.interactive.ui.view.XSAnswerMenuUIOption;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.entity.DataTagEntity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * <p>
 *     任务答案菜单
 * </p>
 */
@Route(path = "/interactive/activity_interactive_answer_menu")
public class AnswerMenuActivity extends XSBaseActivity<XSAnswerMenuPresenter> implements XSAnswerMenuUIOption{
    private RecyclerView                   mRvContent;
    private XSAnswerMenuAdapter mAdapter;
    private SToolBar                       mSToolBar;
    private View                           mBtnFinished;
    private View                           mBtnBottomContent;
    /**
     * Built once in onInitView and reused each time showNotFinishAllDialog runs; its OK button
     * submits through the one-argument submitAnswers(true).
     */
    private XSDialog  xsNotFinishAllDialog;
    /**
     * Shown and hidden by the presenter around a submission; cancelable, so the back key can
     * dismiss it.
     */
    private XSLoadingDialog                mLoadingDialog;

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_layout_answer_menu;
    }

    @Override
    public XSAnswerMenuPresenter getPresenter() {
        return new XSAnswerMenuPresenter();
    }

    @Override
    public XSAnswerMenuUIOption getUIOperational() {
        return this;
    }

    @Override
    public void onInitView() {
        mRvContent = (RecyclerView) findViewById(R.id.id_interactive_answer_menu_recycler_view);
        mRvContent.setLayoutManager(new WrapperLinerLayoutManager(this));
        mAdapter = new XSAnswerMenuAdapter();
        // Delegates are keyed by item class, so XSAnswerMenuItemEntity rows render with
        // XSAnswerMenuItemDelegate.
        HashMap<Class, ItemDataDelegates> delegates = new HashMap<>();
        delegates.put(XSAnswerMenuItemEntity.class, new XSAnswerMenuItemDelegate());
        mAdapter.addItemDelegate(delegates);
        //多处用到,直接封装。或者直接空数据
        EmptyEntity emptyData = new EmptyEntity();
        EmptyDelegate emptyDelegate = EmptyDelegate.createNormalRecordRecordEmpty();
        emptyData.tipsRes = R.string.ssound_string_base_empty_title;
        Pair<EmptyEntity, EmptyDelegate> pair = Pair.create(emptyData, emptyDelegate);
        mAdapter.setEmptyLayout(pair);
        mRvContent.setAdapter(mAdapter);
        mSToolBar = (SToolBar) findViewById(R.id.id_interactive_answer_menu_tool_bar);
        mBtnFinished = findViewById(R.id.id_interactive_answer_menu_btn_submit);
        // Stays disabled, with no listener, until the presenter calls showAllFinishStatus.
        mBtnFinished.setEnabled(false);
        mBtnBottomContent = findViewById(R.id.id_interactive_answer_menu_btn_submit_bottom);
        xsNotFinishAllDialog = XSDialogHelper.createErrorDialog(this)
                .setMsgTitle(getString(R.string.ssound_txt_interactive_not_finish_all))
                .setNegativeButtonText(R.string.ssound_txt_dialog_common_cancel)
                .setNegativeButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(true)
                .setPositiveButtonText(R.string.ssound_txt_dialog_common_ok)
                .setPositiveButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Guards against repeated taps sending a second submission; the true
                        // argument is passed only from this confirmation path, while the enabled
                        // button calls the no-argument overload.
                        if (!XSScreenUtils.isFastClick()) {
                            mCoreHandler.submitAnswers(true);
                        }
                    }
                }).create();
        mLoadingDialog = XSDialogHelper.createLoadingDialog(this);
        mLoadingDialog.setCancelable(true);
    }

    @Override
    public void onInitListener() {
        mSToolBar.setLeftClickListener(view -> onBackPressed());
    }

    @Override
    public void getData() {
        // ChooseAnswerActivity.jumpToMenu stores this entity just before routing here. If it is
        // null, loadData is never called and the list stays empty.
        DataTagEntity dataTagEntity = IntentUtils.getInstance(BuildConfigs.getInstance().getApplication()).getEntity(DataTagEntity.class);
        if (dataTagEntity != null) {
            mCoreHandler.loadData(dataTagEntity);
        }
    }

    @Override
    public void showAnswerMenuView(ArrayList<XSAnswerMenuItemEntity> data) {
        mAdapter.addAll(data);
    }

    @Override
    public void showAllFinishStatus() {
        mBtnFinished.setEnabled(true);
        // The listener is attached here rather than in onInitListener, so the button only acts
        // once all answers are reported finished.
        mBtnFinished.setOnClickListener(v->mCoreHandler.submitAnswers());
    }

    @Override
    public void showScoreView(int score, String category, String resultId, boolean isRedo, boolean isCompleteAll, boolean isOpenQuestion) {
        //开放题直接跳转到作业记录详情
        if (isOpenQuestion) {
            // Open questions skip the score screen: first route to the record detail, then post a
            // task refresh event, then close the stacked activities other than main and record
            // detail.
            CoreRouter.getInstance().jumpToTaskRecordDetail(resultId);
            EventBusManager.getInstance().post(new EventBusManager.MessageEvent(EventType.EVENT_REFRESH_TASK_DATA));
            XSActivityManager.singleInstance().finishAllExceptMainAndRecordDetail();
        }
        else {
            // All other questions show ScoreMenuActivity; this screen stays open until a
            // submit-one event finishes it.
            ScoreMenuActivity.start(this, score, category, resultId, isRedo, isCompleteAll);
        }
    }

    //提示用户交卷不完全
    @Override
    public void showNotFinishAllDialog() {
        xsNotFinishAllDialog.show();
    }

    //显示loading
    @Override
    public void showSubmitShowLoadingDialog() {
        // Skips show() when the dialog is already up, so repeated submit callbacks don't stack
        // dialogs.
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    @Override
    public void showSubmitHideLoadingDialog() {
        mLoadingDialog.dismiss();
    }

    //提交失败，回到作业详情继续作答
    @Override
    public void showCommitAllTaskError() {
        // Submission failed: reopen the task detail for the presenter's result id with the
        // continue command value, then finish so the menu does not stay beneath it.
        CoreRouter.getInstance()
                  .jumpToTaskDetail(mCoreHandler.getResultId(),
                                    "xs_parcelable_role_play_cmd_continue_value");
        this.finish();
    }

    @Override
    public void showWorkDeleteDialog() {
        // The presenter may call this off the main thread, so the dialog is shown through
        // ensureRunOnMainThread.
        UIThreadUtil.ensureRunOnMainThread(() -> XSDialogUtils.showWorkDeleteDialog(this));
    }

    @Override
    public void showWorkRedoDialig(String result) {
        UIThreadUtil.ensureRunOnMainThread(() -> XSDialogUtils.showWorkRedoDialog(this, result));
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        // The base class handles the event first; both submit-one event types then close this
        // menu.
        super.onEventHandler(event);
        switch (event.eventType) {
            case EventType.EVENT_INTERACTIVE_SUBMIT_ONE_CONTINUE:
            case EventType.EVENT_INTERACTIVE_SUBMIT_ONE_BACK_TO_LIST:
                finish();
                break;
            default:
                break;
        }
    }
}
