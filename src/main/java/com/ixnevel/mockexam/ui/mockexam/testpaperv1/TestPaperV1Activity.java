/*
 * Serves as the screen that TPCorePresenter drives through the ITPUIOptionView calls. Most calls
 * move to the main thread to redraw the row list, the tip line, the progress bar or a dialog. The
 * countdown calls instead block the caller for one second per tick. Each page's rows are plain
 * entity objects in one MultiItemAdapter list, and answer reads, edit locking and reading
 * highlights all address them by an inclusive section..position index range. Blocking handshakes
 * pass through CountDownLatchWithTag objects, which the dialogs complete. Network changes arrive
 * only between onResume and onPause.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.adapterv1.MultiItemAdapter;
import com.example.ui.adapterv1.layout.WrapperLinerLayoutManager;
import com.example.ui.widget.keyboard.SafeKeyboard;
import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.NativeConfigs;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.net.NetChangeInterface;
import com.ixnevel.corelib.core.net.NetWorkReceiverManager;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.entity.v0.choice.ChoiceItemEntity;
import com.ixnevel.mockexam.entity.v0.testpager.PublishEntity;
import com.ixnevel.mockexam.ui.mockexam.AnswerHomeActivity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeDryTips;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeDryTipsEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeEmpty;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeEmptyEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeModuleDesc;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeModuleDescEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeOriginal;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeOriginalEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeQuestionEdit;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeQuestionEditEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeQuestionParagraph;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeQuestionParagraphEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeQuestionSelect;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeQuestionSelectEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeTitle;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates.SSTypeTitleEntity;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.presenter.TPCorePresenter;
import com.ixnevel.mockexam.utils.CountDownLatchWithTag;
import com.ixnevel.mockexam.widget.MockVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs a new-format (v1) paper page by page: {@link TPCorePresenter} drives the items (playing,
 * waiting, answer time, recording, submitting) and this screen draws what it asks for. In
 * practice mode the pupil may hear and redo each spoken answer before handing it in; a paper that
 * is not played automatically is turned and handed in by hand.
 */
public class TestPaperV1Activity extends BaseActivity implements ITPUIOptionView, NetChangeInterface {

    /**
     * Created at the end of onCreate; every click handler and callback dereferences it, so nothing
     * may reach those handlers before onCreate has run.
     */
    TPCorePresenter mTpCorePresenter;
    TextView mTvJumpAudio;
    private SToolBar mToolBar;
    private TextView mTvTip;
    private TextView mTvQueue;
    private TextView mTvMyVoice;
    private ProgressBar mRecordProgress;
    private View mSubmitLayout;
    private View mNextView;
    /**
     * Kept as a field so makeCanScrollable and makeUnScrollable can switch list scrolling on and
     * off while items play.
     */
    private WrapperLinerLayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    private MultiItemAdapter mAdapter;
    /**
     * Both dialogs are built once in createDialog and reused; the exit dialog is shown by both the
     * back key and the toolbar's left button.
     */
    private AlertDialog mExitDialog;
    private AlertDialog mDeleteDialog;
    /**
     * Written on the caller's thread just before the failed-submit dialog is posted, and read when
     * that dialog builds its message.
     */
    private String mFailedTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_test_paper_v1);
        mToolBar = fIb(R.id.sToolBar);
        mTvTip = fIb(R.id.id_tp_tip);
        mTvJumpAudio = fIb(R.id.id_tp_jump_audio);
        mTvQueue = fIb(R.id.id_tp_queue);
        mTvMyVoice = fIb(R.id.id_tp_my_voice);
        mRecordProgress = fIb(R.id.id_tp_record_progress);
        mSubmitLayout = fIb(R.id.id_tp_submit_layout);
        mNextView = fIb(R.id.id_tp_next);
        mRecyclerView = fIb(R.id.recycler_view);
        String examName = getIntent().getStringExtra(AnswerHomeActivity.EXTRA_EXAM_NAME);
        mToolBar.setCenterTxt(examName);

        // Passed to the edit-row delegate below, so all fill-in rows share this one keyboard
        // rather than the system one.
        SafeKeyboard keyboard = new SafeKeyboard(this, (LinearLayout) fIb(R.id.id_tp_keyboard),
                mRecyclerView, mRecyclerView, false);
        mAdapter = new MultiItemAdapter();
        // Maps each row entity class to the delegate that draws it; a row whose class is missing
        // here has no delegate in this adapter.
        HashMap<Class, ItemDataDelegates> delegates = new HashMap<>();
        delegates.put(SSTypeTitleEntity.class, new SSTypeTitle());
        delegates.put(SSTypeDryTipsEntity.class, new SSTypeDryTips());
        delegates.put(SSTypeModuleDescEntity.class, new SSTypeModuleDesc());
        delegates.put(SSTypeOriginalEntity.class, new SSTypeOriginal());
        delegates.put(SSTypeQuestionParagraphEntity.class, new SSTypeQuestionParagraph());
        delegates.put(SSTypeQuestionEditEntity.class, new SSTypeQuestionEdit(keyboard));
        delegates.put(SSTypeQuestionSelectEntity.class, new SSTypeQuestionSelect());
        delegates.put(SSTypeEmptyEntity.class, new SSTypeEmpty());
        mAdapter.addItemDelegate(delegates);
        mLayoutManager = new WrapperLinerLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        // Dialogs and click handlers are wired before the presenter exists; the handlers only read
        // mTpCorePresenter when clicked, so this order is safe at runtime.
        createDialog();
        initListener();
        testPaperBtn();
        // The publish extra is required: its resultId is read directly, so a missing extra fails
        // here; total time defaults to 0 and can-stop to false when absent.
        mTpCorePresenter = new TPCorePresenter(0,
                (PublishEntity) getIntent().getSerializableExtra(AnswerHomeActivity.EXTRA_PUBLISH),
                getIntent().getLongExtra(AnswerHomeActivity.EXTRA_TOTAL_TIME, 0),
                ((PublishEntity) getIntent().getSerializableExtra(AnswerHomeActivity.EXTRA_PUBLISH)).resultId,
                examName,
                getIntent().getStringExtra(AnswerHomeActivity.EXTRA_CREATED),
                this,
                getIntent().getBooleanExtra(AnswerHomeActivity.EXTRA_CAN_STOP, false),
                this);
        // 自动试卷由试卷自己翻页，不显示翻页和手动提交
        fIb(R.id.id_tp_manual_layout).setVisibility(mTpCorePresenter.isAuto() ? View.GONE : View.VISIBLE);
        // Starts only after the manual layout's visibility is set, so the first page is drawn with
        // the right controls showing.
        mTpCorePresenter.startExam(0);
    }

    private void createDialog() {
        // Positive button finishes the screen; negative only dismisses, leaving the exam running.
        mExitDialog = new AlertDialog.Builder(this)
                .setMessage(R.string.ssound_txt_tp_exit)
                .setPositiveButton(R.string.ssound_txt_tp_exit_ok, TestPaperV1Activity$$Lambda$1.lambdaFactory$(this))
                .setNegativeButton(R.string.ssound_txt_tp_exit_cancel, TestPaperV1Activity$$Lambda$2.lambdaFactory$())
                .create();
        // Not cancelable, so the pupil must pick a button; confirming posts the homework-refresh
        // event before finishing so the list screen can reload.
        mDeleteDialog = new AlertDialog.Builder(this)
                .setMessage(R.string.ssound_txt_tp_work_deleted)
                .setPositiveButton(R.string.ssound_txt_tp_exit_ok, TestPaperV1Activity$$Lambda$3.lambdaFactory$(this))
                .setNegativeButton(R.string.ssound_txt_tp_exit_cancel, TestPaperV1Activity$$Lambda$4.lambdaFactory$())
                .setCancelable(false)
                .create();
    }

    /**
     * Exit-dialog confirm handler: closes the screen without any refresh event.
     */
    static void _lambda$createDialog$0(TestPaperV1Activity activity, DialogInterface dialog, int which) {
        activity.finish();
    }

    static void _lambda$createDialog$1(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Deleted-work confirm handler; the event is posted before finish so it is sent even as the
     * screen goes away.
     */
    static void _lambda$createDialog$2(TestPaperV1Activity activity, DialogInterface dialog, int which) {
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(EventType.EVENT_MOCK_EXAM_REFRESH_HOMEWORK));
        activity.finish();
    }

    static void _lambda$createDialog$3(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Previous, next and manual submit hand straight to the presenter; back on the toolbar asks
     * through the exit dialog; the voice and queue labels have their own actions.
     */
    private void initListener() {
        fIb(R.id.id_tp_pre).setOnClickListener(TestPaperV1Activity$$Lambda$5.lambdaFactory$(this));
        fIb(R.id.id_tp_next).setOnClickListener(TestPaperV1Activity$$Lambda$6.lambdaFactory$(this));
        fIb(R.id.id_tp_submit_manual).setOnClickListener(TestPaperV1Activity$$Lambda$7.lambdaFactory$(this));
        mToolBar.setLeftClickListener(TestPaperV1Activity$$Lambda$8.lambdaFactory$(this));
        mTvMyVoice.setOnClickListener(TestPaperV1Activity$$Lambda$9.lambdaFactory$(this));
        mTvQueue.setOnClickListener(TestPaperV1Activity$$Lambda$10.lambdaFactory$(this));
    }

    static void _lambda$initListener$4(TestPaperV1Activity activity, View view) {
        activity.mTpCorePresenter.prePaper();
    }

    static void _lambda$initListener$5(TestPaperV1Activity activity, View view) {
        activity.mTpCorePresenter.nextPaper();
    }

    static void _lambda$initListener$6(TestPaperV1Activity activity, View view) {
        activity.mTpCorePresenter.submitWithManual();
    }

    static void _lambda$initListener$7(TestPaperV1Activity activity, View view) {
        activity.mExitDialog.show();
    }

    /**
     * 回放自己的录音
     */
    static void _lambda$initListener$8(TestPaperV1Activity activity, View view) {
        // The label switches to the playing text before playback starts, so it is already showing
        // when the first audio comes out.
        activity.setMyVoiceText(activity.getString(R.string.ssound_txt_tp_playing));
        activity.mTpCorePresenter.playCustomRecord(new TestPaperV1Activity$1(activity));
    }

    /**
     * 上传失败的作答在待上传中
     */
    static void _lambda$initListener$9(TestPaperV1Activity activity, View view) {
        CoreRouter.getInstance().mockExamActivityPendingUpload();
    }

    /**
     * Package-level so the playback callback object can reset the label from outside this class.
     */
    void setMyVoiceText(String text) {
        mTvMyVoice.setText(text);
    }

    @Override
    public void playVideo(int partid) {
        // partid is used as an adapter position: the row at that index must hold the video view.
        UIThreadUtil.ensureRunOnMainThread(TestPaperV1Activity$$Lambda$17.lambdaFactory$(this, partid));
    }

    static void _lambda$playVideo$16(TestPaperV1Activity activity, int partid) {
        // Returns null when that row is not laid out, for example when it has been scrolled off
        // screen, which falls through to releasing the latch.
        RecyclerView.ViewHolder holder = activity.mRecyclerView.findViewHolderForAdapterPosition(partid);
        if (holder != null) {
            MockVideoView videoView = (MockVideoView) holder.itemView.findViewById(R.id.video_view);
            // A video view that exists but is hidden or gone counts as no video.
            if (videoView != null && videoView.getVisibility() == View.VISIBLE) {
                videoView.startVideo();
                return;
            }
        }
        // 没有可播放的视频时不让试卷一直等待
        activity.mTpCorePresenter.releaseVideoLatch();
    }

    @Override
    public boolean isNetConnected() {
        // Asked by the presenter before network steps; answers from the fast check in XSNetUtils.
        return XSNetUtils.isNetAvailableFast();
    }

    @Override
    public void disableEdit(int section, int postion) {
        UIThreadUtil.ensureRunOnMainThread(TestPaperV1Activity$$Lambda$37.lambdaFactory$(this, section, postion));
    }

    /**
     * Clamps the range: a negative section starts at 0 and a position past the end stops at the
     * last row. With rows 0..9, disableEdit(-1, 12) walks rows 0..9.
     */
    static void _lambda$disableEdit$37(TestPaperV1Activity activity, int section, int position) {
        List<Object> items = activity.mAdapter.getList();
        for (int i = Math.max(0, section); i <= position && i < items.size(); i++) {
            if (items.get(i) instanceof SSTypeQuestionEditEntity) {
                ((SSTypeQuestionEditEntity) items.get(i)).enable = false;
            }
        }
        // A full refresh because the rows changed may not be contiguous on screen.
        activity.mAdapter.notifyDataSetChanged();
    }

    @Override
    public void makeCanScrollable() {
        // Scrolling is a switch on the wrapper layout manager, so the adapter and its rows are
        // untouched.
        UIThreadUtil.ensureRunOnMainThread(() -> mLayoutManager.setScrollEnabled(true));
    }

    @Override
    public void makeUnScrollable() {
        UIThreadUtil.ensureRunOnMainThread(() -> mLayoutManager.setScrollEnabled(false));
    }

    @Override
    public void updateEvalQueueSize(int size, int section, int postion) {
        UIThreadUtil.ensureRunOnMainThread(TestPaperV1Activity$$Lambda$11.lambdaFactory$(this, size, section, postion));
    }

    /**
     * Only the size is shown; the label is hidden at 0 and shown with the count, for example 3,
     * otherwise.
     */
    static void _lambda$updateEvalQueueSize$10(TestPaperV1Activity activity, int size, int current, int total) {
        activity.mTvQueue.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
        activity.mTvQueue.setText(activity.getString(R.string.ssound_txt_tp_queue, size));
    }

    @Override
    public void showSubmitMultipleFailed(int success, int fail) {
        UIThreadUtil.ensureRunOnMainThread(TestPaperV1Activity$$Lambda$12.lambdaFactory$(this, success, fail));
    }

    /**
     * Formats the upload-failed message with the success and failure counts in that order.
     */
    static void _lambda$showSubmitMultipleFailed$11(TestPaperV1Activity activity, int num, int limit) {
        ToastUtils.showShort(activity.getString(R.string.ssound_txt_tp_upload_failed, num, limit));
    }

    @Override
    public void drawUIEvalQueueSubmitting(int size, int total) {
        UIThreadUtil.ensureRunOnMainThread(TestPaperV1Activity$$Lambda$13.lambdaFactory$(this, size, total));
    }

    /**
     * Opens, or re-titles, the shared loading dialog with the current and total counts; it stays
     * up until some later call closes it.
     */
    static void _lambda$drawUIEvalQueueSubmitting$12(TestPaperV1Activity activity, int current, int total) {
        DialogUtilsV1.showLoadingDialog(activity, activity.getString(R.string.ssound_txt_tp_uploading, current, total));
    }

    @Override
    public void showSubmitUI() {
        UIThreadUtil.ensureRunOnMainThread(TestPaperV1Activity$$Lambda$14.lambdaFactory$(this));
    }

    static void _lambda$showSubmitUI$13(TestPaperV1Activity activity) {
        activity.mSubmitLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSubmitUI() {
        UIThreadUtil.ensureRunOnMainThread(TestPaperV1Activity$$Lambda$15.lambdaFactory$(this));
    }

    static void _lambda$hideSubmitUI$14(TestPaperV1Activity activity) {
        activity.mSubmitLayout.setVisibility(View.GONE);
    }

    @Override
    public void showWorkDeleteDialog() {
        UIThreadUtil.ensureRunOnMainThread(TestPaperV1Activity$$Lambda$16.lambdaFactory$(this));
    }

    static void _lambda$showWorkDeleteDialog$15(TestPaperV1Activity activity) {
        activity.mDeleteDialog.show();
    }

    /**
     * Shows the prefix, the number and the suffix in the tip line, e.g. "准备 3 秒".
     */
    private void setTapTitleView(String prefix, int number, String suffix) {
        // Posted through the tip view, so the text is set on its next main-thread turn even when
        // already called from there.
        mTvTip.post(TestPaperV1Activity$$Lambda$18.lambdaFactory$(this, prefix, number, suffix));
    }

    static void _lambda$setTapTitleView$17(TestPaperV1Activity activity, String prefix, int number, String suffix) {
        // With prefix "A", number 3 and suffix "B", the tip reads "A 3 B".
        activity.mTvTip.setText(prefix + " " + number + " " + suffix);
    }

    /**
     * Again restarts the current spoken answer and submit sends it for evaluation; these are the
     * practice-mode controls.
     */
    private void testPaperBtn() {
        fIb(R.id.id_tp_again).setOnClickListener(TestPaperV1Activity$$Lambda$19.lambdaFactory$(this));
        fIb(R.id.id_tp_submit).setOnClickListener(TestPaperV1Activity$$Lambda$20.lambdaFactory$(this));
    }

    static void _lambda$testPaperBtn$18(TestPaperV1Activity activity, View view) {
        activity.mTpCorePresenter.againtAnswer();
    }

    static void _lambda$testPaperBtn$19(TestPaperV1Activity activity, View view) {
        activity.mTpCorePresenter.submitWithEval();
    }

    @Override
    public void drawOnePaperOnView(ArrayList<Object> question, boolean isCheck) {
        // When the flag is true, the next button is hidden on this page.
        runOnUiThread(TestPaperV1Activity$$Lambda$21.lambdaFactory$(this, question, isCheck));
    }

    static void _lambda$drawOnePaperOnView$20(TestPaperV1Activity activity, ArrayList<Object> question, boolean isLast) {
        // Replaces the whole list rather than diffing, then returns to the top and clears the tip
        // so no countdown text from the last page remains.
        activity.mAdapter.clear();
        activity.mAdapter.addAll(question);
        activity.mRecyclerView.scrollToPosition(0);
        activity.mNextView.setVisibility(isLast ? View.GONE : View.VISIBLE);
        activity.mTvTip.setText("");
    }

    @Override
    public void drawMoreThanZeroPlay(int postion) {
        runOnUiThread(TestPaperV1Activity$$Lambda$28.lambdaFactory$(this, postion));
    }

    static void _lambda$drawMoreThanZeroPlay$27(TestPaperV1Activity activity, int index) {
        // Adds 1 so a zero-based position 0 is shown as play number 1.
        activity.setTapTitleView(activity.getString(R.string.ssound_txt_tp_play_prefix), index + 1,
                activity.getString(R.string.ssound_txt_tp_play_suffix));
    }

    @Override
    public String getNativeCachePath() {
        // The presenter stores downloaded audio and media under this path.
        return NativeConfigs.getMockExamDownloadPath(this);
    }

    @Override
    public void drawUIAudioEvaluating() {
        runOnUiThread(TestPaperV1Activity$$Lambda$33.lambdaFactory$(this));
    }

    static void _lambda$drawUIAudioEvaluating$34(TestPaperV1Activity activity) {
        DialogUtilsV1.showLoadingDialog(activity, activity.getString(R.string.ssound_txt_tp_evaluating));
    }

    @Override
    public void drawUIAudioEvaluateComplete() {
        runOnUiThread(TestPaperV1Activity$$Lambda$34.lambdaFactory$(this));
    }

    /**
     * Closes the loading dialog held by DialogUtilsV1, whichever call opened it.
     */
    void closeDialog() {
        DialogUtilsV1.closeLoadingDialog();
    }

    /**
     * The answers of the rows from section to position: the letter chosen or the text written
     * under answer[id]; a spoken question is named with no text, its recording going with the
     * submission's ids.
     */
    @Override
    public Map<String, String> getAnswerOfQuestion(int section, int position) {
        // Keys follow the form answer[id]; if two rows share an id, the later row in the range
        // overwrites the earlier one.
        Map<String, String> answers = new HashMap<>();
        List<Object> items = mAdapter.getList();
        // Same clamping as disableEdit: a negative section starts at 0 and the end stops at the
        // list size.
        for (int i = Math.max(0, section); i <= position && i < items.size(); i++) {
            Object item = items.get(i);
            // An empty row with a tag stands in for the tagged question, so its answer is read
            // from the tag.
            if (item instanceof SSTypeEmptyEntity && ((SSTypeEmptyEntity) item).tag != null) {
                item = ((SSTypeEmptyEntity) item).tag;
            }
            if (item instanceof SSTypeQuestionSelectEntity) {
                SSTypeQuestionSelectEntity select = (SSTypeQuestionSelectEntity) item;
                String choice = "";
                // Takes the last selected choice; with none selected the answer stays "". For a
                // question id 17 with its second choice selected and that choice's answer "B", the
                // map gets answer[17] = B.
                for (ChoiceItemEntity choiceItem : select.mChoiceEntities.choiceItems) {
                    if (choiceItem.isSelect) {
                        choice = choiceItem.answer;
                    }
                }
                answers.put("answer[" + select.mChoiceEntities.id + "]", choice);
            } else if (item instanceof SSTypeQuestionEditEntity) {
                SSTypeQuestionEditEntity edit = (SSTypeQuestionEditEntity) item;
                answers.put("answer[" + edit.id + "]", edit.answer);
            } else if (item instanceof SSTypeQuestionParagraphEntity) {
                answers.put("answer[" + ((SSTypeQuestionParagraphEntity) item).problemId + "]", "");
            }
        }
        return answers;
    }

    @Override
    public void drawUIPaperSubmitting() {
        runOnUiThread(TestPaperV1Activity$$Lambda$30.lambdaFactory$(this));
    }

    static void _lambda$drawUIPaperSubmitting$29(TestPaperV1Activity activity) {
        // Tip-line state for the paper upload; drawUIPaperSubmitCompleted replaces it when done.
        activity.mTvTip.setText(R.string.ssound_txt_tp_submitting);
    }

    @Override
    public void drawUIPaperSubmitCompleted() {
        runOnUiThread(TestPaperV1Activity$$Lambda$31.lambdaFactory$(this));
    }

    static void _lambda$drawUIPaperSubmitCompleted$30(TestPaperV1Activity activity) {
        activity.mTvTip.setText(R.string.ssound_txt_tp_submitted);
    }

    @Override
    public void drawUINetException() {
        UIThreadUtil.ensureRunOnMainThread(TestPaperV1Activity$$Lambda$41.lambdaFactory$(this));
    }

    static void _lambda$drawUINetException$43(TestPaperV1Activity activity) {
        // The loading dialog is closed first, so the error dialog is not hidden behind it.
        DialogUtilsV1.closeLoadingDialog();
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(R.string.ssound_txt_tp_net_exception)
                .setPositiveButton(R.string.ssound_txt_tp_pending_upload, TestPaperV1Activity$$Lambda$44.lambdaFactory$(activity))
                .create();
        // Any dismissal, including after the pending-upload button, finishes the screen, so this
        // dialog always ends the exam.
        dialog.setOnDismissListener(TestPaperV1Activity$$Lambda$43.lambdaFactory$(activity));
        dialog.show();
    }

    /**
     * Dismiss handler: ends the screen however the network dialog was closed.
     */
    static void _lambda$null$41(TestPaperV1Activity activity, DialogInterface dialog) {
        activity.finish();
    }

    /**
     * Button handler: opens the pending-upload screen; the dismiss that follows then finishes this
     * one.
     */
    static void _lambda$null$42(TestPaperV1Activity activity, DialogInterface dialog, int which) {
        CoreRouter.getInstance().mockExamActivityPendingUpload();
    }

    @Override
    public void drawUIPaperSubmitFailed(CountDownLatchWithTag cdl, String tag, boolean renetWork) {
        // Stored before posting because the dialog is built later on the main thread and reads the
        // field then.
        mFailedTag = tag;
        runOnUiThread(TestPaperV1Activity$$Lambda$32.lambdaFactory$(this, cdl));
    }

    /**
     * The pupil tries again or leaves; a waiting side hears which through the latch's code.
     */
    static void _lambda$drawUIPaperSubmitFailed$33(TestPaperV1Activity activity, CountDownLatchWithTag cdl) {
        // Not cancelable, so the only ways out are retry or exit, and either one answers the latch
        // when there is one.
        DialogUtilsV1.closeLoadingDialog();
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.ssound_txt_tp_submit_failed, activity.mFailedTag))
                .setPositiveButton(R.string.ssound_txt_tp_retry, TestPaperV1Activity$$Lambda$46.lambdaFactory$(activity, cdl))
                .setNegativeButton(R.string.ssound_txt_tp_exit_ok, TestPaperV1Activity$$Lambda$47.lambdaFactory$(activity, cdl))
                .setCancelable(false)
                .show();
    }

    static void _lambda$null$31(TestPaperV1Activity activity, CountDownLatchWithTag cdl, DialogInterface dialog, int which) {
        if (cdl != null) {
            // Code 0 means retry; it is set before countDown so the waiting thread reads it once
            // released.
            cdl.code = 0;
            cdl.countDown();
        } else {
            // Without a latch there is no waiting thread to tell, so retry restarts the answer
            // directly.
            activity.mTpCorePresenter.againtAnswer();
        }
    }

    static void _lambda$null$32(TestPaperV1Activity activity, CountDownLatchWithTag cdl, DialogInterface dialog, int which) {
        if (cdl != null) {
            // Code 1 means give up; the screen finishes whether or not a latch was given.
            cdl.code = 1;
            cdl.countDown();
        }
        activity.finish();
    }

    @Override
    public void drawUIGettingPrepareInfo() {
        runOnUiThread(TestPaperV1Activity$$Lambda$39.lambdaFactory$(this));
    }

    static void _lambda$drawUIGettingPrepareInfo$40(TestPaperV1Activity activity) {
        // Opens the loading dialog while preparation data is fetched; drawUIGettingPrepareOver
        // pairs with it.
        DialogUtilsV1.showLoadingDialog(activity, activity.getString(R.string.ssound_txt_tp_prepare));
    }

    @Override
    public void drawUIGettingPrepareOver() {
        runOnUiThread(TestPaperV1Activity$$Lambda$40.lambdaFactory$(this));
    }

    @Override
    public void drawUIListenQuestion() {
        runOnUiThread(TestPaperV1Activity$$Lambda$23.lambdaFactory$(this));
    }

    static void _lambda$drawUIListenQuestion$22(TestPaperV1Activity activity) {
        activity.mTvTip.setText(R.string.ssound_txt_tp_listen_question);
    }

    @Override
    public void drawUIListenTips() {
        runOnUiThread(TestPaperV1Activity$$Lambda$22.lambdaFactory$(this));
    }

    static void _lambda$drawUIListenTips$21(TestPaperV1Activity activity) {
        activity.mTvTip.setText(R.string.ssound_txt_tp_listen_tips);
    }

    @Override
    public void showUICanJumpAudio(String audioUr) {
        UIThreadUtil.ensureRunOnMainThread(new TestPaperV1Activity$5(this, audioUr));
    }

    @Override
    public void hideUICanJumpAudio() {
        // Hides the jump-audio label once skipping is no longer offered.
        UIThreadUtil.ensureRunOnMainThread(() -> mTvJumpAudio.setVisibility(View.GONE));
    }

    @Override
    public void drawUICompletePaper() {
        runOnUiThread(TestPaperV1Activity$$Lambda$36.lambdaFactory$(this));
    }

    static void _lambda$drawUICompletePaper$36(TestPaperV1Activity activity) {
        // Any loading dialog is closed first so the completion dialog is on top.
        DialogUtilsV1.closeLoadingDialog();
        activity.testPaperCompleteDialog();
    }

    private void testPaperCompleteDialog() {
        // Not cancelable, so the pupil can only confirm, which refreshes the homework list and
        // leaves.
        new AlertDialog.Builder(this)
                .setMessage(R.string.ssound_txt_tp_complete)
                .setPositiveButton(R.string.ssound_txt_tp_exit_ok, TestPaperV1Activity$$Lambda$35.lambdaFactory$(this))
                .setCancelable(false)
                .show();
    }

    static void _lambda$testPaperCompleteDialog$35(TestPaperV1Activity activity, DialogInterface dialog, int which) {
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(EventType.EVENT_MOCK_EXAM_REFRESH_HOMEWORK));
        activity.finish();
    }

    @Override
    public void drawUINoUserInfo(CountDownLatchWithTag cdl, String tag) {
        runOnUiThread(TestPaperV1Activity$$Lambda$38.lambdaFactory$(this, tag, cdl));
    }

    static void _lambda$drawUINoUserInfo$39(TestPaperV1Activity activity, String tag, CountDownLatchWithTag cdl) {
        // The only button is retry, which calls ensureUserInfoExist again with the same latch, so
        // the waiting side stays blocked until user info is found.
        new AlertDialog.Builder(activity)
                .setMessage(tag)
                .setPositiveButton(R.string.ssound_txt_tp_retry, TestPaperV1Activity$$Lambda$45.lambdaFactory$(activity, cdl))
                .setCancelable(false)
                .show();
    }

    static void _lambda$null$38(TestPaperV1Activity activity, CountDownLatchWithTag cdl, DialogInterface dialog, int which) {
        activity.mTpCorePresenter.ensureUserInfoExist(cdl);
    }

    @Override
    public void drawRecordComplete() {
        runOnUiThread(TestPaperV1Activity$$Lambda$29.lambdaFactory$(this));
    }

    static void _lambda$drawRecordComplete$28(TestPaperV1Activity activity) {
        // Also puts the voice label back to its idle text, since playback set it to the playing
        // text.
        activity.mTvTip.setText(R.string.ssound_txt_tp_record_complete);
        activity.setMyVoiceText(activity.getString(R.string.ssound_txt_tp_my_voice));
    }

    /**
     * Counts the answer time down on the calling (paper) thread, a second at a time; a spoken
     * answer shows the recording's progress.
     */
    @Override
    public void drawUIAnswerTime(boolean show, double time) {
        // Sizes the progress bar to the whole time, or hides it when show is false, because 0 is
        // passed then.
        runOnUiThread(TestPaperV1Activity$$Lambda$25.lambdaFactory$(this, show ? time : 0));
        // Ticks whole seconds: time 5.0 runs 5 ticks showing 5,4,3,2,1, with progress 0,1,2,3,4 of
        // max 5; the fraction of 4.5 is dropped, giving 4 ticks. It stops early once isOnAttached
        // returns false.
        for (int left = (int) time; left > 0 && mTpCorePresenter.isOnAttached(); left--) {
            runOnUiThread(TestPaperV1Activity$$Lambda$26.lambdaFactory$(this, show, left));
            sleepSecond();
        }
        // Hides the progress bar after the last tick or an early stop.
        runOnUiThread(TestPaperV1Activity$$Lambda$27.lambdaFactory$(this, show));
    }

    static void _lambda$drawUIAnswerTime$24(TestPaperV1Activity activity, double time) {
        activity.mRecordProgress.setVisibility(time > 0 ? View.VISIBLE : View.GONE);
        activity.mRecordProgress.setMax((int) time);
        activity.mRecordProgress.setProgress(0);
    }

    static void _lambda$drawUIAnswerTime$25(TestPaperV1Activity activity, boolean show, double left) {
        activity.setTapTitleView(activity.getString(show ? R.string.ssound_txt_tp_recording : R.string.ssound_txt_tp_answering),
                (int) left, activity.getString(R.string.ssound_txt_tp_second));
        if (show) {
            // Progress grows as the time left falls: max 5 and left 2 give progress 3.
            activity.mRecordProgress.setProgress(activity.mRecordProgress.getMax() - (int) left);
        }
    }

    static void _lambda$drawUIAnswerTime$26(TestPaperV1Activity activity, boolean show) {
        activity.mRecordProgress.setVisibility(View.GONE);
    }

    /**
     * Counts the waiting time down on the calling (paper) thread.
     */
    @Override
    public void drawUIWaitTime(double duration, boolean isShow) {
        // Blocks the caller for about duration seconds; 2.7 gives two ticks, 2 and 1. It stops
        // early once isOnAttached returns false.
        for (int left = (int) duration; left > 0 && mTpCorePresenter.isOnAttached(); left--) {
            runOnUiThread(TestPaperV1Activity$$Lambda$24.lambdaFactory$(this, left));
            sleepSecond();
        }
    }

    static void _lambda$drawUIWaitTime$23(TestPaperV1Activity activity, int left) {
        activity.setTapTitleView(activity.getString(R.string.ssound_txt_tp_prepare_time), left,
                activity.getString(R.string.ssound_txt_tp_second));
    }

    /**
     * Keeps the thread's interrupt flag set, so after an interrupt each later sleep returns at
     * once and a countdown finishes without waiting.
     */
    private static void sleepSecond() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Marks the rows from section to position as being read.
     */
    @Override
    public void drawUICurrentReading(int section, int position) {
        UIThreadUtil.ensureRunOnMainThread(() -> {
            List<Object> items = mAdapter.getList();
            // Walks every row so marks outside the range are cleared: with section 3 and position
            // 5, only rows 3, 4 and 5 read as true.
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof SSTypeEntity) {
                    ((SSTypeEntity) items.get(i)).isReading = i >= section && i <= position;
                }
            }
            mAdapter.notifyDataSetChanged();
            // Scrolls to the last row of the range so its end is in view.
            mRecyclerView.scrollToPosition(position);
        });
    }

    @Override
    public void onNetChangeListener(int type) {
        UIThreadUtil.ensureRunOnMainThread(TestPaperV1Activity$$Lambda$42.lambdaFactory$(this, type));
    }

    static void _lambda$onNetChangeListener$44(TestPaperV1Activity activity, int type) {
        // Only change type 2 raises the no-network toast; other types are ignored.
        if (type == 2) {
            ToastUtils.showShort(activity.getString(R.string.ssound_txt_mock_exam_no_net));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and dropped in onPause, so network callbacks reach this screen only
        // while it is in the foreground.
        NetWorkReceiverManager.instance().setNetChangeCallback(this);
        NetWorkReceiverManager.instance().registerReceiver(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        NetWorkReceiverManager.instance().unRegisterReceiver(this);
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; the pupil must confirm in the exit dialog.
        mExitDialog.show();
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached before the activity is torn down; the countdown loops check
        // isOnAttached and stop once it returns false.
        mTpCorePresenter.deAttach();
        // Closes any loading dialog still open so it does not outlive the screen.
        DialogUtilsV1.closeLoadingDialog();
        super.onDestroy();
    }

    @Override
    protected View initSkinView() {
        return null;
    }
}
