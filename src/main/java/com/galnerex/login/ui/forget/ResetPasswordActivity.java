package com.galnerex.login.ui.forget;

import android.widget.EditText;

import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.galnerex.caidou.R;
import com.galnerex.login.ui.BasePasswordActivity;

/**
 * Password reset, last step: the new password, entered twice, is set for the account of the
 * number with the checked code (extras TOKEN, UID, MOBILE, CODE).
 */
public class ResetPasswordActivity extends BasePasswordActivity {

    @Override protected int getLayoutId() {
        return R.layout.ssound_activity_reset_password;
    }

    @Override protected String getTitleText() {
        return "重置密码";
    }

    @Override protected String getSuccessText() {
        return "修改成功";
    }

    @Override protected void send(RequestUtil requestUtil, String password) {
        // The base class checks only the first password's length. The repeat is passed on trimmed,
        // and the two are not compared here.
        String rePassword = ((EditText) findViewById(R.id.et_re_password)).getText().toString().trim();
        // getpass matches the type the code step used for this flow.
        requestUtil.sendRetPasswordRequest(getIntent().getStringExtra("TOKEN"), getIntent().getStringExtra("UID"),
                getIntent().getStringExtra("MOBILE"), getIntent().getStringExtra("CODE"), password, rePassword,
                "getpass");
    }
}
