package com.galnerex.login.ui.forget;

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
 * Password reset, last step: the new password, entered twice, is set for the account of the
 * number with the checked code (extras TOKEN, UID, MOBILE, CODE); the login then shows again.
 */
public class ResetPasswordActivity extends BaseActivity implements RequestUtil.OnHttpCallBack {

    private TextView mErrorMsgView;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_reset_password);
        TitleBarUtil.initTitle(this, "重置密码");
        EditText passwordView = (EditText) findViewById(R.id.et_password);
        EditText rePasswordView = (EditText) findViewById(R.id.et_re_password);
        mErrorMsgView = (TextView) findViewById(R.id.error_msg);
        View resetView = findViewById(R.id.tv_reset);
        DrawableUtil.getInstance().setBackground(this, resetView);
        RequestUtil requestUtil = RequestUtil.newInstance();
        requestUtil.mOnHttpCallBack = this;
        resetView.setOnClickListener(v -> {
            mErrorMsgView.setVisibility(View.INVISIBLE);
            String password = passwordView.getText().toString().trim();
            if (password.length() >= 6 && password.length() <= 12) {
                requestUtil.sendRetPasswordRequest(getIntent().getStringExtra("TOKEN"),
                        getIntent().getStringExtra("UID"), getIntent().getStringExtra("MOBILE"),
                        getIntent().getStringExtra("CODE"), password,
                        rePasswordView.getText().toString().trim(), "getpass");
            } else {
                onFailed("请输入6-12位密码");
            }
        });
    }

    @Override public void onSuccessful(RequestTypeEnum type, Object data) {
        ToastUtils.showCenterToast("修改成功");
        finish();
    }

    @Override public void onFailed(String message) {
        mErrorMsgView.setVisibility(View.VISIBLE);
        mErrorMsgView.setText(message);
    }

    @Override protected View initSkinView() {
        return null;
    }
}
