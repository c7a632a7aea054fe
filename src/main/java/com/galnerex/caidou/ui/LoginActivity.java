/*
 * Signs the pupil in. login checks the two fields, shows a loading dialog and sends the request
 * through RequestUtil, whose answer comes back to onSuccessful or onFailed on this activity.
 * Success records the account, stores the token and profile in the shared config singletons and
 * routes to the home. Failure shows the returned message in the same error line used for field
 * checks. mAccount is set when the request is sent, so both callbacks work with the account that
 * was tried.
 */
package com.galnerex.caidou.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.example.ui.entity.UserInfoEntity;
import com.example.ui.utils.DrawableUtil;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.galnerex.caidou.R;
import com.galnerex.login.utils.AccountRecordUtil;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;

/**
 * The pupil signs in with account and password; the account is remembered for the next time,
 * the token and the pupil are kept, and the home opens. Sign-up and password reset start here.
 */
public class LoginActivity extends BaseActivity implements RequestUtil.OnHttpCallBack<UserInfoEntity> {

    private EditText mAccountView;
    private EditText mPasswordView;
    private TextView mErrorMsgView;
    /**
     * Trimmed account of the latest attempt, kept here because the callbacks receive no request
     * details.
     */
    private String mAccount;
    private RequestUtil mRequestUtil;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_login);
        mAccountView = (EditText) findViewById(R.id.et_login_account);
        mPasswordView = (EditText) findViewById(R.id.et_login_password);
        mErrorMsgView = (TextView) findViewById(R.id.error_msg);
        View loginView = findViewById(R.id.tv_login);
        DrawableUtil.getInstance().setBackground(this, loginView);
        // Prefills the field from AccountRecordUtil, which onSuccessful updates after each
        // successful login.
        mAccountView.setText(AccountRecordUtil.getCurrentAccount());
        mRequestUtil = RequestUtil.newInstance();
        // Set before the click listener exists, so every request sent from login() reports back to
        // this activity.
        mRequestUtil.mOnHttpCallBack = this;
        loginView.setOnClickListener(v -> login());
        findViewById(R.id.tv_login_register).setOnClickListener(
                v -> CoreRouter.getInstance().loginActivityRegister());
        findViewById(R.id.tv_login_forget).setOnClickListener(
                v -> CoreRouter.getInstance().loginActivityFindPassword());
    }

    private void login() {
        // INVISIBLE rather than GONE keeps the error line's space, so the form does not shift when
        // a message appears.
        mErrorMsgView.setVisibility(View.INVISIBLE);
        // Both inputs are trimmed, so input made only of spaces counts as empty, and the password
        // is sent trimmed as well.
        mAccount = mAccountView.getText().toString().trim();
        String password = mPasswordView.getText().toString().trim();
        // The account is checked first, so with both fields empty only the account message shows.
        if (TextUtils.isEmpty(mAccount)) {
            showError("请输入账号");
        } else if (TextUtils.isEmpty(password)) {
            showError("请输入密码");
        } else {
            AnalyticsEventAgent.getInstance().EventUserClickLogin();
            DialogUtilsV1.showLoadingDialog(this, "请稍后...");
            // The push registration id travels with the credentials.
            mRequestUtil.sendLoginRequest(mAccount, password, JPushInterface.getRegistrationID(this));
        }
    }

    private void showError(String message) {
        mErrorMsgView.setVisibility(View.VISIBLE);
        mErrorMsgView.setText(message);
    }

    /**
     * Keeps the pupil the way the splash keeps the one it loads: the user id as id and user id,
     * the pupil's own id as student id.
     */
    @Override public void onSuccessful(RequestTypeEnum type, UserInfoEntity user) {
        // The dialog opened in login() is closed first, on either outcome.
        DialogUtilsV1.closeLoadingDialog();
        AnalyticsEventAgent.getInstance().EventUserLoginOK();
        // Only a successful sign-in records the account, so a mistyped one is not offered next
        // time.
        AccountRecordUtil.recordAccount(mAccount);
        BuildConfigs.getInstance().setAccessToken(user.getUser_Token());
        UserInfoConfigs userInfoConfigs = UserInfoConfigs.getInstance();
        userInfoConfigs.setId(user.getUser_id());
        userInfoConfigs.setUserId(user.getUser_id());
        userInfoConfigs.setStudentId(user.getId());
        userInfoConfigs.setUserName(user.getUsername());
        userInfoConfigs.setTrueName(user.getTruename());
        userInfoConfigs.setMobile(user.getMobile());
        userInfoConfigs.setIsVip(user.isVip);
        userInfoConfigs.setVipEndtime(user.getVip_endtime());
        userInfoConfigs.setTryoutVipEndtime(user.getTryout_vip_endtime());
        userInfoConfigs.setSchoolId(user.getSchool_id());
        userInfoConfigs.setSchoolName(user.getSchool_id_text());
        userInfoConfigs.setClassId(user.getClass_id());
        userInfoConfigs.setClassName(user.getClass_id_text());
        // The home opens and this screen finishes, so Back from the home does not return to the
        // login.
        CoreRouter.getInstance().mainActivityHome();
        finish();
    }

    @Override public void onFailed(String message) {
        DialogUtilsV1.closeLoadingDialog();
        // The attempted account is reported along with the failure message.
        AnalyticsEventAgent.getInstance().EventUserLoginFail(mAccount, message);
        showError(message);
    }

    @Override protected View initSkinView() {
        return null;
    }
}
