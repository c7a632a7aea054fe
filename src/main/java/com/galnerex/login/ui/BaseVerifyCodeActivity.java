/*
 * Reads the number from the intent, shows it, and at once asks the service to send a code. A
 * successful send starts a countdown on the timer view, and tapping that view sends again. When
 * the code view reports input, requestVerify sends the number, the code and the subclass's type.
 * On success the subclass gets the code and reply through onVerified and the screen closes; on
 * failure the code view is cleared for another try. The layout is fixed, so subclasses only supply
 * the title, the type and onVerified.
 */
package com.galnerex.login.ui;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.example.ui.widget.ZFBPasswordView;
import com.example.ui.widget.titleBar.TitleBarUtil;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.utils.CountsDownTimer;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.caidou.R;
import com.galnerex.core.network.RetrofitServiceManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The code step of sign-up and of password reset: a code is sent to the number (extra MOBILE) at
 * once and again from the timer; the full code is checked with the service for this step's type.
 */
public abstract class BaseVerifyCodeActivity extends BaseActivity {

    /**
     * Protected so subclasses can pass it on in onVerified; it is null when the intent has no
     * MOBILE extra.
     */
    protected String mMobile;
    private ZFBPasswordView mCodeView;
    private TextView mTimerView;
    private CountsDownTimer mTimer;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_login_verify_code);
        TitleBarUtil.initTitle(this, getTitleText());
        mMobile = getIntent().getStringExtra("MOBILE");
        ((TextView) findViewById(R.id.mobile_ID)).setText(mMobile);
        mCodeView = (ZFBPasswordView) findViewById(R.id.msg_code);
        mTimerView = (TextView) findViewById(R.id.timer);
        // Each report from the code view sends its own verify request with the entered code.
        mCodeView.setInputCallback(this::requestVerify);
        // A tap requests another code through the same path as the first send.
        mTimerView.setOnClickListener(v -> requestCode());
        requestCode();
    }

    private void requestCode() {
        DialogUtilsV1.showLoadingDialog(this, "正在发送验证码，请稍后...");
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mMobile);
        RetrofitRequestManager<Integer> request = new RetrofitRequestManager<>(this);
        request.setSourceObservable(RetrofitServiceManager.getInstance().requestCode(map));
        request.setObserverCallback(new ObserverCallback<Integer>() {
            @Override public void onSuccess(Integer data) {
                DialogUtilsV1.closeLoadingDialog();
                // The countdown starts only after a successful send, so a failed send leaves no
                // timer running.
                startTimer();
                ToastUtils.showCenterToast("验证码发送成功");
            }

            @Override public void onFailure(String code, String message, boolean isHttpError) {
                DialogUtilsV1.closeLoadingDialog();
                ToastUtils.showCenterToast(message);
            }
        });
        request.subscribe();
    }

    private void requestVerify(String code) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mMobile);
        map.put("verifycode", code);
        map.put("type", getVerifyType());
        RetrofitRequestManager<String[]> request = new RetrofitRequestManager<>(this);
        request.setSourceObservable(RetrofitServiceManager.getInstance().requestVerify(map));
        request.setObserverCallback(new ObserverCallback<String[]>() {
            @Override public void onSuccess(String[] data) {
                // onVerified runs before finish, so the next screen is started while this activity
                // is still alive.
                onVerified(code, data);
                finish();
            }

            @Override public void onFailure(String errorCode, String message, boolean isHttpError) {
                // Clearing the entered code lets the pupil type it afresh; the number stays as it
                // was.
                mCodeView.setText("");
                ToastUtils.showCenterToast(message);
            }
        });
        request.subscribe();
    }

    private void startTimer() {
        // Any running countdown is cancelled before a new one is made, so after a resend two
        // timers never drive the same view.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new CountsDownTimer(this, mTimerView, ContextCompat.getColor(this, R.color.ssound_colorAccent),
                ContextCompat.getColor(this, R.color.ssound_colorCommonHint));
        mTimer.start();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // The countdown stops when the screen goes, so it stops updating the timer view; mTimer is
        // still null if no send ever succeeded.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    protected abstract String getTitleText();

    /**
     * The kind of check the service makes: "reg" for sign-up, "getpass" for password reset.
     */
    protected abstract String getVerifyType();

    /**
     * Called with the checked code and the service's answer; the step then closes.
     */
    protected abstract void onVerified(String code, String[] data);

    @Override protected View initSkinView() {
        return null;
    }
}
