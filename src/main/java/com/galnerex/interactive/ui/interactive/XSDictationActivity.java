/*
 * Runs a dictation task screen: the user hears an item, types the answer with a custom keyboard
 * and moves on item by item. The activity passes user actions to mCoreHandler (play, save, tip),
 * and mCoreHandler calls back the XSDictationUIOption methods here to update the counter, button
 * text, playback ring, tip and dialogs. Each save that succeeds refreshes the view for the next
 * item and starts its sound; when a preview is ready the screen hands off to the preview route and
 * closes. Leaving by toolbar or back key always goes through a confirm dialog.
 */
package com.galnerex.interactive.ui.interactive;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.utils.FontUtils;
import com.example.ui.utils.XSResourceUtil;
import com.example.ui.widget.RecordProgress2;
import com.example.ui.widget.dialog.XSDialog;
import com.example.ui.widget.dialog.XSDialogHelper;
import com.example.ui.widget.keyboard.SafeKeyboard;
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
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.presenter.XSDictationPresenter;
import com.galnerex.interactive.ui.view.XSDictationUIOption;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.entity.PreviewCacheEntity;

/**
 * @Title 听写作业
 */
@Route(path = "/interactive/activity_job_task_dictation")
public class XSDictationActivity extends XSBaseActivity<XSDictationPresenter> implements XSDictationUIOption, View.OnClickListener {

    private SToolBar sToolBar;
    private RecordProgress2 playRp;
    private TextView tipTv;
    private EditText answerEd;
    private Button nextBt;
    private RelativeLayout rlRoot;
    private LinearLayout llKeyPlace;
    private LinearLayout llEditContainer;


    /**
     * Progress bar driven by setViewStr with the total count and the current position.
     */
    private XSInteractiveJobProcessView mPbView;

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_xsdictation;
    }

    @Override
    public XSDictationPresenter getPresenter() {
        return new XSDictationPresenter();
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public void onInitView() {
        rlRoot = (RelativeLayout) findViewById(R.id.rlRoot);
        llKeyPlace = (LinearLayout) findViewById(R.id.llKeyPlace);
        llEditContainer = (LinearLayout) findViewById(R.id.llEditContainer);

        sToolBar = (SToolBar) findViewById(R.id.sToolBar);
        mPbView = (XSInteractiveJobProcessView) findViewById(R.id.id_interactive_process);
        playRp = (RecordProgress2) findViewById(R.id.playRp);
        tipTv = (TextView) findViewById(R.id.tipTv);

        answerEd = (EditText) findViewById(R.id.answerEd);
        FontUtils.setTimesNewRomanTypeFace(answerEd);
        nextBt = (Button) findViewById(R.id.nextBt);
        // parseData is called before setViewStr so the first item's counter and button text can be
        // filled in when the view is created.
        mCoreHandler.parseData();
        mCoreHandler.setViewStr();
        // The custom keyboard is bound to answerEd, and its submit key saves the same way the next
        // button does.
        SafeKeyboard safeKeyboard = new SafeKeyboard(getApplicationContext(), llKeyPlace, rlRoot, llEditContainer, true);
        safeKeyboard.setOnClickSubmitListener(()->saveData());
        safeKeyboard.putEditText(answerEd);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sends an analytics task-exit event whenever the screen is destroyed, however it was
        // closed.
        AnalyticsEventAgent.getInstance().EventTaskExit();
    }

    @Override
    public void onInitListener() {

        // The toolbar's left button opens the same confirm-exit dialog as the back key instead of
        // closing directly.
        sToolBar.setLeftClickListener((view)->showLogoutDialog());
        tipTv.setOnClickListener(this);
        nextBt.setOnClickListener(this);
        playRp.setOnClickListener(this);
        answerEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty answer makes the next button unclickable and gray. Because setViewStr
                // clears answerEd, each new item starts with the button disabled again once this
                // watcher is registered.
                if (TextUtils.isEmpty(s.toString())) {
                    nextBt.setClickable(false);

                    nextBt.setBackgroundResource(R.drawable.ssound_bg_shape_rectangle_full_c0c0c0_25);
                } else {
                    nextBt.setBackgroundResource(R.drawable.ssound_bg_shape_rectangle_full_colorprimary_32);
                    nextBt.setClickable(true);
                }

            }
        });
    }


    @Override
    public void getData() {

    }

    @Override
    public void timerShow(int timeStatus) {
        // Status 0 opens the countdown screen directly; status 1 first shows a toast, then opens
        // it; any other value does nothing.
        switch (timeStatus) {
            case 0:
                CountDownActivity.start(XSDictationActivity.this);
                break;
            case 1:
                //题目播放完成时间进入倒计时
                ToastUtils.showCenterToast(XSResourceUtil.getString(R.string.ssound_txt_start_before));
                CountDownActivity.start(XSDictationActivity.this);
                break;
            default:
                break;
        }
    }


    @Override
    public void setViewStr(final int position, final int totalSize, final boolean isLast) {

        SpannableStringBuilder ssb = new SpannableStringBuilder(position + "/" + totalSize);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.ssound_colorPrimary));
        ssb.setSpan(foregroundColorSpan, 0, String.valueOf(position).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Position and total go to the progress view here; for position 3 of 10, setProcess gets
        // (10, 3).
        mPbView.setProcess(totalSize, position);
        String str = "";
        // The last item labels the button as submit, any earlier one as next question.
        if (isLast) {
            //提交
            str = getResources().getString(R.string.ssound_txt_submit_text);
        } else {
            //下一题
            str = getResources().getString(R.string.ssound_txt_interactive_next_question);
        }
        nextBt.setText(str);
        // Clears the previous answer so the next item starts empty.
        answerEd.setText("");
    }

    @Override
    public void savaSuccess() {
        // After a save, the handler first advances the view and then plays the next item's sound;
        // this order keeps the counter updated before playback starts.
        mCoreHandler.setViewStr();
        mCoreHandler.playSound();
    }

    @Override
    public void startPreview(PreviewCacheEntity previewEntity) {
        // The preview entity is stored through IntentUtils before the route opens, and this screen
        // then closes so the task is not left behind it.
        IntentUtils.getInstance(BuildConfigs.getInstance().getApplication()).putString(previewEntity);
        CoreRouter.getInstance().jumpToTaskDetailDictationPreview();
        finish();
    }

    @Override
    public void playSoundReadyComplete(long readyTime) {
        // The ring's duration is set before it starts, so it runs for readyTime.
        playRp.setProgressTime(readyTime);
        playRp.startProgress();
    }

    @Override
    public void playComplete() {
        playRp.cancelProgress();
    }


    @Override
    public void setTipText(String tipMsg, boolean canPlayText) {
        tipTv.setText(tipMsg);
        Drawable preDra = null;
        Drawable nextDra = null;
        // When the tip text can be played, a filled alarm icon goes first and a cancel icon third;
        // otherwise only a stroke alarm icon is set and the third slot stays null. All icons get
        // the accent tint.
        if (canPlayText) {
            nextDra = XSResourceUtil.getDrawableCompat(R.drawable.ssound_ic_cancel);
            preDra = XSResourceUtil.getDrawableCompat(R.drawable.ssound_ic_alarm_fill);
            XSResourceUtil.setDrawablesTint(nextDra, R.color.ssound_colorAccent);
            XSResourceUtil.setDrawablesTint(preDra, R.color.ssound_colorAccent);
        } else {
            preDra = XSResourceUtil.getDrawableCompat(R.drawable.ssound_ic_alarm_stroke);
            XSResourceUtil.setDrawablesTint(preDra, R.color.ssound_colorAccent);
        }
        XSResourceUtil.setTvDrawables(tipTv, new Drawable[]{preDra, null, nextDra, null});
    }

    @Override
    public void showErrorInfo(String msg) {
        ToastUtils.showCenterToast(msg);
    }

    @Override
    public void showLoadingDialog() {
        DialogUtilsV1.showLoadingDialog(this, XSResourceUtil.getString(R.string.ssound_txt_save_answer));
    }

    @Override
    public void dismisDialog() {
        DialogUtilsV1.closeLoadingDialog();
    }

    @Override
    public void showWorkDeleteDialog() {
        // The dialog is posted to the main thread, so the presenter may call this from any thread.
        UIThreadUtil.ensureRunOnMainThread(()->{
            XSDialogUtils.showWorkDeleteDialog(XSDictationActivity.this);
        });
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tipTv) {
            // Tapping the tip sends its current text back to the handler.
            mCoreHandler.setTipText(tipTv.getText().toString());
        } else if (R.id.playRp == i) {
            mCoreHandler.playSound();
        } else if (R.id.nextBt == i) {
            saveData();
        }
    }

    private void saveData() {
        // Sends the typed text as it is; this path is also used by the keyboard submit key, which
        // does not check whether the next button is clickable.
        mCoreHandler.saveDataAndShotScreen(answerEd.getText().toString());
    }

    private void showLogoutDialog() {
        XSDialog xsDialog = XSDialogHelper.createErrorDialog(this)
                .setMsgRes(R.string.ssound_txt_no_save)
                .setPositiveButtonClickListener((dialog, which) -> {
                            dialog.dismiss();
                        }
                )
                .setNegativeButtonClickListener((dialog, which) -> {
                    dialog.dismiss();
                    finish();
                })
                .setCancelable(true)
                .setPositiveButtonText(R.string.ssound_txt_answer)
                .setNegativeButtonText(R.string.ssound_txt_login_out)
                .create()
                ;
        xsDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the pair request code 100 with result code 200 starts playback; any other result is
        // ignored.
        if (requestCode == 100 && resultCode == 200) {
            mCoreHandler.playSound();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and opens the exit dialog, so the activity never closes straight
        // from the back key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showLogoutDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
