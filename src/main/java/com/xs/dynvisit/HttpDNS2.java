/*
 * Finds a reachable server address by trying a cached domain and IP pair first, then a list of wss
 * entries fetched from each built-in domain in turn. Host-name entries are resolved through a list
 * of HTTP DNS servers, and every candidate IP must pass an HTTPS health check. Each network step
 * runs on a two-thread pool and hands its result to a callback that starts the next step. The
 * index fields record where the walk over domains and entries resumes. Success and failure both
 * reach the HttpDnsListener through one shared flag. A ten-second timer, armed by each public
 * entry point, reports failure on its own when it runs out.
 */
package com.xs.dynvisit;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.core.HttpDnsListener;
import com.core.ResponseCallback;
import com.core.entity.BasicUrlsEntity;
import com.core.entity.GingerEndpointsEntity;
import com.core.sp.PreferencesManager;
import com.xs.utils.IpUtils;
import com.xs.utils.JsonUtils;
import com.xs.utils.LogUtil;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpDNS2 {
    private static final String TAG = "HttpDns2";
    /**
     * Selects the domain list that the constructor loads; the debug list is the release list plus
     * one extra domain.
     */
    private static final boolean IS_DEBUG = false;
    /**
     * 发布版本地Http域名
     */
    private static final String[] NATIVE_URLS_RELEASE = {"api.service.example", "gate-01.api.service.example", "gate-02.api.service.example",
            "gate-03.api.service.example", "203.0.113.10", "203.0.113.11"};
    /**
     * 非发布版本地Http域名
     */
    public static final String[] NATIVE_URLS_DEBUG = {"api.service.example", "gate-01.api.service.example", "gate-02.api.service.example",
        "gate-03.api.service.example","203.0.113.10", "203.0.113.11","trial.service.example"};

    /**
     * 倒计时时间
     */
    private static final long COUNT_DOWN_TIME = 10 * 1000;

    private static final String SPLIT = "_Sep_";

    private HttpDnsListener mHttpDnsListener;

    /**
     * 标记是否返回正确的IP 保证只返回一次
     */
    private AtomicBoolean isReturnIp = new AtomicBoolean(false);

    /**
     * Two threads: while a countdown from startTimer sleeps it holds one thread, so requests
     * queued during that time share the other.
     */
    private ExecutorService mExecutorService;

    private Context mContext;

    /**
     * Sent as application_id when the entry config is fetched.
     */
    private String mAppKey;
    /**
     * Used as a path segment in the HTTP DNS resolve URL.
     */
    private String mAccountId;

    /**
     * Domains tried in order by pollingDomainNameUrl.
     */
    private String[] mDomainNameArr;

    /**
     * 当前轮询的wss地址下标
     */
    private int mCurrentIpIndex;
    /**
     * Entries from the last parsed config; each one is either a bare IP that is checked directly
     * or a host name that is resolved through HTTP DNS first.
     */
    private ArrayList<String> mWssList;
    /**
     * Index of the next domain to fetch the config from; it wraps to 0 once every domain has been
     * tried.
     */
    private int mCurrentDomainNameIndex;

    /**
     * HttpDns 服务器IP
     */
    private static final String[] SERVER_IP = new String[]{"203.107.1.1", "203.107.1.33", "203.107.1.34", "203.107.1.35"};

    public HttpDNS2(Context context, String appKey, String accountId) {
        this.mExecutorService = Executors.newFixedThreadPool(2);

        this.mWssList = new ArrayList<>();
        this.mContext = context;
        this.mAccountId = accountId;
        this.mAppKey = appKey;
        if (IS_DEBUG){
            this.mDomainNameArr = NATIVE_URLS_DEBUG;
        } else {
            this.mDomainNameArr = NATIVE_URLS_RELEASE;
        }
        mCurrentIpIndex = 0;
        mCurrentDomainNameIndex = 0;
    }

    public void setHttpDnsListener(HttpDnsListener listener){
        this.mHttpDnsListener = listener;
    }

    /**
     * Arms the timer before anything else, so failure is reported after ten seconds even if
     * neither the cached IP nor polling ever answers.
     */
    public void getCurrentUsableIp(){
        //开始倒计时   等待结束仍未成功  返回失败
        startTimer();
        if (isHaveUsableIp()){
            //取出上次可用的IP 用作快速投入使用
            String info = PreferencesManager.getInstance(mContext).readUsableIpJson();
            String[] urlArr = info.split(SPLIT);
            // A value without the separator splits into a single element, so polling starts from
            // the domains and the cached value is cleared.
            if (urlArr.length >= 2){
                JSONArray ips = new JSONArray();
                String domainName = urlArr[0];
                String ip = urlArr[1];
                ips.put(ip);
                /*****************   打印可用的IP及域名    ********************/
                LogUtil.w(TAG, "domainName: " + domainName + "   ip: " + ip);
                ipHealthyCheck(0, ips, domainName);
            } else {
                //数据格式不正确，轮询域名并清除上次可用节点数据
                pollingDomainNameUrl();
                PreferencesManager.getInstance(mContext).clearUsableIpJson();
            }
        } else {
            pollingDomainNameUrl();
        }
    }

    /**
     * True for any non-empty cached value; its format is not checked here, so a malformed value is
     * caught by the length test in getCurrentUsableIp.
     */
    private boolean isHaveUsableIp(){
        //获取本地可用IP
        boolean isHaveUsefulIp = !TextUtils.isEmpty(PreferencesManager.getInstance(mContext).readUsableIpJson());
        LogUtil.w(TAG,"isHaveUsefulIp: " + isHaveUsefulIp);
        return isHaveUsefulIp;
    }

    /**
     * A success passes the config body to getNewUrls. A failure passes an empty string, which
     * getNewUrls treats as a reason to poll the next domain.
     */
    private void getNewEvaluatingUrls(){
        //获取测速列表URL  loop mode  多次尝试 直到获取正确的结果
        recursionGetEvaluatingUrls(new ResponseCallback() {
            @Override
            public void responseSuccess(String urls) {
                getNewUrls(urls);
            }
            @Override
            public void responseFail() {
                getNewUrls("");
            }
        });
    }


    private void recursionGetEvaluatingUrls(ResponseCallback responseCallback){
        Log.w(TAG, "mCurrentDomainNameIndex: " + mCurrentDomainNameIndex + " urls: " + Arrays.toString(mDomainNameArr));
        try {
            String currentNativeUrl = "https://" + mDomainNameArr[mCurrentDomainNameIndex] + "/entry_param_config?"
                    + "application_id=" + mAppKey +
                    "&client_type=app";
            // With a null host there is no Host override, and the certificate is verified against
            // the domain in the URL. A failed request polls the next domain directly.
            basicReqeust(null, currentNativeUrl, new ResponseCallback() {
                @Override
                public void responseSuccess(String urls) {
                    if (responseCallback != null){
                        responseCallback.responseSuccess(urls);
                    }
                }
                @Override
                public void responseFail() {
                    pollingDomainNameUrl();
                }
            });
        } catch (Exception e) {
            // Any exception while building or queuing the request also moves on to the next
            // domain.
            pollingDomainNameUrl();
        }
    }

    /**
     * 获取测速地址成功
     */
    private void getNewUrls(String currentUrls){
        // An empty body, an unparsable body, missing ginger endpoints or an empty wss list each
        // poll the next domain. Only a non-empty list replaces mWssList.
        LogUtil.w(TAG, "getNewUrls: " + currentUrls);
        //获取到IP  直接在集合中缓存
        if (!TextUtils.isEmpty(currentUrls)) {
            BasicUrlsEntity basicUrls = JsonUtils.parseBasicJson(currentUrls);
            if (basicUrls == null){
                //获取测速失败 继续轮询
                pollingDomainNameUrl();
            } else {
                GingerEndpointsEntity gingerEndpoints = basicUrls.getGingerEndpoints();
                if (gingerEndpoints == null){
                    pollingDomainNameUrl();
                } else {
                    ArrayList<String> wssArr = gingerEndpoints.getWss();
                    if (wssArr == null || wssArr.isEmpty()){
                        pollingDomainNameUrl();
                    } else {
                        //重置轮询 重新加载ip 先从顶部加载，加载完毕继续轮询域名
                        mCurrentIpIndex = 0;
                        mWssList = wssArr;
                        updateWssUrl();
                    }
                }
            }
        } else {
            //获取测速地址失败  继续获取新的地址
            pollingDomainNameUrl();
        }
    }

    /**
     * 轮询域名测速
     */
    private void pollingDomainNameUrl(){
        // The release list has six domains. After the sixth request the index is 6, so the next
        // call reports failure and wraps the index to 0 for any later run.
        LogUtil.w(TAG, "mCurrentDomainNameIndex: " + mCurrentDomainNameIndex + "  mDomainNameArr size: " + mDomainNameArr.length);
        //轮询结束 直接走失败流程
        if (mCurrentDomainNameIndex >= mDomainNameArr.length){
            mCurrentDomainNameIndex = 0;
            httpDNSDataFail();
        } else {
            //从 mCurrentDomainNameIndex 记录的位置继续获取测速列表
            getNewEvaluatingUrls();
            // Incremented after the call because the config URL was already formed from the old
            // index.
            mCurrentDomainNameIndex++;
        }
    }

    /**
     * 更新地址
     */
    private void updateWssUrl(){
        LogUtil.w(TAG, "mCurrentIpIndex: " + mCurrentIpIndex + "  mWssList size: " + mWssList.size());
        // An empty list clears the cached pair and falls back to fetching configs from the
        // domains.
        if (mWssList == null || mWssList.isEmpty()){
            PreferencesManager.getInstance(mContext).clearUsableIpJson();
            pollingDomainNameUrl();
            return;
        }
        // Past the last entry the index wraps, and the next domain's config is fetched.
        if (mCurrentIpIndex >= mWssList.size()){
            mCurrentIpIndex = 0;
            //依次遍历完全部子节点，则更新域名重新获取测速列表
            pollingDomainNameUrl();
        } else {
            String currentUrl = mWssList.get(mCurrentIpIndex);
            if (IpUtils.isIp(currentUrl)){
                //直接校验一下是否可用
                JSONArray ips = new JSONArray();
                ips.put(currentUrl);
                // Bare IP entries are checked under a fixed Host name, and on success that name is
                // what gets cached with the IP.
                ipHealthyCheck(0, ips, "api.service.example");
            } else {
                //走 httpDns 流程
                httpDnsReqeust(0, currentUrl);
            }
            // Advanced after the entry is handed off, so when that entry's IPs are exhausted the
            // next updateWssUrl call takes the following entry.
            mCurrentIpIndex++;
        }
    }

    /**
     * 通过域名的原始URL解析可用IP地址  同时保存可用IP 以及健康校验
     * @param originalUrl
     */
    private void httpDnsReqeust(int startIndex, String originalUrl){
        LogUtil.d(TAG, "httpDnsReqeust originalUrl: " + originalUrl);
        // A one-element array lets the anonymous Runnable update the index, since captured locals
        // must be effectively final.
        final int[] index = {startIndex};
        // Once every DNS server has been tried for this host, failure is reported instead of
        // moving to the next wss entry.
        if (index[0] >= SERVER_IP.length){
            httpDNSDataFail();
        } else {
            mExecutorService.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        String ip = SERVER_IP[index[0]];
                        LogUtil.w(TAG, "ali server ip: " + ip);

                        // Example: with server index 0, the request asks SERVER_IP[0] over plain
                        // HTTP for the addresses of originalUrl, under the account path.
                        String resolveUrl = "http://"+ ip +"/" + mAccountId + "/d?host="+originalUrl;
                        HttpURLConnection conn = (HttpURLConnection) new URL(resolveUrl).openConnection();
                        // One-second timeouts apply to each server tried.
                        conn.setConnectTimeout(1000);
                        conn.setReadTimeout(1000);

                        if (conn.getResponseCode() == 200){
                            InputStream in = conn.getInputStream();
                            BufferedReader streamReader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                            StringBuilder responseStrBuilder = new StringBuilder();

                            String inputStr;
                            while ((inputStr = streamReader.readLine()) != null)
                                responseStrBuilder.append(inputStr);

                            // A missing "ips" key throws inside the try, so the catch moves on to
                            // the next DNS server.
                            JSONObject jsonObject = new JSONObject(responseStrBuilder.toString());
                            JSONArray ips = jsonObject.getJSONArray("ips");
                            // An empty answer skips straight to the next wss entry rather than
                            // asking another server.
                            if (ips == null || ips.length() == 0){
                                android.util.Log.d(TAG, "ips.length() is 0...");
                                updateWssUrl();
                            } else {
                                android.util.Log.d(TAG, "httpDns ip: " + ips.toString());
                                ipHealthyCheck(0, ips, originalUrl);
                            }
                        } else {
                            // A non-200 response tries the next server through a recursive call
                            // that queues a new task.
                            index[0] = index[0] + 1;
                            httpDnsReqeust(index[0], originalUrl);
                            LogUtil.w(TAG, "parse ip failed");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        index[0] = index[0] + 1;
                        httpDnsReqeust(index[0], originalUrl);
                        LogUtil.e(TAG, "parse ip failed");
                    }
                }
            });
        }
    }


    private void ipHealthyCheck(int startIndex, JSONArray ips, String domainName){
        final int[] index = {startIndex};
        if (index[0] >= ips.length()){
            updateWssUrl();
        } else {
            String ip = ips.optString(index[0]);
            String url = "https://" + ip + "/healthy_check";
            basicReqeust(domainName, url, new ResponseCallback() {
                @Override
                public void responseSuccess(String resultContent) {
                    LogUtil.w(TAG,"OkReqeust responseSuccess");
                    if (TextUtils.equals("OK", resultContent) && !TextUtils.isEmpty(ip)) {
                        // Writes only when nothing is cached, so an existing pair is kept even if
                        // a different IP was just verified.
                        if (!isHaveUsableIp()){
                            String info = domainName + SPLIT + ip;
                            PreferencesManager.getInstance(mContext).writeUsableIpJson(info);
                        }
                        LogUtil.w(TAG, "ipHealthyCheck  isReturnIp: " + isReturnIp.get());
                        // If the flag is already set, it is cleared and the listener is not
                        // called. Otherwise the flag is set and the listener gets the IP. After
                        // one report, the next success or failure call only resets the flag.
                        if (!isReturnIp.compareAndSet(true, false)){
                            isReturnIp.set(true);
                            if (mHttpDnsListener != null){
                                mHttpDnsListener.httpDNSDataSuccess(ip);
                            }
                        }
                    } else {
                        //继续尝试下一个IP
                        responseFail();
                    }
                }

                @Override
                public void responseFail() {
                    LogUtil.w(TAG, "OkReqeust responseFail");
                    index[0]++;
                    ipHealthyCheck(index[0], ips, domainName);
                }
            });
        }
    }

    /**
     * 开启倒计时
     */
    private void startTimer(){
        // Sleeps ten seconds on a pool thread, then goes through the same flag as every other
        // result.
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(COUNT_DOWN_TIME);
                    httpDNSDataFail();
                } catch (InterruptedException e) {
                    // An interrupt ends the sleep without any failure being reported.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取域名可用数据失败
     */
    private void httpDNSDataFail() {
        LogUtil.w(TAG, "httpDNSDataFail,  isReturnIp: " + isReturnIp.get());
        // Uses the same toggle as the success path: if a report was already made, this call only
        // clears the flag.
        if (!isReturnIp.compareAndSet(true, false)){
            isReturnIp.set(true);
            if (mHttpDnsListener != null)
                mHttpDnsListener.httpDNSDataFail();
        }
    }


    ////////////////    网络请求基础方法    ////////////

    private void basicReqeust(String host, String originalUrl, ResponseCallback responseCallback){
        // Chooses the transport by substring. A URL containing "https" goes to httpsReqeust with
        // the Host override. One containing only "http" goes to httpReqeust, which ignores host.
        // Anything else reports failure.
        if (TextUtils.isEmpty(originalUrl)) {
            httpDNSDataFail();
        }
        if (originalUrl.contains("https")){
            httpsReqeust(host, originalUrl, responseCallback);
        } else if (originalUrl.contains("http")){
            httpReqeust(originalUrl, responseCallback);
        } else {
            httpDNSDataFail();
        }

    }

    /**
     * https 请求
     * @param originalUrl  原始请求地址
     * @param responseCallback
     */
    private void httpsReqeust(String host, String originalUrl, ResponseCallback responseCallback) {
        // The callback runs on this worker thread, so every following step of the chain starts
        // from a pool thread.
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try{
                    URL url = new URL(originalUrl);
                    HttpsURLConnection conn = (HttpsURLConnection)url.openConnection();
                    conn.setConnectTimeout(1000);
                    conn.setReadTimeout(1000);
                    //如果存在  需要将host配置上去
                    if (!TextUtils.isEmpty(host)){
                        // When the URL holds an IP, this header names the intended host. The
                        // verifier then checks the certificate against host instead of the name in
                        // the URL.
                        conn.setRequestProperty("Host", host);
                        final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
                        conn.setHostnameVerifier(new HostnameVerifier() {
                            @Override
                            public boolean verify(String hostname, SSLSession session) {
                                return defaultVerifier.verify(host, session);
                            }
                        });
                    }
                    conn.disconnect();
                    LogUtil.w(TAG, "originalUrl: " + originalUrl);
                    DataInputStream dis = new DataInputStream(conn.getInputStream());
                    int len;
                    // Reads in 4096-byte chunks and decodes each chunk separately with the
                    // platform default charset.
                    byte[] buff = new byte[4096];
                    StringBuilder response = new StringBuilder();
                    while ((len = dis.read(buff)) != -1) {
                        response.append(new String(buff, 0, len));
                    }
                    LogUtil.w(TAG, "Response: " + response.toString());
                    if (responseCallback != null){
                        responseCallback.responseSuccess(response.toString());
                    }
                } catch (Throwable throwable){
                    Log.w(TAG, "normal request failed.", throwable);
                    if (responseCallback != null){
                        responseCallback.responseFail();
                    }
                }
            }
        });
    }

    /**
     * http 请求
     * @param originalUrl  原始请求地址
     * @param responseCallback
     */
    private void httpReqeust(String originalUrl, ResponseCallback responseCallback) {
        // Plain HTTP version of the request: same timeouts, same chunked read, same callback
        // contract, and no Host override.
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                try{
                    URL url = new URL(originalUrl);
                    HttpURLConnection conn = (HttpURLConnection)url.openConnection();
                    conn.setConnectTimeout(1000);
                    conn.setReadTimeout(1000);
                    DataInputStream dis = new DataInputStream(conn.getInputStream());
                    int len;
                    byte[] buff = new byte[4096];
                    StringBuilder response = new StringBuilder();
                    while ((len = dis.read(buff)) != -1) {
                        response.append(new String(buff, 0, len));
                    }
                    LogUtil.w(TAG, "Response: " + response.toString());
                    if (responseCallback != null){
                        responseCallback.responseSuccess(response.toString());
                    }
                } catch (Throwable throwable){
                    Log.w(TAG, "normal request failed.", throwable);
                    if (responseCallback != null){
                        responseCallback.responseFail();
                    }
                }
            }
        });
    }

    /////////////////////////////////////
    //////////外部方法///////////////
    ////////////////////////////////////


    /**
     * 定时更新
     */
    public void updateWssUrlWithTimer(){
        // Continues the current wss list from mCurrentIpIndex under a fresh ten-second timer,
        // without fetching the config again.
        LogUtil.w(TAG,"updateWssUrlWithTimer");
        //开始倒计时   等待结束仍未成功  返回失败
        startTimer();
        updateWssUrl();
    }

}
