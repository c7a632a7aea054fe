/*
 * Downloads a batch of files in parallel through a FileDownloader queue. It reports batch
 * progress, per-file success or failure, a final completion and an optional timeout to one
 * OnDownLoadCallback. Each start call clears the previous batch, builds one task per entity keyed
 * by fileName in two maps, starts the queue and arms the timer. The inner listener maps finished
 * tasks back to their entities and hands them to checkDownLoadStatus. That method removes each one
 * from the pending map, restarts the timer and, once the map is empty, delivers every entity of
 * the batch at once. setDownLoadTimeOut must be called before a start for the timer to be armed.
 */
package com.ixnevel.corelib.core;

import android.os.CountDownTimer;
import android.util.Log;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;
import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.corelib.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DownLoadManagerNew {

    //任务列表为空或者 null
    public final static int CODE_TASK_LIST_ERROR = -10000;
    //单个任务出错
    public final static int CODE_TASK_ERROR = -10001;
    //下载时出错
    public final static int CODE_DOWNLOAD_ERROR = -10002;
    //下载超时
    public final static int CODE_DOWNLOAD_TIMEOUT = -10003;
    /**
     * Values for FileDownloadEntity.fileState; only DOWNLOAD_COMPLETE and DOWNLOAD_ERROR are acted
     * on here, and DOWNLOAD_READY is also passed as the first progress count.
     */
    public final static int DOWNLOAD_READY = 1;
    public final static int DOWNLOAD_DOWNLOAD = 2;
    public final static int DOWNLOAD_STOP = 3;
    public final static int DOWNLOAD_COMPLETE = 4;
    public final static int DOWNLOAD_ERROR = 5;

    private static final int NOTIFICATION_REFRESH_TIME = 200;

    private static final String TAG = "DownLoadManagerNew";

    //下载监听
    private OnDownLoadCallback mDownLoadCallback;
    //多文件同时下载
    private FileDownloadQueueSet mFileDownloadQueueSet;
    /**
     * Every entity of the current batch, by fileName; entries stay after finishing, so the
     * completion list includes failed files with fileState DOWNLOAD_ERROR.
     */
    private Map<String, FileDownloadEntity> mFileDownlaodTasks = new HashMap<>();
    /**
     * Tasks still pending, by fileName; the batch is complete when this map empties. A duplicate
     * fileName overwrites the earlier entry in both maps, so that batch completes after fewer
     * results than tasks started.
     */
    private Map<String, BaseDownloadTask> mDownloadTask = Collections
            .synchronizedMap(new HashMap<String, BaseDownloadTask>());

    //进度刷新标记
    private boolean mCompleteFlag = false;

    private AFileDownloadListener mAFileDownloadListener;

    private boolean isSetDownLoadTimeOut;

    /**
     * Milliseconds the timer waits between results, set through setDownLoadTimeOut.
     */
    private long  mTimeOut;
    private CountDownTimer timer;
    /**
     * Tasks of the latest batch; its size is the total in progress reports, and cleanAllTask
     * pauses its members.
     */
    private List<BaseDownloadTask> taskList;

    /**
     * Clamps to at least 1000 ms, so 500 becomes 1000; takes effect at the next timer start.
     */
    public void setDownLoadTimeOut(boolean isSet, long timeOut) {
        isSetDownLoadTimeOut = isSet;
        //最小时间为1000毫秒
        mTimeOut = timeOut < 1000 ? 1000 : timeOut;
    }

    public DownLoadManagerNew(OnDownLoadCallback downLoadCallback) {
        mDownLoadCallback = downLoadCallback;
        mAFileDownloadListener = new AFileDownloadListener();
        mFileDownloadQueueSet = new FileDownloadQueueSet(mAFileDownloadListener);
    }

    /**
     * @param downLoadCallback 下载进度回调
     */
    public void setDownloadCallBack(OnDownLoadCallback downLoadCallback) {
        mDownLoadCallback = downLoadCallback;
    }

    /**
     * @param entity 添加单个下载任务
     */
    public void startDownloadTask(FileDownloadEntity entity) {
        // A null entity is reported through downloadFilesFailed with CODE_TASK_ERROR, and no
        // download starts.
        if (entity == null) {
            downloadFilesFailed(CODE_TASK_ERROR, "传入的 FileDownloadEntity 是 null", null);
            return;
        }
        // Clearing drops the previous batch so its leftover entries cannot hold back completion of
        // the new one.
        mFileDownlaodTasks.clear();
        mDownloadTask.clear();
        List<BaseDownloadTask> mDownloadTaskList = new ArrayList<>();
        mDownloadTaskList.add(createTask(entity));
        startTask(mDownloadTaskList);
    }

    /**
     * @param entity 添加多个下载任务
     */
    public void startDownloadTask(List<FileDownloadEntity> entity) {
        if (entity == null || entity.size() == 0) {
            downloadFilesFailed(CODE_TASK_LIST_ERROR, "传入的 FileDownloadEntity List 是 null 或 0", null);
            return;
        }
        mFileDownlaodTasks.clear();
        mDownloadTask.clear();
        List<BaseDownloadTask> mDownloadTaskList = new ArrayList<>();
        for (int i = 0; i < entity.size(); i++) {
            FileDownloadEntity fileDownloadEntity = entity.get(i);
            BaseDownloadTask baseTask = createTask(fileDownloadEntity);
            mDownloadTaskList.add(baseTask);
        }
        startTask(mDownloadTaskList);
    }

    private BaseDownloadTask createTask(FileDownloadEntity fileDownloadEntity) {
        // The entity's fileName must match the name the downloader later reports through
        // getFilename(), since the listener looks entities up by that name; otherwise the listener
        // finds no entity and the task is never counted as finished.
        BaseDownloadTask baseTask = FileDownloader.getImpl().create(fileDownloadEntity.fileUrl);
        baseTask.setPath(fileDownloadEntity.filePath);
        baseTask.setTag(fileDownloadEntity.fileTag);
        mFileDownlaodTasks.put(fileDownloadEntity.fileName, fileDownloadEntity);
        mDownloadTask.put(fileDownloadEntity.fileName, baseTask);
        return baseTask;
    }

    /**
     * 取消倒计时
     */
    private void cancelTimer() {
        if(isSetDownLoadTimeOut && timer !=null){
            timer.cancel();
            timer = null;
        }

    }

    /**
     * 开启倒计时
     */
    private void initCountDownTimer() {
        // Any running timer is cancelled first, so only one countdown exists at a time.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if(isSetDownLoadTimeOut){

            //多个文件计算超时时间的地方
             timer = new CountDownTimer(mTimeOut, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {

                    LogUtils.error("onTick，l: " + millisUntilFinished);
                }

                @Override
                public void onFinish() {
                    LogUtils.error("倒计时结束，停止下载");
                    // The timeout is reported first and the tasks are then paused; paused tasks
                    // only log, so no completion follows.
                    downloadFilesFailed(CODE_DOWNLOAD_TIMEOUT, "下载超时", null);
                    //超时后暂停所有任务
                    cleanAllTask();
                }
            };
            timer.start();
        }

    }

    /*多个文件下载的地方*/
    private void startTask(List<BaseDownloadTask> taskList) {
        mCompleteFlag = true;
        // The queue is configured before start(): no per-chunk progress callbacks, all tasks in
        // parallel, and one automatic retry per failed task.
        mFileDownloadQueueSet.disableCallbackProgressTimes(); // 队列任务不需要每个progress的回调
        mFileDownloadQueueSet.downloadTogether(taskList); // 设置是并行下载还是串行下载, 这里是并行下载的方式.
        mFileDownloadQueueSet.setAutoRetryTimes(1); // 设置任务失败的重试次数
        mFileDownloadQueueSet.start();
        this.taskList = taskList;
        // Reports 1 of N before any file finishes, for example 1 of 3 for three files.
        downloadProgress(DOWNLOAD_READY, taskList.size());
        initCountDownTimer();
    }

    /**
     * Pauses the latest batch's tasks without clearing the maps or cancelling the timer.
     */
    public void cleanAllTask() {
        if (taskList != null && !taskList.isEmpty()) {
            for (BaseDownloadTask task : taskList
                    ) {
                task.pause();
            }
        }
    }

    private void checkDownLoadStatus(FileDownloadEntity entity) {

        // Other states leave the pending map untouched but still go through the count below.
        switch (entity.fileState) {
            case DOWNLOAD_COMPLETE:
                downloadFilesSuccess(entity);
                mDownloadTask.remove(entity.fileName);
                break;
            //下载错误
            case DOWNLOAD_ERROR:
                downloadFilesFailed(CODE_DOWNLOAD_ERROR, "下载错误", entity);
                mDownloadTask.remove(entity.fileName);
                break;
        }

        int remainCount = mDownloadTask.size();
        Log.w(TAG, "mDownloadTask: " + remainCount);
        // mCompleteFlag, set in startTask, makes downloadCompleted fire once per batch.
        if (mDownloadTask != null && mDownloadTask.size() == 0 && mCompleteFlag) {
            mCompleteFlag = false;
            ArrayList<FileDownloadEntity> entities = new ArrayList<>();
            Iterator<Map.Entry<String, FileDownloadEntity>> iterator = mFileDownlaodTasks.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, FileDownloadEntity> next = iterator.next();
                FileDownloadEntity value = next.getValue();
                entities.add(value);
            }
            Log.w(TAG, "mDownloadTask: ----------");
            cancelTimer();
            downloadCompleted(entities);
        } else {
            cancelTimer();
            initCountDownTimer();
            // Reports the 1-based position of the next file: three tasks with two pending give
            // (3-2)+1 = 2 of 3.
            downloadProgress((taskList.size() - remainCount) + 1, taskList.size());
        }
    }

    private void downloadFilesFailed(int error, String msg, FileDownloadEntity entity) {
        if (mDownLoadCallback != null) {
            mDownLoadCallback.downloadFilesFailed(error, msg, entity);
        }
    }

    private void downloadFilesSuccess(FileDownloadEntity entity) {
        if (mDownLoadCallback != null) {
            mDownLoadCallback.downloadFilesSuccess(entity);
        }
    }

    private void downloadCompleted(ArrayList<FileDownloadEntity> entities) {
        if (mDownLoadCallback != null) {
            mDownLoadCallback.downloadCompleted(entities);
        }
    }

    private void downloadProgress(int i, int count) {
        if (mDownLoadCallback != null) {
            mDownLoadCallback.downloadProgress(i, count);
        }
    }


    private class AFileDownloadListener extends FileDownloadListener {
        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            LogUtils.debug("pending task: " + task.getFilename() + "  soFarBytes: " + soFarBytes + "  totalBytes: " + totalBytes);

        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            LogUtils.debug("progress task: " + task.getFilename() + "  soFarBytes: " + soFarBytes + "  totalBytes: " + totalBytes);
        }


        @Override
        protected void completed(BaseDownloadTask task) {

            LogUtils.debug("completed task: " + task.getFilename());
            // Exceptions from the bookkeeping or from callbacks are logged and swallowed here;
            // error() below has no such guard.
            try{
                FileDownloadEntity entity = mFileDownlaodTasks.get(task.getFilename());
                if (null != entity) {

                    entity.fileState = DOWNLOAD_COMPLETE;
                    checkDownLoadStatus(entity);
                }
            }catch(Exception e) {
                LogUtils.error("completed task: "+e.getMessage());
            }
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            LogUtils.debug("paused task: " + task.getFilename() + "  soFarBytes: " + soFarBytes + "  totalBytes: " + totalBytes);
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            LogUtils.debug("error task: " + task.getFilename() + "  Throwable: " + e);
            FileDownloadEntity entity = mFileDownlaodTasks.get(task.getFilename());
            if (null != entity) {
                entity.fileState = DOWNLOAD_ERROR;
                checkDownLoadStatus(entity);
            }
        }

        @Override
        protected void warn(BaseDownloadTask task) {
            LogUtils.debug("warn task: " + task.getFilename());
        }
    }


    /**
     * Implemented by callers. Progress gives a 1-based file position and the total, and failures
     * carry one of the CODE_ constants and the failing entity or null. downloadCompleted receives
     * every entity of the batch.
     */
    public interface OnDownLoadCallback {

        void downloadProgress(int currentFileDownload, int totalFileDownload);

        void downloadFilesFailed(int code, String message, FileDownloadEntity entity);

        void downloadFilesSuccess(FileDownloadEntity entity);

        void downloadCompleted(ArrayList<FileDownloadEntity> downloadEntities);
    }

}
