/*
 * Builds the "me" profile screen: it shows the student's avatar, name, class and VIP status, and
 * routes each menu row to another screen. Setup runs through isInitModule, which checks the
 * network and then waits for AppConfigHelper to confirm that user info exists. Only after that
 * does it wire the listeners, fill the views from the UserInfoConfigs singleton and refresh the
 * VIP display. Bus events later redraw parts of the screen, fetch the user record into
 * UserInfoConfigs, or pause and resume the EyeCareUtil overlay when the app goes to the background
 * and back. The isBack flag carries the background state from one event to the next.
 */
package com.galnerex.my.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.example.ui.utils.DisplayUtil;
import com.example.ui.widget.AbnormalStateView;
import com.example.ui.widget.MyInfoItemView;
import com.example.ui.widget.toolbar.SToolBar;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.core.AppConfigHelper;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.analytics.AnalyticsEventAgent;
import com.ixnevel.corelib.core.base.BaseFragment;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.TimeUtil;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UploadESLogUtil;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.callback.RouterNavCallback;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.galnerex.my.R;
import com.galnerex.my.utils.EyeCareUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的
 *
 */
public class MeFragment extends BaseFragment {

    private static final int MY_PERMISSIONS_REQUEST_SYSTEM_ALERT_WINDOW = 1;
    public static final String TAG = "MyFragment";
    private SimpleDraweeView mPhotoView;
    private TextView mStudentNameView;
    private MyInfoItemView mItemVipView;
    private MyInfoItemView mItemClassView;
    private MyInfoItemView mItemFeedbackView;
    private MyInfoItemView mItemWroonBookView;
    private MyInfoItemView mItemScoreView;
    private MyInfoItemView mItemQuestionView;
    private MyInfoItemView mItemMyOrderView;
    private MyInfoItemView mItemSaveEyes;
    private RelativeLayout mNoNetworkView;
    private AbnormalStateView mAbnormalStateView;
    private TextView mTextFreshView;
    private ImageView mVipPointView;
    private UserInfoConfigs mUserInfoConfigs;
    private SToolBar mSToolBar;
    /**
     * Set when a background event finds the app really in the background. It is read and cleared
     * by the next foreground event, so the overlay is shown again only after a real background
     * pause.
     */
    private boolean isBack;
    private TextView mVipInfo;

    public MeFragment() {
        // Required empty public constructor
    }

    public static MeFragment newInstance() {
        return new MeFragment();
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.ssound_fragment_me;
    }

    @Override
    protected void setupViews() {
        // Every view is looked up before isInitModule runs, because that method and the callbacks
        // it starts use these fields straight away.
        mAbnormalStateView = (AbnormalStateView) findViewById(R.id.abnormal_state_view);
        mPhotoView = (SimpleDraweeView) findViewById(R.id.student_big_photo);
        mVipPointView = (ImageView) findViewById(R.id.vip_point);
        mStudentNameView = (TextView) findViewById(R.id.student_name);
        mVipInfo = (TextView) findViewById(R.id.vip_info);
        mItemVipView = (MyInfoItemView) findViewById(R.id.item_vip);
        mItemClassView = (MyInfoItemView) findViewById(R.id.item_class);
        mItemFeedbackView = (MyInfoItemView) findViewById(R.id.item_feedback);
        mItemWroonBookView = (MyInfoItemView) findViewById(R.id.item_wrong_book);
        mItemScoreView = (MyInfoItemView) findViewById(R.id.item_score);
        mItemQuestionView = (MyInfoItemView) findViewById(R.id.item_question);
        mItemMyOrderView = (MyInfoItemView) findViewById(R.id.item_my_order);
        mItemSaveEyes = (MyInfoItemView) findViewById(R.id.item_save_eyes);
        mSToolBar = (SToolBar) findViewById(R.id.id_me_tool_bar);
        mNoNetworkView = (RelativeLayout) findViewById(R.id.rv_no_network);
        mTextFreshView = (TextView) findViewById(R.id.text_fresh_homework);
        // The refresh text sits inside the no-network view and simply repeats the full init,
        // network check included.
        mTextFreshView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                isInitModule();
            }
        });
        // UserInfoConfigs is a singleton, so this field and later getInstance() calls read the
        // same store that saveUserInfo writes into.
        mUserInfoConfigs = UserInfoConfigs.getInstance();
        isInitModule();
    }

    /**
     * 请求悬浮窗权限
     */
    public boolean permission() {
        // Below Android 6.0 no overlay permission check is made and the result stays true.
        boolean isTrue = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //大于6.0以上
            if (!Settings.canDrawOverlays(mActivity)) {
                // Without overlay permission the system settings page is opened, the user is asked
                // by toast to grant it, and false is returned so the caller can undo its action.
                Intent intent =
                        new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                startActivity(intent);
                ToastUtils.showCenterToast("请先开启权限");
                isTrue = false;
            }

        }
        return isTrue;
    }


    private void setListener() {
        mItemSaveEyes.setTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                XSDialogUtils.showEyeCareDialog(mActivity);
            }
        });
        mItemSaveEyes.getSwitchView().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogUtils.warn("isChecked: " + isChecked);
                // If the overlay may not be drawn, the switch is forced back off, so it never
                // stays on without the permission.
                if (permission() == false) {
                    mItemSaveEyes.getSwitchView().setChecked(false);
                    return;
                }
                // Turning the switch on builds the eye-care dialog and then shows it; turning it
                // off only dismisses it.
                if (isChecked) {
                    EyeCareUtil.getInstance().createDialog();
                    EyeCareUtil.getInstance().show();
                } else {
                    EyeCareUtil.getInstance().dismiss();
                }
            }
        });

        mItemVipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigation goes through the router. onLost runs when the route cannot be found,
                // and the pay callback from BuildConfigs is then used as a fallback; if none is
                // registered, a toast is shown instead.
                CoreRouter.getInstance().payActivityVipCenter(getActivity(), new RouterNavCallback(){
                    @Override public void onLost(Postcard postcard) {
                        super.onLost(postcard);
                        if (BuildConfigs.getInstance().getPayActivityCallback() != null) {
                            BuildConfigs.getInstance().getPayActivityCallback().payActivityCallback();
                        } else {
                            ToastUtils.showShort("未添加支付页面");
                        }
                    }
                });
            }
        });
        mItemClassView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                CoreRouter.getInstance().myActivityMyClass();
            }
        });
        mItemFeedbackView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                CoreRouter.getInstance().myActivityFeedBack();
            }
        });
        mItemWroonBookView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                CoreRouter.getInstance().mockExamActivityWroogBook(true);
            }
        });
        mItemScoreView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {

                // Opening the market page can throw if nothing handles the market URI, so the
                // exception is caught and reported as "no app market installed".
                try {
                    Uri uri = Uri.parse("market://details?id=" + BuildConfigs.getInstance());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showShort("手机未装应用市场");
                }

            }
        });
        mItemQuestionView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                CoreRouter.getInstance().myActivityCommonProblem();
            }
        });
        mAbnormalStateView.setErrorOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // A tap on the error view sets state 2 before retrying; isInitModule then sets
                // state 1 if the network is up, or hides the view if it is not.
                mAbnormalStateView.setState(2);
                isInitModule();
            }
        });
        mItemMyOrderView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
            }
        });

        mSToolBar.setRightClickListener(new SToolBar.OnRightClickListener() {
            @Override public void onClick(View view) {
                CoreRouter.getInstance().myActivitySetting();
            }
        });
    }

    @Override public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only the change to visible matters: it refreshes the VIP row and dot and then runs
        // onResume by hand, since hiding and showing a fragment does not do this by itself.
        if (hidden == false) {
            getUserInfo();
            onResume();
        }
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        // Counts a screen view each time the fragment attaches to a context.
        AnalyticsEventAgent.getInstance().ScreenLabelMine();
    }

    private void isInitModule() {
        // Online, the toolbar background is made fully transparent and the right button is shown.
        // Offline, it is made fully opaque, the right button is hidden and the no-network view
        // replaces the state view.
        if (XSNetUtils.isNetAvailableFast()) {
            mNoNetworkView.setVisibility(View.GONE);
            mAbnormalStateView.setVisibility(View.VISIBLE);

            mSToolBar.getBackground().setAlpha(0);
            mSToolBar.setRightVisibility(View.VISIBLE);
            mAbnormalStateView.setState(1);
            AppConfigHelper instance = AppConfigHelper.instance();
            // Listeners, views and the VIP display are only set up inside this callback, so they
            // stay unwired until user info is confirmed. The type argument is ignored, so every
            // completion runs the same three steps.
            instance.makeSureUserInfoExist(new AppConfigHelper.OnCompleteBaseInfo() {
                @Override public void onComplete(int type) {
                    setListener();
                    initview();
                    getUserInfo();
                }
            });
        } else {
            mNoNetworkView.setVisibility(View.VISIBLE);
            mAbnormalStateView.setVisibility(View.INVISIBLE);
            mSToolBar.getBackground().setAlpha(255);
            mSToolBar.setRightVisibility(View.GONE);
        }
    }


    /**
     * 设置初始值
     */
    private void initview() {
        // Guarded by mActivity, since this also runs from bus events that can arrive when no
        // activity is attached.
        if (mActivity != null) {
            mItemFeedbackView.setVisibility(View.VISIBLE);
            mItemMyOrderView.setVisibility(View.GONE);

            mItemClassView.setVisibility(BuildConfigs.getInstance().isIsShowMyClass() ? View.VISIBLE : View.GONE);

            // When isXiaoMiDevice() is true, the VIP row depends only on isDaYu() and the VIP info
            // text is left untouched. Otherwise, the row and the text are each other's opposite,
            // both decided by isPayAble().
            if(BuildConfigs.getInstance().isXiaoMiDevice()){
                if (BuildConfigs.getInstance().isDaYu()){
                    mItemVipView.setVisibility(View.VISIBLE);
                }else {
                    mItemVipView.setVisibility(View.GONE);
                }
            }else {
                mItemVipView.setVisibility(BuildConfigs.getInstance().isPayAble() ? View.VISIBLE : View.GONE);
                mVipInfo.setVisibility(BuildConfigs.getInstance().isPayAble() ? View.GONE : View.VISIBLE);
                if(!BuildConfigs.getInstance().isPayAble()){
                    String tryoutVipEndtime = UserInfoConfigs.getInstance().getTryoutVipEndtime();
                    String vipEndtime = UserInfoConfigs.getInstance().getVipEndtime();
                    // An empty trial end date is replaced with today's date before it is parsed,
                    // so getMillis always gets a date string for the trial.
                    if (TextUtils.isEmpty(tryoutVipEndtime)) {
                        tryoutVipEndtime = TimeUtil.getTodayData();
                    }
                    long vipEndTimeLong = TimeUtil.getMillis(vipEndtime);
                    long tryoutVipEndtimeLong = TimeUtil.getMillis(tryoutVipEndtime);
                    long now = TimeUtil.getNow();
                    String desc = "";
                    // The paid end date wins when it is still in the future; otherwise the trial
                    // date is tried. For example, a paid date that has passed and a trial date
                    // that is still ahead gives "VIP截止日期：" followed by the trial date; if both
                    // have passed, the text reads "VIP已过期".
                    if(vipEndTimeLong < now){
                        if(tryoutVipEndtimeLong < now){
                            desc = "VIP已过期";
                        }
                        else{
                            desc = String.format("VIP截止日期：%s",tryoutVipEndtime);
                        }
                    }
                    else{
                        desc = String.format("VIP截止日期：%s",vipEndtime);
                    }
                    mVipInfo.setText(desc);

                }
            }

            mItemScoreView.setVisibility(View.GONE);
            mItemSaveEyes.setVisibility(BuildConfigs.getInstance().isXiaoMiDevice()?View.GONE:View.VISIBLE);

            setSimpleDraweeView();
            // Only a non-null class id that is empty or "0" shows the "add class" prompt. A null
            // id falls to the else branch and shows whatever class name is stored.
            if (mUserInfoConfigs.getClassId() != null &&
                    (TextUtils.isEmpty(mUserInfoConfigs.getClassId()) || "0".equals(mUserInfoConfigs.getClassId()))) {
                mItemClassView.setSubTitleView("添加班级");
            } else {
                mItemClassView.setSubTitleView(mUserInfoConfigs.getClassName());
            }

            mStudentNameView.setText(mUserInfoConfigs.getTrueName());

            String photourl = mUserInfoConfigs.getAvatar();
            // With no avatar URL, a default drawable is set as the view's background, but only on
            // API 16 and up, where View.setBackground exists. With a URL, Fresco loads the image
            // itself.
            if (photourl == null || TextUtils.isEmpty(photourl)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mPhotoView.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.ssound_ic_skin_station_head));
                }
            } else {
                Uri uri = Uri.parse(photourl);
                mPhotoView.setImageURI(uri);
            }
            // The eye-care row is switched to switch mode with a help icon; the icon tap set in
            // setListener opens the eye-care explanation dialog.
            mItemSaveEyes.showSwitch();
            mItemSaveEyes.setTitleIcon(R.drawable.ssound_ic_save_eye_help);

        }
    }


    private void setSimpleDraweeView() {
        RoundingParams roundingParams = mPhotoView.getHierarchy().getRoundingParams();
        // This only works if the hierarchy already has rounding params, for example from the
        // layout. It then adds a 2dp border in the primary dark color and crops the photo to a
        // circle; without params the photo is left as it is.
        if (roundingParams != null) {
            roundingParams.setBorder(
                    ContextCompat.getColor(mActivity, R.color.ssound_colorPrimaryDark),
                    DisplayUtil.dip2px(mActivity, 2.0F));
            roundingParams.setRoundAsCircle(true);
            mPhotoView.getHierarchy().setRoundingParams(roundingParams);
        }
    }


    //刷新会员信息显示
    private void getUserInfo() {
        // Returns early when the fragment has no activity or it is finishing, because the code
        // below needs mActivity for resources.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (mVipPointView != null) {
            // The VIP dot depends on the stored isVip flag being exactly 1, while the subtitle
            // below uses isVip(). The subtitle is only set when that is true and is never cleared
            // here.
            mVipPointView.setVisibility(mUserInfoConfigs.getIsVip() == 1 ? View.VISIBLE : View.GONE);
        }
        final UserInfoConfigs instance = UserInfoConfigs.getInstance();
        if (instance.isVip()) {
            mItemVipView.setSubTitleViewColor(mActivity.getResources().getColor(R.color.ssound_time_end));
            mItemVipView.setSubTitleView(mActivity.getString(R.string.ssound_txt_vip_limit, instance.getVipEndtime()));
        }
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        switch (event.eventType) {
            case EventType.EVENT_MY_ENTER_FRONT:
                // Re-shows the overlay only if the last background event paused it and the switch
                // is still on, then clears the flag so later foreground events do nothing.
                if (isBack) {
                    if (mItemSaveEyes.getSwitchView().isChecked()) {
                        EyeCareUtil.getInstance().show();
                    }
                    isBack = false;
                }
                break;
            case EventType.EVENT_MY_ENTER_BACK:
                // isBack is overwritten on every background event. The overlay is paused only when
                // EyeCareUtil confirms the activity is really in the background.
                isBack = EyeCareUtil.isBackground(mActivity);
                if (isBack) {
                    EyeCareUtil.getInstance().pause();
                }
                break;
            // All three update events share one full redraw from the cached UserInfoConfigs; no
            // network request is made.
            case EventType.EVENT_H5_UPDATE_MY_FRAGMENT:
            case EventType.EVENT_MY_UPDATE_MY_FRAGMENT:
            case EventType.EVENT_MY_UPDATE_STUDENT_NAME:
                initview();
                break;
            case EventType.EVENT_ME_LOAD_USER_INFO:
                loadUserInfo();
                break;
            case EventType.EVENT_MY_UPDATE_AVATAR_SUCCESS:
                // The event data is expected to be the new avatar URI as a String, and it is shown
                // straight away without a fresh user-info fetch.
                String avatarUri = (String) event.data;
                Uri uri = Uri.parse(avatarUri);
                mPhotoView.setImageURI(uri);
                break;
            case EventType.EVENT_PAY_SUCCESS:
                getUserInfo();
                break;
            default:
                break;
        }
    }

    public void loadUserInfo(){
        // Users already flagged as VIP are skipped, so the fetch only runs for non-VIP users, for
        // example to pick up a change after payment.
        if (getActivity()==null){
            return;
        }
        if (UserInfoConfigs.getInstance().isVip()){
            return;
        }
        Map<String,String> map = new HashMap<>();
        String accessToken = BuildConfigs.getInstance().getAccessToken();
        map.put("access-token",accessToken);
        // The request runs on the io scheduler and its result comes back on the main thread. A
        // null response is dropped, so UserInfoConfigs keeps its old values.
        Api.instance().getUserService().getUserInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new XSObserver<BaseEntity<UserInfoSettingEntity>>() {
                    @Override public void onNext(BaseEntity<UserInfoSettingEntity> infoEntity) {
                        if (infoEntity == null) {
                            return;
                        }
                        saveUserInfo(infoEntity);
                    }
                });
    }
    private void saveUserInfo(BaseEntity<UserInfoSettingEntity> infoEntity) {
        UserInfoSettingEntity data = infoEntity.data;
        if (data == null) {
            return;
        }
        UserInfoConfigs userInfoConfigs = UserInfoConfigs.getInstance();
        // The id is written to setId only when it is non-empty, but setUserId below receives
        // data.id as it is, even when it is empty or null. studentId follows the same rule as
        // setId.
        String id = data.id;
        if (!TextUtils.isEmpty(id)) {
            userInfoConfigs.setId(id);
        }
        userInfoConfigs.setUserId(data.id);
        userInfoConfigs.setMobile(data.mobile);
        userInfoConfigs.setUserName(data.username);
        userInfoConfigs.setTrueName(data.truename);
        userInfoConfigs.setSex(data.sex);
        userInfoConfigs.setAvatar(data.avatar);
        userInfoConfigs.setRole(data.role);
        int isVip = data.isVip;
        // The bus event with numeric type 50000100 is posted only when isVip is 1, and before the
        // new VIP fields are stored in UserInfoConfigs.
        if (isVip == 1) {
            EventBusManager.getInstance().post(new EventBusManager.MessageEvent(50000100));
        }
        userInfoConfigs.setIsVip(isVip);
        // The raw isVip value is also sent to the log upload under a label naming this method.
        UploadESLogUtil.uploadForVip("MeFragment_saveUserInfo_data.isVip",data.isVip);
        userInfoConfigs.setVipEndtime(data.vipEndtime);
        userInfoConfigs.setTryoutVipEndtime(data.tryoutVipEndtime);
        userInfoConfigs.setVipDays(data.vipDays);
        String studentId = data.studentId;
        if (!TextUtils.isEmpty(studentId)) {
            userInfoConfigs.setStudentId(studentId);
        }
        userInfoConfigs.setStudentState(data.studentState);
        userInfoConfigs.setSchoolId(data.schoolId);
        userInfoConfigs.setSchoolName(data.schoolName);
        userInfoConfigs.setClassId(data.classId);
        userInfoConfigs.setClassName(data.className);
        userInfoConfigs.setGradeId(data.gradeId);
        userInfoConfigs.setGradeName(data.gradeName);
            /* 教材 */
        userInfoConfigs.setVersionId(data.versionId);
        userInfoConfigs.setPeriod(data.period);
        userInfoConfigs.setPeriodName(data.periodName);
    }
    @Override
    public void onDetach() {
        super.onDetach();
        // The EyeCareUtil singleton is torn down when the fragment detaches, so any overlay it
        // holds goes away with the screen.
        EyeCareUtil.getInstance().destory();
    }
}
