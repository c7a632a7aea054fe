/*
 * Lets the user change the stored true name, then refreshes the local user info from the server.
 * The modify button validates the trimmed name and sends it through RequestUtil. A MODIFY_NAME
 * success updates UserInfoConfigs, posts student-info and my-fragment update events, and chains a
 * user-info request. That request stores the VIP flag and the name, posts a name update event and
 * closes the screen. The "FromActivity" extra changes back handling: when it equals
 * "AppHomeActivity", the back key posts a logout event instead of finishing, and otherwise back
 * finishes the screen.
 */
package com.galnerex.my.ui.setting;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.utils.DrawableUtil;
import com.example.ui.utils.statusbar.StatusBarUtils;
import com.example.ui.widget.titleBar.TitleBar;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.entity.data.UserInfoData;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.galnerex.my.R;
import com.galnerex.my.core.network.RetrofitServiceManager;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/my/activity_setting_name")
public class SettingNameActivity extends BaseActivity implements RequestUtil.OnHttpCallBack {

    private TextView          mNameView;
    private TextView          mErrorMsgView;
    private TextView          mModifyNameView;
    private UserInfoConfigs   mUserInfoConfigs;
    private RequestUtil       mRequestUtil;
    /**
     * Caller tag read from the "FromActivity" extra. It may be null, and each check here treats
     * null like any caller other than "AppHomeActivity".
     */
    private String            mFromActivityType;
    private SToolBar mSToolBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColorDefault(this);
        setContentView(R.layout.ssound_activity_setting_name);
        mFromActivityType = getIntent().getStringExtra("FromActivity");
        mNameView = (TextView) findViewById(R.id.name);
        mErrorMsgView = (TextView) findViewById(R.id.error_msg);
        mModifyNameView = (TextView) findViewById(R.id.tv_modify_name);
        mSToolBar = (SToolBar) fIb(R.id.id_setting_name_tool_bar);
        mSToolBar.setLeftClickListener(new SToolBar.OnLeftClickListener() {
            @Override public void onClick(View view) {
                // The toolbar's left button goes through the activity's back handling instead of
                // finishing directly.
                onBackPressed();
            }
        });
        DrawableUtil.getInstance().setBackground(this, mModifyNameView);
        setListener();
        // The request helper is created after the click listener is set. It already exists before
        // any click runs, because clicks are handled only after onCreate returns.
        initRequest();
    }

    private void setListener() {
        mModifyNameView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                mErrorMsgView.setVisibility(View.INVISIBLE);
                String namestr = mNameView.getText().toString().trim();

                // Empty is checked first, so an all-space entry, which trims to empty, shows the
                // empty-name message rather than the length message.
                if (TextUtils.isEmpty(namestr)) {
                    mErrorMsgView.setVisibility(View.VISIBLE);
                    mErrorMsgView.setText("姓名不能为空");
                } else if (namestr.length() < 2 || namestr.length() > 12) {
                    mErrorMsgView.setVisibility(View.VISIBLE);
                    mErrorMsgView.setText("姓名长度错误，最大长度为6个汉字或12个英文字符");
                } else {
                    // Sends the access token, the user id and the new name. The outcome arrives in
                    // onSuccessful or onFailed.
                    mRequestUtil.sendMdifyNameRequest(BuildConfigs.getInstance().getAccessToken(),
                        mUserInfoConfigs.getUserId(), namestr);
                }
            }
        });
    }

    @Override
    protected boolean isStateColor() {
        return false;
    }

    private void initTitle() {
        TitleBar titleBarView = (TitleBar) findViewById(R.id.title_bar);
        titleBarView.setBackgroundColor(
            ContextCompat.getColor(this, R.color.ssound_colorToolbarBackground));
        titleBarView.setLeftTextColor(
            ContextCompat.getColor(this, R.color.ssound_colorToolbarTitle));
        titleBarView.setLeftImageResource(R.drawable.ssound_ic_back);
        titleBarView.setTitle("修改姓名");
        titleBarView.setTitleColor(
            ContextCompat.getColor(this, R.color.ssound_colorToolbarTitle));
        titleBarView.setSubTitleColor(
            ContextCompat.getColor(this, R.color.ssound_colorToolbarTitle));
        titleBarView.setDividerColor(Color.GRAY);
        titleBarView.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFromActivityType == null || !mFromActivityType.equals("AppHomeActivity")) {
                    finish();
                }
            }
        });
    }

    private void initRequest() {
        mUserInfoConfigs = UserInfoConfigs.getInstance();
        mRequestUtil = RequestUtil.newInstance();
        mRequestUtil.mOnHttpCallBack = this;
    }

    @Override public void onSuccessful(RequestTypeEnum type, Object o) {
        // The success toast is shown for every request type, before the type is checked.
        ToastUtils.showShort("修改成功");
        if (type.equals(RequestTypeEnum.MODIFY_NAME)) {
            if (o instanceof UserInfoData) {
                UserInfoData data = (UserInfoData) o;
                if (data != null) {
                    // The new name is stored before the update events below are posted.
                    mUserInfoConfigs.setTrueName(data.getTruename());
                    EventBusManager.getInstance().post(
                        new EventBusManager.MessageEvent(EventType.EVENT_MY_UPDATE_STUDENT_INFO));
                    EventBusManager.getInstance().post(
                        new EventBusManager.MessageEvent(EventType.EVENT_MY_UPDATE_MY_FRAGMENT));
                    // Follows with a full user-info fetch. That fetch's callback is what closes
                    // the screen.
                    getUserInfoResquest();
                }
            }
        }
    }

    @Override public void onFailed(String errorMsg) {
        mErrorMsgView.setVisibility(View.VISIBLE);
        mErrorMsgView.setText(errorMsg);
    }

    private void getUserInfoResquest() {
        Map<String, String> requestMap = new HashMap<>();
        // Only the access token is sent. The response carries the VIP flag and the true name,
        // which are stored below.
        requestMap.put("access-token", BuildConfigs.getInstance().getAccessToken());
        RetrofitRequestManager<UserInfoSettingEntity> request =
            new RetrofitRequestManager<>(this);
        request.setSourceObservable(
            RetrofitServiceManager.getInstance().requestUserInfo(requestMap));
        request.setObserverCallback(new ObserverCallback<UserInfoSettingEntity>() {

            @Override public void onSuccess(UserInfoSettingEntity data) {
                mUserInfoConfigs.setIsVip(data.isVip);
                // Overwrites the name set in onSuccessful with the value the server now holds.
                mUserInfoConfigs.setTrueName(data.truename);

                EventBusManager.getInstance().post(
                    new EventBusManager.MessageEvent(EventType.EVENT_MY_UPDATE_STUDENT_NAME));

                if (mFromActivityType != null && mFromActivityType.equals("AppHomeActivity")) {

                }
                // The screen is finished here rather than in onSuccessful, so it stays open until
                // the refresh returns.
                finish();
            }

            @Override public void onFailure(String code, String message, boolean isHttpError) {
                // A "401" code leaves the screen open with no message. Any other failure shows a
                // network toast and closes the screen.
                if ("401".equals(code)) {
                } else {
                    ToastUtils.showShort("网络连接不可用，请检查网络");
                    finish();
                }
            }
        });
        request.subscribe();
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b;
        // Returning true consumes the back key, so the default back handling does not run. When
        // opened from AppHomeActivity, the screen stays open after the logout event is posted.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mFromActivityType != null && mFromActivityType.equals("AppHomeActivity")) {
                EventBusManager.getInstance().post(
                    new EventBusManager.MessageEvent(EventType.EVENT_MY_USER_LOGOUT));
            } else {
                finish();
            }

            b = true;
        } else {
            // All other keys keep the default handling.
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }

    @Override
    protected View initSkinView() {
        return mModifyNameView;
    }
}
