/*
 * Downloads one or more files one after another through a FileDownloader queue and reports the
 * results to an OnDownLoadCallback. Each start call clears and refills two maps keyed by the
 * entity's fileName: one holds every entity in the batch, the other the tasks still outstanding.
 * The shared listener finds entities by the task's file name, marks each one complete or failed,
 * reports it and removes it from the outstanding map. Once that map is empty, the whole batch goes
 * to downloadCompleted.
 */
package com.galnerex.caidou.common.web;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;
import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.corelib.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownLoadeManagerNew {
    private static final String TAG = "DownLoadManagerNew";
    //统一进度调用时间
    private static final int NOTIFICATION_REFRESH_TIME = 200;
    private FileDownloadQueueSet mFileDownloadQueueSet;
    private OnDownLoadCallback mDownLoadCallback;
    /**
     * Negative codes passed to downloadFilesFailed: the two task codes mark bad input before
     * anything is queued, and CODE_DOWNLOAD_ERROR marks a file whose download failed.
     */
    public static final int CODE_TASK_LIST_ERROR = -10000;
    public static final int CODE_TASK_ERROR = -10001;
    public static final int CODE_DOWNLOAD_ERROR = -11000;
    /**
     * Values for FileDownloadEntity.fileState; this class sets only DOWNLOAD_COMPLETE and
     * DOWNLOAD_ERROR.
     */
    public static final int DOWNLOAD_READY = 1;
    public static final int DOWNLOAD_DOWNLOAD = 2;
    public static final int DOWNLOAD_STOP = 3;
    public static final int DOWNLOAD_COMPLETE = 4;
    public static final int DOWNLOAD_ERROR = 5;

    /**
     * Every entity in the current batch, keyed by fileName. A duplicate fileName replaces the
     * earlier entity, and entries stay until the next start so that downloadCompleted can list
     * them.
     */
    private Map<String, FileDownloadEntity> mFileDownlaodTasks = new HashMap<>();
    /**
     * Tasks still outstanding, keyed by fileName; it empties as files finish or fail, and an empty
     * map triggers downloadCompleted.
     */
    private Map<String, BaseDownloadTask> mDownloadTask = new HashMap<>();

    private AFileDownloadListener mAFileDownloadListener;

    public DownLoadeManagerNew(OnDownLoadCallback downLoadCallback) {
        this.mDownLoadCallback = downLoadCallback;
        mAFileDownloadListener = new AFileDownloadListener();
        mFileDownloadQueueSet = new FileDownloadQueueSet(mAFileDownloadListener);
    }


    //下载单个文件 串行下载
    public void startDownloadTask(FileDownloadEntity entity) {
        // A null entity is reported as CODE_TASK_ERROR with a null entity, and nothing is queued.
        if (entity == null) {

            downloadFilesFailed(CODE_TASK_ERROR, "传入的 FileDownloadEntity 是 null", null);

        } else {

            // Clearing drops tracking of any earlier batch, so that batch's later callbacks find
            // no entity and report nothing unless a file name recurs.
            mFileDownlaodTasks.clear();
            mDownloadTask.clear();
            List<BaseDownloadTask> tasks = new ArrayList<>();
            tasks.add(createTask(entity));
            startTask(tasks);

        }
    }

    //批量下载文件串行数组

    public void startDownloadTask(List<FileDownloadEntity> entity) {

        //数据校验
        if (null == entity || entity.size() == 0) {

            downloadFilesFailed(CODE_TASK_LIST_ERROR, "传入的 FileDownloadEntity List 是 null 或 0", null);

            return;
        }
        mFileDownlaodTasks.clear();
        mDownloadTask.clear();
        List<BaseDownloadTask> baseDownloadTask = new ArrayList<>();
        // Elements are not null-checked; createTask reads each one's fields directly.
        for (int i = 0; i < entity.size(); i++) {
            FileDownloadEntity fileDownloadEntity = entity.get(i);
            baseDownloadTask.add(createTask(fileDownloadEntity));
        }
        startTask(baseDownloadTask);

    }


    private BaseDownloadTask createTask(FileDownloadEntity fileDownloadEntity) {

        BaseDownloadTask mBaseDownloadTask = FileDownloader.getImpl().create(fileDownloadEntity.fileUrl);
        mBaseDownloadTask.setPath(fileDownloadEntity.filePath);
        mBaseDownloadTask.setTag(fileDownloadEntity.fileTag);

        // The key must equal the name the task reports through getFilename(), because the listener
        // looks entities up by that name; otherwise no callback is made for the file.
        mFileDownlaodTasks.put(fileDownloadEntity.fileName, fileDownloadEntity);

        mDownloadTask.put(fileDownloadEntity.fileName, mBaseDownloadTask);

        return mBaseDownloadTask;
    }


    @SuppressWarnings("ALL")
    private void startTask(List<BaseDownloadTask> entity) {

        // Settings on the queue set are applied to the tasks when start() runs.
        mFileDownloadQueueSet.disableCallbackProgressTimes(); // do not want each task's download progress's callback,
        mFileDownloadQueueSet.downloadSequentially(entity);
        mFileDownloadQueueSet.setAutoRetryTimes(1); // retry 1 time if download failed
        mFileDownloadQueueSet.start();
    }


    public void cleanAllTask() {

    }

    /**
     * 校验下载状态
     *
     * @param entity
     */
    private void checkDownLoadStatus(FileDownloadEntity entity) {
        // Worked case: with files a, b and c, a completing reports success and leaves 2
        // outstanding, and b failing reports CODE_DOWNLOAD_ERROR and leaves 1. When c completes
        // and leaves 0, downloadCompleted gets all three entities in HashMap order, not input
        // order, even though b failed.
        if (entity.fileState == DOWNLOAD_COMPLETE) {
            downloadFilesSuccess(entity);
            mDownloadTask.remove(entity.fileName);
        } else if (entity.fileState == DOWNLOAD_ERROR) {

            downloadFilesFailed(CODE_DOWNLOAD_ERROR, "下载错误", entity);
            mDownloadTask.remove(entity.fileName);

        }

        if (null != mDownloadTask && mDownloadTask.size() == 0) {
            ArrayList<FileDownloadEntity> taskList = new ArrayList<>();
            for (Map.Entry<String, FileDownloadEntity> entry : mFileDownlaodTasks.entrySet()) {
                taskList.add(entry.getValue());
            }
            downloadCompleted(taskList);

        }
    }

    private class AFileDownloadListener extends FileDownloadListener {


        /**
         * The pending, progress, paused and warn callbacks only log; progress callbacks are also
         * disabled on the queue set.
         */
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
            // A task whose file name matches no entity is ignored and stays in the outstanding
            // map, so downloadCompleted is not reached for that batch.
            FileDownloadEntity entity = mFileDownlaodTasks.get(task.getFilename());
            if (null != entity) {
                entity.fileState = DOWNLOAD_COMPLETE;
                checkDownLoadStatus(entity);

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
     * These forwarders drop the event when the constructor was given a null callback.
     */
    private void downloadFilesFailed(int code, String msg, FileDownloadEntity task) {

        if (null != mDownLoadCallback) {
            mDownLoadCallback.downloadFilesFailed(code, msg, task);
        }

    }

    private void downloadFilesSuccess(FileDownloadEntity task) {

        if (null != mDownLoadCallback) {
            mDownLoadCallback.downloadFilesSuccess(task);
        }

    }

    private void downloadCompleted(ArrayList<FileDownloadEntity> downloadFilePathList) {

        if (null != mDownLoadCallback) {
            mDownLoadCallback.downloadCompleted(downloadFilePathList);
        }

    }


    /**
     * Per-file success or failure arrives as each task ends, and input errors arrive through
     * downloadFilesFailed with a null entity. downloadCompleted gets the full batch once nothing
     * is outstanding.
     */
    public interface OnDownLoadCallback {

        void downloadFilesSuccess(FileDownloadEntity task);

        void downloadFilesFailed(int code, String msg, FileDownloadEntity task);

        void downloadCompleted(ArrayList<FileDownloadEntity> list);
    }


}
