package com.example.ui.widget.dialog;

import android.content.Context;

/**
 * The spinning-logo loading dialog with a line of text under the logo.
 */
public class LoadingProgressDialog extends XSLoadingProgressDialog {

    public LoadingProgressDialog(Context context, int theme, String message) {
        super(context, theme);
        // The message is handed over before the dialog is shown.
        setLoadingMessage(message);
    }
}
