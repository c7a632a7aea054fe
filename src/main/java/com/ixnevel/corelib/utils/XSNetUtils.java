/*
 * Answers network questions in two ways: the newer methods ask the system ConnectivityManager,
 * reached through the application held by BuildConfigs, for the active network, while the older
 * ones probe a host directly. isReachable and reachEngineHost parse a URL, resolve its host and
 * open a socket with a one-second timeout, recording the network type, DNS time and connect time
 * in a Ping. Every newer query reads the system state again; sNetAvailable only holds the last
 * answer isNetAvailable computed or a value set through changeNetAvailable.
 */
package com.ixnevel.corelib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.util.Log;

import com.galnerex.mrouter.core.BuildConfigs;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;

public class XSNetUtils {
    /**
     * Initialised by calling isNetAvailable during class loading, so BuildConfigs must already
     * hold the application when this class is first touched.
     */
    private static boolean sNetAvailable = isNetAvailable();

    //------------------- 新方法 -------------------//

    /**
     * 判断网络是否可用
     *
     * @return
     */
    public static boolean isNetAvailable() {
        NetworkInfo networkInfo = getNetworkInfo();
        // True only when an active network exists and reports itself available; no active network
        // means false.
        sNetAvailable = null != networkInfo && networkInfo.isAvailable();
        return sNetAvailable;
    }

    /**
     * 判断网络是否可用
     *
     * @return
     */
    public static boolean isNetAvailableFast() {
        // Delegates to the same fresh system query as isNetAvailable; the cached field is not
        // read.
        return isNetAvailable();
    }

    /**
     * 是否 WIFI 模式
     *
     * @return
     */
    public static boolean isWifiState() {
        NetworkInfo networkInfo = getNetworkInfo();
        return null != networkInfo && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 获取 网络状态类型
     *
     * @return 0:wifi,1:移动数据,2:无可用网络
     */
    public static int getNetState() {
        // 2 is the default for no network; e.g. an available mobile-data network makes isWifiState
        // false and so gives 1. Availability and type come from two separate system queries.
        int state = 2;
        if (isNetAvailable())
            state = isWifiState() ? 0 : 1;
        return state;
    }

    @Nullable
    public static String getNetworkType() {
        NetworkInfo networkInfo = getNetworkInfo();
        return networkInfo != null ? networkInfo.getTypeName() : null;
    }

    @Nullable
    private static NetworkInfo getNetworkInfo() {
        ConnectivityManager manager = getConnectivityManager();
        // A null manager and no active network both give null, which the callers here treat as
        // unavailable.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    @Nullable
    private static ConnectivityManager getConnectivityManager() {
        return (ConnectivityManager) BuildConfigs.getInstance().getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }


    //------------------- 老方法 -------------------//

    /**
     * 检查网络是否可用。
     */
    public static void netCheck() {
        Runtime runtime = Runtime.getRuntime();
        try {
            // Sends one ping with a one-second deadline and only logs the process exit code;
            // waitFor blocks the calling thread until the ping ends.
            Process p = runtime.exec(String.format("ping -c 1 -w 1 %s", " www.baidu.com"));
            int ret = p.waitFor();
            Log.i("Avalible", "Process:" + ret);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean reachEngineHost() {
        String url = BuildConfigs.getInstance().getAppInfoUrl();
        return isReachable(url);
    }

    /**
     * Blocks on a DNS lookup and a socket connect of up to one second, hence the worker-thread
     * annotation.
     */
    @WorkerThread
    public static boolean isReachable(String evalServerUrl) {
        Ping ping = isAddressAvailable(evalServerUrl);
        return ping != null && ping.isRealConnect;
    }

    @Nullable
    private static Ping isAddressAvailable(String ip) {
        Ping r = null;
        try {
            // A malformed URL is logged and leaves r null, which isReachable reads as unreachable.
            r = ping(new URL(ip));
            Log.e("ping ", "isAddressAvailable: " + r.host + "  " + r.ip + "  " + r.net + "  " + r.cnt + "  " + r.dns + "   " + r.isRealConnect);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return r;
    }

    public static Ping ping(URL url) {
        Ping r = new Ping();
        // Without a network the default Ping is returned untouched: NO_CONNECTION, empty host and
        // ip, not connected, and both times at Integer.MAX_VALUE.
        if (!isNetAvailable()) {
            return r;
        }
        r.net = getNetworkType();
        Socket socket = new Socket();
        try {
            long dnsStart = System.currentTimeMillis();
            InetAddress address = InetAddress.getByName(url.getHost());
            String ipstr = address.getHostAddress();
            long dnsEnd = System.currentTimeMillis();
            int port = url.getPort();
            if (port == -1)
                port = 80;
            // A timeout or refused connection throws and is caught below, leaving every field
            // except net at its default.
            socket.connect(new InetSocketAddress(ipstr, port), 1000);
            r.isRealConnect = socket.isConnected();
            long connectEnd = System.currentTimeMillis();
            // Times are in milliseconds: e.g. a lookup from 1000 to 1030 with the connect done at
            // 1080 gives dns 30 and cnt 50.
            r.dns = (int) (dnsEnd - dnsStart);
            r.cnt = (int) (connectEnd - dnsEnd);
            r.host = url.getHost();
            r.ip = ipstr;
        } catch (Exception e) {
            Log.e("Net", "Unable to ping");
        } finally {
            // Runs on success and failure alike, so the socket is closed whether or not the
            // connect succeeded.
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return r;
    }


    /**
     * An instance method writing the static field, so it changes the value seen by every caller.
     */
    public void changeNetAvailable(boolean netAvailable) {
        sNetAvailable = netAvailable;
    }

    /**
     * The defaults describe a probe that did not connect; ping overwrites them only as far as it
     * gets.
     */
    public static class Ping {
        public String net = "NO_CONNECTION";
        public String host = "";
        public String ip = "";
        public boolean isRealConnect;
        public int dns = Integer.MAX_VALUE;
        public int cnt = Integer.MAX_VALUE;
    }

}
