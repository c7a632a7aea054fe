package com.galnerex.login.ui.regist;

import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.galnerex.caidou.R;
import com.galnerex.login.ui.BasePasswordActivity;

/**
 * Sign-up, last step: the number (extra MOBILE) is registered with the password and the checked
 * code (extra CODE).
 */
public class RegisterTwoActivity extends BasePasswordActivity {

    @Override protected int getLayoutId() {
        return R.layout.ssound_activity_register_two;
    }

    @Override protected String getTitleText() {
        return "设置密码";
    }

    @Override protected String getSuccessText() {
        return "注册成功";
    }

    @Override protected void send(RequestUtil requestUtil, String password) {
        // The argument order is number, password, code.
        requestUtil.sendRegisterRequest(getIntent().getStringExtra("MOBILE"), password,
                getIntent().getStringExtra("CODE"));
    }
}
