/*
 * Runs a horizontally paged sentence-completion exercise. The screen reads a JobCacheEntity from
 * IntentUtils and hands it to mCoreHandler.loadData. mCoreHandler then drives the screen through
 * the XSCompleteSentenceUIOption callbacks: filling the adapter, scrolling between questions,
 * updating the progress view and switching the bottom button label. The keyboard submit key and
 * the bottom button call performClickFun(true), and the toolbar right button calls
 * performClickFun(false). Those calls come back through switchPage, which either moves to the next
 * question or stores the answers and opens the answer menu. Back and the toolbar left button both
 * open a dialog whose confirm action saves and finishes.
 */
package com.galnerex.interactive.ui.interactive;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.adapterv1.defaults.EmptyDelegate;
import com.example.ui.adapterv1.defaults.EmptyEntity;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.utils.XSResourceUtil;
import com.example.ui.widget.dialog.XSDialog;
import com.example.ui.widget.dialog.XSDialogHelper;
import com.example.ui.widget.keyboard.SafeKeyboard;
import com.example.ui.widget.progress.interactive.XSInteractiveJobProcessView;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSScreenUtils;
import com.ixnevel.corelib.core.EventType;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.finish.sentence.XSCompleteSentenceAdapter;
import com.galnerex.interactive.ui.adapter.finish.sentence.XSInteractiveCompleteSentenceEntity;
import com.galnerex.interactive.ui.adapter.finish.sentence.XSInteractiveItemCompleteSentenceDelegate;
import com.galnerex.interactive.ui.adapter.finish.sentence.XSInteractiveItemCompleteSentenceEntity;
import com.galnerex.interactive.ui.presenter.XSCompleteSentencePresenter;
import com.galnerex.interactive.ui.view.XSCompleteSentenceUIOption;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.entity.DataTagEntity;
import com.galnerex.mrouter.entity.JobCacheEntity;

import java.util.HashMap;

@Route(path = "/interactive/activity_job_task_completion")
public class CompleteSentenceActivity extends XSBaseActivity<XSCompleteSentencePresenter> implements XSCompleteSentenceUIOption{
    private static final String TAG = CompleteSentenceActivity.class.getSimpleName();

    private RelativeLayout rlRoot;
    private SToolBar mSToolBar;
    private RelativeLayout rlParent;
    private TextView mTvNextBtn;
    private RecyclerView mRvContent;
    private LinearLayout llKeyPlace;
    private WrapperLinerLayoutManager linerLayoutManager;
    private XSCompleteSentenceAdapter mAdapter;
    private XSInteractiveJobProcessView mPbTextView;
    private XSDialog mXsNoSaveDialog;

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_layout_complete_sentence;
    }

    @Override
    public XSCompleteSentencePresenter getPresenter() {
        return new XSCompleteSentencePresenter();
    }

    @Override
    public XSCompleteSentenceUIOption getUIOperational() {
        return this;
    }

    @Override
    public void onInitView() {
        rlParent = (RelativeLayout) findViewById(R.id.rlParent);
        rlRoot = (RelativeLayout) findViewById(R.id.rlRoot);
        llKeyPlace = (LinearLayout) findViewById(R.id.llKeyPlace);
        mRvContent = (RecyclerView) findViewById(R.id.id_interactive_rv_content);
        // One keyboard instance is shared by every sentence item through the delegate below, so
        // its submit listener acts as the single "next" trigger while typing.
        final SafeKeyboard safeKeyboard = new SafeKeyboard(getApplicationContext(), llKeyPlace, rlRoot, rlParent,false);
        safeKeyboard.setOnClickSubmitListener(() -> {
            // The keyboard is hidden before advancing, and isFastClick drops rapid repeats so one
            // tap cannot skip two questions.
            safeKeyboard.hideKeyboard();
            if (!XSScreenUtils.isFastClick()) {
                mCoreHandler.performClickFun(true);
            }
        });
        mAdapter = new XSCompleteSentenceAdapter();
        HashMap<Class, ItemDataDelegates> map = new HashMap<>();
        map.put(XSInteractiveItemCompleteSentenceEntity.class, new XSInteractiveItemCompleteSentenceDelegate(safeKeyboard));
        mAdapter.addItemDelegate(map);
        // The empty entity and delegate form the placeholder the adapter shows while it holds no
        // items, such as before loadData delivers questions.
        EmptyEntity emptyData = new EmptyEntity();
        EmptyDelegate emptyDelegate = EmptyDelegate.createNormalRecordRecordEmpty();
        emptyData.tipsRes = R.string.ssound_string_base_empty_title;
        Pair<EmptyEntity, EmptyDelegate> pair = Pair.create(emptyData, emptyDelegate);
        mAdapter.setEmptyLayout(pair);
        mRvContent.setAdapter(mAdapter);
        linerLayoutManager = new WrapperLinerLayoutManager(this);
        linerLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Manual scrolling is disabled here; moving between questions is driven only by
        // scrollToPosition calls from the presenter.
        linerLayoutManager.setScrollEnabled(false);
        mRvContent.setLayoutManager(linerLayoutManager);
        mSToolBar = (SToolBar) findViewById(R.id.id_interactive_job_detail_tool_bar);
        mSToolBar.setLeftClickListener(view -> {
            onBackPressed();
        });
        mSToolBar.setRightClickListener(v -> {
            if (!XSScreenUtils.isFastClick()) {
                mCoreHandler.performClickFun(false);
            }
        });
        mPbTextView = (XSInteractiveJobProcessView) findViewById(R.id.id_interactive_process_xpv);
        mTvNextBtn = (TextView) findViewById(R.id.id_interactive_btn_submit);
        // The dialog is built once here and reused by every back press. Confirm runs
        // handleSaveData before finish so the answers are saved before the screen closes. Cancel
        // only dismisses, leaving the user on the current question.
        mXsNoSaveDialog = XSDialogHelper.createErrorDialog(this)
                .setMsgTitle(XSResourceUtil.getString(R.string.ssound_txt_no_save))
                .setNegativeButtonText(R.string.ssound_txt_dialog_common_cancel)
                .setNegativeButtonClickListener((dialog, which) -> dialog.dismiss())
                .setPositiveButtonText(R.string.ssound_txt_dialog_common_ok)
                .setPositiveButtonClickListener((dialog, which) -> {
                    dialog.dismiss();
                    mCoreHandler.handleSaveData();
                    finish();
                }).create();
    }

    /**
     * Packs the serialized answers and the category, result id and task id into one DataTagEntity.
     * It is stored in IntentUtils instead of being passed as an intent extra, and this happens
     * before the router jump to the answer menu.
     */
    private void performRightClick() {
        String user = mCoreHandler.getXsInteractiveCompleteSentenceEntityString();
        DataTagEntity parcelableEntity = DataTagEntity.instance(user);
        parcelableEntity.tag = mCoreHandler.getCategory();
        parcelableEntity.tag1 = mCoreHandler.getResultId();
        parcelableEntity.tag2 = mCoreHandler.getTaskId();
        IntentUtils.getInstance(BuildConfigs.getInstance().getApplication()).putString(parcelableEntity);
        CoreRouter.getInstance().jumpToTaskAnswerMenu();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A task-exit analytics event is recorded whenever this activity is destroyed, whatever
        // path closed it.
        AnalyticsEventAgent.getInstance().EventTaskExit();
    }

    @Override
    public void onInitListener() {
        mTvNextBtn.setOnClickListener(v -> {
            if (!XSScreenUtils.isFastClick()) {
                mCoreHandler.performClickFun(true);
            }
        });
    }

    @Override
    public void getData() {
        // The job data comes from IntentUtils, not from the intent's extras; the intent is only
        // checked for null. The toolbar shows the job title until showQuestionView replaces it.
        Intent intent = getIntent();
        if (intent != null) {
            JobCacheEntity jobCacheEntity = IntentUtils.getInstance(BuildConfigs.getInstance().getApplication()).getEntity(JobCacheEntity.class);
            mSToolBar.setCenterTxt(jobCacheEntity.title);
            mCoreHandler.loadData(jobCacheEntity);
        }
    }

    @Override
    public void showQuestionView(XSInteractiveCompleteSentenceEntity entity, int selectPosition, int currentProcess) {
        // The progress view gets currentProcess as its first argument, matching
        // refreshProcess(total, process), so currentProcess acts as the total here. When
        // selectPosition equals that total, the button switches to the "complete" label that
        // switchPage checks.
        mSToolBar.setCenterTxt(entity.title);
        mAdapter.addAll(entity.list);
        mPbTextView.setProcess(currentProcess, selectPosition);
        if (selectPosition == currentProcess) {
            showBtnCompleteTxt();
        }
    }

    @Override
    public void showNextQuestionView(int selectPosition, int currentProcess) {
        // The progress shown is one past the scrolled position, capped at the adapter's item
        // count. With 5 items, position 2 shows 3, position 4 shows 5, and position 5 also shows
        // 5.
        mRvContent.scrollToPosition(selectPosition);
        int width = mAdapter.getItemCount();
        if (selectPosition < width) {
            selectPosition = selectPosition + 1;
        } else {
            selectPosition = width;
        }
        mPbTextView.setProcess(currentProcess, selectPosition);
    }

    @Override
    public void showRefreshPosition(int index, int count) {
        // Rebinds only the changed range, so edited answers refresh without rebuilding the whole
        // list.
        mAdapter.notifyItemRangeChanged(index, count);
    }

    @Override
    public void showSelectIndex(int optionPosition, int indexQuestion) {
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        super.onEventHandler(event);
        int eventType = event.eventType;
        switch (eventType) {
            case EventType.EVENT_INTERACTIVE_COMPLETE_SENTENCE_SCROLL_TO:
                // jump to the question chosen in the answer menu
                int index = (int) event.data;
                int parentIndex = (int) event.data2;
                // The arguments are passed in parent-first order, which is the reverse of how they
                // arrive in the event.
                mCoreHandler.scrollToIndex(parentIndex, index);
                break;
            // Both submit outcomes, continue and back to list, simply close this screen.
            case EventType.EVENT_INTERACTIVE_SUBMIT_ONE_CONTINUE:
                finish();
                break;
            case EventType.EVENT_INTERACTIVE_SUBMIT_ONE_BACK_TO_LIST:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void showBtnCompleteTxt() {
        mTvNextBtn.setText(R.string.ssound_txt_interactive_complete);
    }

    @Override
    public void showBtnNextTxt() {
        mTvNextBtn.setText(R.string.ssound_txt_interactive_next_question);
    }

    @Override
    public void scrollToPosition(int selectedIndex) {
        // This goes through the layout manager directly, so it still moves even though manual
        // scrolling was disabled in onInitView.
        linerLayoutManager.scrollToPosition(selectedIndex);
    }

    @Override
    public void refreshProcess(int total, int process) {
        mPbTextView.setProcess(total, process);
    }

    @Override
    public void showCenterTitle(String title) {
        mSToolBar.setCenterTxt(title);
    }

    @Override
    public void showCompletionPage(XSInteractiveItemCompleteSentenceEntity sentenceEntity) {
        mAdapter.clear();
        mAdapter.add(sentenceEntity);
    }

    @Override
    public void showDialog() {
        DialogUtilsV1.showLoadingDialog(this, XSResourceUtil.getString(R.string.ssound_txt_save_answer));
    }


    @Override
    public void dismissDialog() {
        DialogUtilsV1.closeLoadingDialog();
    }

    @Override
    public void switchPage(boolean isNext) {
        if (isNext) {
            // The button's current text is the state that decides the action. If
            // showBtnCompleteTxt has set the "complete" label, next opens the answer menu;
            // otherwise it asks mCoreHandler for the next position. A false isNext, from the
            // toolbar right button, always opens the menu.
            if (TextUtils.equals(mTvNextBtn.getText(), XSResourceUtil.getString(R.string.ssound_txt_interactive_complete))) {
                performRightClick();
            } else {
                mCoreHandler.nextPosition();
            }
        } else {
            performRightClick();
        }
    }

    @Override
    public void showWorkDeleteDialog() {
        // The dialog call is posted to the main thread, so this method can be called from any
        // thread.
        UIThreadUtil.ensureRunOnMainThread(() -> XSDialogUtils.showWorkDeleteDialog(this));
    }

    @Override
    public void onBackPressed() {
        // The default back behaviour is replaced, so leaving always goes through the save
        // confirmation dialog.
        mXsNoSaveDialog.show();
    }
}
