/*
 * Downloads up to two files in order through its own DownLoadeManager and reports each result to
 * one OnDownloadVideoListener. Callers set slot 1 and slot 2, register, then call startDownload.
 * Each single-resource success comes back into downloadOneResourceSuccess, which marks that slot
 * done, notifies the listener, and either starts the other slot or reports all-success once two
 * have succeeded. The callbacks arrive on DownLoadeManager's executor thread, so listener methods
 * run there too.
 */
package com.ixnevel.dubbing.core;

import android.content.Context;
import android.text.TextUtils;

import com.ixnevel.corelib.core.network.dubbing.DownlodCallBack;
import com.ixnevel.corelib.utils.LogUtils;

public class DownloadVideoManager implements DownlodCallBack {
    private static final String TAG = "DownloadVideoManager";

    /**
     * The slot ids handed to the listener: TAG_1 is 1 and TAG_2 is 2.
     */
    public static final int TAG_1 = 1;
    public static final int TAG_2 = TAG_1 + 1;
    public static final int TYPE_NULL = 0;//未下载
    public static final int TYPE_SUCCESS = 1;//下载完成
    public static final int TYPE_FAIL = 2;//下载失败


    private Context mContext;
    private DownLoadeManager mDownLoadeManager;

    private int mTag1;
    private int mTag2;

    private String mFileUrl1;
    private String mFileUrl2;
    private String mFilePath1;
    private String mFilePath2;
    private int mCurrentTag;
    /**
     * Status per slot: index 0 for slot 1 and index 1 for slot 2, each holding TYPE_NULL,
     * TYPE_SUCCESS or TYPE_FAIL.
     */
    private int[] mCurrentDownloadSuccessStats = {0, 0};//当前文件下载是否成功
    /**
     * Reaching 2 triggers downloadFileAllSuccess. With only one slot configured, the count stops
     * at 1 and that callback is never reached.
     */
    private int mCurrentDownloadSuccessNum = 0;//当前成功下载个数
    public OnDownloadVideoListener mDownloadVideoListener;

    public DownloadVideoManager(Context context) {
        mContext = context;
        mDownLoadeManager = new DownLoadeManager();
    }

    /**
     * 注册下载视频功能
     */
    public void registerDownloadVideoManager() {
        // Without registering, downloads still run, but no result reaches this object or its
        // listener.
        mDownLoadeManager.regist(this);
    }

    public void unRegisterDownloadVideoManager() {
        mDownLoadeManager.unregist(this);
    }

    /**
     * 需要注意顺序
     *
     * @param fileUrl1
     * @param filePath1
     */
    public void setDownloadFile1(int tag, String fileUrl1, String filePath1) {
        mTag1 = tag;
        mFileUrl1 = fileUrl1;
        mFilePath1 = filePath1;
    }


    public void setDownloadFile2(int tag, String fileUrl2, String filePath2) {
        mTag2 = tag;
        mFileUrl2 = fileUrl2;
        mFilePath2 = filePath2;
    }

    public void startDownload() {
        int videoStats = mCurrentDownloadSuccessStats[0];
        int subtitleStats = mCurrentDownloadSuccessStats[1];

        // Slot 1 is always preferred. A slot is picked when its path and URL are non-empty and it
        // has not yet succeeded, so with stats {1, 0} slot 2 runs. If neither qualifies, nothing
        // starts and mCurrentTag keeps its old value.
        if (!TextUtils.isEmpty(mFilePath1) && !TextUtils.isEmpty(mFileUrl1)
                && (videoStats == TYPE_NULL || videoStats == TYPE_FAIL)) {
            mDownLoadeManager.downFileUrl(mFilePath1, mFileUrl1);
            mCurrentTag = TAG_1;
        } else if (!TextUtils.isEmpty(mFilePath2) && !TextUtils.isEmpty(mFileUrl2)
                && (subtitleStats == TYPE_NULL || subtitleStats == TYPE_FAIL)) {
            mDownLoadeManager.downFileUrl(mFilePath2, mFileUrl2);
            mCurrentTag = TAG_2;
        }
        LogUtils.debug("开始下载： " + mCurrentTag);
    }

    /**
     * Clears both slots and all progress, so the next setDownloadFile calls start a fresh pair.
     */
    public void reset() {
        mTag1 = 0;
        mFileUrl1 = "";
        mFilePath1 = "";
        mTag2 = 0;
        mFileUrl2 = "";
        mFilePath2 = "";
        mCurrentTag = 0;
        mCurrentDownloadSuccessNum = 0;
        mCurrentDownloadSuccessStats[0] = 0;
        mCurrentDownloadSuccessStats[1] = 0;
    }

    /**
     * Batch results are ignored, because this class only starts single-resource downloads.
     */
    @Override
    public void downloadFilesSuccess(String type) {

    }

    @Override
    public void downloadFilesFailed(String type) {
        LogUtils.debug("下载失败： " + type);
        // A failure is attributed to whichever slot started last. Its status entry is not changed
        // here, so a later startDownload picks that slot again.
        downloadFileFailed(mCurrentTag);
    }

    @Override
    public void downloadOneResourceSuccess(String path) {
        LogUtils.debug("下载文件成功： " + mCurrentTag);
        // The success is matched to a slot through mCurrentTag rather than through the path passed
        // in.
        if (mCurrentTag == TAG_1) {
            mCurrentDownloadSuccessStats[0] = TYPE_SUCCESS;
            downloadVideoSuccess(mCurrentTag, mFilePath1, mFileUrl1);
        } else if (mCurrentTag == TAG_2) {
            mCurrentDownloadSuccessStats[1] = TYPE_SUCCESS;
            downloadVideoSuccess(mCurrentTag, mFilePath2, mFileUrl2);
        }

        mCurrentDownloadSuccessNum++;

        // After the first success this starts the other slot. DownLoadeManager clears its busy
        // flag before calling back, so this nested start is accepted.
        if (mCurrentDownloadSuccessNum == 2) {
            downloadFileAllSuccess();
        } else {
            startDownload();
        }
    }

    private void downloadVideoSuccess(int tag, String filePath, String fileUrl) {
        if (this.mDownloadVideoListener != null) {
            this.mDownloadVideoListener.downloadFileSuccess(tag, filePath, fileUrl);
        }
    }

    private void downloadFileAllSuccess() {
        if (this.mDownloadVideoListener != null) {
            this.mDownloadVideoListener.downloadFileAllSuccess();
        }
    }

    private void downloadFileFailed(int tag) {
        if (this.mDownloadVideoListener != null) {
            this.mDownloadVideoListener.downloadFileFailed(tag);
        }
    }

    public void setDownloadVideoListener(OnDownloadVideoListener listener) {
        this.mDownloadVideoListener = listener;
    }

    public interface OnDownloadVideoListener {
        void downloadFileSuccess(int tag, String filePath, String fileUrl);

        void downloadFileFailed(int tag);

        void downloadFileAllSuccess();
    }
}
