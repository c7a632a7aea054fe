package com.galnerex.login.ui.regist;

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
 * Sign-up, last step: the pupil sets a password, and the number (extra MOBILE) is registered
 * with it and the checked code (extra CODE); the login then shows again.
 */
public class RegisterTwoActivity extends BaseActivity implements RequestUtil.OnHttpCallBack {

    private EditText mPasswordView;
    private TextView mErrorMsgView;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_register_two);
        TitleBarUtil.initTitle(this, "设置密码");
        mPasswordView = (EditText) findViewById(R.id.et_password);
        mErrorMsgView = (TextView) findViewById(R.id.error_msg);
        View registerView = findViewById(R.id.tv_register);
        DrawableUtil.getInstance().setBackground(this, registerView);
        RequestUtil requestUtil = RequestUtil.newInstance();
        requestUtil.mOnHttpCallBack = this;
        registerView.setOnClickListener(v -> {
            mErrorMsgView.setVisibility(View.INVISIBLE);
            String password = mPasswordView.getText().toString().trim();
            if (password.length() >= 6 && password.length() <= 12) {
                requestUtil.sendRegisterRequest(getIntent().getStringExtra("MOBILE"), password,
                        getIntent().getStringExtra("CODE"));
            } else {
                onFailed("请输入6-12位密码");
            }
        });
    }

    @Override public void onSuccessful(RequestTypeEnum type, Object data) {
        ToastUtils.showCenterToast("注册成功");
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
