/*
 * Checks a server for a newer app version and, when there is one, offers or starts an APK
 * download. A check call records the calling Activity and the installed version name, then asks
 * RequestUtil for the latest version. Because the constructor registers this object as
 * RequestUtil's callback, the reply arrives in onSuccessful or onFailed. onSuccessful compares the
 * two versions with compareVersion and, depending on mFromType, either shows a confirm dialog or
 * calls startUpdate directly, which runs a DownloadTask behind a progress dialog. The optional
 * UpdateCallBack hears onCompleted for each failure and each update reply, then onNormal or
 * onUpdated.
 */
package com.ixnevel.corelib.core.updateapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.example.ui.widget.dialog.CommonMessageDialog;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.entity.data.UpdateAppData;
import com.xs.utils.AiUtil;

public class UpdateAppManager implements RequestUtil.OnHttpCallBack {

    private ProgressDialog mProgressDialog;

    private String mCurrentAppVersion_name;

    private Activity mActivity;

    private RequestUtil mRequestUtil;

    private String mAPKDownloadUrl = null;

    /**
     * Absolute path the APK is downloaded to: a fixed file name inside the directory from
     * AiUtil.getFilesDir, built once in the constructor.
     */
    private String fileLoaction;

    /**
     * 0 until a check runs; 1 makes a newer-version reply show a dialog, 2 makes it start the
     * download without asking.
     */
    private int mFromType = 0;

    private UpdateCallBack mUpdateCallBack;

    private UpdateAppManager(Context context) {
        mRequestUtil = RequestUtil.newInstance();
        // Registering this object routes every RequestUtil reply to onSuccessful or onFailed
        // below.
        mRequestUtil.mOnHttpCallBack = this;
        this.fileLoaction = AiUtil.getFilesDir(context).getAbsolutePath();
        this.fileLoaction = this.fileLoaction + "/caidou.apk";
    }

    /**
     * Builds a fresh manager with its own RequestUtil on every call, so the instance that sends a
     * check is the one that must handle its reply.
     */
    public static UpdateAppManager instance(Context context) {

        return new UpdateAppManager(context);
    }

    public void setUpdateCallBack(UpdateCallBack callBack) {
        this.updateCallBack = callBack;
    }

    /**
     * Callback the notify methods report to; checkNewVersion overwrites it, possibly with null,
     * while checkNewVersionFromActivity leaves the current value.
     */
    private UpdateCallBack updateCallBack;

    /**
     * mActivity and mCurrentAppVersion_name are set before the request goes out because
     * onSuccessful and startUpdate read them when the reply arrives.
     */
    public void checkNewVersion(final Activity context, final String appId, UpdateCallBack updateCallBack) {
        mFromType = 1;

        this.updateCallBack = updateCallBack;

        mActivity = context;

        mCurrentAppVersion_name = this.getAppVersionName(context);

        mRequestUtil.sendUpdateAppVersion(appId);
    }

    public void checkNewVersion(final Activity context, final String appId) {
        checkNewVersion(context, appId, null);
    }

    public void checkNewVersionFromActivity(final Activity context, final String appId) {
        mFromType = 2;

        mActivity = context;

        mCurrentAppVersion_name = UpdateAppManager.this.getAppVersionName(context);

        mRequestUtil.sendUpdateAppVersion(appId);
    }

    public String getAppVersionName(Context context) {
        String versionName;

        try {
            PackageManager pm = context.getPackageManager();

            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);

            versionName = pi.versionName;

            if (versionName == null || versionName.length() <= 0) {
                versionName = "";
            }
        } catch (Exception e) {
            versionName = "1.0.0";
        }

        return versionName;
    }

    /**
     * 比较版本
     *
     * @param v1
     * @param v2
     * @return v1大返回1, v1小返回-1, 相等返回0
     */
    public int compareVersion(String v1, String v2) {
        // Segments are compared as integers, so 1.10 is newer than 1.9, and each segment must
        // parse with Integer.parseInt.
        if (v1.equals(v2)) {
            return 0;
        }

        String[] version1Array = v1.split("\\.");
        String[] version2Array = v2.split("\\.");

        int diff = 0;

        int index = 0;

        int minLen = Math.min(version1Array.length, version2Array.length);

        // Stops at the first differing segment, leaving index there; e.g. 2.3.1 against 2.4 gives
        // 3-4=-1 at index 1, so -1 is returned.
        for (; index < minLen && (diff = Integer.parseInt(version1Array[index]) - Integer.parseInt(version2Array[index])) == 0; index++) {
            ;
        }

        if (diff != 0) {
            return (diff > 0) ? 1 : -1;
        }

        // With all shared segments equal, the longer version wins only if a remaining segment is
        // above zero: 1.2 against 1.2.0 returns 0, while 1.2.1 against 1.2 returns 1.
        for (int i = index; i < version1Array.length; i++) {
            if (Integer.parseInt(version1Array[i]) > 0) {
                return 1;
            }
        }

        for (int i = index; i < version2Array.length; i++) {
            if (Integer.parseInt(version2Array[i]) > 0) {
                return -1;
            }
        }

        return 0;
    }

    @Override
    public void onSuccessful(RequestTypeEnum type, Object o) {
        // Replies of other request types or payloads are ignored; for an update reply onCompleted
        // is sent before the version decision.
        if (type.equals(RequestTypeEnum.UPDATEAPP) && o instanceof UpdateAppData) {
            notifyCompleted();

            UpdateAppData data = (UpdateAppData) o;

            mAPKDownloadUrl = data.getDown_url(); //下载地址

            String netApkVersion = data.getLatest_version();

            // The pattern matches the literal characters backslash r backslash n inside the text,
            // and each piece is put on its own line of the dialog message.
            String[] newdes = data.getDescription().split("\\\\r\\\\n");

            StringBuilder detail = new StringBuilder();

            for (String item : newdes) {
                detail.append(item).append("\n");
            }

            // A negative result means the installed version is older than the server's latest one.
            int versionStatus = this.compareVersion(mCurrentAppVersion_name, netApkVersion);

            //更新对话框
            if (versionStatus < 0) {
                if (mFromType == 2) {
                    startUpdate();
                } else {
                    notifyUpdate();
                    showUpdateAPPDialog(detail.toString(), data.isForce());
                }
            } else {
                notifyNormal();
            }
        }
    }

    private void notifyNormal() {
        if (updateCallBack != null) {
            updateCallBack.onNormal();
        }
    }

    private void notifyUpdate() {
        if (updateCallBack != null) {
            updateCallBack.onUpdated();
        }
    }

    @Override
    public void onFailed(String errorMsg) {
        notifyCompleted();
    }

    private void notifyCompleted() {
        if (updateCallBack != null) {
            updateCallBack.onCompleted();
        }
    }

    public interface UpdateCallBack {
        void onNormal();
        void onUpdated();
        void onCompleted();
    }

    /**
     * With forceUpdate true no dismiss button is added, leaving only the update button.
     */
    private void showUpdateAPPDialog(String msg, boolean forceUpdate) {
        CommonMessageDialog.Builder updateAPPDialogBuilder = new CommonMessageDialog.Builder(mActivity)
                .setTitle("新版本来啦!")
                .setUpdateMsg(msg)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        //下载apk
                        startUpdate();
                    }
                });

        if (!forceUpdate) {
            updateAPPDialogBuilder.setNegativeButton("残忍拒绝", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }

        CommonMessageDialog mUpdateAPPDialog = updateAPPDialogBuilder.create();

        mUpdateAPPDialog.show();
    }

    private void startUpdate() {
        // Without a download URL from the last reply nothing happens and no callback is told.
        if (mAPKDownloadUrl == null || TextUtils.isEmpty(mAPKDownloadUrl)) {
            return;
        }

        mProgressDialog = new ProgressDialog(mActivity);
        mProgressDialog.setMessage("升级程序...");
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Back cancels the dialog, which through the listener below calls cancel(true) on the
        // download task; touches outside the dialog are ignored.
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
        final DownloadTask downloadTask = new DownloadTask(mActivity, fileLoaction, mProgressDialog);
        downloadTask.execute(mAPKDownloadUrl);
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                downloadTask.cancel(true);
            }
        });
    }
}
