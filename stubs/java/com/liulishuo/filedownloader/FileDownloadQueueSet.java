package com.liulishuo.filedownloader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for FileDownloader's queue set: starts a list of tasks, all at once or one after
 * another, with one listener for all of them.
 */
public class FileDownloadQueueSet {

    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    private final FileDownloadListener mListener;
    private final List<BaseDownloadTask> mTasks = new ArrayList<>();
    private boolean mTogether;
    private int mAutoRetryTimes;
    private boolean mCallbackProgress = true;

    public FileDownloadQueueSet(FileDownloadListener listener) {
        mListener = listener;
    }

    public FileDownloadQueueSet disableCallbackProgressTimes() {
        mCallbackProgress = false;
        return this;
    }

    public FileDownloadQueueSet downloadTogether(List<BaseDownloadTask> tasks) {
        return setTasks(tasks, true);
    }

    public FileDownloadQueueSet downloadSequentially(List<BaseDownloadTask> tasks) {
        return setTasks(tasks, false);
    }

    public FileDownloadQueueSet setAutoRetryTimes(int times) {
        mAutoRetryTimes = times;
        return this;
    }

    public void start() {
        final List<BaseDownloadTask> tasks = new ArrayList<>(mTasks);
        final int retry = mAutoRetryTimes;
        final boolean progress = mCallbackProgress;
        if (mTogether) {
            for (BaseDownloadTask task : tasks) {
                // Each task gets its own pooled thread at once, whereas FileDownloader caps
                // parallel downloads at its maximum network thread count.
                POOL.execute(() -> task.run(mListener, retry, progress));
            }
        } else {
            POOL.execute(() -> {
                for (BaseDownloadTask task : tasks) {
                    task.run(mListener, retry, progress);
                }
            });
        }
    }

    private FileDownloadQueueSet setTasks(List<BaseDownloadTask> tasks, boolean together) {
        mTasks.clear();
        mTasks.addAll(tasks);
        mTogether = together;
        return this;
    }
}
