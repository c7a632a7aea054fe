/*
 * Runs a task's question screen one question at a time. getData reads a JobCacheEntity from
 * IntentUtils, sets the toolbar title and passes the entity to the presenter. The presenter
 * answers with showDataView, the button-label methods and switchPage. The bottom button calls
 * performClickFun(true) and the toolbar's right button calls performClickFun(false). switchPage
 * then either advances to the next question or stores a DataTagEntity and opens
 * AnswerMenuActivity. Back always opens the unsaved-answers dialog, whose OK saves through the
 * presenter and finishes. Event bus messages close the screen or scroll to a sentence index.
 */
package com.galnerex.interactive.ui.interactive;

import android.content.DialogInterface;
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
import com.example.ui.widget.progress.interactive.XSInteractiveJobProcessView;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishSentenceEntity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSScreenUtils;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.constant.QuestionType;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.choose.answer.XSChooseAnswerAdapter;
import com.galnerex.interactive.ui.adapter.choose.answer.XSChooseAnswerItemDelegate;
import com.galnerex.interactive.ui.adapter.choose.answer.XSChooseAnswerItemEntity;
import com.galnerex.interactive.ui.adapter.choose.answer.XSFinishSentenceChildrenDelegate;
import com.galnerex.interactive.ui.adapter.choose.answer.XSFinishSentenceItemDelegate;
import com.galnerex.interactive.ui.adapter.choose.answer.XSFinishSentenceItemEntity;
import com.galnerex.interactive.ui.adapter.choose.answer.XSFinishSentenceTitleDelegate;
import com.galnerex.interactive.ui.presenter.XSChooseAnswerPresenter;
import com.galnerex.interactive.ui.view.XSChooseAnswerUIOption;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.entity.DataTagEntity;
import com.galnerex.mrouter.entity.JobCacheEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * des  任务选择题
 */
@Route(path = "/interactive/activity_job_task_close")
public class ChooseAnswerActivity extends XSBaseActivity<XSChooseAnswerPresenter> implements XSChooseAnswerUIOption {

    private RecyclerView mRvContent;
    private SToolBar mStoolBar;
    private WrapperLinerLayoutManager layoutManager;
    private XSChooseAnswerAdapter mAdapter;
    private XSInteractiveJobProcessView mProcessBar;
    /**
     * Its text doubles as state: switchPage compares it to the "complete" string to decide between
     * the next question and the answer menu.
     */
    private TextView mNextSubmit;
    /**
     * Shown on every back press; OK saves and leaves, cancel keeps the user on the question.
     */
    private XSDialog mXsNoSaveDialog;

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_layout_choose_answer;
    }

    @Override
    public XSChooseAnswerPresenter getPresenter() {
        return new XSChooseAnswerPresenter();
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sends the analytics exit event on each destroy, whether the screen was left via save,
        // event or system finish.
        AnalyticsEventAgent.getInstance().EventTaskExit();
    }

    @Override
    public void onInitView() {
        mStoolBar = (SToolBar) findViewById(R.id.id_interactive_choose_answer_tool_bar);
        mProcessBar = (XSInteractiveJobProcessView) findViewById(R.id.id_interactive_choose_answer_process_xpv);
        mRvContent = (RecyclerView) findViewById(R.id.id_interactive_choose_answer_rv_content);
        mRvContent.setLayoutManager(new WrapperLinerLayoutManager(this));
        mAdapter = new XSChooseAnswerAdapter();
        // One adapter renders choice items and finish-sentence titles, children and items, each
        // picked by the item's class.
        HashMap<Class, ItemDataDelegates> delegates = new HashMap<>();
        delegates.put(XSChooseAnswerItemEntity.class, new XSChooseAnswerItemDelegate());
        delegates.put(XSFinishSentenceEntity.class, new XSFinishSentenceTitleDelegate());
        delegates.put(XSFinishSentenceEntity.ChildrenBean.class, new XSFinishSentenceChildrenDelegate());
        delegates.put(XSFinishSentenceItemEntity.class, new XSFinishSentenceItemDelegate());

        mAdapter.addItemDelegate(delegates);
        //多处用到,直接封装。或者直接空数据
        EmptyEntity emptyData = new EmptyEntity();
        EmptyDelegate emptyDelegate = EmptyDelegate.createNormalRecordRecordEmpty();
        emptyData.tipsRes = R.string.ssound_string_base_empty_title;
        Pair<EmptyEntity, EmptyDelegate> pair = Pair.create(emptyData, emptyDelegate);
        mAdapter.setEmptyLayout(pair);
        mRvContent.setAdapter(mAdapter);
        // With no item animator, the clear-and-refill done per question in showDataView swaps
        // content without change animations.
        mRvContent.setItemAnimator(null);
        mNextSubmit = (TextView) findViewById(R.id.id_interactive_choose_answer_btn_submit);

        mXsNoSaveDialog = XSDialogHelper.createErrorDialog(this)
                .setMsgTitle(XSResourceUtil.getString(R.string.ssound_txt_no_save))
                .setNegativeButtonText(R.string.ssound_txt_dialog_common_cancel)
                .setNegativeButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButtonText(R.string.ssound_txt_dialog_common_ok)
                .setPositiveButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Saving happens before finish(), so the presenter still holds the current
                        // answers when handleSaveData runs.
                        mCoreHandler.handleSaveData();
                        finish();
                    }
                }).create();
    }

    @Override
    public void onInitListener() {
        mStoolBar.setLeftClickListener(new SToolBar.OnLeftClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        mStoolBar.setRightClickListener(new SToolBar.OnRightClickListener() {
            @Override
            public void onClick(View view) {
                // false marks the toolbar's right button; the bottom button passes true, and this
                // flag comes back as switchPage's isForward.
                mCoreHandler.performClickFun(false);
            }
        });

        mNextSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fast-click guard so a double tap does not skip two questions.
                if (!XSScreenUtils.isFastClick()) {
                    mCoreHandler.performClickFun(true);
                }
            }
        });
    }

    private void jumpToMenu() {
        // The data string and the tags (category, result id, task id) are stored in IntentUtils
        // keyed by class, where AnswerMenuActivity.getData reads them. putString must happen
        // before the jump.
        DataTagEntity dataTagEntity = DataTagEntity.instance(mCoreHandler.getDataString());
        dataTagEntity.tag = mCoreHandler.getCategory();
        dataTagEntity.tag1 = mCoreHandler.getResultId();
        dataTagEntity.tag2 = mCoreHandler.getTaskId();
        IntentUtils.getInstance(BuildConfigs.getInstance().getApplication()).putString(dataTagEntity);
        CoreRouter.getInstance().jumpToTaskAnswerMenu();
    }

    @Override
    public void getData() {
        // A null entity leaves the title unset and nothing loaded.
        JobCacheEntity jobCacheEntity = IntentUtils.getInstance(BuildConfigs.getInstance().getApplication()).getEntity(JobCacheEntity.class);
        if (jobCacheEntity != null) {
            mStoolBar.setCenterTxt(jobCacheEntity.title);
            mCoreHandler.loadData(jobCacheEntity);
        }
    }

    @Override
    public void showDialog() {
        // Loading dialog labelled with the save-answer string.
        DialogUtilsV1.showLoadingDialog(this, XSResourceUtil.getString(R.string.ssound_txt_save_answer));
    }

    @Override
    public void dismissDialog() {
        DialogUtilsV1.closeLoadingDialog();
    }

    @Override
    public void switchPage(boolean isForward) {
        if (isForward) {
            // Forward only opens the menu when the button reads "complete", as set by
            // showBtnCompleteTxt. With the "next question" or "next small question" label it
            // advances instead. Backward always opens the menu.
            if (TextUtils.equals(mNextSubmit.getText(), XSResourceUtil.getString(R.string.ssound_txt_interactive_complete))) {
                jumpToMenu();
            }
            else {
                mCoreHandler.nextQuestion();
            }
        }
        else {
            jumpToMenu();
        }
    }

    @Override
    public void showDataView(List<XSFinishSentenceEntity> data) {
        mAdapter.addAll(data);
    }

    @Override
    public void showDataView(XSChooseAnswerItemEntity data, int catchSize, int position, boolean haveChildrens) {
        // The list is cleared and refilled so only the current question shows; each of title,
        // answer and choices is added only if non-null.
        mAdapter.clear();
        ArrayList<Object> objects = new ArrayList<>();
        if (data.itemTitle != null) {
            objects.add(data.itemTitle);
        }
        if (data.itemAnswer != null) {
            objects.add(data.itemAnswer);
        }
        if (data.itemChooseAnswer != null) {
            objects.add(data.itemChooseAnswer);
        }
        mAdapter.addAll(objects);

        // For reading comprehension only, when the question has children or position equals
        // catchSize, scroll to the last row. This happens only if the list is not already at the
        // top (it can scroll up). The post() lets the refilled rows lay out first.
        if (haveChildrens || catchSize == position) {
            if (data.category == QuestionType.TASK_JOB_TYPE_READING_COMPREHENSION) {
                if (mRvContent.canScrollVertically(-1)) {
                    mRvContent.post(() -> {
                        mRvContent.scrollToPosition(mAdapter.getItemCount() - 1);
                    });
                }
            }
        }

        // The progress is position + 1, capped at catchSize. With catchSize 5: position 2 gives 3,
        // position 4 gives 5, and position 5 also gives 5.
        int process = position + 1 >= catchSize ? catchSize : position + 1;
        mProcessBar.setProcess(catchSize, process);
    }

    @Override
    public void showBtnCompleteTxt() {
        mNextSubmit.setText(R.string.ssound_txt_interactive_complete);
    }

    @Override
    public void showBtnNextTxt() {
        mNextSubmit.setText(R.string.ssound_txt_interactive_next_question);
    }

    @Override
    public void showSmallQuestionNextBtn() {
        mNextSubmit.setText(R.string.ssound_txt_interactive_next_small_question);
    }

    @Override
    public void showWorkDeleteDialog() {
        UIThreadUtil.ensureRunOnMainThread(() -> {
            XSDialogUtils.showWorkDeleteDialog(this);
        });
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        super.onEventHandler(event);
        switch (event.eventType) {
            case EventType.EVENT_INTERACTIVE_SUBMIT_ONE_CONTINUE:
            case EventType.EVENT_INTERACTIVE_SUBMIT_ONE_BACK_TO_LIST:
                this.finish();
                break;
            case EventType.EVENT_INTERACTIVE_COMPLETE_SENTENCE_SCROLL_TO:
                // data carries the index and data2 the small index, both cast to int and passed to
                // the presenter.
                int jobTaskChooseCreamIndex = (int) event.data;
                int jobTaskChooseCreamSmallIndex = (int) event.data2;
                mCoreHandler.scrollToIndex(jobTaskChooseCreamIndex, jobTaskChooseCreamSmallIndex);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; leaving only goes through the dialog's OK button
        // or an event.
        mXsNoSaveDialog.show();
    }
}
