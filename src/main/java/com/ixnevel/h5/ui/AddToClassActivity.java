/*
 * Joins the pupil to a class in two requests through one RequestUtil. The first checks the typed
 * number and returns the class's info, which is shown in a confirm dialog. The second changes the
 * pupil's class once the pupil confirms. The activity is its own HTTP callback, so onSuccessful
 * tells the two answers apart by request type. mClassInfo carries the checked class from the first
 * answer to the second. On success the class is stored in the user info, H5Fragment's flag is set
 * and an event is posted before the screen closes. A failure only shows the service's message.
 */
package com.ixnevel.h5.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.widget.dialog.XSDialogHelper;
import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.entity.data.ClassInfoData;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.h5.R;

/**
 * 加入班级: the pupil enters a class's number, sees which class it is and joins it; the H5 pages
 * that wait for a class load again when the pupil is back, and the "me" tab shows the class.
 */
@Route(path = "/h5/activity_add_class")
public class AddToClassActivity extends BaseActivity implements RequestUtil.OnHttpCallBack<Object> {

    private EditText mClassView;
    private RequestUtil mRequestUtil;
    private ClassInfoData mClassInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_add_class);
        SToolBar toolBar = (SToolBar) findViewById(R.id.id_add_class_tool_bar);
        toolBar.showDisplayHomeAsUpEnabled();
        toolBar.setLeftClickListener(v -> finish());
        mClassView = (EditText) findViewById(R.id.et_class);
        mRequestUtil = RequestUtil.newInstance();
        // Both requests answer through this activity's onSuccessful and onFailed.
        mRequestUtil.mOnHttpCallBack = this;
        findViewById(R.id.tv_addclass).setOnClickListener(v -> checkClass());
    }

    @Override
    protected View initSkinView() {
        return findViewById(R.id.tv_addclass);
    }

    /**
     * Asks the service which class the number names.
     */
    private void checkClass() {
        // Trimmed, so a number of only spaces counts as empty and sends no request.
        String classId = mClassView.getText().toString().trim();
        if (TextUtils.isEmpty(classId)) {
            ToastUtils.showShort(getString(R.string.ssound_txt_add_class_hint));
            return;
        }
        // The access token goes with the number; the answer comes back as CHECK_CLASS_ID.
        mRequestUtil.sendCheckClassNumRequest(BuildConfigs.getInstance().getAccessToken(), classId);
    }

    @Override
    public void onSuccessful(RequestTypeEnum requestTypeEnum, Object data) {
        if (requestTypeEnum == RequestTypeEnum.CHECK_CLASS_ID) {
            // Kept for the MODIFY_CLASS answer, whose data is not read; the stored class comes
            // from this object instead.
            mClassInfo = (ClassInfoData) data;
            XSDialogHelper.createSuccessDialog(this)
                    .setMsgTitle(mClassInfo.getClass_name())
                    .setMsgDesc(mClassInfo.getSchool_name() + " " + mClassInfo.getTeacher_name())
                    .setNegativeButtonText(R.string.ssound_txt_add_to_class_cancel)
                    .setNegativeButtonClickListener((dialog, which) -> dialog.dismiss())
                    .setPositiveButtonText(R.string.ssound_txt_add_class)
                    .setPositiveButtonClickListener((dialog, which) -> {
                        dialog.dismiss();
                        // Joins by the checked class's id, not the typed text. Cancel sends
                        // nothing, so the pupil may type another number.
                        mRequestUtil.sendModifyClassRequest(BuildConfigs.getInstance().getAccessToken(),
                                String.valueOf(mClassInfo.getClass_id()));
                    }).create().show();
        } else if (requestTypeEnum == RequestTypeEnum.MODIFY_CLASS) {
            // The local user info changes only after the service accepts the change, and only with
            // the class the pupil confirmed.
            UserInfoConfigs userInfo = UserInfoConfigs.getInstance();
            userInfo.setClassId(String.valueOf(mClassInfo.getClass_id()));
            userInfo.setClassName(mClassInfo.getClass_name());
            userInfo.setSchoolName(mClassInfo.getSchool_name());
            // A static flag on H5Fragment, left set for that screen to find when the pupil
            // returns.
            H5Fragment.sUpdateClassSuccess = true;
            // Posted through the app's event bus so listeners such as the "me" tab can redraw with
            // the new class.
            EventBusManager.getInstance().post(new EventBusManager.MessageEvent(EventType.EVENT_H5_UPDATE_MY_FRAGMENT));
            ToastUtils.showShort(getString(R.string.ssound_txt_add_class_success));
            finish();
        }
    }

    @Override
    public void onFailed(String msg) {
        // Failures of both requests land here alike; the message is shown as given and the screen
        // stays open for another try.
        ToastUtils.showShort(msg);
    }
}
