/*
 * Static helpers that build and show modal prompts for homework and speaking practice. Most of
 * them fill in an XSDialog builder from XSDialogHelper (one uses a support AlertDialog) with a
 * title, a message and button handlers, then create and show it. Button handlers link the dialogs
 * to the rest of the app: they dismiss, finish the host activity, navigate through CoreRouter,
 * post a refresh event through EventBusManager, or open system settings. Global flags in
 * BuildConfigs (module mode, payment availability, reminder window) and user state in
 * UserInfoConfigs decide which variant appears. The class keeps no state of its own, and several
 * overload chains end in one general method.
 */
package com.ixnevel.corelib.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.Postcard;
import com.example.ui.widget.dialog.XSDialog;
import com.example.ui.widget.dialog.XSDialogHelper;
import com.ixnevel.corelib.R;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.callback.RouterNavCallback;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;

import org.json.JSONException;
import org.json.JSONObject;

import static android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS;
import static android.provider.Settings.ACTION_SETTINGS;

/**
 * desc : 弹窗工具类
 */
public class XSDialogUtils {


    /**
     * 内存空间不足
     */
    public static void showNoEnoghStorageSpaceDialog(Activity activity) {
        // Non-cancelable, so the user has to pick a button. Cancel only dismisses, while the
        // positive button dismisses and then starts the cache clear.
        XSDialog xsDialog = XSDialogHelper
                .createSuccessDialog(activity)
                .setCancelable(false)
                .setNegativeButtonText(R.string.ssound_txt_add_to_class_cancel)
                .setNegativeButtonClickListener((dialog, which) -> dialog.dismiss())
                .setPositiveButtonText(R.string.ssound_txt_clear_cache)
                .setPositiveButtonClickListener((dialog, which) -> {
                    dialog.dismiss();
                    // The cache clear is passed to UIThreadUtil.runOnWorkThread rather than run
                    // directly inside the click handler. The activity is captured by that lambda.
                    UIThreadUtil.runOnWorkThread(() -> BuildConfigs.getInstance().clearAppCache(activity));
                })
                .setMsgTitle("内存空间不足100M！")
                .setMsgDesc("需清除缓存才能作答").create();
        xsDialog.show();
    }

    /**
     * 弹出口语合成页返回确认
     */
    public static void showCompositionBackDialog(final Activity activity) {
        // The button roles are the reverse of what one might expect. Positive ("edit") only
        // dismisses and keeps the user on the page; negative ("back") dismisses and finishes the
        // activity, so unsaved changes are dropped.
        XSDialogHelper.createErrorDialog(activity)
                .setMsgTitle("提示")
                .setMsgDesc("退出后，将不保留本次修改信息 是否继续退出？")

                .setPositiveButtonClickListener(new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButtonText(R.string.ssound_txt_edit)


                .setNegativeButtonClickListener((dialog, which) -> {
                    dialog.dismiss();
                    // Dismissing before finishing means the dialog window is not left attached to
                    // an activity that is going away.
                    activity.finish();
                })
                .setNegativeButtonText(R.string.ssound_txt_back)
                .create()
                .show();
    }

    /**
     * 本次作业未达到老师要求,刷新作业,记录
     */
    public static void showWorkRedoDialog(final Activity activity, String resultId) {
        // resultId holds JSON, not a bare id, in the shape {"data":{"result_id":...}}. For
        // example, {"data":{"result_id":"42"}} gives datalast "42".
        try {
            JSONObject resultIdLast = new JSONObject(resultId);
            // getJSONObject throws a JSONException when "data" is missing or not an object, which
            // the handler below logs like malformed JSON.
            JSONObject jsonObject = resultIdLast.getJSONObject("data");
            // optString returns an empty string when result_id is absent, so the dialog still
            // appears and the jump is made with an empty id.
            String datalast = jsonObject.optString("result_id");

            XSDialogHelper.createErrorDialog(activity)
                    .setMsgTitle("本次作业未达到老师要求")
                    .setMsgDesc("已自动退回需重做")
                    .setPositiveButtonClickListener((dialog, which) -> {
                        dialog.dismiss();
                        // Opens the task detail for the returned result id with a fixed command
                        // string. It then posts EVENT_REFRESH_TASK_DATA so subscribers reload
                        // their task data.
                        CoreRouter.getInstance().jumpToTaskDetail(datalast, "xs_parcelable_role_play_cmd_continue_value_1");
                        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(EventType.EVENT_REFRESH_TASK_DATA));
                    })
                    .setPositiveButtonText(R.string.ssound_txt_mock_exam_repeat)
                    .create()
                    .show();
        } catch (JSONException e) {
            // On a parse failure the exception is only printed and no dialog is shown.
            e.printStackTrace();
        }
    }

    /**
     * 答案公布时间之前不可查看作业
     *
     * @param max 答案公布时间
     */
    public static void showNotLookWorkDetailDialog(Context activity, String max) {
        // max is concatenated verbatim in front of " 后可查看答案", so the caller must pass a ready
        // display string; null would appear as "null".
        XSDialogHelper.createErrorDialog(activity)
                .setMsgTitle("答案尚未公布")
                .setMsgDesc(max + " 后可查看答案")
                .setPositiveButtonClickListener((dialog, which) -> dialog.dismiss())
                .setPositiveButtonText(R.string.ssound_txt_know)
                .create()
                .show();
    }

    /**
     * 本次作业老师要求的分数及最多重做次数
     */
    public static void showWorkRequireDialog(Activity activity, String getEvalutedScore, String getMaxRedos) {
        // Both values are inserted as given. For example, "80" and "3" give a title ending in
        // "80分" and the description "最多重做3次".
        XSDialogHelper.createErrorDialog(activity)
                .setMsgTitle("本次作业老师要求必须达到" + getEvalutedScore + "分")
                .setMsgDesc("最多重做" + getMaxRedos + "次")
                .setPositiveButtonClickListener((dialog, which) -> dialog.dismiss())
                .setPositiveButtonText(R.string.ssound_txt_know)
                .create()
                .show();
    }

    /**
     * 删除所有截图图片
     */
    public static void showDeletePicDialog(final Activity activity) {
        // Confirm dismisses the dialog and finishes the host activity; cancel only dismisses.
        XSDialogHelper.createErrorDialog(activity)
                .setMsgTitle("是否清空所有作答截图")
                .setPositiveButtonClickListener(new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        activity.finish();
                    }
                })
                .setPositiveButtonText(R.string.ssound_txt_down_ok)
                .setNegativeButtonClickListener((dialog, which) -> dialog.dismiss())
                .setNegativeButtonText(R.string.ssound_txt_down_no)
                .create()
                .show();
    }

    /**
     * 提示作业删除
     */
    public static XSDialog showWorkDeleteDialog(final Activity activity) {
        // This variant and the redo variant pass a fixed title and an empty description. They
        // share the null and finishing guard and the module-mode branch of the four-argument
        // overload.
        return showWorkDeleteDialog(activity, "本次作业已被老师删除", "");
    }

    /**
     * 提示作业删除
     */
    public static XSDialog showWorkDeleteDialogForRedo(final Activity activity) {
        return showWorkDeleteDialog(activity, "作业被老师删除或者退回", "");
    }

    /**
     * 提示作业删除
     */
    public static XSDialog showWorkDeleteDialogForMock(final Activity activity, String title) {
        // The mock-exam variant takes its title from the caller and uses a fixed description.
        return showWorkDeleteDialog(activity, title, "已被老师删除");
    }

    /**
     * 提示作业删除
     */
    public static XSDialog showWorkDeleteDialog(final Activity activity, String title, String desc) {
        // Returns null when activity is null or already finishing, so callers that keep the
        // returned dialog must check for null. Showing a dialog on a finishing activity can fail
        // with a window token error.
        XSDialog xsDialog = null;
        if ((activity == null) || activity.isFinishing()) {
            return null;
        }

        // In module mode the desc argument is ignored and replaced by a fixed "exit the current
        // work" message. Its only button just dismisses, with no refresh and no navigation.
        boolean isModule = BuildConfigs.getInstance().isIsModule();
        if (isModule) {
            xsDialog = XSDialogHelper.createErrorDialog(activity)
                    .setMsgTitle(title)
                    .setMsgDesc("请退出当前作业")
                    .setPositiveButtonClickListener((dialog, which) -> dialog.dismiss())
                    .setPositiveButtonText(R.string.ssound_txt_know)
                    .create();
            xsDialog.show();
            return xsDialog;
        }
        // Outside module mode the dialog shows the caller's desc, and its single button returns
        // the user to the home list.
        xsDialog = XSDialogHelper.createErrorDialog(activity)
                .setMsgTitle(title)
                .setMsgDesc(desc)
                .setPositiveButtonClickListener((dialog, which) -> {
                    // The refresh event is posted first. Then every activity except the main one
                    // is finished through XSActivityManager, and the dialog is dismissed last.
                    EventBusManager.getInstance().post(new EventBusManager.MessageEvent(EventType.EVENT_REFRESH_TASK_DATA));
                    XSActivityManager.singleInstance().finishAllExceptMain();
                    dialog.dismiss();
                })
                .setPositiveButtonText(R.string.ssound_txt_back_home_list)
                .create();
        xsDialog.show();
        return xsDialog;
    }


    public static void showNetCheckDialog(Context activity) {
        // An empty code means no error-code line is appended.
        showNetCheckDialog(activity, "");
    }

    public static void showNetCheckDialog(Context activity, String code) {
        // Skips the prompt when the host is already the network-check screen, matched by a
        // substring of its local class name. A Context that is not an Activity skips this check
        // and always shows the dialog.
        if (activity instanceof Activity) {
            String name = ((Activity) activity).getLocalClassName();
            if (name.contains("NetCheckActivity")) {
                return;
            }
        }

        String msgTitle = "网络环境异常，请检查您的网络";
        String msgDesc = "若您尝试切换网络后仍连接失败\n可以点击下方进行网络检测";
        // A non-empty code adds a third line. For example, code "500" appends "\n错误码：500" to the
        // description.
        if (!TextUtils.isEmpty(code)) {
            msgDesc = msgDesc + "\n错误码：" + code;
        }

        // Reuses the re-evaluation builder: no negative action, no logo background, cancelable.
        // The positive button routes to the network check screen before dismissing.
        XSDialog xsDialog = XSDialogHelper.createReEvalComplete(activity)
                .setMsgDesc(msgDesc)
                .setMsgTitle(msgTitle)
                .setNegativeButtonClickListener(null)
                .setNoLogoBg(true)
                .setCancelable(true)
                .setOnDismissListener(dialog -> {
                    dialog.dismiss();
                })
                .setPositiveButton("查看网络检测", (dialog, which) -> {
                    CoreRouter.getInstance().jumpToNetCheck();
                    dialog.dismiss();
                }).create();
        xsDialog.show();
    }

    /**
     * 録音重新评测 走这个方法
     */
    public static XSDialog.Builder showReEvalDialog(Context activity, boolean netChange, int tagIndex, int templatePosition) {
        // The builder is returned without being created or shown, so the caller must finish
        // configuring it and then call create and show. Only netChange is read here.
        XSDialog.Builder builder;
        // netChange true selects the Wi-Fi-to-4G builder; false selects the re-evaluation-complete
        // builder.
        if (netChange) {
            builder = XSDialogHelper.createWifiTo4G(activity);
        } else {
            builder = XSDialogHelper.createReEvalComplete(activity);
        }
        return builder;
    }

    /**
     * 护眼模式弹框
     */
    public static void showEyeCareDialog(Activity activity) {
        // A null activity shows nothing. Unlike the permission and work-deleted dialogs, there is
        // no isFinishing check here.
        if (activity != null) {
            XSDialogHelper.createErrorDialog(activity)
                    .setMsgTitle("护眼模式")
                    .setMsgDesc("护眼模式是通过降低屏幕发出的刺激性光源，缓解屏幕对眼睛的刺激，以达到保护视力的目的同时开启护眼模式后，每隔15分钟会提醒一次学习时长。")
                    .setPositiveButtonClickListener((dialog, which) -> {
                        dialog.dismiss();
                    })
                    .setPositiveButtonText(com.example.ui.R.string.ssound_txt_dialog_common_ok)
                    .create()
                    .show();
        }
    }

    /**
     * 录音失败或者无法提交的错误弹框
     */
    public static void showRecordFaildDialog(Activity activity) {
        if (activity != null) {
            XSDialogHelper.createErrorDialog(activity)
                    .setMsgTitle("录音失败或者无法提交")
                    .setMsgDesc("若手机中的其他软件均可正常访问可以点击网络帮助查看解决方案或者点击网络监测，测试一下网络确定具体问题")
                    .setDescGravity(Gravity.LEFT)
                    .setPositiveButtonClickListener((dialog, which) -> {
                        dialog.dismiss();
                    })
                    .setPositiveButtonText(com.example.ui.R.string.ssound_txt_dialog_common_ok)
                    .create()
                    .show();
        }
    }

    /**
     * 作答结果不一致时的截图提示
     */
    public static void showAnswerPicDialog(Activity activity) {
        if (activity != null) {
            // Same single-OK-button pattern as the recording and playback dialogs. Only the title,
            // the left-aligned message and the null guard differ.
            XSDialogHelper.createErrorDialog(activity)
                    .setMsgTitle("作答结果不一致")
                    .setDescGravity(Gravity.LEFT)
                    .setMsgDesc("请允许读取相册权限\n打开作答截图选项\n\n作答截图选项打开后，每次提交非录音题时会自动截图并保存到相册中，作答结束后，请检查作答记录或者发给客服人员")
                    .setPositiveButtonClickListener((dialog, which) -> {
                        dialog.dismiss();

                    })
                    .setPositiveButtonText(com.example.ui.R.string.ssound_txt_dialog_common_ok)
                    .create()
                    .show();
        }
    }

    /**
     * 无法播放音频或者播放异常的弹框
     */
    public static void showPlayFaildDialog(Activity activity) {
        if (activity != null) {
            // Single informational dialog; its OK button only dismisses.
            XSDialogHelper.createErrorDialog(activity)
                    .setMsgTitle("无法播放音频")
                    .setMsgDesc("请检查音量按钮，加大声音\n外接耳麦请确保耳麦设置正确\n点击清理缓存功能，重新下载音频")
                    .setPositiveButtonClickListener((dialog, which) -> {
                        dialog.dismiss();

                    })
                    .setPositiveButtonText(com.example.ui.R.string.ssound_txt_dialog_common_ok)
                    .create()
                    .show();
        }
    }

    /**
     * 没有权限
     */
    public static void showNoPermissionDialog(final Activity activity, String per) {
        // Returns without showing anything when there is no usable activity.
        if ((activity == null) || activity.isFinishing()) {
            return;
        }

        // TextUtils.equals accepts null, so a null per falls through to the generic dialog rather
        // than throwing.
        if (TextUtils.equals(per, Manifest.permission.RECORD_AUDIO)) {
            XSDialogHelper.createErrorDialog(activity)
                    .setMsgTitle("录音权限未开启")
                    .setMsgDesc("请到设置中允许\"" + activity.getResources().getString(com.example.ui.R.string.app_name) + "\"访问麦克风，\n才能进行录音")
                    .setPositiveButtonClickListener(new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // ACTION_APPLICATION_DETAILS_SETTINGS with a "package:" URI opens this
                            // app's own detail page, where the permission can be granted. No
                            // result is awaited.
                            Intent intent = new Intent(ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.parse("package:" + activity.getPackageName());
                            intent.setData(uri);
                            activity.startActivity(intent);
                            dialog.dismiss();
                        }

                    })
                    .setPositiveButtonText(com.example.ui.R.string.ssound_txt_dialog_setting)
                    .setNegativeButtonClickListener((dialog, which) -> dialog.dismiss())
                    .setNegativeButtonText(com.example.ui.R.string.ssound_txt_dialog_common_cancel)
                    .create()
                    .show();
        } else {
            // Any permission other than RECORD_AUDIO gets a plain support AlertDialog with generic
            // text. Builder.show() creates and shows it in one call.
            new AlertDialog.Builder(activity)
                    .setTitle("提示信息")//设置对话框标题
                    .setMessage("当前应用缺少必要权限，该功能暂时无法使用。如若需要，请单击【确定】按钮前往设置中心进行权限授权。")//设置显示的内容
                    .setNegativeButton(com.example.ui.R.string.ssound_txt_dialog_common_cancel, (dialog, which) -> dialog.dismiss())
                    .setPositiveButton(com.example.ui.R.string.ssound_txt_dialog_setting, (dialog, which) -> {
                        Intent intent = new Intent(ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.parse("package:" + activity.getPackageName());
                        intent.setData(uri);
                        activity.startActivity(intent);
                        dialog.dismiss();
                    }).show();
        }
    }

    /**
     * vip提示跳转弹窗
     */
    public static void showVipDialog(final Activity activity) {
        // Defaults to a manual submission outside the app home, which allows the non-VIP prompt to
        // appear.
        showVipDialog(activity, true,false);
    }

    /**
     * vip提示跳转弹窗
     */
    public static void showVipDialog(final Activity activity, boolean isSubmitManual,boolean isApphome) {
        // topay is read once and captured by the click lambdas, so it decides the layout and the
        // click behaviour together.
        boolean topay = BuildConfigs.getInstance().isTopay();
        // The expiry prompt appears only for a non-VIP user on a manual submission outside the app
        // home. For example, a non-VIP user with isApphome true gets no dialog at all, because the
        // else-if requires VIP.
        if (!UserInfoConfigs.getInstance().isVip() && isSubmitManual&&!isApphome) {
            XSDialog.Builder vipeDialog = XSDialogHelper.createErrorDialog(activity)
                    .setMsgRes(com.example.ui.R.string.ssound_txt_vip_pass)
                    .setMsgDesc(topay ? "请充值" : "如需要继续使用请联系客服")
                    .setCancelable(true);

            // The "buy later" button is added only when payment is enabled; otherwise the dialog
            // has a single acknowledge button.
            if (topay) {
                vipeDialog
                        .setNegativeButtonText(com.example.ui.R.string.ssound_txt_buy_vip_later)
                        .setNegativeButtonClickListener((dialog, which) -> {
                                    dialog.dismiss();

                        });
            }

            vipeDialog
                    .setPositiveButtonText(topay ? com.example.ui.R.string.ssound_txt_buy_vip : com.example.ui.R.string.ssound_txt_token_time_out_ok)
                    .setPositiveButtonClickListener((dialog, which) -> {
                        dialog.dismiss();
                        if (topay) {
                            // onLost is the router's callback for a route that cannot be found. It
                            // falls back to the configured pay callback, or shows a toast when
                            // none is set.
                            CoreRouter.getInstance().payActivityVipCenter(activity, new RouterNavCallback() {
                                @Override
                                public void onLost(Postcard postcard) {
                                    super.onLost(postcard);
                                    if (BuildConfigs.getInstance().getPayActivityCallback() != null) {
                                        BuildConfigs.getInstance().getPayActivityCallback().payActivityCallback();
                                    } else {
                                        Toast.makeText(activity, "没有支付模块",Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    });

            vipeDialog
                    .create()
                    .show();
        } else if (UserInfoConfigs.getInstance().isVip()) {
            try {
                // The remaining days arrive as a string. A null or non-numeric value throws
                // NumberFormatException, which the empty catch absorbs, so no dialog is shown.
                int diffDay = Integer.valueOf(UserInfoConfigs.getInstance().getVipDays()); // VIP剩余天数
                int remind = BuildConfigs.getInstance().getRemind();
                // The reminder shows only inside the window 0 ≤ diffDay ≤ remind, with remind > 0.
                // For example, remind 7 and diffDay 3 give "VIP还有3天过期"; diffDay 8 or -1, or remind
                // 0, give no dialog.
                if (remind > 0 && diffDay >= 0 && diffDay <= remind && isSubmitManual) {
                    // Zero days gets its own "expires today" wording. Other values are formatted
                    // with %s, which prints the int in decimal.
                    String msgTitle = diffDay == 0 ? "您的VIP将于今天到期" : (String.format("VIP还有%s天过期", diffDay));

                    XSDialog.Builder vipeDialog = XSDialogHelper.createErrorDialog(activity)
                            .setCancelable(true)
                            .setMsgTitle(msgTitle)
                            .setMsgDesc("过期后将无法练习口语");
                    if (topay) {
                        vipeDialog
                                .setNegativeButtonText(com.example.ui.R.string.ssound_txt_buy_vip_later)
                                .setNegativeButtonClickListener((dialog, which) -> dialog.dismiss());
                    }

                    vipeDialog
                            .setPositiveButtonText(topay ? com.example.ui.R.string.ssound_txt_buy_vip : com.example.ui.R.string.ssound_txt_token_time_out_ok)
                            .setPositiveButtonClickListener((dialog, which) -> {
                                dialog.dismiss();
                                if (topay) {
                                    CoreRouter.getInstance().payActivityVipCenter(activity, new RouterNavCallback() {
                                        @Override
                                        public void onLost(Postcard postcard) {
                                            super.onLost(postcard);
                                            if (BuildConfigs.getInstance().getPayActivityCallback() != null) {
                                                BuildConfigs.getInstance().getPayActivityCallback().payActivityCallback();
                                            } else {
                                                Toast.makeText(activity, "没有支付模块",Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                }
                            });

                    vipeDialog
                            .create()
                            .show();
                }
            } catch (NumberFormatException e) {

            }
        }
    }

    /**
     * 网络不稳定
     */
    public static void showNoNetDialog(final Activity activity) {
        // Only null is checked here; a finishing activity still reaches show().
        if ((activity == null)) {
            return;
        }
        XSDialogHelper.createErrorDialog(activity)
                .setMsgTitle("网络不稳定")
                .setMsgDesc("请切换其他网络后进行重试")
                .setPositiveButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_SETTINGS opens the top-level system settings so the user can
                        // switch networks. Nothing is awaited on return.
                        activity.startActivity(new Intent(ACTION_SETTINGS));
                        dialog.dismiss();
                    }
                })
                .setPositiveButtonText(com.example.ui.R.string.ssound_txt_dialog_setting)
                .setNegativeButtonClickListener((dialog, which) -> dialog.dismiss())
                .setNegativeButtonText(com.example.ui.R.string.ssound_txt_dialog_common_cancel)
                .create()
                .show();
    }
}
