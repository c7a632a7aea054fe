package com.galnerex.my.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.utils.DrawableUtil;
import com.example.ui.widget.titleBar.TitleBarUtil;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.entity.data.UserInfoData;
import com.ixnevel.corelib.utils.ToastUtils;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.galnerex.my.R;

/**
 * 加入班级: the pupil enters the class code the teacher gave; the service moves the pupil into that
 * class and answers the pupil's new class and school.
 */
@Route(path = "/my/activity_add_class")
public class AddToClassActivity extends BaseActivity implements RequestUtil.OnHttpCallBack {

    private EditText mClassView;
    private TextView mErrorMsgView;
    private RequestUtil mRequestUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_add_to_class);
        TitleBarUtil.initTitle(this, "加入班级");
        mClassView = (EditText) findViewById(R.id.et_class);
        mErrorMsgView = (TextView) findViewById(R.id.error_msg);
        View addView = findViewById(R.id.tv_add_class);
        DrawableUtil.getInstance().setBackground(this, addView);
        mRequestUtil = RequestUtil.newInstance();
        mRequestUtil.mOnHttpCallBack = this;
        addView.setOnClickListener(v -> {
            mErrorMsgView.setVisibility(View.INVISIBLE);
            String classId = mClassView.getText().toString().trim();
            if (TextUtils.isEmpty(classId)) {
                onFailed("请输入班级码");
            } else {
                mRequestUtil.sendModifyClassRequest(BuildConfigs.getInstance().getAccessToken(), classId);
            }
        });
    }

    /**
     * Keeps the pupil's new class and school and tells the other screens the pupil's info changed.
     */
    @Override
    public void onSuccessful(RequestTypeEnum type, Object data) {
        UserInfoData info = (UserInfoData) data;
        UserInfoConfigs userInfo = UserInfoConfigs.getInstance();
        userInfo.setClassId(info.getClass_id());
        userInfo.setClassName(info.getClass_name());
        userInfo.setSchoolId(info.getSchool_id());
        userInfo.setSchoolName(info.getSchool_name());
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(30000103));
        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(30000101));
        ToastUtils.showShort("加入班级成功");
        finish();
    }

    @Override
    public void onFailed(String errorMsg) {
        mErrorMsgView.setVisibility(View.VISIBLE);
        mErrorMsgView.setText(errorMsg);
    }

    @Override
    protected View initSkinView() {
        return null;
    }
}
