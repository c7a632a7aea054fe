/*
 * Records screen views and events for the homework, mock exam, dubbing, practice and user screens
 * through a single Google Analytics tracker. Each public helper picks fixed label constants and
 * passes them through a private wrapper for its area. Each wrapper calls one of the two onEvent
 * overloads, which attach eight user and app custom dimensions and send the hit. The tracker is
 * built once, lazily, when getInstance first constructs the singleton. That step also reads
 * whether the APK is debuggable, and nothing is sent from debuggable builds. Exceptions thrown
 * while sending are caught and logged.
 */
package com.ixnevel.corelib.core.analytics;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixnevel.corelib.R;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.MobileUtil;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;

import java.util.List;

public class AnalyticsEventAgent {

    private static final String TAG = "AnalyticsEventAgent";

    /**
     * Action and label strings for the homework category; most homework events pass the same
     * constant as both action and label, so a report shows one value in each column.
     */
    private static final String EVENT_LABEL_START_HOMEWORK = "开始作业";
    private static final String EVENT_LABEL_SYNCHRONOUS_HOMEWORK = "同步作业";
    private static final String EVENT_LABEL_CONTINUE_HOMEWORK = "继续作业";
    private static final String EVENT_LABEL_EXIT_HOMEWORK = "退出作业";
    private static final String EVENT_LABEL_SUBMIT_HOMEWORK = "提交作业";

    private static final String SCREEN_LABEL_MOCK_RECORD = "模考记录"; //模考记录
    private static final String SCREEN_LABEL_MOCK = "模考"; //模考
    private static final String SCREEN_LABEL_MOCK_RECORD_DETAIL = "模考记录详情"; //模考记录详情

    private static final String EVENT_LABEL_START_MOCK = "开始模考";
    private static final String EVENT_LABEL_CONTINUE_MOCK = "继续模考";
    private static final String EVENT_LABEL_RE_CONTINUE_MOCK = "重新模考";
    private static final String EVENT_LABEL_EXIT_MOCK = "退出模考";
    private static final String EVENT_LABEL_SUBMIT_MOCK = "提交模考";

    private static final String SCREEN_LABEL_DUBBING_RECORD = "配音记录"; //配音记录
    private static final String SCREEN_LABEL_DUBBING = "配音"; //配音
    private static final String SCREEN_LABEL_DUBBING_RECORD_DETAIL = "配音记录详情"; //配音记录详情

    private static final String EVENT_LABEL_SEE_MORE = "查看更多";
    private static final String EVENT_LABEL_RELATE_VIDEO = "相关视频";
    private static final String EVENT_LABEL_GO_TO_DUBBING = "去配音";

    private static final String SCREEN_LABEL_MINE = "我的"; // 我的

    public void ScreenLabelTask() {
        ScreenLabel(SCREEN_LABEL_HOMEWORK);
    }

    public void ScreenLabelTaskRecord() {
        ScreenLabel(SCREEN_LABEL_HOMEWORK_RECORD);
    }

    public void ScreenLabelTaskRecordDetail() {
        ScreenLabel(SCREEN_LABEL_HOMEWORK_RECORD_DETAIL);
    }

    /**
     * Sends two hits: a screen view for the homework screen first, then a start event in the
     * homework category with the start constant as both action and label.
     */
    public void EventTaskStart() {
        ScreenLabelTask();
        EventLabelTask(EVENT_LABEL_START_HOMEWORK, EVENT_LABEL_START_HOMEWORK);
    }

    /**
     * Sends the submit constant as the action and the sync constant as the label, so a sync is
     * grouped under the submit action and is told apart only by its label.
     */
    public void EventTaskSync() {
        EventLabelTask(EVENT_LABEL_SUBMIT_HOMEWORK, EVENT_LABEL_SYNCHRONOUS_HOMEWORK);
    }

    public void EventTaskContinue() {
        EventLabelTask(EVENT_LABEL_CONTINUE_HOMEWORK, EVENT_LABEL_CONTINUE_HOMEWORK);
    }

    public void EventTaskExit() {
        EventLabelTask(EVENT_LABEL_EXIT_HOMEWORK, EVENT_LABEL_EXIT_HOMEWORK);
    }


    /**
     * Fixes the category to SCREEN_LABEL_HOMEWORK, the same string the homework screen view uses
     * as its screen name; the other per-area wrappers below follow this pattern with their own
     * screen constant.
     */
    private void EventLabelTask(String action, String label) {
        onEvent(SCREEN_LABEL_HOMEWORK, action, label);
    }

    ///////////////////////////////////////// 模考 ///////////////////////////////////////////////////////////////////////
    public void ScreenLabelMockRecord() {
        ScreenLabel(SCREEN_LABEL_MOCK_RECORD);
    }

    public void ScreenLabelMock() {
        ScreenLabel(SCREEN_LABEL_MOCK);
    }

    public void ScreenLabelMockRecordDetail() {
        ScreenLabel(SCREEN_LABEL_MOCK_RECORD_DETAIL);
    }

    /**
     * Like EventTaskStart, records the mock screen view before the start event, so each start call
     * produces a screen hit followed by an event hit.
     */
    public void EventMockExamStart() {
        ScreenLabelMock();
        EventLabelMock(EVENT_LABEL_START_MOCK, EVENT_LABEL_START_MOCK);
    }

    public void EventMockExamContinue() {
        EventLabelMock(EVENT_LABEL_CONTINUE_MOCK, EVENT_LABEL_CONTINUE_MOCK);
    }

    public void EventMockExamReContinue() {
        EventLabelMock(EVENT_LABEL_RE_CONTINUE_MOCK, EVENT_LABEL_RE_CONTINUE_MOCK);
    }

    public void EventMockExamExit() {
        EventLabelMock(EVENT_LABEL_EXIT_MOCK, EVENT_LABEL_EXIT_MOCK);
    }

    public void EventMockExamSubmit() {
        EventLabelMock(EVENT_LABEL_SUBMIT_MOCK, EVENT_LABEL_SUBMIT_MOCK);
    }

    /**
     * Uses the homework submit constant for action and label but the mock category, so these
     * submits are kept apart from EventMockExamSubmit by their action text.
     */
    public void EventMockExamH5Submit() {
        EventLabelMock(EVENT_LABEL_SUBMIT_HOMEWORK, EVENT_LABEL_SUBMIT_HOMEWORK);
    }

    private void EventLabelMock(String action, String label) {
        onEvent(SCREEN_LABEL_MOCK, action, label);
    }

    /////////////////////////////////////////////// 配音 ///////////////////////////////////////////////////////////////////
    public void ScreenLabelDubbingRecord() {
        ScreenLabel(SCREEN_LABEL_DUBBING_RECORD);
    }

    public void ScreenLabelDubbing() {
        ScreenLabel(SCREEN_LABEL_DUBBING);
    }

    public void ScreenLabelDubbingRecordDetail() {
        ScreenLabel(SCREEN_LABEL_DUBBING_RECORD_DETAIL);
    }

    public void EventDubbingMoreVideo() {
        EventLabelDubbing(EVENT_LABEL_SEE_MORE, EVENT_LABEL_RELATE_VIDEO);
    }

    /**
     * The caller's videoId becomes the label, so per-video counts group under the go-to-dubbing
     * action.
     */
    public void EventDubbingGoTo(String videoId) {
        EventLabelDubbing(EVENT_LABEL_GO_TO_DUBBING, videoId);
    }


    private void EventLabelDubbing(String action, String label) {
        onEvent(SCREEN_LABEL_DUBBING, action, label);
    }
    /////////////////////////////////////////////// 配音 ///////////////////////////////////////////////////////////////////

    ////////////////////////我的////////////////////////////////
    public void ScreenLabelMine() {
        ScreenLabel(SCREEN_LABEL_MINE);
    }

    /**
     * The category is EVENT_LABEL_USER, which EventLabelUnKnow also uses when it calls onEvent
     * directly.
     */
    private void EventLabelUser(String action, String label) {
        onEvent(EVENT_LABEL_USER, action, label);
    }

    public void EventUserLogout() {
        EventLabelUser(EVENT_LABEL_EXIT, "用户退出");
    }

    public void EventUserClickLogin() {
        EventLabelUser(EVENT_LABEL_LOGIN, "点击登录");
    }

    public void EventUserLoginOK() {
        EventLabelUser(EVENT_LABEL_LOGIN_SUCCESS, EVENT_LABEL_LOGIN_SUCCESS);
    }

    /**
     * The label joins both arguments with " : ". With user "amy" and errorMsg "timeout" it reads
     * "amy : timeout", and a null argument appears as the text null through string concatenation.
     */
    public void EventUserLoginFail(String user, String errorMsg) {
        EventLabelUser(EVENT_LABEL_LOGIN_FAILED, user + " : " + errorMsg);
    }


    private static final String SCREEN_LABEL_PRACTICE = "练习";
    private static final String SCREEN_LABEL_PRACTICE_RECORD = "练习记录";
    private static final String SCREEN_LABEL_PRACTICE_RECORD_DETAIL = "练习记录详情";

    private static final String EVENT_LABEL_START_PRACTICE = "开始练习";
    private static final String EVENT_LABEL_CONTINUE_PRACTICE = "继续练习";
    private static final String EVENT_LABEL_EXIT_PRACTICE = "退出练习";

    public void ScreenLabelPractice() {
        ScreenLabel(SCREEN_LABEL_PRACTICE);
    }

    public void ScreenLabelPracticeRecord() {
        ScreenLabel(SCREEN_LABEL_PRACTICE_RECORD);
    }

    public void ScreenLabelPracticeRecordDetail() {
        ScreenLabel(SCREEN_LABEL_PRACTICE_RECORD_DETAIL);
    }

    public void EventPracticeStart() {
        EventLabelPractice(EVENT_LABEL_START_PRACTICE, EVENT_LABEL_START_PRACTICE);
    }

    public void EventPracticeSync() {
        // Sends EVENT_LABEL_HOMEWORK_RECORD_DETAIL as both action and label; that constant,
        // declared near the end of the class, carries the practice-submit text.
        EventLabelPractice(EVENT_LABEL_HOMEWORK_RECORD_DETAIL, EVENT_LABEL_HOMEWORK_RECORD_DETAIL);
    }

    public void EventPracticeContinue() {
        EventLabelPractice(EVENT_LABEL_CONTINUE_PRACTICE, EVENT_LABEL_CONTINUE_PRACTICE);
    }

    public void EventPracticeExit() {
        EventLabelPractice(EVENT_LABEL_EXIT_PRACTICE, EVENT_LABEL_EXIT_PRACTICE);
    }

    private void EventLabelPractice(String action, String label) {
        onEvent(SCREEN_LABEL_PRACTICE, action, label);
    }

    public void ScreenLabelHomeWork() {
        ScreenLabel(SCREEN_LABEL_HOMEWORK);
    }

    public void ScreenLabelHomeWorkRecord() {
        ScreenLabel(SCREEN_LABEL_HOMEWORK_RECORD);
    }

    public void ScreenLabelHomeWorkRecordDetail() {
        ScreenLabel(SCREEN_LABEL_HOMEWORK_RECORD_DETAIL);
    }

    /**
     * Every screen helper funnels through here to the one-argument onEvent, where the label
     * becomes the screen name.
     */
    private void ScreenLabel(String label) {
        onEvent(label);
    }


    /**
     * Set only while the shared tracker is first built. It defaults to false, so if setup throws
     * before MobileUtil answers, hits are still attempted.
     */
    private boolean debugAble;

    /**
     * Shared across instances and set by init; sTracker caches the one tracker that the
     * constructor copies into mTracker.
     */
    private static GoogleAnalytics sAnalytics;
    private static Tracker sTracker;
    private Tracker mTracker;
    /**
     * Set by init and read by isAppOnForeground, so that method depends on tracker setup having
     * reached init.
     */
    private static Application sApplication;
    private static AnalyticsEventAgent instance;

    /**
     * Creates the singleton lazily on the first call; the constructor builds the tracker, so the
     * first call pays the analytics setup cost.
     */
    public static AnalyticsEventAgent getInstance() {
        if (instance == null) {
            instance = new AnalyticsEventAgent();
        }
        return instance;
    }

    private AnalyticsEventAgent() {
        mTracker = getDefaultTracker();
    }

    /**
     * Turns on automatic activity reports before the tracker is created, and keeps the application
     * for later system-service lookups.
     */
    private void init(Application context) {
        sAnalytics = GoogleAnalytics.getInstance(context);
        sAnalytics.enableAutoActivityReports(context);
        sApplication = context;
    }

    /**
     * Synchronized so that concurrent callers do not create two trackers; once sTracker is
     * non-null the method returns it directly and leaves debugAble untouched. Any exception during
     * setup is swallowed and null is returned; later sends then throw inside onEvent's try and end
     * in an error log.
     */
    private synchronized Tracker getDefaultTracker() {
        if (sTracker == null) {
            try {
                Application context = BuildConfigs.getInstance().getApplication();
                debugAble = MobileUtil.isApkDebugable(context);
                init(context);
                // Tracker settings come from the XML resource ssound_global_tracker rather than
                // from code.
                sTracker = sAnalytics.newTracker(R.xml.ssound_global_tracker);
            } catch (Exception e) {
            }
        }
        return sTracker;
    }

    /**
     * Returns true only when a running process has this app's package name and foreground
     * importance; a null ActivityManager or process list gives false.
     */
    public boolean isAppOnForeground() {
        ActivityManager am = (ActivityManager) sApplication.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = sApplication.getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = null;
        if (am != null) {
            appProcesses = am.getRunningAppProcesses();
        }
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sends a screen view. The screen name is set on the tracker itself and stays there for later
     * hits from that tracker until it is set again.
     */
    public void onEvent(String screenName) {
        try {
            // Debuggable builds send no hits
            if (!debugAble) {
                UserInfoConfigs userInfoConfigs = UserInfoConfigs.getInstance();
                mTracker.setScreenName(screenName);
                // Dimension slots 1 to 8 carry school name, class id, grade id, VIP end time, VIP
                // flag, user id, app id and app name, with grade and VIP flag passed through
                // String.valueOf. The three-argument onEvent fills the same slots in the same
                // order, so any change here must also be made there.
                mTracker.send(new HitBuilders.ScreenViewBuilder()
                        .setCustomDimension(1, userInfoConfigs.getSchoolName())
                        .setCustomDimension(2, userInfoConfigs.getClassId())
                        .setCustomDimension(3, String.valueOf(userInfoConfigs.getGradeId()))
                        .setCustomDimension(4, userInfoConfigs.getVipEndtime())
                        .setCustomDimension(5, String.valueOf(userInfoConfigs.getIsVip()))
                        .setCustomDimension(6, userInfoConfigs.getUserId())
                        .setCustomDimension(7, BuildConfigs.getInstance().getAppId())
                        .setCustomDimension(8, BuildConfigs.getInstance().getAppName())
                        .build());
            }
        } catch (Exception e) {
            LogUtils.error(e.getMessage());
        }
    }

    /**
     * Sends an event hit with the given category, action and label plus the same eight custom
     * dimensions. It is skipped in debuggable builds, and exceptions are logged rather than
     * rethrown.
     */
    public void onEvent(String category, String action, String label) {
        try {
            if (!debugAble) {
                UserInfoConfigs userInfoConfigs = UserInfoConfigs.getInstance();
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory(category)
                        .setAction(action)
                        .setLabel(label)
                        .setCustomDimension(1, userInfoConfigs.getSchoolName())
                        .setCustomDimension(2, userInfoConfigs.getClassId())
                        .setCustomDimension(3, String.valueOf(userInfoConfigs.getGradeId()))
                        .setCustomDimension(4, userInfoConfigs.getVipEndtime())
                        .setCustomDimension(5, String.valueOf(userInfoConfigs.getIsVip()))
                        .setCustomDimension(6, userInfoConfigs.getUserId())
                        .setCustomDimension(7, BuildConfigs.getInstance().getAppId())
                        .setCustomDimension(8, BuildConfigs.getInstance().getAppName())
                        .build());
            }
        } catch (Exception e) {
            LogUtils.error(e.getMessage());
        }

    }

    /**
     * Homework screen names, also used as the homework event category; because they are static
     * constants, declaring them after the methods that use them changes nothing.
     */
    private static final String SCREEN_LABEL_HOMEWORK_RECORD_DETAIL = "作业记录详情";
    private static final String SCREEN_LABEL_HOMEWORK_RECORD = "作业记录";
    private static final String SCREEN_LABEL_HOMEWORK = "作业";

    private static final String EVENT_LABEL_USER = "用户";
    private static final String EVENT_LABEL_EXIT = "退出";
    private static final String EVENT_LABEL_CLICK_LOGIN = "点击登录";
    private static final String EVENT_LABEL_LOGIN_SUCCESS = "登录成功";
    private static final String EVENT_LABEL_LOGIN_FAILED = "登录失败";
    private static final String EVENT_LABEL_LOGIN = "登录";
    private static final String EVENT_LABEL_NET_FAILED = "网络错误";
    private static final String EVENT_LABEL_HOMEWORK_RECORD_DETAIL = "提交练习";

    /**
     * Records a catch-all event in the user category whose label combines user id and student id,
     * for example "userId:42 studentId: 7"; any exception while building the label is ignored.
     */
    public void EventLabelUnKnow() {
        try {
            String label = "userId:" + UserInfoConfigs.getInstance().getUserId() + " studentId: " + UserInfoConfigs.getInstance().getStudentId();
            onEvent(EVENT_LABEL_USER, "未知事件", label);
        } catch (Exception e) {
            // 不做处理
        }
    }

}
