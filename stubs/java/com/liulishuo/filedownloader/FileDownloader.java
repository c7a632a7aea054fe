package com.liulishuo.filedownloader;

import android.content.Context;

import com.liulishuo.filedownloader.connection.FileDownloadConnection;
import com.liulishuo.filedownloader.services.DownloadMgrInitialParams;
import com.liulishuo.filedownloader.util.FileDownloadHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for FileDownloader (com.liulishuo.filedownloader): creates download tasks that fetch
 * a URL to a file over the connection that {@link #init} was given (a plain HttpURLConnection
 * otherwise).
 */
public class FileDownloader {

    private static final FileDownloader INSTANCE = new FileDownloader();

    private FileDownloadHelper.ConnectionCreator mConnectionCreator = DefaultConnection::new;

    public static FileDownloader getImpl() {
        return INSTANCE;
    }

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

    private static class DefaultConnection implements FileDownloadConnection {

        private final HttpURLConnection mConnection;

        DefaultConnection(String url) throws IOException {
            mConnection = (HttpURLConnection) new URL(url).openConnection();
        }

        @Override
        public int getResponseCode() throws IOException {
            return mConnection.getResponseCode();
        }

        @Override
        public InputStream getInputStream() throws IOException {
            return mConnection.getInputStream();
        }

        @Override
        public void ending() {
            mConnection.disconnect();
        }
    }
}
