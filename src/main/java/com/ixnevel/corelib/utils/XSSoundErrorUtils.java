/*
 * Decides whether an evaluation error id is handled locally and, for a recording-permission error,
 * runs an OnErrorAction. RecordPermissionErrorAction is the provided action; its factories return
 * null when no usable activity exists, and dealSSoundError accepts that null.
 */
package com.ixnevel.corelib.utils;

import android.Manifest;
import android.app.Activity;

public class XSSoundErrorUtils {

    /**
     * Only 70006 is intercepted and returns true, even with a null action; every other id returns
     * false without calling the action.
     */
    public static boolean dealSSoundError(int ssErrorId, OnErrorAction errorAction) {
        boolean intercept = false;
        switch (ssErrorId) {
            // 录音权限错误
            case 70006:
                intercept = true;
                if(errorAction != null)errorAction.onError(ssErrorId);
                break;
        }
        return intercept;
    }

    public interface OnErrorAction {
        void onError(int ssErrorId);
    }

    public static class RecordPermissionErrorAction implements OnErrorAction {
        private Activity activity;

        private RecordPermissionErrorAction(Activity activity) {
            this.activity = activity;
        }
        public static RecordPermissionErrorAction create(Activity activity){
            return activity == null ? null : new RecordPermissionErrorAction(activity);
        }
        /**
         * Uses the top of the XSActivityManager stack and returns null if the stack is empty or
         * that activity is already finishing.
         */
        public static RecordPermissionErrorAction create(){
            Activity activity = XSActivityManager.singleInstance().currentActivity();
            return activity ==null || activity.isFinishing() ? null : new RecordPermissionErrorAction(activity);
        }

        @Override
        public void onError(int ssErrorId) {
            XSDialogUtils.showNoPermissionDialog(activity, Manifest.permission.RECORD_AUDIO);
        }

    }
}
