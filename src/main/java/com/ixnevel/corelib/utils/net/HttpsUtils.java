/*
 * Fetches a URL in the background and hands the body, or a failure, to an HttpCallback on the main
 * thread. All requests share one single-thread executor, so they run one at a time in call order
 * and a slow request delays the ones queued after it.
 */
package com.ixnevel.corelib.utils.net;

import android.util.Log;

import com.ixnevel.corelib.callback.HttpCallback;
import com.ixnevel.corelib.utils.UIThreadUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpsUtils {

    private static final String TAG = "HttpsUtils";
    private static ExecutorService mExecutorService = Executors.newSingleThreadExecutor();

    public static void requestUrl(final String baseUrl, final HttpCallback callback) {
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(baseUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // Connecting and reading each time out after 30 seconds; a timeout lands in
                    // the catch block and reports onFaild.
                    conn.setConnectTimeout(30 * 1000);
                    conn.setReadTimeout(30 * 1000);
                    conn.connect();
                    // Only status 200 counts as success; every other code, other 2xx codes
                    // included, goes to onFaild.
                    if (conn.getResponseCode() == 200) {
                        InputStream inputStream = conn.getInputStream();
                        // InputStreamReader without a charset decodes with the platform default.
                        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
                        StringBuffer buffer = new StringBuffer();
                        String liner = null;
                        // readLine drops line breaks, so a body with the lines "a" and "b" arrives
                        // as "ab".
                        while ((liner = br.readLine()) != null) {
                            buffer.append(liner);
                        }
                        final String result = buffer.toString();
                        Log.e(TAG, "result: " + result);
                        UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
                            @Override
                            public void action() {
                                // A null callback is allowed; the request then runs with no
                                // report.
                                if (callback != null) {
                                    callback.onSuccess(result);
                                }
                            }
                        });
                    } else {
                        UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
                            @Override
                            public void action() {
                                if (callback != null) {
                                    callback.onFaild();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Malformed URLs and I/O failures also end up here and report onFaild on the
                    // main thread.
                    UIThreadUtil.ensureRunOnMainThread(new UIThreadUtil.OnMainAction() {
                        @Override
                        public void action() {
                            if (callback != null) {
                                callback.onFaild();
                            }
                        }
                    });
                }
            }
        });
    }
}
