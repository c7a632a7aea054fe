package com.galnerex.login.ui.forget;

import com.galnerex.login.ui.BaseVerifyCodeActivity;
import com.galnerex.mrouter.CoreRouter;

/**
 * Password reset, code step: the service answers a checked code with the account's token and
 * user id, which go on with the number and the code to the new password.
 */
public class FindPasswordByMobileActivity extends BaseVerifyCodeActivity {

    @Override protected String getTitleText() {
        return "找回密码";
    }

    @Override protected String getVerifyType() {
        return "getpass";
    }

    @Override protected void onVerified(String code, String[] data) {
        // The answer must hold at least two entries, token then user id; a shorter one throws.
        CoreRouter.getInstance().loginActivityResetPassword(data[0], data[1], mMobile, code);
    }
}
