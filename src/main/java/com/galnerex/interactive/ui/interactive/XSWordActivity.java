/*
 * Runs one word-reading assignment screen: it shows each word, plays its reference audio, records
 * the learner, and shows the scored result with a breakdown. The activity only drives views, while
 * the presenter reached through mCoreHandler does audio, evaluation, saving and moving between
 * words. The presenter's results arrive through the XSWordUIOption methods this class implements,
 * and getUIOperational hands the activity over as that UI side. One round runs startEva, then
 * stopEva when recording ends, then evaOver, which asks for a save; savaSuccess with true then
 * loads the next word. changeRecordProgressEnble keeps the three audio controls in one of three
 * enable states during this cycle.
 */
package com.galnerex.interactive.ui.interactive;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.NestedScrollView;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.impl.ProgressCallbackListener;
import com.example.ui.utils.FontUtils;
import com.example.ui.utils.XSResourceUtil;
import com.example.ui.widget.PlayView;
import com.example.ui.widget.RecordProgress3;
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
import com.galnerex.interactive.ui.evaldetail.WordEvalDetailView;
import com.galnerex.interactive.ui.presenter.XSWordPresenter;
import com.galnerex.interactive.ui.view.XSWordUIOption;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.entity.PreviewCacheEntity;

import org.json.JSONObject;

/**
 * 互动课堂单词作业-详情页面
 *
 */
@Route(path = "/interactive/activity_job_task_words")
public class XSWordActivity extends XSBaseActivity<XSWordPresenter> implements XSWordUIOption, View.OnClickListener {
    private SToolBar sToolBar;
    private NestedScrollView scrollView;
    private WordEvalDetailView evalDetailView;
    /**
     * Plays the reference audio; clicks pass its running state to playOriginalSound.
     */
    private PlayView playRp;
    /**
     * Record button with a timed progress ring; the ring reaching its end stops evaluation.
     */
    private RecordProgress3 recordRp;
    /**
     * Plays back the learner's own recording through playRecordSound.
     */
    private PlayView myRp;
    private TextView nextTv;
    private TextView scoreTv;
    private TextView contentTv;
    private TextView symbolTv;
    private TextView senceTv;
    private XSInteractiveJobProcessView mPbView;
    /**
     * Loading dialog whose dismissal also cancels the presenter's download.
     */
    private XSLoadingTextDialog			 mLoadingTextDialog;


    // 重新评测弹框
    private XSDialog reEvalDialog;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The task-exit analytics event is sent only outside practice mode.
        if (!mCoreHandler.isPractice()) {
            AnalyticsEventAgent.getInstance().EventTaskExit();
        }
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_xsword;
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
        sToolBar = (SToolBar) findViewById(R.id.sToolBar);
        final TipsEvalDialog  tipsDialog = XSDialogHelper.createTipsDialog(this);
        sToolBar.setRightClickListener(v -> {
            // The tips dialog is built once in onInitView and reused, and the isShowing check
            // keeps repeated toolbar taps from showing it again.
            if (!tipsDialog.isShowing()) tipsDialog.show();
        });

        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        evalDetailView = (WordEvalDetailView) findViewById(R.id.evalDetailView);
        evalDetailView.setParentScrollView(scrollView);

        mPbView = (XSInteractiveJobProcessView) findViewById(R.id.id_interactive_process);

        contentTv = (TextView) findViewById(R.id.contentTv);
        FontUtils.setTimesNewRomanTypeFace(contentTv);

        symbolTv = (TextView) findViewById(R.id.symbolTv);
        FontUtils.setTimesNewRomanTypeFace(symbolTv);
        senceTv = (TextView) findViewById(R.id.senceTv);
        playRp = (PlayView) findViewById(R.id.playRp);
        recordRp = (RecordProgress3) findViewById(R.id.recordRp);
        myRp = (PlayView) findViewById(R.id.myRp);
        nextTv = (TextView) findViewById(R.id.nextTv);
        scoreTv = (TextView) findViewById(R.id.scoreTv);
        mLoadingTextDialog = XSDialogHelper.createLoadingTextDialog(this);



        // The presenter is set up with index 0 first, then the first word's text is shown and the
        // reference audio duration is requested.
        mCoreHandler.initPresenter(0);
        mCoreHandler.setUIText();
        //获取原始音频时长
        mCoreHandler.getDuration();
    }

    @Override
    public void onInitListener() {
        sToolBar.setLeftClickListener(v ->showLogoutDialog());
        // 设置原音、录音、回放和下一题的点击监听
        playRp.setOnClickListener(this);
        recordRp.setOnClickListener(this);
        myRp.setOnClickListener(this);
        nextTv.setOnClickListener(this);

//录音进度回调
        recordRp.setProgressCallbackListener(new ProgressCallbackListener() {
            @Override
            public void startProgress() {

            }
            /**
             * 进度更新结束回调
             */
            @Override
            public void endProgress() {
                mCoreHandler.stopEva();

            }
        });
    }

    @Override
    public void getData() {
    }

    @Override
    public void evaOver(JSONObject json, String score, int color, Drawable drawable, Spanned symbol,Spanned content,String send) {
        // The result arrives after stopEva put the controls in state 2, so state 0 re-enables all
        // three controls here.
        changeRecordProgressEnble(0);
        scoreTv.setText(score + "分");
        scoreTv.setTextColor(color);
        scoreTv.setBackgroundDrawable(drawable);
        contentTv.setText(content);
        // The phonetic symbol is cleared first, so a null symbol leaves the field empty instead of
        // keeping the previous word's text.
        symbolTv.setText("");
        if (symbol != null) symbolTv.setText(symbol);
        viewVisible(true);
        recordRp.stopLoading();
        // The next-topic click flag is reset and the answer is saved; a later savaSuccess(true) is
        // what advances to the next word.
        mCoreHandler.setClickNext(false);
        mCoreHandler.saveData();
        dimissReEvalDialog();
        hideEvalDetailAndScrollTop();
        // The detail view is reset and scrolled to the top before the raw evaluation JSON is
        // passed to it.
        evalDetailView.setEvalResult(json);
    }

    @Override
    public void startEva(String taskId) {
        // Both players are stopped so no audio plays while recording; state 1 keeps the record
        // button clickable so a second tap can finish early.
        playRp.stop();
        myRp.stop();
        changeRecordProgressEnble(1);
        recordRp.startProgress();
        viewVisible(false);
        // 重新开始评测的时候，内容隐藏，滚动到顶部
        hideEvalDetailAndScrollTop();
    }

    @Override
    public void stopEva() {
        // The ring is cancelled and a loading spinner is shown; state 2 disables every control
        // until evaOver or RestoreState re-enables them.
        recordRp.cancelProgress();
        recordRp.startLoading();
        changeRecordProgressEnble(2);
    }

    @Override
    public void showTimer() {
        CountDownActivity.start(this);
    }

    @Override
    public void setAudioDuration(long audioDuration, long recordDuration) {
        // Starts the reference-audio control and sets the record ring's length from
        // recordDuration; audioDuration is not read here.
        playRp.start();
        recordRp.setProgressTime(recordDuration);
    }

    /**
     * 预览
     */
    @Override
    public void startPreview(PreviewCacheEntity cacheEntity) {
        // Stores the preview data in the shared IntentUtils store, opens the preview screen, and
        // closes this one.
        IntentUtils.getInstance(BuildConfigs.getInstance().getApplication()).putString(cacheEntity);
        CoreRouter.getInstance().jumpToTaskDetailWordsPreview();
        finish();
    }

    /**
     * 弹重新评测友好型弹框
     */
    @Override
    public void showReEvalNumDialog( int pos, int all) {
        // Work runs on the main thread because the caller may be off it. pos and all fill the
        // title, for example attempt 2 of 3. On Wi-Fi the tip suggests switching to 4G; otherwise
        // it suggests retrying once 4G improves.
        UIThreadUtil.ensureRunOnMainThread(() -> {
            boolean wifiState = XSNetUtils.isWifiState();
            String Title = XSResourceUtil.getString(R.string.ssound_txt_net_connect_fail, pos, all);
            String msg = wifiState ? "请从WI-FI切换到4G" : "请在4G改善后重试";
            String Tips = XSResourceUtil.getString(R.string.ssound_txt_suggest_change_net, msg);
            // The dialog is built only once; later calls only update its title and description, so
            // one dialog stays on screen.
            if (reEvalDialog == null)
                reEvalDialog = XSDialogUtils.showReEvalDialog(XSWordActivity.this, wifiState, pos, all)
                        .setMsgDesc(Tips).setMsgTitle(Title).setNegativeButtonClickListener(null)
                        .setNoLogoBg(true).setCancelable(false)
                        .setPositiveButton(XSResourceUtil.getString(R.string.ssound_txt_examine_net_check), null)
                        .create();
            else {
                reEvalDialog.setTextTitle(Title);
                reEvalDialog.setTextDesc(Tips);
            }
            if (!reEvalDialog.isShowing()) reEvalDialog.show();
        });
    }

    private void dimissReEvalDialog() {
        if (reEvalDialog != null && reEvalDialog.isShowing()) reEvalDialog.dismiss();
    }

    /**
     * 补评结束
     */
    @Override
    public void reEvalComplete(String s) {
        UIThreadUtil.ensureRunOnMainThread(() -> {
            // The retry dialog is closed before the network-check dialog with message s is shown.
            dimissReEvalDialog();
            XSDialogUtils.showNetCheckDialog(XSWordActivity.this,s);
        });
    }

    /**
     * 作答删除
     */
    @Override
    public void showWorkDeleteDialog() {
        UIThreadUtil.ensureRunOnMainThread(() -> XSDialogUtils.showWorkDeleteDialog(XSWordActivity.this));
    }

    @Override
    public void savaSuccess(boolean nextFlag) {
        // Nothing changes when nextFlag is false, so the current word and its result stay on
        // screen.
        if (nextFlag)   playSoundAndChangeText();
    }

    @Override
    public void RestoreState() {
        // Undoes stopEva after a failed evaluation: the spinner stops and all controls are enabled
        // again.
        UIThreadUtil.ensureRunOnMainThread(() -> {
            recordRp.stopLoading();
            changeRecordProgressEnble(0);
        });

    }

    /**
     * 更新文字
     *
     * @param process
     * @param text
     */
    @Override
    public void notifyUIText(int process,int size,  String text, String sence) {
        // size is the total word count and process the current position. When they are equal the
        // last word is shown and the next button reads 完成, for example process 5 of size 5.
        mPbView.setProcess(size,process);
        hideEvalDetailAndScrollTop();
        contentTv.setText(text);
        senceTv.setText(sence);
        if (process==size) {
            nextTv.setText("完成");
        }
    }

    @Override
    public void showErrorInfo(String info) {
        // Empty or null messages are ignored, so no blank toast appears.
        if (!TextUtils.isEmpty(info)) ToastUtils.showCenterToast(info);
    }

    /**
     * 内存空间不足
     */
    @Override
    public void showNoEnoughSpaceDialog() {
        XSDialog xsDialog = XSDialogHelper.createSuccessDialog(this)
                .setCancelable(false)
                .setNegativeButtonText(R.string.ssound_txt_add_to_class_cancel)
                .setNegativeButtonClickListener((dialog, which) -> dialog.dismiss())
                .setPositiveButtonText(R.string.ssound_txt_clear_cache)
                .setPositiveButtonClickListener((dialog, which) -> {
                    dialog.dismiss();
                    // Cache clearing runs on a worker thread after the dialog is dismissed.
                    UIThreadUtil.runOnWorkThread(() -> BuildConfigs.getInstance().clearAppCache(XSWordActivity.this));
                })
                .setMsgTitle("内存空间不足100M！").setMsgDesc("需清除缓存才能作答").create();
        xsDialog.show();
    }

    @Override
    public void showLoadingDialog() {
        mLoadingTextDialog.show();
        // The listener is set each time the dialog is shown and fires on every dismissal,
        // including dismisLoadingDialog, so each dismissal also calls cancelDownload.
        mLoadingTextDialog.setOnDismissListener((dialog) -> mCoreHandler.cancelDownload());
    }

    @Override
    public void dismisLoadingDialog() {
        mLoadingTextDialog.dismiss();
    }

    @Override
    public void showSaveDialog() {
        DialogUtilsV1.showLoadingDialog(XSWordActivity.this, XSResourceUtil.getString(R.string.ssound_txt_save_answer));
    }

    @Override
    public void dismissSaveDialog() {
        DialogUtilsV1.closeLoadingDialog();
    }

    /**
     * 停止播放
     */
    @Override
    public void stopSound() {
        // Stops both players and re-enables all controls; audioPlayComplete uses the same path.
        playRp.stop();
        myRp.stop();
        changeRecordProgressEnble(0);
    }

    /**
     * 播放完毕
     */
    @Override
    public void audioPlayComplete() {
        stopSound();
    }

    /**
     * 原音播放
     */
    @Override
    public void setOriginalUI() {
        // Only the playback control being started differs between setOriginalUI and setRecordUI:
        // the other player is stopped and all controls are enabled.
        changeRecordProgressEnble(0);
        myRp.stop();
        playRp.start();
    }

    /**
     * 录音播放
     */
    @Override
    public void setRecordUI() {
        changeRecordProgressEnble(0);
        playRp.stop();
        myRp.start();
    }

    /**
     * show logout dialog
     */
    private void showLogoutDialog() {
        // The hint has three cases. Practice mode gets the no-save text. A visible score means
        // evaOver already showed a result. Otherwise recording or evaluation may be in progress,
        // so the ring, spinner and engine are cancelled before the dialog appears, even if the
        // user then chooses to keep answering.
        int hintId;
        if (mCoreHandler.isPractice()) {
            hintId = R.string.ssound_txt_no_save_answer;
        } else if (scoreTv.getVisibility() == View.VISIBLE) {
            hintId = R.string.ssound_txt_is_login_out;
        } else {
            hintId = R.string.ssound_txt_no_save;
            // 停止所有正在进行的操作
            recordRp.stopLoading();
            recordRp.cancelProgress();
            mCoreHandler.cancelEngin();
        }
        // The positive button keeps the user on the page, and the negative button closes it; in
        // practice mode each choice also logs its analytics event.
        XSDialog xsDialog = XSDialogHelper.createErrorDialog(this).setMsgRes(hintId)
                .setPositiveButtonClickListener((dialog, which) -> {
                    if (mCoreHandler.isPractice())
                        AnalyticsEventAgent.getInstance().EventPracticeContinue();
                    dialog.dismiss();
                })
                .setNegativeButtonClickListener((dialog, which) -> {
                    if (mCoreHandler.isPractice())
                        AnalyticsEventAgent.getInstance().EventPracticeExit();
                    dialog.dismiss();
                    finish();
                }).setCancelable(true).setPositiveButtonText(R.string.ssound_txt_answer)
                .setNegativeButtonText(R.string.ssound_txt_login_out).create();
        xsDialog.show();
    }

    /**
     * 评测结果和下一题view 显示隐藏
     *
     * @param flag true show :false hide
     */
    private void viewVisible(boolean flag) {
        // evalDetailView uses GONE so its space collapses, while the smaller views use INVISIBLE
        // and keep their layout space.
        scoreTv.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
        evalDetailView.setVisibility(flag ? View.VISIBLE : View.GONE);
        nextTv.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
        symbolTv.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 下一题 ,播放原音，更新文字
     */
    private void playSoundAndChangeText() {
        // The previous result is hidden first; then the presenter is asked for the duration, the
        // reference audio is played, and the next word's text is shown.
        viewVisible(false);
        mCoreHandler.getDuration();
        mCoreHandler.playOriginalSound();
        mCoreHandler.setUIText();
    }

    private void changeRecordProgressEnble(int i) {
        //使能
        switch (i) {
            case 0:
                playRp.setMyEnable(true);
                recordRp.setClickable(true);
                myRp.setMyEnable(true);
                break;
            //录音中
            case 1:
                playRp.setMyEnable(false);
                recordRp.setClickable(true);
                myRp.setMyEnable(false);
                break;
            //点击完成
            case 2:
                playRp.setMyEnable(false);
                recordRp.setClickable(false);
                myRp.setMyEnable(false);
                break;
        }
    }

    @Override
    public void onClick(View v) {

        // Each click passes the control's current running state to the presenter, which chooses
        // between starting and stopping it.
        int id = v.getId();
        if (id == R.id.playRp) {
            mCoreHandler.playOriginalSound(playRp.isRunning());
        } else if (id == R.id.recordRp) {
            mCoreHandler.startEva(recordRp.isRunning());
        } else if (id == R.id.myRp) {
            mCoreHandler.playRecordSound(myRp.isRunning());
        } else if (id == R.id.nextTv) {
            mCoreHandler.nextTopic();
        }

    }

    /**
     * 隐藏评测详情，滚动到顶部
     */
    private void hideEvalDetailAndScrollTop() {
        evalDetailView.showEvalDetail();
        // After resetting the detail view, the page is scrolled to the top so the word being
        // answered is visible.
        scrollView.fullScroll(View.FOCUS_UP);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 100 returning result 200 replays the reference audio; every result is still
        // passed to super first.
        if (requestCode == 100 && resultCode == 200) {
            mCoreHandler.playOriginalSound();
        }
    }
    /**
     * 按下返回键时弹出退出确认
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so the user always sees the exit dialog instead of leaving
        // right away.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showLogoutDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
