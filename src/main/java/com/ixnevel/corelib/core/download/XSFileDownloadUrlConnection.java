/*
 * Makes the file downloader open its connections with this app's timeouts and optional proxy.
 * Configuration is a chainable holder for the connect timeout, the read timeout and the proxy.
 * Creator keeps one Configuration and, for each URL the downloader asks for, builds a new
 * XSFileDownloadUrlConnection from it. The static open helper builds and configures the
 * HttpURLConnection before handing it to the library's wrapper.
 */
package com.ixnevel.corelib.core.download;

import com.liulishuo.filedownloader.connection.FileDownloadConnection;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.liulishuo.filedownloader.util.FileDownloadHelper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

/**
 * The downloads' connection: an HttpURLConnection with the app's timeouts and proxy.
 */
public class XSFileDownloadUrlConnection extends FileDownloadUrlConnection {

    public XSFileDownloadUrlConnection(String url, Configuration configuration) throws IOException {
        // The connection is built in a static helper because the super call must come first,
        // before any statement of the constructor.
        super(open(url, configuration));
    }

    private static HttpURLConnection open(String url, Configuration configuration) throws IOException {
        URL target = new URL(url);
        // Without a proxy, the plain openConnection applies the platform's default proxy
        // selection.
        HttpURLConnection connection = (HttpURLConnection) (configuration.mProxy == null
                ? target.openConnection() : target.openConnection(configuration.mProxy));
        // Timeouts left unset stay 0, which HttpURLConnection takes as waiting without limit.
        connection.setConnectTimeout(configuration.mConnectTimeout);
        connection.setReadTimeout(configuration.mReadTimeout);
        return connection;
    }

    /**
     * Timeouts (milliseconds) and proxy of the connections.
     */
    public static class Configuration {

        private int mConnectTimeout;
        private int mReadTimeout;
        private Proxy mProxy;

        /**
         * Each setter returns this, so a configuration can be built in one chain.
         */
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

        /**
         * Shared by every connection this creator makes, so changes to it affect the connections
         * opened afterwards.
         */
        private final Configuration mConfiguration;

        public Creator(Configuration configuration) {
            mConfiguration = configuration;
        }

        @Override
        public FileDownloadConnection create(String url) throws IOException {
            // Opens a new, separately configured connection for each URL.
            return new XSFileDownloadUrlConnection(url, mConfiguration);
        }
    }
}
