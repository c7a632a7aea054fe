/*
 * Shows a read-only, scrolling preview of role-play dialogue items passed in through the launching
 * Intent, and drives a single "next question" or "submit" button. getData reads the extras and
 * hands the items to mCoreHandler, which calls back through the XSRolePlayPreviewUIOption methods
 * to fill the list, move to a row, lock or unlock scrolling, and report save, download and submit
 * results. The isComplete flag from the Intent decides the button label, where a successful save
 * leads, and whether evaluation updates from the event bus are applied. Back, Home and the
 * toolbar's left button all go through confirmation dialogs that either stay or leave for the task
 * detail page.
 */
package com.galnerex.interactive.ui.interactive;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.adapterv1.defaults.EmptyDelegate;
import com.example.ui.adapterv1.defaults.EmptyEntity;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.dialog.XSDialog;
import com.example.ui.widget.dialog.XSDialogHelper;
import com.example.ui.widget.dialog.XSLoadingDialog;
import com.example.ui.widget.dialog.XSLoadingTextDialog;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeSubmitEntity;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.ixnevel.corelib.core.EventType;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.roleplay.RolePlayItem;
import com.galnerex.interactive.ui.adapter.roleplay.RolePlayPreviewItemDelegate;
import com.galnerex.interactive.ui.adapter.roleplay.XSRolePlayPreviewAdapter;
import com.galnerex.interactive.ui.presenter.XSRolePlayPreviewPresenter;
import com.galnerex.interactive.ui.view.XSRolePlayPreviewUIOption;
import com.galnerex.mrouter.CoreRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

@Route(path = "/interactive/activity_job_task_role_play_preview")
public class RolePlayPreviewActivity extends XSBaseActivity<XSRolePlayPreviewPresenter>
        implements XSRolePlayPreviewUIOption {
    // 页面显示适配器对象
    private XSRolePlayPreviewAdapter mAdapter;
    // 自定义布局管理对象
    private WrapperLinerLayoutManager layoutManager;

    private RecyclerView mRvContent;
    // toolbar
    private SToolBar mStoolBar;
    // 下一题
    private TextView mTvNextQuestion;
    // 加载框
    private XSLoadingDialog mLoadingDialog;

    /**
     * Exit confirmation used when nothing has been saved yet, and always used for the physical
     * Back, Home and notification keys.
     */
    private XSDialog mBackNotSave;

    /**
     * Exit confirmation used from performBackClick once mCoreHandler reports a saved state;
     * outside practice mode its message differs from mBackNotSave's.
     */
    private XSDialog mBackSave;

    /**
     * Read from the Intent in getData and defaults to false; when true the button submits, a
     * successful save opens ScoreMenuActivity, and evaluation updates are applied to the cache.
     */
    private boolean isComplete;

    /**
     * Result id from the Intent, passed to mCoreHandler.loadData together with the items.
     */
    private String resultId;

    /**
     * Loading dialog with text, shown while files download and dismissed on both error and
     * success.
     */
    private XSLoadingTextDialog mLoadingTextDialog;

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_layout_role_play_preview;
    }

    @Override
    public XSRolePlayPreviewUIOption getUIOperational() {
        return this;
    }

    @Override
    public void onInitView() {
        // Every view and dialog is created here, before onInitListener and getData, which use
        // them.
        mRvContent = (RecyclerView) findViewById(R.id.interactive_role_play_preview_content);
        mStoolBar = (SToolBar) findViewById(R.id.id_interactive_role_play_preview_tool_bar);

        mAdapter = new XSRolePlayPreviewAdapter();
        EmptyEntity emptyData = new EmptyEntity();

        // The empty layout is shown by the adapter when the item list has no rows.
        EmptyDelegate emptyDelegate = EmptyDelegate.createNormalRecordRecordEmpty();
        emptyData.tipsRes = R.string.ssound_string_base_empty_title;

        Pair<EmptyEntity, EmptyDelegate> pair = Pair.create(emptyData, emptyDelegate);
        mAdapter.setEmptyLayout(pair);

        // Only RolePlayItem is mapped to a delegate, so each row in this list must be a
        // RolePlayItem.
        HashMap<Class, ItemDataDelegates> itemDataDelegates = new HashMap<>();
        itemDataDelegates.put(RolePlayItem.class, new RolePlayPreviewItemDelegate());
        mAdapter.addItemDelegate(itemDataDelegates);

        layoutManager = new WrapperLinerLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvContent.setLayoutManager(layoutManager);
        mRvContent.setAdapter(mAdapter);
        // With no item animator, notifyItemRangeChanged in showRefreshItem redraws a row without
        // the default change animation.
        mRvContent.setItemAnimator(null);

        mTvNextQuestion = (TextView) findViewById(R.id.id_interactive_role_play_review_start);

        mLoadingDialog = XSDialogHelper.createLoadingDialog(this);
        mLoadingTextDialog = XSDialogHelper.createLoadingTextDialog(this);

        // "Sure" exits: in practice mode it first logs an exit event, then opens task detail for
        // the current result id and finishes. "Continue" only closes the dialog and logs a
        // continue event in practice mode.
        mBackNotSave = XSDialogHelper.createErrorDialog(this)
                .setCancelable(false)
                .setNegativeButtonText(R.string.ssound_txt_role_play_back_sure)
                .setNegativeButtonClickListener((dialog, which) -> {
                    if (mCoreHandler.isPractice()) {
                        // 闯关统计(退出)
                        AnalyticsEventAgent.getInstance().EventPracticeExit();
                    }
                    dialog.dismiss();
                    CoreRouter.getInstance()
                            .jumpToTaskDetail(mCoreHandler.getResultId(), "xs_parcelable_role_play_cmd_continue_value_1");
                    finish();
                })
                .setPositiveButtonText(R.string.ssound_txt_role_play_back_continue)
                .setPositiveButtonClickListener((dialog, which) -> {
                    if (mCoreHandler.isPractice()) {
                        // 闯关统计(继续)
                        AnalyticsEventAgent.getInstance().EventPracticeContinue();
                    }
                    dialog.dismiss();
                })
                .setMsgRes(mCoreHandler.isPractice() ? R.string.ssound_txt_no_save_answer : R.string.ssound_txt_role_play_not_save_dialog)
                .create();

        // Same buttons and actions as mBackNotSave; only the non-practice message differs.
        mBackSave = XSDialogHelper.createErrorDialog(this)
                .setCancelable(false)
                .setNegativeButtonText(R.string.ssound_txt_role_play_back_sure)
                .setNegativeButtonClickListener((dialog, which) -> {
                    if (mCoreHandler.isPractice()) {
                        // 闯关统计(退出)
                        AnalyticsEventAgent.getInstance().EventPracticeExit();
                    }
                    dialog.dismiss();
                    CoreRouter.getInstance()
                            .jumpToTaskDetail(mCoreHandler.getResultId(), "xs_parcelable_role_play_cmd_continue_value_1");
                    finish();
                })
                .setPositiveButtonText(R.string.ssound_txt_role_play_back_continue)
                .setPositiveButtonClickListener((dialog, which) -> {
                    if (mCoreHandler.isPractice()) {
                        // 闯关统计(继续)
                        AnalyticsEventAgent.getInstance().EventPracticeContinue();
                    }
                    dialog.dismiss();
                })
                .setMsgRes(mCoreHandler.isPractice() ? R.string.ssound_txt_no_save_answer : R.string.ssound_txt_role_play_save_dialog)
                .create();

    }

    //物理按键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Notification, Home and Back are consumed and always open mBackNotSave, whether or not
        // anything was saved; other keys go to the default handling.
        boolean handleFlag = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_NOTIFICATION://通知键
                handleFlag = true;
                mBackNotSave.show();
                break;
            case KeyEvent.KEYCODE_HOME://Home键
                handleFlag = true;
                mBackNotSave.show();
                break;
            case KeyEvent.KEYCODE_BACK://返回键
                handleFlag = true;
                mBackNotSave.show();
                break;
            default:
                break;
        }
        return handleFlag ? true : super.onKeyDown(keyCode, event);
    }

    @Override
    public void onInitListener() {

        mStoolBar.setLeftClickListener(new SToolBar.OnLeftClickListener() {
            @Override
            public void onClick(View view) {
                performBackClick();
            }
        });

        mTvNextQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Audio is paused before mCoreHandler saves the question cache.
                mCoreHandler.pauseAudio();
                mCoreHandler.saveQuestionCache();
            }
        });
    }

    private void performBackClick() {
        // Returns early only when both dialogs are showing at the same time; otherwise it picks a
        // dialog from mCoreHandler's saved state.
        if (mBackNotSave.isShowing() && mBackSave.isShowing()) {
            return;
        }
        if (mCoreHandler.isHasSaved()) {
            mBackSave.show();
        } else {
            mBackNotSave.show();
        }
    }

    @Override
    public void getData() {
        // Without an Intent nothing is loaded and the button keeps its layout text.
        Intent intent = getIntent();
        if (intent != null) {
            ArrayList<RolePlayItem> data =
                    intent.getParcelableArrayListExtra("xs_parcelable_role_play_data");
            isComplete = intent.getBooleanExtra("xs_parcelable_role_play_data_complete", false);
            resultId = intent.getStringExtra("xs_parcelable_role_play_data_result_id");
            intent.getLongExtra("xs_parcelable_role_play_data_time", 0);
            String mCategoryId = intent.getStringExtra("xs_parcelable_role_play_data_category");
            // A complete set shows the submit label; otherwise the next-question label is shown.
            mTvNextQuestion.setText(isComplete ?
                    R.string.ssound_txt_interactive_role_play_submit_question :
                    R.string.ssound_txt_interactive_role_play_next_question);
            mCoreHandler.loadData(data, resultId, mCategoryId, isComplete);
        }
    }

    @Override
    public void onBackPressed() {
        performBackClick();
    }

    @Override
    public XSRolePlayPreviewPresenter getPresenter() {
        // The presenter is built from the same Intent whose extras getData reads.
        return new XSRolePlayPreviewPresenter(getIntent());
    }

    @Override
    public void ShowPreviewDatas(List<RolePlayItem> data) {
        // Items are appended to what the adapter already holds, so a second call adds rows rather
        // than replacing them.
        mAdapter.addAll(data);
    }

    @Override
    public void makeItemVisible(int position, boolean isSubmitable) {
        // The fully visible range decides between a smooth scroll and a direct jump.
        int start = layoutManager.findFirstCompletelyVisibleItemPosition();
        int end = layoutManager.findLastCompletelyVisibleItemPosition();

        int count = mAdapter.getItemCount();
        // 列表未全部显示时，位置靠后则从底部堆叠
        if (mRvContent.getChildCount() < count) {
            layoutManager.setStackFromEnd(position > count / 2);
        }
        // 完整可见时平滑滚动，否则直接定位
        if (position >= start && position <= end) {
            // The target is already fully in view, so a smooth scroll is enough.
            scrollTo(position);
        } else {
            layoutManager.scrollToPosition(position);
        }
        // User scrolling stays locked until makeItemScrollable unlocks it, and the button is
        // enabled only when isSubmitable is true.
        layoutManager.setScrollEnabled(false);
        mTvNextQuestion.setEnabled(isSubmitable);
    }

    /**
     * 滚动到相应的位置
     */
    private void scrollTo(int position) {
        // A smooth scroll starts only while the list is idle; a call made during an ongoing scroll
        // or fling does nothing.
        if (mRvContent.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            mRvContent.smoothScrollToPosition(position);
        }
    }

    /**
     * 允许滚动，并启用下一题按钮
     */
    @Override
    public void makeItemScrollable(int position) {
        // The position argument is not used; this only re-enables the button and scrolling after
        // makeItemVisible locked them.
        mTvNextQuestion.setEnabled(true);
        layoutManager.setScrollEnabled(true);
    }


    @Override
    public void showRefreshItem(int position, RolePlayItem entity) {
        // Only the single row at position is rebound, from the item the adapter already holds.
        mAdapter.notifyItemRangeChanged(position, 1);
    }

    @Override
    public void showSaveQuestionDialog() {
        mLoadingDialog.show();
    }

    @Override
    public void closeSaveQuestionDialog() {
        mLoadingDialog.dismiss();
    }

    @Override
    public void showCacheQuestionSuccess(int newScore,
                                         String category,
                                         String resultId,
                                         boolean isRedo, boolean isCompleteAll) {
        // When the set is complete, the score menu opens and this page stays open. Otherwise a
        // next-question event is posted and the page closes.
        if (isComplete) {
            ScoreMenuActivity.start(this, newScore, category, resultId, isRedo, isCompleteAll);
        } else {
            EventBusManager.getInstance().post(new EventBusManager.MessageEvent(EventType.EVENT_INTERACTIVE_ROLE_PLAY_NEXT_QUESTION));
            finish();
        }
    }

    @Override
    public void showFileDownLoading() {
        mLoadingTextDialog.show();
    }

    @Override
    public void showFileDownLoadingError() {
        mLoadingTextDialog.dismiss();
    }

    @Override
    public void showFileDownLoadingSuccess() {
        mLoadingTextDialog.dismiss();
    }

    @Override
    public void startResults(PracticeSubmitEntity entity) {
        // Category and score arrive as strings and are converted to int before the record detail
        // page opens.
        CoreRouter.getInstance().jumpToTaskRecordDetail(entity.recordId,
                XSNumberFormatUtils.stringFormatInt(entity.category),
                XSNumberFormatUtils.stringFormatInt(entity.score), entity.memo);
        finish();
    }

    @Override
    public void finishPage() {
        // Posts the same next-question event as an incomplete save, then closes the page.
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(EventType.EVENT_INTERACTIVE_ROLE_PLAY_NEXT_QUESTION));
        finish();
    }

    @Override
    public void showSubmitAllTaskErrorByNet() {
        // These dialogs are posted to the main thread, so the callbacks may be invoked from other
        // threads.
        UIThreadUtil.ensureRunOnMainThread(() -> XSDialogUtils.showNetCheckDialog(this));
    }

    @Override
    public void showWorkDeleteDialog() {
        UIThreadUtil.ensureRunOnMainThread(() -> XSDialogUtils.showWorkDeleteDialog(this));
    }

    @Override
    public void showWorkRedoDialig(String result) {
        UIThreadUtil.ensureRunOnMainThread(() -> XSDialogUtils.showWorkRedoDialog(this, result));
    }

    @Override
    public void showErrorInfo(String errorInfo) {
        ToastUtils.showCenterToast(errorInfo);
    }

    @Override
    public void scrollSpecialPosition(int position) {
        // Unlike scrollTo, this scrolls even while the list is already moving.
        mRvContent.smoothScrollToPosition(position);
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        super.onEventHandler(event);
        switch (event.eventType) {
            // Both submit-one outcomes simply close this page.
            case EventType.EVENT_INTERACTIVE_SUBMIT_ONE_CONTINUE:
                finish();
                break;
            case EventType.EVENT_INTERACTIVE_SUBMIT_ONE_BACK_TO_LIST:
                finish();
                break;
            case EventType.EVENT_INTERACTIVE_ROLE_PLAY_UPDATE_EVAL_RESULT:
                // Evaluation updates are applied only for a complete set. event.data must be a
                // JSONObject, and event.data2 becomes a string through String.valueOf, so a null
                // value becomes "null".
                if (isComplete) {
                    JSONObject answer = (JSONObject) event.data;
                    mCoreHandler.changeCache(answer, String.valueOf(event.data2));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both loading dialogs are dismissed when the activity is destroyed, in case one is still
        // showing.
        mLoadingTextDialog.dismiss();
        mLoadingDialog.dismiss();
    }
}
