/*
 * Runs sign-up and then password reset for one mobile number against the server from
 * AppRunner.prepare, both started from one login activity that stays open. next fills the mobile
 * step and moves on. enterCode waits until the server has issued a code for that number and types
 * it in. Each flow ends when its last screen is finishing, and the final sign-in with the new
 * password shows both requests reached the service.
 */
package com.galnerex.login.ui;

import static com.galnerex.caidou.AppRunner.type;

import android.app.Activity;

import com.galnerex.caidou.AppRunner;
import com.galnerex.caidou.R;
import com.galnerex.caidou.ui.AppHomeActivity;
import com.galnerex.caidou.ui.LoginActivity;
import com.galnerex.caidou.ui.LoginActivityTest;
import com.galnerex.login.ui.forget.FindPasswordActivity;
import com.galnerex.login.ui.forget.FindPasswordByMobileActivity;
import com.galnerex.login.ui.forget.ResetPasswordActivity;
import com.galnerex.login.ui.regist.RegisterActivity;
import com.galnerex.login.ui.regist.RegisterOneActivity;
import com.galnerex.login.ui.regist.RegisterTwoActivity;
import com.galnerex.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Sign-up and password reset, each from the login through its screens to the service: the
 * pupil then signs in with the number and the new password.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterAndResetPasswordTest {

    /**
     * Used by both flows, so the reset applies to the account the sign-up created.
     */
    private static final String MOBILE = "13900000002";

    @Test
    public void signUpAndPasswordResetReachTheService() throws Exception {
        BackendServer server = AppRunner.prepare();
        LoginActivity login = LoginActivityTest.toLogin();

        login.findViewById(R.id.tv_login_register).performClick();
        next(AppRunner.follow(RegisterActivity.class));
        enterCode(server, AppRunner.follow(RegisterOneActivity.class));
        RegisterTwoActivity password = AppRunner.follow(RegisterTwoActivity.class);
        type(password, R.id.et_password, "abc123");
        password.findViewById(R.id.tv_submit).performClick();
        // Waiting for the password screen to finish ends registration before the reset starts from
        // the same login.
        AppRunner.waitFor(password::isFinishing);

        login.findViewById(R.id.tv_login_forget).performClick();
        next(AppRunner.follow(FindPasswordActivity.class));
        enterCode(server, AppRunner.follow(FindPasswordByMobileActivity.class));
        ResetPasswordActivity reset = AppRunner.follow(ResetPasswordActivity.class);
        type(reset, R.id.et_password, "xyz789");
        type(reset, R.id.et_re_password, "xyz789");
        reset.findViewById(R.id.tv_submit).performClick();
        AppRunner.waitFor(reset::isFinishing);

        // Signing in with xyz789 rather than abc123 shows the reset replaced the password set at
        // sign-up.
        LoginActivityTest.signIn(login, MOBILE, "xyz789");
        AppRunner.follow(AppHomeActivity.class);
    }

    private static void next(Activity mobileStep) {
        type(mobileStep, R.id.mobile, MOBILE);
        mobileStep.findViewById(R.id.tv_next).performClick();
    }

    /**
     * Types the code the service sent to the number, as the pupil reads it from the message.
     */
    private static void enterCode(BackendServer server, Activity codeStep) {
        // The code may not be issued yet when the step opens, so the server is polled for it
        // before typing.
        AppRunner.waitFor(() -> server.code(MOBILE) != null);
        type(codeStep, R.id.msg_code, server.code(MOBILE));
    }
}
