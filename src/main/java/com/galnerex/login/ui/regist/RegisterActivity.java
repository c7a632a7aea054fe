package com.galnerex.login.ui.regist;

import com.galnerex.caidou.R;
import com.galnerex.login.ui.BaseMobileActivity;
import com.galnerex.mrouter.CoreRouter;

/**
 * Sign-up, first step: a number that no account is bound to goes on to the code step.
 */
public class RegisterActivity extends BaseMobileActivity {

    @Override protected int getLayoutId() {
        return R.layout.ssound_activity_register;
    }

    @Override protected String getTitleText() {
        return "注册";
    }

    /**
     * The opposite of reset: a number already bound to an account is refused.
     */
    @Override protected void onChecked(String mobile, boolean isUsed) {
        if (isUsed) {
            showError("手机号已经注册");
        } else {
            CoreRouter.getInstance().loginActivityRegisterOne(mobile);
            finish();
        }
    }
}
