/*
 * Downloads files in two ways and reports results to every registered DownlodCallBack. downTasks
 * runs a list of tasks one after another through a FileDownloadQueueSet, whose shared listener
 * removes each finished task from mTasks by tag and, once the list is empty, reports one batch
 * success or failure. downFileUrl streams a single URL to a path on a single-thread executor, and
 * its callbacks run on that executor thread. Callbacks must be registered before a download for
 * them to hear its result.
 */
package com.ixnevel.dubbing.core;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.ixnevel.corelib.core.network.dubbing.DownlodCallBack;
import com.ixnevel.corelib.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownLoadeManager {

    private static final String TAG = "DownLoadeManager";
    private ExecutorService mDownOneResourceExecutorService;//用于下载一个资源线程池
    /**
     * 下载链接回调
     */
    private List<DownlodCallBack> mCallBacks = new ArrayList<>();
    /**
     * Built once in the constructor with the shared listener, so every batch goes through the same
     * completed/error handling.
     */
    private final FileDownloadQueueSet mQueueSet;

    /**
     * Starts at -1. Each batch resets it to 0, and any failed task sets it back to -1, so one
     * failure among successes reports overall failure.
     */
    private int mStatusCode = -1;//下载状态 初始值 -1 成功0
    //当前正在下载的类型
    private String mType;
    //List类型任务集合
    private List<BaseDownloadTask> mTasks;
    private DownLoadeManager mDownLoadeManager;
    //当前单个资源是否在下载
    private boolean isDownLoading = false;

    public DownLoadeManager() {
        //初始化下载
        FileDownloadListener downloadListener = getFileDownloadListener();
        //下载队列
        mQueueSet = new FileDownloadQueueSet(downloadListener);
        //初始化线程池
        mDownOneResourceExecutorService = Executors.newSingleThreadExecutor();

    }


    public void regist(DownlodCallBack downlodCallBack) {
        mCallBacks.add(downlodCallBack);
    }

    public  void unregist(DownlodCallBack downlodCallBack) {
        mCallBacks.remove(downlodCallBack);
    }

    /**
     * 延迟创建实例
     *
     * @return
     */
    public  DownLoadeManager netInstance() {
        if (null == mDownLoadeManager) {
            mDownLoadeManager = new DownLoadeManager();
        }
        return mDownLoadeManager;
    }


    /**
     * tasks 文件列表
     */
    public void downTasks(String type, List<BaseDownloadTask> tasks) {
        // Each batch starts as success (0) and records its type, which is handed to the callbacks
        // when the batch ends.
        mStatusCode = 0;
        mType = type;

        //下载文件列表
        mTasks = tasks;
        //配置队列并开始顺序下载
        try {
            // Progress callbacks, sequential order and one retry are configured before start. Any
            // exception is only printed, so callers get no failure report from here.
            mQueueSet.disableCallbackProgressTimes();  // 不回调下载进度
            mQueueSet.downloadSequentially(tasks);  //顺序下载
            mQueueSet.setAutoRetryTimes(1); //自动重试次数
            mQueueSet.start();  //开始下载
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * FileDownLoad 工具类所需参数；
     *
     * @return
     */
    private FileDownloadListener getFileDownloadListener() {
        // Only completed and error are acted on. Pending, progress, paused and warn are no-ops, so
        // a paused task never leaves mTasks.
        return new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void completed(BaseDownloadTask task) {
                checkDownLoadStatus(task, 0);
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                checkDownLoadStatus(task, 1);
            }

            @Override
            protected void warn(BaseDownloadTask task) {

            }
        };

    }

    /**
     * 校验下载状态
     *
     * @param task       当前任务
     * @param statusCode 当前状态
     */
    private void checkDownLoadStatus(BaseDownloadTask task, int statusCode) {
        // Any non-zero status marks the whole batch failed, and a later success does not undo it.
        // For example, with three tasks where the second errors, the batch ends with
        // downloadFilesFailed.
        if (statusCode != 0) {
            mStatusCode = -1;
        }
        //1. 移除当前下载的task
        Object id = task.getTag();
        // Tasks are matched by tag. Every queued task must carry a non-null tag, because equals is
        // called on it.
        for (int i = 0; i < mTasks.size(); i++) {
            BaseDownloadTask queuedTask = mTasks.get(i);
            Object queuedTag = queuedTask.getTag();
            if (queuedTag.equals(id)) {
                mTasks.remove(queuedTask);
            }
        }
        //2.所有任务下载完毕
        if (mTasks != null && mTasks.size() == 0) {
            if (mStatusCode == 0) {
                for (DownlodCallBack callBack : mCallBacks) {
                    callBack.downloadFilesSuccess(mType);
                }
            }
            if (mStatusCode == -1) {
                for (DownlodCallBack callBack : mCallBacks) {
                    callBack.downloadFilesFailed(mType);
                }
            }
        }
    }


    /**
     * 下载一个资源并保存到本地
     *
     * @param resourceUrl 下载资源路径
     * @param savePath    保存本地路径
     */
    public void downFileUrl(final String savePath, final String resourceUrl) {
        // While a single download is running, further calls return silently with no callback.
        if (isDownLoading) {
            return;
        }
        mDownOneResourceExecutorService.execute(new Runnable() {
            @Override
            public void run() {

                // The flag is set on the executor thread. All single downloads run one at a time
                // on that thread.
                isDownLoading = true;
                InputStream inputStream = null;
                FileOutputStream fileOutputStream = null;
                try {
                    URL url = new URL(resourceUrl);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    // A non-200 response is reported as a failure through the catch block.
                    if (connection.getResponseCode() != 200) {
                        throw new IOException("HTTP " + connection.getResponseCode());
                    }
                    inputStream = connection.getInputStream();
                    // createFile's result is ignored. It makes missing parent directories, and
                    // FileOutputStream then creates or truncates the file either way.
                    createFile(savePath);
                    File failSavePath = new File(savePath);
                    fileOutputStream = new FileOutputStream(failSavePath);
                    // The body is copied in 1024-byte chunks until read returns -1.
                    byte[] buffer = new byte[1024];
                    int len;

                    while ((len = inputStream.read(buffer)) != -1) {
                        fileOutputStream.write(buffer, 0, len);
                    }
                    fileOutputStream.flush();
                    LogUtils.error("下载成功");
                    // The flag is cleared before the callbacks run, so a callback can start the
                    // next download without being turned away by the guard above.
                    isDownLoading = false;
                    for (DownlodCallBack callBack : mCallBacks) {
                        callBack.downloadOneResourceSuccess(savePath);
                    }
                } catch (Exception e) {
                    LogUtils.error("下载失败");
                    // Single-download failures reuse downloadFilesFailed with the type of the last
                    // batch, which is null if downTasks has never run.
                    for (DownlodCallBack callBack : mCallBacks) {
                        callBack.downloadFilesFailed(mType);
                    }
                    e.printStackTrace();
                } finally {
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Cleared again on every path, so a failed download does not block later
                    // calls.
                    isDownLoading = false;
                }
            }
        });

    }

    /**
     * @param destFileName 创建文件
     * @return 创建文件是否成功
     */
    private boolean createFile(String destFileName) {
        // Returns false without creating anything when the file already exists, when the path ends
        // in a separator, or when the parent directories cannot be made.
        File file = new File(destFileName);
        if (file.exists()) {
            return false;
        }
        if (destFileName.endsWith(File.separator)) {
            return false;
        }
        //判断目标文件所在的目录是否存在
        if (!file.getParentFile().exists()) {
            //如果目标文件所在的目录不存在，则创建父目录
            if (!file.getParentFile().mkdirs()) {
                return false;
            }
        }
        //创建目标文件
        try {
            if (file.createNewFile()) {
                return true;
            } else {
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }


}
