package com.liulishuo.filedownloader.connection;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Stand-in for FileDownloader's default connection: a task's GET over an HttpURLConnection.
 */
public class FileDownloadUrlConnection implements FileDownloadConnection {

    private final HttpURLConnection mConnection;

    public FileDownloadUrlConnection(HttpURLConnection connection) {
        mConnection = connection;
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
