package com.ixnevel.corelib.utils;

import android.app.Activity;
import android.content.Context;

import com.example.ui.widget.dialog.XSLoadingProgressDialog;

/**
 * The one loading dialog the app shows at a time: showing a new one closes the last.
 */
public class DialogUtilsV1 {

    private static XSLoadingProgressDialog sLoadingDialog;

    public static void showLoadingDialog(Context context) {
        showLoadingDialog(context, null);
    }

    public static void showLoadingDialog(Context context, String msg) {
        showLoadingDialog(context, msg, false);
    }

    /**
     * @param cancelable whether the back key closes the dialog
     */
    public static void showLoadingDialog(Context context, String msg, boolean cancelable) {
        // The last dialog is closed first, even when no new one is shown below.
        closeLoadingDialog();
        // A finishing Activity cannot show a window; other contexts are not checked.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        sLoadingDialog = new XSLoadingProgressDialog(context);
        sLoadingDialog.setLoadingMessage(msg);
        sLoadingDialog.setCancelable(cancelable);
        sLoadingDialog.setCanceledOnTouchOutside(false);
        sLoadingDialog.show();
    }

    public static void closeLoadingDialog() {
        if (sLoadingDialog != null) {
            if (sLoadingDialog.isShowing()) {
                sLoadingDialog.dismiss();
            }
            // Cleared even when already hidden, so a later close does nothing.
            sLoadingDialog = null;
        }
    }
}
