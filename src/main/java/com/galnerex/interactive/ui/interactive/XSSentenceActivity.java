/*
 * Runs one sentence read-aloud exercise: it shows the sentence, plays the model audio, records the
 * learner and shows the score and detail, then moves on to the next topic. Taps on the three audio
 * controls and the next button go to mCoreHandler in onClick. mCoreHandler reports back through
 * the XSWordUIOption callbacks (startEva, stopEva, evaOver, notifyUIText, savaSuccess and the
 * dialog methods), and these update the views. changeRecordProgressEnble holds the shared rule for
 * which controls respond in each phase. Both the back key and the toolbar's left button go through
 * showLogoutDialog before the page can close.
 */
package com.galnerex.interactive.ui.interactive;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.NestedScrollView;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.impl.ProgressCallbackListener;
import com.example.ui.utils.FontUtils;
import com.example.ui.utils.XSResourceUtil;
import com.example.ui.widget.PlayView;
import com.example.ui.widget.RecordProgress3;
import com.example.ui.widget.ScrollerLayout;
import com.example.ui.widget.dialog.TipsEvalDialog;
import com.example.ui.widget.dialog.XSDialog;
import com.example.ui.widget.dialog.XSDialogHelper;
import com.example.ui.widget.dialog.XSLoadingTextDialog;
import com.example.ui.widget.progress.interactive.XSInteractiveJobProcessView;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.IntentUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.evaldetail.EvalDetailView;
import com.galnerex.interactive.ui.presenter.XSWordPresenter;
import com.galnerex.interactive.ui.view.XSWordUIOption;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.entity.PreviewCacheEntity;

import org.json.JSONObject;

/**
 * interactive sentence page
 *
 */
@Route(path = "/interactive/activity_job_task_sentence")
public class XSSentenceActivity extends XSBaseActivity<XSWordPresenter>
        implements XSWordUIOption, View.OnClickListener {

    /**
     * onActivityResult acts only on this request code paired with RESULT_CHECKCOUNTDOWN; any other
     * pair is passed to super and otherwise ignored.
     */
    private static final int REQUEST_COUNTDOWN = 100;
    private static final int RESULT_CHECKCOUNTDOWN = 200;
    private SToolBar sToolBar;
    private TextView contentTv;
    private LinearLayout llParent;
    private PlayView playRp;
    private TextView senceTv;
    private TextView scoreTv;
    private RecordProgress3 recordRp;
    private PlayView myRp;
    private TextView nextTv;
    /**
     * Created once in onInitView and reused by showLoadingDialog and dismisLoadingDialog.
     */
    private XSLoadingTextDialog mLoadingTextDialog;
    private EvalDetailView evalDetailView;
    private XSInteractiveJobProcessView mPbView;
    private NestedScrollView scrollView;
    private ScrollerLayout sl;
    /**
     * Built lazily on the first showReEvalNumDialog call and then reused, so repeated retry
     * notices update one dialog instead of stacking new ones.
     */
    private XSDialog reEvalDialog;

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_xssentence;
    }

    @Override
    public XSWordPresenter getPresenter() {
        return new XSWordPresenter();
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public void onInitView() {
        sToolBar = findViewById(R.id.sToolBar);
        // The tips dialog is built once here, and the toolbar's right button only shows it when it
        // is not already on screen.
        final TipsEvalDialog tipsDialog = XSDialogHelper.createTipsDialog(this);
        sToolBar.setRightClickListener(v -> {
            if (!tipsDialog.isShowing()) {
                tipsDialog.show();
            }
        });
        evalDetailView = findViewById(R.id.evalDetailView);
        mPbView = findViewById(R.id.id_interactive_process);
        llParent = findViewById(R.id.llParent);
        scrollView = findViewById(R.id.scrollView);
        // Gives the detail view the scroll container it sits in, which hideEvalDetailAndScrollTop
        // later scrolls to the top.
        evalDetailView.setParentScrollView(scrollView);
        contentTv = findViewById(R.id.contentTv);
        FontUtils.setTimesNewRomanTypeFace(contentTv);
        sl = findViewById(R.id.sl);
        senceTv = findViewById(R.id.senceTv);
        FontUtils.setTimesNewRomanTypeFace(senceTv);
        playRp = findViewById(R.id.playRp);
        recordRp = findViewById(R.id.recordRp);
        myRp = findViewById(R.id.myRp);
        nextTv = findViewById(R.id.nextTv);
        scoreTv = findViewById(R.id.scoreTv);
        mLoadingTextDialog = XSDialogHelper.createLoadingTextDialog(this);

        // All view fields are bound before these calls, because UI callbacks such as notifyUIText
        // dereference them; moving these lines above the findViewById calls would risk a
        // NullPointerException.
        mCoreHandler.initPresenter(1);
        mCoreHandler.setUIText();
        mCoreHandler.getDuration();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The task-exit analytics event is sent only for non-practice sessions; practice exits are
        // recorded in showLogoutDialog instead.
        if (!mCoreHandler.isPractice()) {
            AnalyticsEventAgent.getInstance().EventTaskExit();
        }
    }

    @Override
    public void onInitListener() {
        sToolBar.setLeftClickListener(v -> showLogoutDialog());
        playRp.setOnClickListener(this);
        recordRp.setOnClickListener(this);
        myRp.setOnClickListener(this);
        nextTv.setOnClickListener(this);
        // When the record progress ends on its own, evaluation is stopped through mCoreHandler,
        // the same path a manual stop would take.
        recordRp.setProgressCallbackListener(new ProgressCallbackListener() {
            @Override
            public void startProgress() {

            }

            @Override
            public void endProgress() {
                mCoreHandler.stopEva();
            }
        });
    }

    @Override
    public void getData() {

    }

    /**
     * Final step of a recording: it shows the result, re-enables all controls (mode 0), clears the
     * next-click flag and asks mCoreHandler to save. The save outcome returns through savaSuccess.
     */
    @Override
    public void evaOver(JSONObject json, String overallStr, int overallColor, Drawable scoreDrawable,
                        Spanned spanned, Spanned topicSpanned, String senceText) {
        evalDetailView.setEvalResult(json);
        changeRecordProgressEnble(0);
        // The score text is overallStr with a unit suffix, so "85" is shown as "85分".
        scoreTv.setText(overallStr + "分");
        scoreTv.setTextColor(overallColor);
        // Colour and background come from mCoreHandler, so score banding is decided there and not
        // in this class.
        scoreTv.setBackgroundDrawable(scoreDrawable);
        contentTv.setText(topicSpanned);
        // The sentence text length can change, so the custom layout is asked to measure again.
        sl.requestLayout();

        senceTv.setText(senceText);
        viewVisible(true);
        recordRp.stopLoading();
        mCoreHandler.setClickNext(false);
        mCoreHandler.saveData();
        dimissReEvalDialog();
        hideEvalDetailAndScrollTop();
    }

    @Override
    public void startEva(String speekingText) {
        playRp.stop();
        myRp.stop();
        contentTv.setText(speekingText);
        // Mode 1 leaves only recordRp clickable while recording, which still lets a tap reach
        // onClick with isRunning() true.
        changeRecordProgressEnble(1);
        recordRp.startProgress();
        viewVisible(false);
        senceTv.setText("");
        sl.requestLayout();
        hideEvalDetailAndScrollTop();
    }

    @Override
    public void stopEva() {
        recordRp.cancelProgress();
        // Mode 2 locks all three controls while the recording is being scored; only evaOver or
        // RestoreState returns them to mode 0.
        recordRp.startLoading();
        changeRecordProgressEnble(2);
    }

    @Override
    public void RestoreState() {
        // Wrapped for the main thread because this reset may be triggered off the UI thread after
        // a failed evaluation.
        UIThreadUtil.ensureRunOnMainThread(() -> {
            recordRp.stopLoading();
            changeRecordProgressEnble(0);
        });
    }

    @Override
    public void showTimer() {
        CountDownActivity.start(XSSentenceActivity.this);
    }

    @Override
    public void setAudioDuration(long secondes, long millseconds) {
        // Only the millisecond value is used; the seconds argument is ignored when setting the
        // record limit.
        recordRp.setProgressTime(millseconds);
    }

    @Override
    public void startPreview(PreviewCacheEntity entity) {
        // The preview entity is stored before routing so the preview page can read it, and
        // finish() keeps this page out of the back stack.
        IntentUtils.getInstance(BuildConfigs.getInstance().getApplication())
                .putString(entity);
        CoreRouter.getInstance().jumpToTaskDetailSentencePreview();
        finish();
    }

    @Override
    public void showReEvalNumDialog(final int reEvalNum, final int totalEvalNum) {
        // The retry counts fill the title string; for example reEvalNum 2 and totalEvalNum 3 give
        // a title with those two numbers. The suggestion text depends on whether the device is on
        // Wi-Fi.
        UIThreadUtil.ensureRunOnMainThread(() -> {
            boolean isWifiState = XSNetUtils.isWifiState();
            String msgTitle =
                    XSResourceUtil.getString(R.string.ssound_txt_net_connect_fail, reEvalNum, totalEvalNum);
            String msgDesc = XSResourceUtil.getString(R.string.ssound_txt_suggest_change_net,
                    isWifiState ? "请从WI-FI切换到4G" : "请在4G改善后重试");
            if (reEvalDialog == null) {
                reEvalDialog = XSDialogUtils.showReEvalDialog(this, isWifiState, reEvalNum, totalEvalNum)
                        .setMsgDesc(msgDesc).setMsgTitle(msgTitle).setNegativeButtonClickListener(null)
                        .setNoLogoBg(true).setCancelable(false)
                        .setPositiveButton(
                                XSResourceUtil.getString(R.string.ssound_txt_examine_net_check), null)
                        .create();
            } else {
                reEvalDialog.setTextTitle(msgTitle);
                reEvalDialog.setTextDesc(msgDesc);
            }
            // The dialog is shown only when it is not already visible, so repeated calls just
            // refresh its text.
            if (!reEvalDialog.isShowing()) {
                reEvalDialog.show();
            }
        });
    }

    private void dimissReEvalDialog() {
        if (reEvalDialog != null && reEvalDialog.isShowing()) {
            reEvalDialog.dismiss();
        }
    }

    @Override
    public void reEvalComplete(String dialogCode) {
        UIThreadUtil.ensureRunOnMainThread(() -> {
            // The retry dialog is closed first so the network-check dialog does not appear on top
            // of it.
            dimissReEvalDialog();
            XSDialogUtils.showNetCheckDialog(XSSentenceActivity.this, dialogCode);
        });
    }

    @Override
    public void showWorkDeleteDialog() {
        UIThreadUtil.ensureRunOnMainThread(() -> XSDialogUtils.showWorkDeleteDialog(XSSentenceActivity.this));
    }

    @Override
    public void savaSuccess(boolean isNext) {
        // Only a save made for moving to the next topic plays the next topic's audio; other saves
        // leave the screen as it is.
        if (isNext) {
            playSoundAndChangeText();
        }
    }

    @Override
    public void notifyUIText(int current, int total, String speekingText, String topicText) {
        // Total comes first, then current. When current equals total, for example 5 of 5, the next
        // button is relabelled as completion. This method never changes the label back.
        mPbView.setProcess(total, current);
        hideEvalDetailAndScrollTop();
        senceTv.setText("");
        contentTv.setText(speekingText);
        sl.requestLayout();
        if (current == total) {
            nextTv.setText(XSResourceUtil.getString(R.string.ssound_txt_interactive_complete));
        }
    }

    @Override
    public void showErrorInfo(String errorInfo) {
        // Null or empty messages are dropped, so no blank toast appears.
        if (!TextUtils.isEmpty(errorInfo)) {
            ToastUtils.showCenterToast(errorInfo);
        }
    }

    @Override
    public void showNoEnoughSpaceDialog() {
        XSDialog xsDialog = XSDialogHelper.createSuccessDialog(this).setCancelable(false)
                .setNegativeButtonText(R.string.ssound_txt_add_to_class_cancel)
                .setNegativeButtonClickListener((dialog, which) -> dialog.dismiss())
                .setPositiveButtonText(R.string.ssound_txt_clear_cache)
                .setPositiveButtonClickListener((dialog, which) -> {
                    dialog.dismiss();
                    // The cache is cleared with this activity as context after the dialog closes;
                    // the cancel button only closes the dialog.
                    BuildConfigs.getInstance().clearAppCache(this);
                }).setMsgTitle("内存空间不足100M！").setMsgDesc("需清除缓存才能作答").create();
        xsDialog.show();
    }

    @Override
    public void showLoadingDialog() {
        mLoadingTextDialog.show();
        // The listener is attached on every show, and any dismissal, including one from
        // dismisLoadingDialog, calls cancelDownload.
        mLoadingTextDialog.setOnDismissListener(dialog -> mCoreHandler.cancelDownload());
    }

    @Override
    public void dismisLoadingDialog() {
        mLoadingTextDialog.dismiss();
    }

    @Override
    public void showSaveDialog() {
        DialogUtilsV1.showLoadingDialog(this, XSResourceUtil.getString(R.string.ssound_txt_save_answer));
    }

    @Override
    public void dismissSaveDialog() {
        DialogUtilsV1.closeLoadingDialog();
    }

    @Override
    public void stopSound() {
        playRp.stop();
        myRp.stop();
        // Stopping playback always unlocks all controls (mode 0), so a finished clip leaves
        // recording available again.
        changeRecordProgressEnble(0);
    }

    @Override
    public void audioPlayComplete() {
        stopSound();
    }

    @Override
    public void setOriginalUI() {
        // The two play controls exclude each other: starting the model audio stops the learner's
        // recording, and setRecordUI does the reverse.
        changeRecordProgressEnble(0);
        myRp.stop();
        playRp.start();
    }

    @Override
    public void setRecordUI() {
        changeRecordProgressEnble(0);
        playRp.stop();
        myRp.start();
    }

    private void showLogoutDialog() {
        // The message is chosen in priority order. Practice sessions always get the practice text.
        // Otherwise a visible score means a result already exists, and anything else gets the
        // not-saved text.
        int contentID;
        if (mCoreHandler.isPractice()) {
            contentID = R.string.ssound_txt_no_save_answer;
        } else if (scoreTv.getVisibility() == View.VISIBLE) {
            contentID = R.string.ssound_txt_is_login_out;
        } else {
            contentID = R.string.ssound_txt_no_save;
        }
        XSDialog xsDialog = XSDialogHelper.createErrorDialog(this)
                .setMsgRes(contentID)
                .setPositiveButtonClickListener((dialog, which) -> {
                    // 练习页面继续作答统计
                    if (mCoreHandler.isPractice()) {
                        AnalyticsEventAgent.getInstance().EventPracticeContinue();
                    }
                    dialog.dismiss();
                })
                .setNegativeButtonClickListener((dialog, which) -> {
                    // 练习页面退出统计
                    if (mCoreHandler.isPractice()) {
                        AnalyticsEventAgent.getInstance().EventPracticeExit();
                    }
                    dialog.dismiss();
                    // Only the negative button closes the page; the positive button and cancelling
                    // just dismiss the dialog.
                    finish();
                })
                .setCancelable(true)
                .setPositiveButtonText(R.string.ssound_txt_answer)
                .setNegativeButtonText(R.string.ssound_txt_login_out)
                .create();
        xsDialog.show();
    }

    private void viewVisible(boolean visible) {
        // Score, next and sentence views become INVISIBLE and keep their space, while the detail
        // view becomes GONE and collapses.
        scoreTv.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        evalDetailView.setVisibility(visible ? View.VISIBLE : View.GONE);
        nextTv.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        senceTv.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    private void playSoundAndChangeText() {
        viewVisible(false);
        // The next topic's duration is loaded before its audio starts and its text is set,
        // matching the order used at start-up in onInitView.
        mCoreHandler.getDuration();
        mCoreHandler.playOriginalSound();
        mCoreHandler.setUIText();
    }

    /**
     * Mode 0 enables every control, mode 1 leaves only recordRp clickable, and mode 2 disables all
     * three. Any other value changes nothing.
     */
    private void changeRecordProgressEnble(int number) {
        switch (number) {
            case 0:
                playRp.setMyEnable(true);
                recordRp.setClickable(true);
                myRp.setMyEnable(true);
                break;
            case 1:
                playRp.setMyEnable(false);
                recordRp.setClickable(true);
                myRp.setMyEnable(false);
                break;
            case 2:
                playRp.setMyEnable(false);
                recordRp.setClickable(false);
                myRp.setMyEnable(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.playRp) {
            // The current running state is passed along so mCoreHandler can treat the tap as start
            // or stop.
            mCoreHandler.playOriginalSound(playRp.isRunning());
        } else if (id == R.id.recordRp) {
            mCoreHandler.startEva(recordRp.isRunning());
        } else if (id == R.id.myRp) {
            mCoreHandler.playRecordSound(myRp.isRunning());
        } else if (id == R.id.nextTv) {
            mCoreHandler.nextTopic();
        }
    }

    private void hideEvalDetailAndScrollTop() {
        // The detail view is reset through showEvalDetail before scrolling, and it is called both
        // when a new topic starts and when a result arrives.
        evalDetailView.showEvalDetail();
        scrollView.fullScroll(View.FOCUS_UP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Once the countdown result arrives, the model audio for the current sentence starts.
        if (requestCode == REQUEST_COUNTDOWN && resultCode == RESULT_CHECKCOUNTDOWN) {
            mCoreHandler.playOriginalSound();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and routed to the confirmation dialog, so the page can only close
        // through its exit button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showLogoutDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
