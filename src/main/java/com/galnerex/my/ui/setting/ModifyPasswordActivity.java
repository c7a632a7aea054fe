/*
 * Password change screen with old and new password fields, each with a right-side icon that
 * switches its input between visible and masked. Tapping the modify button checks that the trimmed
 * new password is 6 to 12 characters long. If it is, the access token, user id and both passwords
 * are sent through RequestUtil; otherwise an inline error is shown. This activity is the request
 * callback: any success shows a toast and closes the screen, and a failure shows the server
 * message inline. The two open-state flags must match the initial state that initView sets, or
 * each toggle's first tap reapplies the current state.
 */
package com.galnerex.my.ui.setting;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.utils.DrawableUtil;
import com.example.ui.widget.EditTextPassword;
import com.example.ui.widget.titleBar.TitleBarUtil;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.galnerex.my.R;

/**
 * Describe: 修改密码界面
 */
@Route(path = "/my/activity_modify_password")
public class ModifyPasswordActivity extends BaseActivity implements RequestUtil.OnHttpCallBack {

    private EditTextPassword mOldPasswordView;

    private EditTextPassword mNewPasswordView;

    private TextView  mErrorMsgView;
    private TextView  mModifyView;
    private RequestUtil     mRequestUtil;
    private UserInfoConfigs mUserInfoConfigs;

    /**
     * true means the old field currently shows plain text, matching initView's open icon and
     * visible input type; the new field starts masked, so its flag starts false.
     */
    private boolean mOldOpenState = true;
    private boolean mNewOpenState = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_modify_password);
        mOldPasswordView = (EditTextPassword) findViewById(R.id.old_password);
        mNewPasswordView = (EditTextPassword) findViewById(R.id.new_password);
        mErrorMsgView = (TextView) findViewById(R.id.error_msg);
        mModifyView = (TextView) findViewById(R.id.tv_register);
        // The button background is set once here; unlike the redeem screen, it does not change
        // with input length.
        DrawableUtil.getInstance().setBackground(this, mModifyView);
        initTitle();
        // initRequest runs before setListener so that mRequestUtil and mUserInfoConfigs exist
        // before any click can reach them.
        initRequest();
        initView();
        setListener();
    }

    private void setListener() {
        mOldPasswordView.setDrawableRightListener(new EditTextPassword.DrawableRightListener() {
            @Override
            public void onDrawableRightClick() {
                // When the field is shown, a tap masks it with the off icon; otherwise it unmasks
                // it with the open icon. The flag is then flipped, so taps alternate.
                if (mOldOpenState) {                    //用户需要关闭
                    mOldPasswordView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ssound_ic_password_off, 0);
                    mOldPasswordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {            //用户需要打开
                    mOldPasswordView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ssound_ic_password_open, 0);
                    mOldPasswordView.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                mOldOpenState = !mOldOpenState;
            }
        });
        mNewPasswordView.setDrawableRightListener(new EditTextPassword.DrawableRightListener() {
            @Override
            public void onDrawableRightClick() {
                // Same toggle as the old field, but it starts from false, so the first tap reveals
                // the new password.
                if (mNewOpenState) {      //用户需要关闭
                    mNewPasswordView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ssound_ic_password_off, 0);
                    mNewPasswordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {            //用户需要打开
                    mNewPasswordView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ssound_ic_password_open, 0);
                    mNewPasswordView.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                mNewOpenState = !mNewOpenState;
            }
        });
        mModifyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears a previous error before validating again.
                mErrorMsgView.setVisibility(View.INVISIBLE);
                String oldPwd = mOldPasswordView.getText().toString().trim();
                String newPwd = mNewPasswordView.getText().toString().trim();
                //输入正确,密码
                if (newPwd.length() >= 6 && newPwd.length() <= 12) {
                    // Only the new password's trimmed length is checked: "abc12" (5) or a
                    // 13-character entry shows the 6-12 error, while "abcdef" (6) is sent. The old
                    // password goes out as typed after trimming, even if it is empty.
                    mRequestUtil.sendModifyPasswordByOldPassRequest(BuildConfigs.getInstance().getAccessToken(), mUserInfoConfigs.getUserId(), oldPwd, newPwd);
                } else {
                    mErrorMsgView.setVisibility(View.VISIBLE);
                    mErrorMsgView.setText("请输入6-12位密码");
                }

            }
        });
    }

    private void initRequest() {
        mUserInfoConfigs = UserInfoConfigs.getInstance();
        mRequestUtil = RequestUtil.newInstance();
        // Registers this activity to receive the reply to sendModifyPasswordByOldPassRequest.
        mRequestUtil.mOnHttpCallBack = this;
    }

    @Override protected boolean isStateColor() {
        return false;
    }

    private void initTitle() {
        TitleBarUtil.initTitle(this, "修改密码");
    }

    private void initView() {
        // The old field starts visible and the new one masked, in line with mOldOpenState true and
        // mNewOpenState false.
        mOldPasswordView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ssound_ic_password_open, 0);
        mOldPasswordView.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        mNewPasswordView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ssound_ic_password_off, 0);
        mNewPasswordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    @Override
    public void onSuccessful(RequestTypeEnum type, Object data) {
        // The request type is not checked, so any successful reply on this helper counts as a
        // completed change.
        Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onFailed(String errorMsg) {
        mErrorMsgView.setVisibility(View.VISIBLE);
        // With a null message the error view still becomes visible, showing whatever text it held
        // before.
        if (errorMsg != null) {
            mErrorMsgView.setText(errorMsg);
        }
    }

    @Override
    protected View initSkinView() {
        return mModifyView;
    }
}
