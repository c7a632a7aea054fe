package com.galnerex.login.ui.regist;

import com.galnerex.login.ui.BaseVerifyCodeActivity;
import com.galnerex.mrouter.CoreRouter;

/**
 * Sign-up, code step: the checked code goes on with the number to the password step.
 */
public class RegisterOneActivity extends BaseVerifyCodeActivity {

    @Override protected String getTitleText() {
        return "注册";
    }

    @Override protected String getVerifyType() {
        return "reg";
    }

    @Override protected void onVerified(String code, String[] data) {
        // The service's answer is not needed; only the number and the code go on.
        CoreRouter.getInstance().loginActivityRegisterTwo(mMobile, code);
    }
}
