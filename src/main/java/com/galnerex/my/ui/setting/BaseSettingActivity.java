/*
 * Builds the account settings screen. onCreate inflates the layout, finds each row, wires the
 * click handlers, then initview fills subtitles and visibility from the UserInfoConfigs and
 * BuildConfigs singletons before calling the subclass hook baseInitView. An avatar change flows
 * from the header row's photo picker through onActivityResult, which forwards request codes
 * 10000–10002 to PictureSelectUtils, then into onPictureSelectedCallback, and finally to
 * uploadImageRequest, whose success path stores the new avatar and posts an event. Logout asks for
 * confirmation, reports the push registration id and access token to the server, and calls
 * logoutUser on either outcome. An EVENT_MY_UPDATE_STUDENT_INFO event reruns initview so the rows
 * pick up changed user data.
 */
package com.galnerex.my.ui.setting;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.example.ui.utils.SimpleDraweeViewUtil;
import com.example.ui.utils.statusbar.StatusBarUtils;
import com.example.ui.widget.MyInfoItemView;
import com.example.ui.widget.dialog.SafeProgressDialog;
import com.example.ui.widget.dialog.XSDialog;
import com.example.ui.widget.dialog.XSDialogHelper;
import com.example.ui.widget.dialog.XSLoadingDialog;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.RetrofitRequestManager;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.core.updateapp.UpdateAppManager;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UpdateUserAvatarEntity;
import com.ixnevel.corelib.ui.CutActivity;
import com.ixnevel.corelib.ui.WebViewActivity;
import com.ixnevel.corelib.utils.DialogUtilsV1;
import com.ixnevel.corelib.utils.ImageUtils;
import com.ixnevel.corelib.utils.PictureSelectUtils;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.ViewUtils;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.galnerex.my.R;
import com.galnerex.my.core.network.RetrofitServiceManager;
import com.galnerex.caidou.utils.ActivityUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 设置界面
 */

abstract public class BaseSettingActivity extends BaseActivity implements PictureSelectUtils.EpzPictureSelectedCallback {
    /**
     * Row views are protected so that subclasses can adjust them in baseInitView; every one is
     * looked up in onCreate before any listener or initview code touches it.
     */
    protected MyInfoItemView mItemHeaderView;
    protected MyInfoItemView mItemPasswordView;
    protected MyInfoItemView mItemUsernameView;
    protected MyInfoItemView mItemAccountView;
    protected MyInfoItemView mItemSchoolView;
    protected MyInfoItemView mItemMobileView;
    protected MyInfoItemView mItemUserKnow;
    protected MyInfoItemView mItemAboutView;
    protected MyInfoItemView mItemAgreement;
    protected MyInfoItemView mItemPrivacy;
    protected RelativeLayout mLogoutLineView;
    private SToolBar mSToolBar;
    private MyInfoItemView mCheckUpdate;
    /**
     * Created only at the end of onCreate, so it is still null while setListener, initview and
     * baseInitView run.
     */
    protected SafeProgressDialog mProgressDialog;
    /**
     * Holds the last avatar URL shown; it is evicted from the image cache before it is replaced
     * after an upload, and again on logout.
     */
    private String mPhotoUrl;

    /**
     * Assigned in initview, which runs after setListener; the mobile row's listener reads it only
     * on a click, by which point initview has set it.
     */
    protected UserInfoConfigs mUserInfoConfigs;


    @Override
    protected boolean isStateColor() {
        // onCreate sets the status bar color itself through StatusBarUtils.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColorDefault(this);
        setContentView(R.layout.ssound_activity_setting);
        mItemHeaderView = (MyInfoItemView) findViewById(R.id.item_header);
        mItemUsernameView = (MyInfoItemView) findViewById(R.id.item_username);
        mItemSchoolView = (MyInfoItemView) findViewById(R.id.item_school);
        mItemMobileView = (MyInfoItemView) findViewById(R.id.item_mobile);
        mItemAccountView = (MyInfoItemView) findViewById(R.id.item_account);
        mItemPasswordView = (MyInfoItemView) findViewById(R.id.item_password);
        mItemUserKnow = (MyInfoItemView) findViewById(R.id.item_user_need_know);
        mItemAgreement = (MyInfoItemView) findViewById(R.id.item_agreement);
        mItemPrivacy = (MyInfoItemView) findViewById(R.id.item_privacy);
        mItemAboutView = (MyInfoItemView) findViewById(R.id.item_about);
        mLogoutLineView = (RelativeLayout) findViewById(R.id.logoutline);
        mCheckUpdate = (MyInfoItemView) findViewById(R.id.item_check_update);
        mSToolBar = (SToolBar) findViewById(R.id.id_setting_tool_bar);
        // Listeners are attached before initview, because initview can later turn the mobile row's
        // clickable flag off for one app id.
        setListener();
        initTitle();
        initview();
        mProgressDialog = new SafeProgressDialog(this);
        mProgressDialog.setMessage("正在加载...");
    }


    private void setListener() {


        mSToolBar.setLeftClickListener(new SToolBar.OnLeftClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Opens the picker with this activity as both host and callback; the chosen image comes
        // back through onActivityResult and then onPictureSelectedCallback.
        mItemHeaderView.setOnClickListener(v -> ViewUtils.selectPhoto(this, this, new PictureSelectUtils.Options()));
        // The arrow and the enabled state both follow isChangeStudentName, so when that flag is
        // false the row cannot open the rename screen.
        mItemUsernameView.setRightImageVisible(BuildConfigs.getInstance().isChangeStudentName());
        mItemUsernameView.setEnabled(BuildConfigs.getInstance().isChangeStudentName());
        mItemUsernameView.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("FromActivity", "SettingActivity");
            ActivityUtil.startActivity(this, SettingNameActivity.class, bundle);
        });
        mItemSchoolView.setOnClickListener(v -> {
        });

        mItemMobileView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no mobile stored, the binding screen opens and this activity finishes;
                // otherwise the mobile screen opens on top of this one.
                if (TextUtils.isEmpty(mUserInfoConfigs.getMobile())) {
                    Bundle bundle = new Bundle();
                    ActivityUtil.startActivityWithFinish(BaseSettingActivity.this, SettingMobileActivity.class, bundle);
                } else {
                    ActivityUtil.startActivity(BaseSettingActivity.this, SettingMobileActivity.class, null);
                }
            }
        });
        mItemPasswordView.setOnClickListener(v -> ActivityUtil.startActivity(this, ModifyPasswordActivity.class, null));
        mItemUserKnow.setOnClickListener(v -> CoreRouter.getInstance().myActivityUserNeedKnow());
        mItemAboutView.setOnClickListener(v -> {
            ActivityUtil.startActivity(this, AboutUsActivity.class, null);
        });

        mLogoutLineView.setOnClickListener(v -> showLogoutDialog());

        mItemAgreement.setOnClickListener(v -> WebViewActivity.startActivity(this, BuildConfigs.getInstance().getAgreementUrl(), "用户协议"));
        mItemPrivacy.setOnClickListener(v -> WebViewActivity.startActivity(this, BuildConfigs.getInstance().getPrivacyUrl(), "隐私协议"));

        mCheckUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading dialog cannot be cancelled and is dismissed only in onCompleted;
                // onNormal adds a toast when the app is already up to date.
                final XSLoadingDialog loadingDialog = XSDialogHelper.createLoadingDialog(BaseSettingActivity.this);
                loadingDialog.setCancelable(false);
                loadingDialog.show();
                UpdateAppManager.instance(BaseSettingActivity.this).checkNewVersion(BaseSettingActivity.this,
                        BuildConfigs.getInstance().getAppId(), new UpdateAppManager.UpdateCallBack() {
                            @Override
                            public void onCompleted() {
                                loadingDialog.dismiss();
                            }

                            @Override
                            public void onUpdated() {

                            }

                            @Override
                            public void onNormal() {
                                ToastUtils.showCenterToast("已是最新版本!");
                            }
                        });
            }
        });
    }

    private void initview() {
        try {
            // These two visibilities may be overridden further down, because the restricted app id
            // check at the end hides both rows.
            mItemMobileView.setVisibility(BuildConfigs.getInstance().isBindtel() ? View.VISIBLE : View.GONE);
            mItemPasswordView.setVisibility(BuildConfigs.getInstance().isUpdpasswd() ? View.VISIBLE : View.GONE);

            mUserInfoConfigs = UserInfoConfigs.getInstance();
            String name = mUserInfoConfigs.getTrueName();
            String photourl = mUserInfoConfigs.getAvatar();
            String mobile = mUserInfoConfigs.getMobile();
            String school = mUserInfoConfigs.getSchoolName();
            String userName = mUserInfoConfigs.getUserName();
            // A null or empty user name shows the placeholder text.
            if (TextUtils.isEmpty(userName)) {
                mItemAccountView.setSubTitleView("未填");
            } else {
                mItemAccountView.setSubTitleView(userName);
            }
            // Only a non-null empty name shows the placeholder; a null name takes the first branch
            // and sets a null subtitle, and for example "Li" is shown as is.
            if (name == null || !TextUtils.isEmpty(name)) {
                mItemUsernameView.setSubTitleView(name);
            } else {
                mItemUsernameView.setSubTitleView("未填");
            }
        // An empty school or the value "0" shows the placeholder; a null school takes the else
        // branch and sets a null subtitle.
        if(school != null && (TextUtils.isEmpty(school) || school.equals("0"))){
                mItemSchoolView.setSubTitleView("未填");
            } else {
                mItemSchoolView.setSubTitleView(school);
            }
            // A null mobile goes to convertMobile, which returns it unchanged as null; only a
            // non-null empty string shows the bind prompt.
            if (mobile == null || !TextUtils.isEmpty(mobile)) {
                mItemMobileView.setSubTitleView(convertMobile(mobile));
            } else {
                mItemMobileView.setSubTitleView("绑定手机");
            }
            // For this app id the mobile row stops taking clicks, but it stays visible.
            if ("H5_HELPER_APP_ID".equals(BuildConfigs.getInstance().getAppId())) {
                mItemMobileView.setClickable(false);
            } else {

                mItemMobileView.setClickable(true);
            }
            // This visibility is overwritten after the try block by the isIsShowSchool flag, so
            // that flag decides the result.
            mItemSchoolView.setVisibility("H5_HELPER_APP_ID".equals(BuildConfigs.getInstance().getAppId()) ? View.GONE : View.VISIBLE);
            this.mPhotoUrl = photourl;
            updatePhotoView(mPhotoUrl);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        mItemSchoolView.setVisibility(BuildConfigs.getInstance().isIsShowSchool() ? View.VISIBLE : View.GONE);
        // The subclass hook runs on every initview call, including each reload triggered by a
        // student info update event.
        baseInitView();
        mItemHeaderView.setVisibility(BuildConfigs.getInstance().isXiaoMiDevice() ? View.GONE : View.VISIBLE);
        // The update row is hidden only when the device check and the store package check are both
        // true.
        mCheckUpdate.setVisibility(BuildConfigs.getInstance().isXiaoMiDevice() && BuildConfigs.getInstance().packageNameContainXiaoMiStore() ? View.GONE : View.VISIBLE);
        // For this app id, four rows are hidden whatever the earlier flags set.
        if (TextUtils.equals("RESTRICTED_APP_ID", BuildConfigs.getInstance().getAppId())) {
            mItemMobileView.setVisibility(View.GONE);
            mItemPasswordView.setVisibility(View.GONE);
            mItemUsernameView.setVisibility(View.GONE);
            mItemHeaderView.setVisibility(View.GONE);
        }
    }

    private void updatePhotoView(String photoUrl) {
        // Used as the placeholder image when the URL is empty or fails to load in the header's
        // drawee view.
        Drawable drawable = ContextCompat
                .getDrawable(BaseSettingActivity.this, R.drawable.ssound_ic_skin_station_head_small);

        mItemHeaderView.setDraweeView(photoUrl, drawable);
    }

    private void initTitle() {
    }


    /**
     * Masks indexes 3 through 6 inclusive: "13812345678" becomes "138****5678", and "1234567"
     * becomes "123****". Null, empty, or strings of six characters or fewer are returned
     * unchanged.
     */
    private String convertMobile(String mobile) {
        if (TextUtils.isEmpty(mobile) || mobile.length() <= 6) {
            return mobile;
        }
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < mobile.length(); i++) {
            char ch = mobile.charAt(i);
            if (i >= 3 && i <= 6) {
                result.append('*');
            } else {
                result.append(ch);
            }
        }
        return result.toString();
    }

    /**
     * 退出登录提示
     */
    private void showLogoutDialog() {
        // The positive button dismisses the dialog and then runs logout; the negative button only
        // dismisses it; back or an outside tap can also cancel it.
        XSDialog xsDailog = XSDialogHelper
                .createErrorDialog(this)
                .setMsgRes(R.string.ssound_txt_setting_logout_tips)
                .setPositiveButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        logout();
                    }
                })
                .setNegativeButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(true)
                .setPositiveButtonText(R.string.ssound_txt_setting_logout_sure)
                .setNegativeButtonText(R.string.ssound_txt_setting_logout_cancel)
                .create();
        xsDailog.show();
    }

    private void logout() {
        // The analytics event and the avatar cache eviction happen before the server call, so they
        // occur even if that call fails.
        AnalyticsEventAgent.getInstance().EventUserLogout();
        SimpleDraweeViewUtil.getinstance().removeUriCache(mPhotoUrl);

        Map<String, String> requestMap = new HashMap<>();
        // The server is sent the device type "0", this device's push registration id and the
        // current access token.
        requestMap.put("device_type", "0");
        requestMap.put("registration_id", JPushInterface.getRegistrationID(this));
        requestMap.put("access-token", BuildConfigs.getInstance().getAccessToken());

        // The request runs on the io scheduler and reports on the main thread; onNext and onError
        // both call logoutUser, so the local logout happens whether or not the server accepts the
        // request.
        Api.instance().getUserService()
                .clean(requestMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<String>>() {
                    @Override
                    public void onNext(BaseEntity<String> infoEntity) {
                        logoutUser();
                    }

                    @Override
                    public void onError(Throwable e) {
                        logoutUser();
                    }
                });
    }

    /**
     * Return how much permissions you need.
     * Please refer {@link Manifest.permission}
     *
     * @return the permission array.
     */
    @Override
    public String[] getNeedPermissions() {
        // Storage write and camera permissions are requested, as the avatar picker may capture and
        // save images.
        String[] permissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        };
        return permissions;
    }

    @Override
    protected View initSkinView() {
        // No skin view is supplied.
        return null;
    }

    protected abstract void baseInitView();

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        super.onEventHandler(event);
        // Only the student info update event is handled here; super.onEventHandler has already
        // received every event.
        switch (event.eventType) {
            case EventType.EVENT_MY_UPDATE_STUDENT_INFO:
                initview();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's request codes 10000, 10001 and 10002 are forwarded to
        // PictureSelectUtils; all others get just the super call.
        switch (requestCode) {
            case 10000:
            case 10001:
            case 10002:
                PictureSelectUtils.getInstance().onActivityResultCb(this, requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onPictureSelectedCallback(Bitmap bm, File storeFile) {
        if (null != bm) {
            mItemHeaderView.getSimpleDraweeView().setImageURI("file://" + CutActivity.getAvatarPath(this) + CutActivity.AVATAR_PATH);
            uploadImageRequest(ImageUtils.bitmap2Bytes(bm));
        }
    }

    private void uploadImageRequest(byte[] imgBytes) {
        DialogUtilsV1.showLoadingDialog(this, "正在上传，请稍后...");
        // With null bytes, the map stays empty and the request is still sent.
        Map<String, RequestBody> map = new TreeMap<>();
        if (imgBytes != null) {
            RequestBody requestBody2 = RequestBody.create(MediaType.parse("image/png"), imgBytes);
            // When this key is used as a multipart part name, its embedded quote and filename add
            // filename "image.png" to the part's header beside the name User[avatar].
            map.put("User[avatar]\"; filename=\"image.png", requestBody2);
        }
        RetrofitRequestManager<UpdateUserAvatarEntity> request = new RetrofitRequestManager<>(this);
        request.setSourceObservable(RetrofitServiceManager.getInstance().requestUpdatePhoto(BuildConfigs.getInstance().getAccessToken(), map));
        request.setObserverCallback(new ObserverCallback<UpdateUserAvatarEntity>() {
            @Override
            public void onSuccess(UpdateUserAvatarEntity data) {
                // The old URL is evicted before mPhotoUrl is replaced, so the header loads fresh;
                // the stored avatar keeps only the server's relative result, while the view and
                // the posted event use the avatar host plus that result.
                SimpleDraweeViewUtil.getinstance().removeUriCache(mPhotoUrl);
                mPhotoUrl = UserInfoConfigs.avatarHost() + data.result;
                UserInfoConfigs.getInstance().setAvatar(data.result);
                updatePhotoView(mPhotoUrl);
                DialogUtilsV1.closeLoadingDialog();
                ToastUtils.showShort("修改成功");
                EventBusManager.getInstance().post(new EventBusManager.MessageEvent(EventType.EVENT_MY_UPDATE_AVATAR_SUCCESS, UserInfoConfigs.avatarHost() + data.result));
            }

            @Override
            public void onFailure(String code, String message, boolean isHttpError) {
                // On failure only the loading dialog closes; the header keeps showing the local
                // file set in onPictureSelectedCallback.
                DialogUtilsV1.closeLoadingDialog();
            }
        });
        request.subscribe();
    }
}
