package android.support.v7.app;

import android.content.Context;

/**
 * Stand-in for the support library's AlertDialog: the platform AlertDialog and its Builder.
 */
public class AlertDialog extends android.app.AlertDialog {
    protected AlertDialog(Context context) {
        super(context);
    }

    public static class Builder extends android.app.AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
