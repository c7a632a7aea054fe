package com.liulishuo.filedownloader;

import android.os.Handler;
import android.os.Looper;

import com.liulishuo.filedownloader.connection.FileDownloadConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for FileDownloader's task: downloads its URL to its path (through a ".temp" file that
 * is renamed when complete) and tells its listener on the main thread.
 */
public class BaseDownloadTask {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String mUrl;
    private String mPath;
    private Object mTag;
    private volatile boolean mPaused;

    BaseDownloadTask(String url) {
        mUrl = url;
    }

    public BaseDownloadTask setPath(String path) {
        mPath = path;
        return this;
    }

    public BaseDownloadTask setTag(Object tag) {
        mTag = tag;
        return this;
    }

    public Object getTag() {
        return mTag;
    }

    /**
     * The name of the file the task writes.
     */
    public String getFilename() {
        return mPath == null ? null : new File(mPath).getName();
    }

    public void pause() {
        mPaused = true;
    }

    /**
     * Downloads on the calling thread, trying again up to {@code retryTimes} times.
     */
    void run(FileDownloadListener listener, int retryTimes, boolean callbackProgress) {
        mPaused = false;
        post(() -> listener.pending(this, 0, 0));
        IOException failure = null;
        // Each attempt writes the ".temp" file again from its first byte, so a retry or a run
        // after a pause starts over, whereas FileDownloader resumes from the bytes already saved.
        for (int attempt = 0; attempt <= retryTimes && !mPaused; attempt++) {
            try {
                int[] soFar = download(listener, callbackProgress);
                if (mPaused) {
                    post(() -> listener.paused(this, soFar[0], soFar[1]));
                } else {
                    post(() -> listener.completed(this));
                }
                return;
            } catch (IOException e) {
                failure = e;
            }
        }
        if (mPaused) {
            post(() -> listener.paused(this, 0, 0));
        } else {
            IOException error = failure;
            post(() -> listener.error(this, error));
        }
    }

    private int[] download(FileDownloadListener listener, boolean callbackProgress) throws IOException {
        FileDownloadConnection connection = FileDownloader.getImpl().openConnection(mUrl);
        File target = new File(mPath);
        File temp = new File(mPath + ".temp");
        target.getAbsoluteFile().getParentFile().mkdirs();
        int soFar = 0;
        try {
            int code = connection.getResponseCode();
            if (code != 200) {
                throw new IOException("HTTP " + code + " for " + mUrl);
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int read;
                while (!mPaused && (read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    soFar += read;
                    if (callbackProgress) {
                        int progress = soFar;
                        // Progress is posted after every buffer read and the total is given as -1,
                        // whereas FileDownloader throttles these callbacks and reports the content
                        // length.
                        post(() -> listener.progress(this, progress, -1));
                    }
                }
            }
        } finally {
            connection.ending();
        }
        if (!mPaused && !temp.renameTo(target)) {
            throw new IOException("cannot write " + mPath);
        }
        return new int[]{soFar, soFar};
    }

    private static void post(Runnable runnable) {
        MAIN.post(runnable);
    }
}
