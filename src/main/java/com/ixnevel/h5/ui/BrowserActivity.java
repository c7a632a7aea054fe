/*
 * Hosts a web page in a WebView and serves its requests for native recording, scoring, audio
 * playback, file checks and downloads. The shared WebViewJavascriptBridge is exposed to the page
 * as WebNativeBridge and has this activity registered with it, and the request methods here
 * receive the page's calls. Each one mostly moves to the UI thread, parses the JSON it was given,
 * and drives EngineManager, AudioRecorder or DownLoadManagerNew. Results come back through their
 * callbacks and are sent to the page by running `javascript:` URLs. onCreate sets the download
 * path and builds the engine, recorder and downloader before the page loads. playRecordEvent
 * stores the page callback name that audioUrlDuration later calls.
 */
package com.ixnevel.h5.ui;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.constraint.ResultBody;
import com.example.ui.utils.DensityUtil;
import com.example.ui.utils.StringUtil;
import com.example.ui.utils.statusbar.StatusBarUtils;
import com.example.ui.widget.progress.ProgressView;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.AudioRecorder;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.DownLoadManagerNew;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.MobileUtil;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.permission.PermissionHelp;
import com.ixnevel.h5.R;
import com.ixnevel.h5.callback.JsNativeCallBack;
import com.ixnevel.h5.core.EngineManager;
import com.ixnevel.h5.core.WebViewJavascriptBridge;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.NativeConfigs;
import com.xs.utils.AiUtil;
import com.xs.utils.NetWorkUtil;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据链接浏览器
 */
@Route(path = "/h5/activity_browser")
public class BrowserActivity extends BaseActivity implements JsNativeCallBack, EngineManager.SingCallBack,
        DownLoadManagerNew.OnDownLoadCallback, AudioStateCallback {

    private static final String TAG = "BrowserActivity";
    /**
     * Tag given to single-file playback downloads started in playMP3; downloadFilesSuccess plays a
     * finished file only when its tag matches this one.
     */
    private static final String TAG_INFO_DOWN = "-AC32DS43_00000";
    private LinearLayout mRootWebViewLayout;
    private WebView mBrowserWebView;
    private WebViewJavascriptBridge mJavaBridge;
    private EngineManager mEngineManager;
    private AudioRecorder mAudioRecorder;
    /**
     * Name of a page JavaScript function, taken from the last playRecordEvent request;
     * audioUrlDuration calls it with the playback length, so it stays empty until a play request
     * arrives.
     */
    private String callBackUrlDuration = "";
    /**
     * Folder for downloaded recordings; playMP3 and checkIsDownloadEvent join it with the last URL
     * segment to find local copies.
     */
    public String mRecordDownloadPath;
    private DownLoadManagerNew mDownLoadeManager;
    private SToolBar sToolBar;
    private View loadView;
    private ProgressView progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Page address passed by the caller in the "URL" extra; initWebView loads it unchanged.
        String url = getIntent().getStringExtra("URL");
        setContentView(R.layout.ssound_activity_browser);
        // Keeps the screen on while the page is open; onDestroy clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mRecordDownloadPath = NativeConfigs.getRecordDownloadPath(this);//录音保存路径
        // Engine, recorder and downloader are built before initWebView starts loading, so requests
        // from the page find them ready.
        initOther();
        initWebView(url);
        // Asks for microphone permission; the callback is empty, so nothing waits on the grant.
        PermissionHelp.with(this).permissions(new String[]{Manifest.permission.RECORD_AUDIO}).request(() -> {

        });

    }

    @Override
    protected View initSkinView() {
        return null;
    }

    private void initOther() {
        mEngineManager=new EngineManager(this);
        mEngineManager.addSingCallBack(this);
        mEngineManager.initEngine();
        // AudioRecorder comes from a shared instance, so this register must be matched by the
        // unregister in onDestroy, or it keeps calling a finished activity.
        mAudioRecorder = AudioRecorder.GetInstance();
        mAudioRecorder.register(this);
        mDownLoadeManager = new DownLoadManagerNew(this);
    }

    @JavascriptInterface
    private void initWebView(String url) {
        //注入js交互
        mJavaBridge = WebViewJavascriptBridge.getInstance();
        // Makes this activity the handler of the page's bridge calls; onDestroy undoes it with
        // unregist.
        mJavaBridge.regist(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        sToolBar = findViewById(R.id.id_browser_bar);
        mRootWebViewLayout = (LinearLayout) findViewById(R.id.line_browser);
        // Clears the container so the progress bar, loading view and WebView are added in that
        // order.
        mRootWebViewLayout.removeAllViews();
        progressView = new ProgressView(this);
        // A 2 dp high bar, set to 10 so part of it shows before the first progress event.
        progressView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(this, 2f)));
        progressView.setColor(getResources().getColor(R.color.ssound_colorPrimary));
        progressView.setProgress(10);

        loadView = View.inflate(this, com.example.ui.R.layout.ssound_loading_layout, null);
        loadView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mRootWebViewLayout.addView(progressView);
        mRootWebViewLayout.addView(loadView);
        mBrowserWebView = new WebView(this);
        mBrowserWebView.setLayoutParams(layoutParams);
        WebSettings settings = mBrowserWebView.getSettings();
        settings.setSavePassword(false);
        // JavaScript must be on for the bridge and for the `javascript:` calls this class sends;
        // caching is off, so each load fetches fresh content.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Appends the package name in parentheses and the version name after a slash to the
        // default user agent, so the server can tell this app's requests apart.
        settings.setUserAgentString(settings.getUserAgentString() + " galnerex("+ MobileUtil.getPackageName() + ")/" + MobileUtil.getAppVersionName());
        // Fixed at 100 so page text does not follow the system font size.
        settings.setTextZoom(100);
        // The bridge object is visible to the page as window.WebNativeBridge.
        mBrowserWebView.addJavascriptInterface(mJavaBridge, "WebNativeBridge");
        mBrowserWebView.loadUrl(url);
        mBrowserWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The value 100 is skipped, so the bar keeps its last partial value;
                // onPageFinished hides it after a delay instead.
                if (newProgress != 100) {
                    progressView.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        mBrowserWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                LogUtils.error("onPageStarted");
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Logs each requested resource URL and lets the WebView load it normally.
                LogUtils.error(url);
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtils.error("onPageFinished");
                // One second after any page finishes, the bar, loading overlay and toolbar are
                // hidden; nothing here shows them again.
                mBrowserWebView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressView.setVisibility(View.GONE);
                        loadView.setVisibility(View.GONE);
                        sToolBar.setVisibility(View.GONE);
                    }
                }, 1000);
                super.onPageFinished(view, url);
            }
        });


        mRootWebViewLayout.addView(mBrowserWebView);
    }

    private void closeActivity() {
        // The WebView is torn down before finish; the isFinishing check avoids a second finish if
        // a close is requested again.
        clearWebview();
        if (!BrowserActivity.this.isFinishing()) {
            BrowserActivity.this.finish();
        }
    }

    private void clearWebview() {
        try {
            if (mRootWebViewLayout != null) {
                if (mBrowserWebView != null) {
                    // Detaches the WebView before destroy; removeAllViews then also drops the
                    // progress bar and loading view.
                    mRootWebViewLayout.removeView(mBrowserWebView);
                }
                mRootWebViewLayout.removeAllViews();
            }
            if (mBrowserWebView != null) {
                mBrowserWebView.removeAllViews();
                mBrowserWebView.destroy();
            }
        } catch (Exception e) {
            // Teardown errors are only printed, so closeActivity still finishes the activity.
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isConsumed = false;
        // Back always stops playback and closes the screen instead of stepping back in web
        // history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 捕获返回键按下的事件
            try {
                if (mAudioRecorder != null) {
                    mAudioRecorder.onPlayList(false, null);
                }
                closeActivity();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Back is reported as handled even if teardown threw, so the system does not handle it
            // again.
            isConsumed = true;
        } else {
            isConsumed = super.onKeyDown(keyCode, event);
        }
        return isConsumed;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the bridge is null-checked; the recorder and engine are created in onCreate before
        // any teardown.
        if (null != mJavaBridge)
            mJavaBridge.unregist();
        mAudioRecorder.unregister(this);
        mEngineManager.removeSingCallBack(this);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    /**
     * 开始录音回调
     */
    @Override
    public void startRecordEvent(String value) {
        // Calls from the page can arrive on a WebView background thread, so engine work is posted
        // to the UI thread.
        runOnUiThread(() -> {
            try {
                // Expects refText and coreType; missing keys give empty strings through optString,
                // and malformed JSON is printed without starting a recording.
                JSONObject startJson = new JSONObject(value);
                String mRetext = startJson.optString("refText");
                String mCoreType = startJson.optString("coreType");
                mEngineManager.startRecord(mRetext, mCoreType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }


    /**
     * 结束录音回调
     */
    @Override
    public void stopRecordEvent() {
        runOnUiThread(() -> {
            mEngineManager.stopRecord();
        });
    }

    /**
     * 取消录音回调
     */
    @Override
    public void cancelRecordEvent() {
        runOnUiThread(() -> {
            mEngineManager.cancelRecord();
        });
    }

    /**
     * token过期
     */
    @Override
    public void tokenOutTimeEvent() {
        // Forwards token expiry to the app-wide timeout handler if one is set, and does nothing
        // otherwise; unlike the other events, it runs on the calling thread.
        if (BuildConfigs.getInstance().getTimeOutCallBack() != null) {
            BuildConfigs.getInstance().getTimeOutCallBack().timeOutCallback();
        }
    }

    /**
     * 播放录音回调
     *
     * @param playUrlJson
     *            播放地址
     */
    @Override
    public void playRecordEvent(String playUrlJson) {
        // Needs callBack, request_id, url and type; getString throws on any missing key, and the
        // whole request is dropped after printing the error.
        runOnUiThread(() -> {
            if (playUrlJson != null) {
                try {
                    ArrayList<String> urls = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(playUrlJson);
                    // Stored before playback starts, so audioUrlDuration can report the length to
                    // this page function.
                    callBackUrlDuration = jsonObject.getString("callBack");
                    String tokenid = jsonObject.getString("request_id");
                    String url = jsonObject.getString("url");
                    String type = jsonObject.getString("type");// 2播放本地
                    // The list always holds one URL, so playMP3 takes its single-file path for
                    // these requests.
                    urls.add(url);
                    playMP3(tokenid, type, urls);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * 播放mp3
     *
     */
    private void playMP3(String tokenId, String type, ArrayList<String> urls) {
        //赋值判定
        if (urls == null || urls.size() == 0) {
            // An empty or null list shows a short toast and plays nothing.
            ToastUtils.showShort("\u97f3\u9891\u5730\u5740\u6709\u8bef");
            return;
        }

        String recordWavPath = ""; // WAV录音存储路径
        String recordDownLoadPath = ""; //oss录音下载路径
        // Type "2" with a request id that is not empty, "0" or "-1" first looks for a local WAV
        // named after the id; for example, id abc gives <external files dir>/record/abc.wav. If
        // that file exists, it is played and nothing is downloaded.
        if ("2".equals(type) && !StringUtil.isEmpty(tokenId) && !tokenId.equals("0") && !tokenId.equals("-1")) {
            recordWavPath = AiUtil.externalFilesDir(this) + "/record/" + tokenId + ".wav";
            if (fileIsExists(recordWavPath)) {//先判定WAV录音是否存在，如果不存在再开始判断oss下载录
                mAudioRecorder.onPlay(true, recordWavPath);
                return;
            }
        }
        // One URL: the local copy named by the URL's last segment is played if present; otherwise
        // it is downloaded into mRecordDownloadPath with TAG_INFO_DOWN, and downloadFilesSuccess
        // plays it when it finishes.
        if (urls.size() == 1) {
            String downloadFileName = getDownLoadFileName(urls.get(0));
            recordDownLoadPath = mRecordDownloadPath + "/" + downloadFileName;
            if (fileIsExists(recordDownLoadPath)){
                mAudioRecorder.onPlay(true, recordDownLoadPath);
            }else{
                FileDownloadEntity entity = new FileDownloadEntity();
                entity.setFileDownloadInfo(TAG_INFO_DOWN, urls.get(0), mRecordDownloadPath);
                mDownLoadeManager.startDownloadTask(entity);
            }

        } else {
            // Several URLs: a local path is built for each and the list goes straight to the
            // recorder; these files are not checked or downloaded here.
            ArrayList<String> newNativeurls = new ArrayList<>();
            for (int i = 0; i < urls.size(); i++) {
                String downloadFileName = getDownLoadFileName(urls.get(i));
                recordDownLoadPath = mRecordDownloadPath + "/" + downloadFileName;
                newNativeurls.add(recordDownLoadPath);
            }
            mAudioRecorder.onPlayList(true, newNativeurls);
        }

    }

    /**
     * 判定文件是否存在
     */
    public boolean fileIsExists(String filepath) {
        // Any exception, such as the NullPointerException from new File(null), is treated as a
        // missing file.
        try {
            File f = new File(filepath);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * 获取文件的名称
     * @param url 录音地址
     * @return String
     */
    public String getDownLoadFileName(String url) {
        // Returns the text after the last '/'. For example, …/rec/a.mp3 gives a.mp3. A URL with no
        // '/' is returned whole. A trailing '/' gives the segment before it, because split drops
        // trailing empty strings. Any query string stays part of the name.
        String[] urlchars = url.split("/");
        return urlchars[urlchars.length - 1];
    }

    @Override
    public void pauseRecordEvent() {
        runOnUiThread(() -> {
            try {
                // Pausing stops list playback through the same call the back key uses.
                mAudioRecorder.onPlayList(false, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void OnReadyComplete() {

    }

    @Override
    public void OnResult(JSONObject object) {
        runOnUiThread(() -> {
            try {
                // The result's JSON text goes into the call unquoted, so
                // commentFun.getResultFromNative receives a JavaScript object.
                mBrowserWebView.loadUrl("javascript:" + "commentFun.getResultFromNative(" + object.toString() + ")");
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void OnError(String code, String msg) {

    }

    @Override
    public void onRecordStop() {

    }

    @Override
    public void onEnd(ResultBody resultBody) {
        runOnUiThread(() -> {
            try {
                // Only failures are reported here: a nonzero code sends the string 'error' to the
                // same page function that OnResult uses.
                if (resultBody.getCode()!= 0) {
                    String error = "'error'";
                    mBrowserWebView.loadUrl("javascript:" + "commentFun.getResultFromNative(" + error + ")");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void audioPlayComplete() {
        runOnUiThread(() -> {

        });
    }

    @Override
    public void audioPlayError() {
        runOnUiThread(() -> {
        });
    }

    @Override
    public void audioUrlDuration(long length) {
        runOnUiThread(() -> {
            try {
                // For a length of 3200 this builds {"duration":3200} and calls the function named
                // in callBackUrlDuration with that object.
                String duration = "{\"duration\":" + length + "}";
                mBrowserWebView.loadUrl("javascript:" + callBackUrlDuration + "(" + duration + ")");
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void downloadUrlsEvent(String downloadurlStr) {

    }


    /**
     * 检测wifi连接状态
     */
    public void wifiConnectEvent() {
        runOnUiThread(() -> {
            try {
                boolean wifi = NetWorkUtil.getInstance().isWifi(BrowserActivity.this);
                if (wifi) {
                    // Reports '1' to the page when the device is on Wi-Fi and '0' otherwise.
                    mBrowserWebView.loadUrl("javascript:" + "nativeFun.getIsWifiFromNative('1')");
                } else {
                    mBrowserWebView.loadUrl("javascript:" + "nativeFun.getIsWifiFromNative('0')");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 检测内存是否足够
     */
    public void ramSizeEvent() {
        runOnUiThread(() -> {
            try {
                // 1024 * 1024 * 50 = 52,428,800. This is compared with FileUtil's available
                // internal size; at or below it, '1' is sent as "full", otherwise '0'.
                if (FileUtil.getAvailableInternalMemorySize() <= 1024 * 1024 * 50) {
                    mBrowserWebView.loadUrl("javascript:" + "nativeFun.getIsRamFullFromNative('1')");
                } else {
                    mBrowserWebView.loadUrl("javascript:" + "nativeFun.getIsRamFullFromNative('0')");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 检测资源是否需要下载
     */
    public void checkIsDownloadEvent(String value) {
        runOnUiThread(() -> {
            if (value != null) {
                try {
                    // Expects type and a URLs array; status is "0" if any URL's file is missing
                    // from mRecordDownloadPath and "1" if all exist. For example, two URLs with
                    // one file missing give "0", and an empty array gives "1".
                    JSONObject jsonObject = new JSONObject(value);
                    String type = jsonObject.getString("type");
                    boolean isNoLocal = false;
                    JSONArray array_urls = jsonObject.getJSONArray("URLs");
                    for (int i = 0; i < array_urls.length(); i++) {
                        String item_downloadurl = array_urls.getString(i);
                        String downloadFileName = getDownLoadFileName(item_downloadurl);
                        String recordDownLoadPath = mRecordDownloadPath + "/" + downloadFileName;
                        File recordFile=new File(recordDownLoadPath);
                        if (!recordFile.exists()){
                            isNoLocal=true;
                        }
                    }

                    if (isNoLocal){
                        // The JSON text is wrapped in single quotes, so the page function receives
                        // it as a string, not an object.
                        String toJson = "{\"type\":\"" + type + "\",\"status\":\"0\"}";
                        mBrowserWebView.loadUrl("javascript:" + "nativeFun.getIsDownLoadFromNative('" + toJson + "')");//（0未下载，1已下载）
                    }else{
                        String toJson = "{\"type\":\"" + type + "\",\"status\":\"1\"}";
                        mBrowserWebView.loadUrl("javascript:" + "nativeFun.getIsDownLoadFromNative('" + toJson + "')");//（0未下载，1已下载）
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }


    @Override
    public void wxPayActionEvent(String json) {

    }

    /**
     * 是否为json数据
     */
    public boolean isJson(String value) {
        try {
            JSONObject jsonObject = new JSONObject(value);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    @Override
    public void aliPayActionEvent(String json) {

    }

    @Override
    public void homeToExamEvent(String json) {

    }

    /**
     * 跳转到考试详情的目标
     */
    @Override
    public void homeToExamDetailsEvent(String json) {

    }

    /**
     * 显示隐藏录音提示条
     */
    @Override
    public void nativeFunControlBarEvent(String json) {

    }

    /**
     * 动态修改颜色
     */
    @Override
    public void nativeFunChangeColorEvent(String json) {
        // Reads color as a string; 1 selects the default status bar color and any other integer
        // selects the primary color, while a non-numeric value makes parseInt throw.
        String colorStr = (String) JSON.parseObject(json).get("color");
        int parseInt = Integer.parseInt(colorStr);
        if (parseInt == 1) {
            StatusBarUtils.setStatusBarColorDefault(this);
        } else {
            StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.ssound_colorPrimary));
        }
    }

    /**
     * 跳转到充值页面
     */
    @Override
    public void h5EnterVipCenterEvent(String json) {

    }

    /**
     * 退出h5界面
     */
    @Override
    public void backToNativeEvent(String json) {
        // Finishes directly, without the clearWebview teardown that the back key runs first.
        finish();
    }

    @Override
    public void downloadFilesFailed(int errorCode, String errorMsg, FileDownloadEntity errorEntity) {
        // Failures are only logged; the page is not told.
        LogUtils.debug("downloadFilesFailed code: " + errorCode + "  message: " + errorMsg + "  entity: " + errorEntity);
    }

    @Override
    public void downloadFilesSuccess(FileDownloadEntity entity) {
        LogUtils.debug("downloadFilesSuccess entity: " + entity);
        // Only downloads tagged by playMP3 are played, on the UI thread, from the path the
        // downloader reports.
        if (TAG_INFO_DOWN.equals(entity.fileTag)) {
            runOnUiThread(() -> {
                try {
                    mAudioRecorder.onPlay(true, entity.filePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    @Override
    public void downloadCompleted(ArrayList<FileDownloadEntity> fileDownloadEntities) {

    }

    @Override
    public void downloadProgress(int downloadNum, int total) {

    }
}
