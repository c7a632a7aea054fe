package com.liulishuo.filedownloader;

import android.content.Context;

import com.liulishuo.filedownloader.connection.FileDownloadConnection;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.liulishuo.filedownloader.services.DownloadMgrInitialParams;
import com.liulishuo.filedownloader.util.FileDownloadHelper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for FileDownloader (com.liulishuo.filedownloader): creates download tasks that fetch
 * a URL to a file over the connection that {@link #init} was given (a plain
 * {@link FileDownloadUrlConnection} otherwise).
 */
public class FileDownloader {

    private static final FileDownloader INSTANCE = new FileDownloader();

    private FileDownloadHelper.ConnectionCreator mConnectionCreator =
            url -> new FileDownloadUrlConnection((HttpURLConnection) new URL(url).openConnection());

    public static FileDownloader getImpl() {
        return INSTANCE;
    }

    /**
     * The context goes unused here, whereas FileDownloader holds it to reach its download service.
     */
    public static void init(Context context, DownloadMgrInitialParams.InitCustomMaker maker) {
        if (maker != null && maker.getConnectionCreator() != null) {
            INSTANCE.mConnectionCreator = maker.getConnectionCreator();
        }
    }

    public BaseDownloadTask create(String url) {
        return new BaseDownloadTask(url);
    }

    FileDownloadConnection openConnection(String url) throws IOException {
        return mConnectionCreator.create(url);
    }
}
