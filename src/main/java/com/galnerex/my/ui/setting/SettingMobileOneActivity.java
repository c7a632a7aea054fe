/*
 * Second binding step. It shows the number passed in as the "MOBILE" extra with its middle digits
 * masked, sends an SMS code to that number and submits the code the user types. onCreate wires the
 * views and creates the RequestUtil whose callbacks return to onSuccessful and onFailed, then
 * starts the resend countdown and requests a code. A finished code entry is sent with the access
 * token and the number. A BANGDING_MOBILE success stores the new number in UserInfoConfigs, posts
 * a student-info update event and closes the screen. mTimer is shared by startTimer, the resend
 * path and onDestroy.
 */
package com.galnerex.my.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.widget.ZFBPasswordView;
import com.example.ui.widget.titleBar.TitleBar;
import com.example.ui.widget.titleBar.TitleBarUtil;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.entity.data.UserInfoData;
import com.ixnevel.corelib.utils.CountsDownTimer;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.galnerex.my.R;
import com.galnerex.my.core.network.RetrofitServiceManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Verifying the mobile number with an SMS code before binding it.
 */
@Route(path = "/my/activity_setting_mobile_one")
public class SettingMobileOneActivity extends BaseActivity implements RequestUtil.OnHttpCallBack {

    private TextView             mMobileIdView;
    private ZFBPasswordView      mZFBFillBlankView;
    private TitleBar             mTitleBarView;
    private TextView             mTimerView;
    private TextView             mErrorMsgView;
    private String               mMobileId;
    private String               mVerifationCode;
    /**
     * Older request helper used for the bind call. Its mOnHttpCallBack points back at this
     * activity, so the results arrive in onSuccessful and onFailed.
     */
    private RequestUtil          mRequestUtil;
    private UserInfoConfigs      mUserInfoConfigs;
    private CountsDownTimer      mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_setting_mobile_one);
        mMobileIdView = (TextView) findViewById(R.id.mobile_ID);
        mZFBFillBlankView = (ZFBPasswordView) findViewById(R.id.msg_code);
        mTitleBarView = (TitleBar) findViewById(R.id.title_bar);
        mTimerView = (TextView) findViewById(R.id.timer);
        mErrorMsgView = (TextView) findViewById(R.id.error_msg);
        initTitle();
        initRequest();
        initView();
        // Runs after initView, so mMobileId has already been read from the intent when requestCode
        // puts it into the map.
        requestCode();
    }

    private void initRequest() {
        mUserInfoConfigs = UserInfoConfigs.getInstance();
        mRequestUtil = RequestUtil.newInstance();
        mRequestUtil.mOnHttpCallBack = this;
    }

    @Override
    protected boolean isStateColor() {
        return false;
    }

    private void initTitle() {
        TitleBarUtil.initTitle(this, "绑定手机");
    }

    private void initView() {
        // The countdown starts before the first code request returns, so it runs even if that send
        // fails.
        startTimer();
        mMobileId = getIntent().getStringExtra("MOBILE");
        mMobileIdView.setText(convertMobile(mMobileId));
        mZFBFillBlankView.setInputCallback(new ZFBPasswordView.InputListener() {
            @Override
            public void onFinish(String s) {
                mVerifationCode = s;
                // Submits as soon as the code view reports a finished entry. There is no separate
                // confirm step.
                sendCompareVerificationCodeToBangDingMobileRequest(s);
            }
        });
        mTimerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resend path: each tap on the timer view sends a new code request, and a
                // successful send restarts the countdown.
                requestCode();
            }
        });
    }

    private void sendCompareVerificationCodeToBangDingMobileRequest(String vrificationCode) {
        mRequestUtil.sendCompareVerificationCodeToBangDingMobileRequest(
            BuildConfigs.getInstance().getAccessToken(), mMobileId, vrificationCode);
    }

    private void startTimer() {
        int compeletecolor = getResources().getColor(R.color.ssound_list_font);
        int timingColor = getResources().getColor(R.color.ssound_colorAccent);
        // Cancelling the previous countdown stops two timers from writing to the same mTimerView.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new CountsDownTimer(this, mTimerView, compeletecolor, timingColor);
        mTimer.start();
    }

    /**
     * Masks the digits at positions 3 to 6 of the number with '*'.
     */
    private String convertMobile(String mobileNumber) {
        // Null or empty input is returned as is. Inputs of six or fewer characters are also
        // returned unchanged, before any masking happens.
        if (TextUtils.isEmpty(mobileNumber)) {
            return mobileNumber;
        }

        if (mobileNumber.length() <= 6) {
            return mobileNumber;
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mobileNumber.length(); i++) {
            char c = mobileNumber.charAt(i);
            // Indices 3 to 6 inclusive become '*'. For example, 12345678901 becomes 123****8901,
            // and the 7-character 1234567 becomes 123****.
            if (i >= 3 && i <= 6) {
                sb.append('*');
            } else {
                sb.append(c);
            }
        }

        return sb.toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled and cleared so the countdown stops updating mTimerView once the activity is
        // destroyed.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void onSuccessful(RequestTypeEnum type, Object o) {
        // Other request types, and results that are not UserInfoData, are ignored and leave the
        // screen open.
        if (RequestTypeEnum.BANGDING_MOBILE.equals(type)) {
            if (o instanceof UserInfoData) {
                UserInfoData bangDingMobileData = (UserInfoData) o;
                // Stores the number returned by the server, not mMobileId.
                mUserInfoConfigs.setMobile(bangDingMobileData.getMobile());
                EventBusManager.getInstance()
                    .post(new EventBusManager.MessageEvent(EventType.EVENT_MY_UPDATE_STUDENT_INFO));
                ToastUtils.showShort("绑定成功");
                finish();
            }
        }
    }

    @Override
    public void onFailed(String errorMsg) {
        // Clears the entered code so the user can type a new one after a failed bind.
        mZFBFillBlankView.setText("");
        ToastUtils.showShort(errorMsg);
    }

    private void requestCode() {
        DialogUtilsV1.showLoadingDialog(this, "正在发送验证码，请稍后...");
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mMobileId);
        map.put("short", "1");
        RetrofitRequestManager<Integer> request =
            new RetrofitRequestManager<>(this);
        request.setSourceObservable(
            RetrofitServiceManager.getInstance().requestCode(map));
        request.setObserverCallback(new ObserverCallback<Integer>() {

            @Override public void onSuccess(Integer data) {
                DialogUtilsV1.closeLoadingDialog();
                // Each successful send replaces mTimer with a new countdown; the previous one is
                // cancelled by startTimer.
                startTimer();
                ToastUtils.showShort("验证码发送成功");
            }

            @Override public void onFailure(String code, String message, boolean isHttpError) {
                // A failed send only closes the dialog. The countdown that is already running
                // keeps going, so the timer view's listener stays in place for another tap.
                DialogUtilsV1.closeLoadingDialog();
            }
        });
        request.subscribe();
    }

    @Override
    protected View initSkinView() {
        return null;
    }
}
