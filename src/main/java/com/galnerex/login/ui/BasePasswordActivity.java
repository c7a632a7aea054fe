/*
 * Checks that the trimmed password is 6 to 12 characters long, then lets the subclass send it
 * through a RequestUtil whose callback is this activity. onSuccessful shows the subclass's success
 * text and closes the screen. onFailed writes the message into the error line, and the local
 * length check uses that same path.
 */
package com.galnerex.login.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.ui.utils.DrawableUtil;
import com.example.ui.widget.titleBar.TitleBarUtil;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.caidou.R;

/**
 * The last step of sign-up and of password reset: a password of 6 to 12 characters goes to the
 * service with what the earlier steps handed on; on success the step closes and the login shows
 * again.
 */
public abstract class BasePasswordActivity extends BaseActivity implements RequestUtil.OnHttpCallBack {

    private TextView mErrorMsgView;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        TitleBarUtil.initTitle(this, getTitleText());
        EditText passwordView = (EditText) findViewById(R.id.et_password);
        mErrorMsgView = (TextView) findViewById(R.id.error_msg);
        View submitView = findViewById(R.id.tv_submit);
        DrawableUtil.getInstance().setBackground(this, submitView);
        RequestUtil requestUtil = RequestUtil.newInstance();
        // One RequestUtil serves the screen, and its callback is set before any tap can send, so
        // every reply comes back to onSuccessful or onFailed.
        requestUtil.mOnHttpCallBack = this;
        submitView.setOnClickListener(v -> {
            mErrorMsgView.setVisibility(View.INVISIBLE);
            String password = passwordView.getText().toString().trim();
            // The bounds are inclusive after trimming: 5 characters are refused, 6 and 12 are
            // sent, and 13 are refused.
            if (password.length() >= 6 && password.length() <= 12) {
                send(requestUtil, password);
            } else {
                onFailed("请输入6-12位密码");
            }
        });
    }

    @Override public void onSuccessful(RequestTypeEnum type, Object data) {
        ToastUtils.showCenterToast(getSuccessText());
        finish();
    }

    @Override public void onFailed(String message) {
        mErrorMsgView.setVisibility(View.VISIBLE);
        mErrorMsgView.setText(message);
    }

    protected abstract int getLayoutId();

    protected abstract String getTitleText();

    protected abstract String getSuccessText();

    /**
     * Must start a request on requestUtil; its answer comes back through this class's callbacks.
     */
    protected abstract void send(RequestUtil requestUtil, String password);

    @Override protected View initSkinView() {
        return null;
    }
}
