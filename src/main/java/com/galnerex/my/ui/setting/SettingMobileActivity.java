/*
 * Collects a mobile number to bind, checks its format locally, then asks the server whether the
 * number is already in use before moving on. A click on the bind button clears the old error,
 * reads the trimmed input into mMobile, and calls requestCheckBindMobile only when the format is
 * valid. That request shows a loading dialog, which both callbacks close. A free number opens
 * SettingMobileOneActivity with the number under the "MOBILE" key and finishes this screen, while
 * a used number or a failure shows text in the error view.
 */
package com.galnerex.my.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.utils.DrawableUtil;
import com.example.ui.widget.titleBar.TitleBarUtil;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.MobileUtil;
import com.galnerex.my.R;
import com.galnerex.my.core.network.RetrofitServiceManager;
import com.galnerex.my.entity.CheckBindMobileEntity;
import com.galnerex.caidou.utils.ActivityUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Entering the mobile number to bind.
 */
@Route(path = "/my/activity_setting_mobile")
public class SettingMobileActivity extends BaseActivity implements RequestUtil.OnHttpCallBack {

    private EditText  mMobileView;
    private TextView  mErrorMsgView;
    private TextView  mBangDingView;
    /**
     * Trimmed number from the most recent bind click. The request callbacks read it later, so it
     * is set before the request starts.
     */
    private String    mMobile;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_setting_mobile);
        mMobileView = (EditText) findViewById(R.id.mobile);
        mErrorMsgView = (TextView) findViewById(R.id.error_msg);
        mBangDingView = (TextView) findViewById(R.id.tv_register);
        DrawableUtil.getInstance().setBackground(this, mBangDingView);
        setListener();
        initTitle();
    }

    private void setListener() {
        mBangDingView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Hidden first, so an error from an earlier attempt does not stay on screen when
                // this attempt passes.
                mErrorMsgView.setVisibility(View.INVISIBLE);
                mMobile = mMobileView.getText().toString().trim();
                // An input that trims to empty goes through the same MobileUtil.isMobile check as
                // any other text.
                if (MobileUtil.isMobile(mMobile)) {
                    requestCheckBindMobile();
                } else {
                    mErrorMsgView.setVisibility(View.VISIBLE);
                    mErrorMsgView.setText("不是手机号");
                }
            }
        });
    }

    @Override protected boolean isStateColor() {
        return false;
    }

    private void initTitle() {
        TitleBarUtil.initTitle(this, "绑定手机");
    }

    @Override public void onSuccessful(RequestTypeEnum type, Object o) {
        Bundle bundle = new Bundle();
        // The "MOBILE" key must match the extra that SettingMobileOneActivity reads in initView.
        bundle.putString("MOBILE", mMobile);
        ActivityUtil.startActivityWithFinish(SettingMobileActivity.this,
            SettingMobileOneActivity.class, bundle);
    }

    @Override public void onFailed(String errorMsg) {
        mErrorMsgView.setVisibility(View.VISIBLE);
        mErrorMsgView.setText(errorMsg);
    }

    private void requestCheckBindMobile() {
        // Both callbacks below close this dialog, so a finished request always dismisses it,
        // whatever its outcome.
        DialogUtilsV1.showLoadingDialog(this, "请稍后...");
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mMobile);
        RetrofitRequestManager<CheckBindMobileEntity> request =
            new RetrofitRequestManager<>(this);
        request.setSourceObservable(
            RetrofitServiceManager.getInstance().requestCheckBindMobile(map));
        request.setObserverCallback(new ObserverCallback<CheckBindMobileEntity>() {

            @Override public void onSuccess(CheckBindMobileEntity data) {
                DialogUtilsV1.closeLoadingDialog();
                // Only isUsed == 0 moves on to the next step. Any other value, such as 1, shows
                // the already-registered message and keeps this screen open.
                if (data.isUsed == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("MOBILE", mMobile);
                    ActivityUtil.startActivityWithFinish(SettingMobileActivity.this,
                        SettingMobileOneActivity.class, bundle);
                } else {
                    mErrorMsgView.setVisibility(View.VISIBLE);
                    mErrorMsgView.setText("手机号已经注册");
                }
            }

            @Override public void onFailure(String code, String message, boolean isHttpError) {
                DialogUtilsV1.closeLoadingDialog();
                mErrorMsgView.setVisibility(View.VISIBLE);
                mErrorMsgView.setText(message);
            }
        });
        // Starts the request only after the source and the callback have both been set.
        request.subscribe();
    }

    @Override
    protected View initSkinView() {
        return mBangDingView;
    }
}
