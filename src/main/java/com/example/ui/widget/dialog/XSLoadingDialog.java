package com.example.ui.widget.dialog;

import android.content.Context;

/**
 * The spinning-logo loading dialog, with no text.
 */
public class XSLoadingDialog extends XSLoadingProgressDialog {

    public XSLoadingDialog(Context context, int theme) {
        // Only the theme is passed; no loading message is set.
        super(context, theme);
    }
}
