/*
 * Keeps a translucent overlay on screen as an eye-care mode and, while it stays visible, shows a
 * reminder every 15 minutes with the total minutes used. A lazily created singleton owns the
 * overlay, one Handler and a reminder count, and createDialog must run before show, which does
 * nothing while the overlay is null. show starts a delayed runnable that raises the reminder,
 * along with a once-per-second message that subtracts from the remaining wait, so a later show
 * resumes from where pause stopped. dismiss also resets the count and the wait, and destory also
 * drops the overlay and the singleton.
 */
package com.galnerex.my.utils;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.WindowManager;

import com.example.ui.R;
import com.example.ui.widget.dialog.XSDialog;
import com.example.ui.widget.dialog.XSDialogHelper;
import com.galnerex.mrouter.core.BuildConfigs;

import java.util.List;

/**
 * description:护眼模式 时间计算
 */
public class EyeCareUtil {

    //毫秒
    private long WAIT_TIME = 15 * 60 * 1000;
    /**
     * Milliseconds left until the next reminder; it starts at WAIT_TIME and goes down by 1000 on
     * each tick.
     */
    private long COME_IN_AGAIN_WAIT_TIME = WAIT_TIME;
    /**
     * Minutes per reminder, used for the shown total: on the third reminder num is 3, so the title
     * reads 45 minutes.
     */
    private int unit = 15;//分钟

    /**
     * Created on first getInstance and cleared by destory, so the next call builds a new object.
     */
    private static EyeCareUtil instance;
    private Dialog dialog;
    /**
     * Number of reminders shown since the last reset; multiplied by unit to give minutes of use.
     */
    private int num;
    private XSDialog xsDialog;
    /**
     * Message code of the one-second tick, kept apart from the runnable so removeMessages(WHAT)
     * stops only the tick.
     */
    private final int WHAT = 100;

    public static EyeCareUtil getInstance() {
        if (instance == null) {

            instance = new EyeCareUtil();
        }

        return instance;
    }

    private EyeCareUtil() {

    }

    /**
     * Built with no Looper argument, so it binds to the looper of the thread that first calls
     * getInstance; that thread must have one.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Each tick takes one second off and schedules the next, so the loop runs until
            // removeMessages(WHAT); ten ticks take 900000 down to 890000.
            COME_IN_AGAIN_WAIT_TIME = COME_IN_AGAIN_WAIT_TIME - 1000;
            handler.sendEmptyMessageDelayed(WHAT, 1000);
            return true;
        }
    });

    /**
     * Runs when the remaining wait has passed, and counts and reminds only while the overlay is
     * showing.
     */
    private Runnable runnable = () -> {
        if (isOpenEyeCare()) {
            num++;
            createTipDialog(String.valueOf(num * unit));
            // Restarts a full 15-minute wait so reminders keep coming while the mode stays on.
            timerDown(true);
        } else {
            num = 0;
        }
    };



    private void createTipDialog(String time) {
        // Closes any earlier reminder so no more than one is on screen.
        if (xsDialog != null && xsDialog.isShowing()) {
            xsDialog.dismiss();
        }
        // Built on the application context rather than an activity, so its window needs an overlay
        // type to be shown.
        xsDialog = XSDialogHelper.createWaitDialog(BuildConfigs.getInstance().getApplication())
                .setMsgTitle(String.format("您已经使用%s分钟", time))
                .setMsgDesc("请尽快完成作业,保护视力")
                .setPositiveButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButtonText(R.string.ssound_txt_dialog_common_ok)
                .create();
        // TYPE_APPLICATION_OVERLAY is required from API 26 on, and TYPE_SYSTEM_ALERT is used
        // before that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            xsDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            xsDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        xsDialog.show();
    }


    public void createDialog() {
        // Created once; later calls keep the existing overlay and its settings.
        if (dialog == null) {
            dialog = new Dialog(BuildConfigs
                    .getInstance()
                    .getApplication()
                    , com.galnerex.my.R.style.dialog_translucent);
            dialog.setContentView(com.galnerex.my.R.layout.ssound_dialog);
            WindowManager.LayoutParams params = dialog.getWindow()
                    .getAttributes();
            // Full width and content height; the flags below let touches and focus pass to the
            // windows underneath.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // FLAG_NOT_TOUCH_MODAL不阻塞事件传递到后面的窗口 FLAG_NOT_FOCUSABLE 默认能够获取焦点
            params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE |
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

            // Overlay window type chosen by API level, as for the reminder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                params.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
            }
            dialog.getWindow().setAttributes(params);
        }

    }

    /**
     * 判断护眼模式是否打开
     */
    private boolean isOpenEyeCare() {
        // Eye-care mode counts as on exactly while the overlay is visible.
        return dialog != null && dialog.isShowing();
    }

    /**
     * 倒计时控制
     *
     * @param update
     */
    private void timerDown(boolean update) {
        // true starts a full new interval; false resumes from the time left after a pause.
        if (update) {
            COME_IN_AGAIN_WAIT_TIME = WAIT_TIME;
        }

        // Drops any pending tick first, so only one tick chain runs and the wait does not shrink
        // twice as fast.
        handler.removeMessages(WHAT);
        handler.postDelayed(runnable, COME_IN_AGAIN_WAIT_TIME);
        //每秒更新剩余等待时间
        handler.sendEmptyMessageDelayed(WHAT, 1000);
    }


    public void show() {
        // Calls while the overlay is visible do nothing, so the timers are not scheduled twice.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
            timerDown(false);
        }

    }


    public void pause() {

        // Stops the reminder runnable and the tick but keeps the remaining time, so show can
        // resume it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            handler.removeCallbacks(runnable);
            handler.removeMessages(WHAT);
        }
    }

    public void dismiss() {
        pause();
        num = 0;
        // Unlike pause, the next show waits a full interval and counting starts over at 15
        // minutes.
        COME_IN_AGAIN_WAIT_TIME = WAIT_TIME;
    }

    public void destory() {
        pause();
        num = 0;
        // Clearing the instance and the overlay means callers must run getInstance and
        // createDialog again before show.
        instance = null;
        dialog = null;
    }

    /**
     * Returns true when this package's process has BACKGROUND importance, or on API 26 and later
     * when it has VISIBLE importance; it returns false when in the foreground or when the process
     * is not listed.
     */
    public static boolean isBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND
                        && (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE)) {

                    Log.i("前台", appProcess.processName);
                    return false;
                } else {
                    Log.i("后台", appProcess.processName);
                    return true;
                }
            }
        }
        return false;
    }
}
