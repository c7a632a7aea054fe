/*
 * Static helpers for screen flow, with no shared state. They start activities with optional
 * extras, either leaving the caller open or finishing it, and switch fullscreen window flags. They
 * also check whether a named activity is on top while the app process is not in the background,
 * and show a VIP message dialog and a token-timeout dialog. logout clears the BuildConfigs and
 * UserInfoConfigs singletons, closes all tracked activities and opens login through CoreRouter.
 */
package com.galnerex.caidou.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.example.ui.widget.dialog.CommonMessage2Dialog;
import com.example.ui.widget.dialog.XSDialog;
import com.example.ui.widget.dialog.XSDialogHelper;
import com.ixnevel.corelib.utils.XSSpUtil;
import com.galnerex.caidou.R;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;

import java.util.List;

public class ActivityUtil {

    /**
     * 全屏设置
     */
    public static void setFullScreen(Activity context, boolean isFull) {
        final Window attrs = context.getWindow();
        final WindowManager.LayoutParams attributes = attrs.getAttributes();
        if (isFull) {
            // FLAG_FULLSCREEN is a bit in the window attributes, so it is ORed in and written back
            // with setAttributes; FLAG_LAYOUT_NO_LIMITS is added on top so the layout is not held
            // inside the screen decorations.
            attributes.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            attrs.setAttributes(attributes);
            attrs.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            // ANDing with the complement clears only the fullscreen bit and leaves every other
            // flag as it was.
            attributes.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            attrs.setAttributes(attributes);
            attrs.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * 启动一个Activity,带参数
     *
     * @param context Activity
     * @param cs class
     */
    public static void startActivity(Activity context, Class<?> cs, Bundle bundle) {
        Intent intent = new Intent(context, cs);
        // A null bundle starts the activity with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /**
     * 启动一个Activity,用于在非Activity中启动时使用
     *
     * @param context Context
     * @param cs class
     */
    public static void startActivityWithFinish(Context context, Class<?> cs, Bundle bundle) {
        Intent intent = new Intent(context, cs);
        // FLAG_ACTIVITY_NEW_TASK is needed when starting from a context that is not an Activity;
        // this overload does not finish anything.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /**
     * Overloads are chosen at compile time, so a caller typed as Activity gets this finishing
     * version, while the same object passed as a plain Context gets the one above.
     */
    public static void startActivityWithFinish(Activity context, Class<?> cs, Bundle bundle) {
        Intent intent = new Intent(context, cs);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
        // finish comes after startActivity, so the caller leaves the back stack once the next
        // screen is launched.
        context.finish();
    }

    /**
     * 检测指定类型的Activity是否在应用主界面
     */
    public static boolean isTopActivity(Activity context, String TAG) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks only at the top activity of the most recent task, as returned for
        // getRunningTasks(1).
        ComponentName cn = manager.getRunningTasks(1).get(0).topActivity;
        // This is a substring test: a TAG of "Home" matches a class name ending in
        // AppHomeActivity.
        if (cn.getClassName().contains(TAG)) {
            List<ActivityManager.RunningAppProcessInfo> appProcesses =
                    manager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(context.getPackageName())) {
                    // True unless the process whose name equals the package is at background
                    // importance; if no process matches, the method falls through to false.
                    return appProcess.importance
                            != ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
                }
            }
        }
        return false;
    }

    public static void showVIPInfoDialog(Activity activity, String mTitle, String mContent1,
            String mContent2) {
        CommonMessage2Dialog.Builder builder = new CommonMessage2Dialog.Builder(activity);
        builder.setTitle(mTitle);
        builder.setUpdateMsg(mContent1);
        builder.setUpdateMsg2(mContent2);
        // The only button just closes the dialog.
        builder.setPositiveButton("好哒", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        CommonMessage2Dialog dialog = builder.create();
        dialog.show();
    }

    public static void showTokenOutDialog(Activity activity) {
        XSDialog waitDialog = XSDialogHelper.createWaitDialog
                (activity).setMsgRes(R.string.ssound_txt_token_time_out)
                .setNegativeButtonText(R.string.ssound_txt_token_time_out_cancel)
                .setNegativeButtonClickListener(new DialogInterface.OnClickListener() {
                    // Both buttons dismiss and call realLogoutAction, so either choice logs the
                    // user out.
                    @Override public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        XSSpUtil.realLogoutAction();
                    }
                })
                .setPositiveButtonText(R.string.ssound_txt_token_time_out_ok)
                .setPositiveButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        XSSpUtil.realLogoutAction();
                    }
                }).create();
        waitDialog.show();
    }

    /**
     * 登出，关闭应用的所有Activity，并且进入登录界面
     */
    public static void logout() {
        // Settings and user data are cleared first, then every activity is closed, and only then
        // is login opened.
        BuildConfigs.getInstance().cleaner();
        UserInfoConfigs.getInstance().cleaner();
        com.ixnevel.corelib.core.ActivityManager.getInstance().exitAllActivity();
        CoreRouter.getInstance().loginActivityLogin();
    }

}
