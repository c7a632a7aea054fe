/*
 * Checks a trimmed mobile number locally, then asks the service whether an account is bound to it
 * and passes the answer to the subclass through onChecked. Subclasses supply a layout that must
 * contain the mobile, error_msg and tv_next views, plus the title. onCreate wires the next button,
 * requestCheckBindMobile runs the request behind a loading dialog, and showError is the shared
 * error line for both local and service failures.
 */
package com.galnerex.login.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.ui.utils.DrawableUtil;
import com.example.ui.widget.titleBar.TitleBarUtil;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.MobileUtil;
import com.galnerex.caidou.R;
import com.galnerex.core.network.RetrofitServiceManager;
import com.galnerex.entity.CheckBindMobileEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * The first step of sign-up and of password reset: the pupil enters a mobile number, and the
 * service tells whether an account is bound to it; the step decides from that where to go.
 */
public abstract class BaseMobileActivity extends BaseActivity {

    private EditText mMobileView;
    private TextView mErrorMsgView;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        TitleBarUtil.initTitle(this, getTitleText());
        mMobileView = (EditText) findViewById(R.id.mobile);
        mErrorMsgView = (TextView) findViewById(R.id.error_msg);
        View nextView = findViewById(R.id.tv_next);
        DrawableUtil.getInstance().setBackground(this, nextView);
        nextView.setOnClickListener(v -> {
            // Each tap hides the last error first; INVISIBLE keeps the line's space, so the layout
            // does not jump.
            mErrorMsgView.setVisibility(View.INVISIBLE);
            String mobile = mMobileView.getText().toString().trim();
            // Only numbers that MobileUtil.isMobile accepts reach the service; any other input
            // gets a local error and no request is made.
            if (MobileUtil.isMobile(mobile)) {
                requestCheckBindMobile(mobile);
            } else {
                showError("不是手机号");
            }
        });
    }

    protected void showError(String message) {
        mErrorMsgView.setVisibility(View.VISIBLE);
        mErrorMsgView.setText(message);
    }

    private void requestCheckBindMobile(String mobile) {
        DialogUtilsV1.showLoadingDialog(this, "请稍后...");
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        RetrofitRequestManager<CheckBindMobileEntity> request = new RetrofitRequestManager<>(this);
        request.setSourceObservable(RetrofitServiceManager.getInstance().requestCheckBindMobile(map));
        request.setObserverCallback(new ObserverCallback<CheckBindMobileEntity>() {
            @Override public void onSuccess(CheckBindMobileEntity data) {
                // Both outcomes close the loading dialog opened above before they report, so it
                // never stays open after an answer.
                DialogUtilsV1.closeLoadingDialog();
                // Any nonzero isUsed counts as bound: 1 gives true, 0 gives false.
                onChecked(mobile, data.isUsed != 0);
            }

            @Override public void onFailure(String code, String message, boolean isHttpError) {
                DialogUtilsV1.closeLoadingDialog();
                // The service's message is shown unchanged in the error line.
                showError(message);
            }
        });
        request.subscribe();
    }

    protected abstract int getLayoutId();

    protected abstract String getTitleText();

    /**
     * Called with the checked number and whether an account is bound to it.
     */
    protected abstract void onChecked(String mobile, boolean isUsed);

    @Override protected View initSkinView() {
        return null;
    }
}
