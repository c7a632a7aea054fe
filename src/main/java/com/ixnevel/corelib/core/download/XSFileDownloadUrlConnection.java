package com.ixnevel.corelib.core.download;

import com.liulishuo.filedownloader.connection.FileDownloadConnection;
import com.liulishuo.filedownloader.util.FileDownloadHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

/**
 * The downloads' connection: an HttpURLConnection with the app's timeouts and proxy.
 */
public class XSFileDownloadUrlConnection implements FileDownloadConnection {

    private final HttpURLConnection mConnection;

    public XSFileDownloadUrlConnection(String url, Configuration configuration) throws IOException {
        URL target = new URL(url);
        mConnection = (HttpURLConnection) (configuration.mProxy == null
                ? target.openConnection() : target.openConnection(configuration.mProxy));
        mConnection.setConnectTimeout(configuration.mConnectTimeout);
        mConnection.setReadTimeout(configuration.mReadTimeout);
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

    /**
     * Timeouts (milliseconds) and proxy of the connections.
     */
    public static class Configuration {

        private int mConnectTimeout;
        private int mReadTimeout;
        private Proxy mProxy;

        public Configuration connectTimeout(int timeout) {
            mConnectTimeout = timeout;
            return this;
        }

        public Configuration readTimeout(int timeout) {
            mReadTimeout = timeout;
            return this;
        }

        public Configuration proxy(Proxy proxy) {
            mProxy = proxy;
            return this;
        }
    }

    /**
     * Opens the downloads' connections with one configuration.
     */
    public static class Creator implements FileDownloadHelper.ConnectionCreator {

        private final Configuration mConfiguration;

        public Creator(Configuration configuration) {
            mConfiguration = configuration;
        }

        @Override
        public FileDownloadConnection create(String url) throws IOException {
            return new XSFileDownloadUrlConnection(url, mConfiguration);
        }
    }
}
