package com.galnerex.login.ui.forget;

import android.os.Bundle;

import com.galnerex.caidou.R;
import com.galnerex.login.ui.BaseMobileActivity;
import com.galnerex.mrouter.CoreRouter;

/**
 * Password reset, first step: a number that an account is bound to goes on to the code step;
 * the pupil may instead look at finding the password by e-mail.
 */
public class FindPasswordActivity extends BaseMobileActivity {

    @Override protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate sets the layout first, so tv_find_by_email can be found here.
        super.onCreate(savedInstanceState);
        findViewById(R.id.tv_find_by_email).setOnClickListener(
                v -> CoreRouter.getInstance().loginActivityFindByEmail());
    }

    @Override protected int getLayoutId() {
        return R.layout.ssound_activity_find_password;
    }

    @Override protected String getTitleText() {
        return "找回密码";
    }

    @Override protected void onChecked(String mobile, boolean isUsed) {
        if (isUsed) {
            CoreRouter.getInstance().loginActivityFindPasswordByMobile(mobile);
            // Closed, so going back from the code step does not return to this screen.
            finish();
        } else {
            showError("手机号未注册");
        }
    }
}
