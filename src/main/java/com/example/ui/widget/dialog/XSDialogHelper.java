/*
 * Single entry point for creating the app's dialogs. Nine methods return an XSDialog.Builder
 * preloaded with a style-specific logo, leaving text, buttons and create() to the caller.
 * createNoDialog returns an XSNoLogoDialog builder. The remaining methods construct dialog
 * instances directly. The loading, guide and correction dialogs come back non-cancelable, and only
 * the guide dialog is already showing when returned.
 */
package com.example.ui.widget.dialog;

import android.content.Context;
import android.support.annotation.DrawableRes;

import com.example.ui.R;

/**
 * Dialog creator
 * 创建各样式的dialog，统一调用入口
 */

public class XSDialogHelper {
    //各个弹窗的对应的图片
    @DrawableRes
    private static int ERROR_LOGO = R.drawable.ssound_ic_bg_tips_failed;
    @DrawableRes
    private static int WAIT_LOGO = R.drawable.ssound_ic_logo_dialog_wait;
    @DrawableRes
    private static int DOWNLOAD_LOGO = R.drawable.ssound_ic_logo_dialog_download;
    @DrawableRes
    private static int NOT_BINDING_PHONE_LOGO = R.drawable.ssound_ic_not_binding_phone;
    @DrawableRes
    private static int SUCCESS_LOGO = R.drawable.ssound_ic_logo_dialog_successful;
    @DrawableRes
    private static int WIFI_4G = R.drawable.ssound_ic_wifi_to_4g;
    @DrawableRes
    private static int FOURG_TO_WIFI = R.drawable.ssound_ic_4g_to_wifi;
    @DrawableRes
    private static int REEVAL_COMPLETE = R.drawable.ssound_ic_no_net;
    @DrawableRes
    private static int MOCK_UPLOAD = R.drawable.ssound_ic_mock_dialog_upload;


    /**
     * Every logo style goes through here. The Builder's other defaults are unchanged: not
     * cancelable, no buttons and no close icon until the caller configures them.
     */
    private static XSDialog.Builder createDialog(Context context, @DrawableRes int logo) {
        return new XSDialog.Builder(context).setLogo(logo);
    }

    /**
     * 失败样式
     */
    public static XSDialog.Builder createErrorDialog(Context context) {
        return createDialog(context, ERROR_LOGO);
    }


    /**
     * 下载样式
     */
    public static XSDialog.Builder createDownloadDialog(Context context) {
        return createDialog(context, DOWNLOAD_LOGO);
    }

    /**
     * 等待样式
     */
    public static XSDialog.Builder createWaitDialog(Context context) {
        return createDialog(context, WAIT_LOGO);
    }

    /**
     * 成功样式
     */
    public static XSDialog.Builder createSuccessDialog(Context context) {
        return createDialog(context, SUCCESS_LOGO);
    }

    /**
     * 未绑定手机号弹窗
     */
    public static XSDialog.Builder createNotBindingPhoneDialog(Context context) {
        return createDialog(context, NOT_BINDING_PHONE_LOGO);
    }


    /**
     * 无图样式
     */
    public static XSNoLogoDialog.Builder createNoDialog(Context context) {
        return new XSNoLogoDialog.Builder(context);
    }

    public static XSDialog.Builder createWifiTo4G(Context context) {
        return createDialog(context, WIFI_4G);
    }

    public static XSDialog.Builder create4GToWifi(Context context) {
        return createDialog(context, FOURG_TO_WIFI);
    }

    public static XSDialog.Builder createReEvalComplete(Context context) {
        return createDialog(context, REEVAL_COMPLETE);
    }

    public static XSDialog.Builder createUpload(Context context) {
        return createDialog(context, MOCK_UPLOAD);
    }

    /**
     * 创建不可取消的loading样式
     */
    public static XSLoadingDialog createLoadingDialog(Context context) {
        // Uses the CustomDialog style and cannot be cancelled by the user, so the caller must
        // dismiss it.
        XSLoadingDialog xsLoadingDialog = new XSLoadingDialog(context, R.style.CustomDialog);
        xsLoadingDialog.setCancelable(false);
        return xsLoadingDialog;
    }

    /**
     * 创建带下方文字的loading样式
     */
    public static XSLoadingTextDialog createLoadingTextDialog(Context context) {
        // Delegates with a fixed default caption.
        return createLoadingTextDialog(context, "音频下载中");
    }

    /**
     * 创建带下方文字的loading样式
     */
    public static XSLoadingTextDialog createLoadingTextDialog(Context context, String text) {
        // The text is only stored here; XSLoadingTextDialog writes it into its view in onCreate,
        // so it appears on the first show().
        XSLoadingTextDialog xsLoadingDialog = new XSLoadingTextDialog(context, R.style.CustomDialog);
        xsLoadingDialog.setText(text);
        xsLoadingDialog.setCancelable(false);
        return xsLoadingDialog;
    }

    /**
     * tips样式
     */
    public static TipsEvalDialog createTipsDialog(Context context) {
        // Only the Dialog style is applied here; showing and cancelability are left to the caller
        // and the dialog class.
        return new TipsEvalDialog(context, R.style.Dialog);
    }

    /**
     * 创建引导Dialog，创建后直接显示
     */
    public static CompositionGuideDialog createCompositionGuideDialog(Context context) {
        // The only factory that shows its dialog before returning, so the Context must be able to
        // host a window at call time.
        CompositionGuideDialog dialog = new CompositionGuideDialog(context);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    /**
     * 创建纠错Dialog
     */
    public static XSCorrectErrorDialog createCorrectErrorDialog(Context context) {
        // Returned unshown but already non-cancelable, so it closes only through its own code or
        // an explicit dismiss.
        XSCorrectErrorDialog dialog = new XSCorrectErrorDialog(context);
        dialog.setCancelable(false);
        return dialog;
    }

}
