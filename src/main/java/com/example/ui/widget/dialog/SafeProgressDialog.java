package com.example.ui.widget.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * A progress dialog that can be dismissed at any time: when it is not showing, or its activity is
 * already finishing, dismiss does nothing instead of failing on a window that is gone.
 */
public class SafeProgressDialog extends ProgressDialog {
    private final Context mContext;

    public SafeProgressDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public void dismiss() {
        // A finishing activity's dialog is left alone, so there is no dismiss against a window
        // being torn down.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        // Makes a second dismiss do nothing.
        if (isShowing()) {
            super.dismiss();
        }
    }
}
