/*
 * Hosts an H5 page in a WebView and acts as the native side of a JavaScript bridge, handling the
 * page's requests for audio playback, file downloads, speech evaluation, navigation and bottom-bar
 * visibility. Results go back to the page by running a JavaScript function whose name the page
 * supplied. setupViews finds the views and registers this fragment with the bridge and the audio
 * recorder. initData then uses network state and class membership to choose between an add-class
 * panel, a no-network panel and a freshly built WebView. Callback names, the H5 parameter and the
 * H5-download flag are held in fields between a request and its asynchronous completion, so a new
 * request of the same kind replaces the pending one, and static refresh flags let other code ask
 * onResume for a rebuild.
 */
package com.ixnevel.h5.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.Postcard;
import com.constraint.ResultBody;
import com.example.ui.utils.DensityUtil;
import com.example.ui.utils.DisplayUtil;
import com.example.ui.utils.DrawableUtil;
import com.example.ui.utils.StringUtil;
import com.example.ui.widget.dialog.LoadingProgressDialog;
import com.example.ui.widget.dialog.XSDialog;
import com.example.ui.widget.dialog.XSDialogHelper;
import com.example.ui.widget.progress.ProgressView;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.AudioRecorder;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.DownLoadManagerNew;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.ixnevel.corelib.core.base.BaseFragment;
import com.ixnevel.corelib.core.evaluation.XSSoundEngineHelper;
import com.ixnevel.corelib.core.oldnetwork.RequestTypeEnum;
import com.ixnevel.corelib.core.oldnetwork.RequestUtil;
import com.ixnevel.corelib.entity.FileDownloadEntity;
import com.ixnevel.corelib.manager.StateUpdateManager;
import com.ixnevel.corelib.utils.FileUtil;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.MobileUtil;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSNetUtils;
import com.ixnevel.corelib.widget.XSWebView;
import com.ixnevel.h5.R;
import com.ixnevel.h5.callback.JsNativeCallBack;
import com.ixnevel.h5.core.EngineManager;
import com.ixnevel.h5.core.WebViewJavascriptBridge;
import com.ixnevel.h5.utils.H5PathUtils;
import com.galnerex.caidou.utils.ActivityUtil;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.callback.RouterNavCallback;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.NativeConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.xs.utils.AiUtil;
import com.xs.utils.NetWorkUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the HTTP, JS-bridge, engine, download, audio-state and address-switch callbacks
 * itself, so each collaborator reports back into this one instance; several of those callbacks
 * have empty bodies here.
 */
@Keep
public class H5Fragment extends BaseFragment
        implements RequestUtil.OnHttpCallBack, JsNativeCallBack, EngineManager.SingCallBack,
        DownLoadManagerNew.OnDownLoadCallback, AudioStateCallback,
        EngineManager.OnSwitchEvaluationAddressListener {

    /**
     * Static flags shared by every instance; other code sets them and onResume consumes them,
     * rebuilding the page and clearing the flag, with sUpdateClassSuccess rebuilding only
     * non-practice pages.
     */
    public static boolean sUpdateClassSuccess = false;
    /**
     * 是否需要刷新作业
     */
    public static boolean sFlushHomeWork = false;
    /**
     * 是否需要刷新日常跟读
     */
    public static boolean sFlushPractice = false;
    protected final static String BUNDLE_DISPLAY_HOME = "isDisplayHomeAsUpEnabled";
    protected static final int MESSAGE_TASK = 101;
    protected static final int MESSAGE_DELAY_TIME = 5200;
    public static final String BUNDLE_LOAD_URL = "LOADURL";
    public static final String BUNDLE_USE_INNER_TOOL_BAR = "use_inner_toolbar";
    /**
     * 是否隐藏状态bar
     */
    public static final String BUNDLE_HIDE_STATUS = "hide_status";
    protected String mLoadurl;
    protected ProgressBar mProgressView;
    protected SToolBar sToolBar;
    XSWebView mWebView;
    ProgressView progressView;
    View loadView;
    LinearLayout mWebViewLineView;
    /**
     * Evaluation error counter read and changed through the synchronized methods further down; it
     * is a different variable from the one-element error flag used inside addWebView.
     */
    public volatile int isError = 0;
    protected String paramUrl = "";
    protected TextView mTextFreshView;
    protected RelativeLayout mNoNetworkView;
    private static final String TAG = "HomeWorkFragment";
    /**
     * File tag for single-file downloads started by playMP3; downloadFilesSuccess plays only
     * entities carrying this tag and downloadCompleted skips the page callback for them, while H5
     * batch downloads are tagged with TAG instead.
     */
    private static final String TAG_INFO_DOWN = "-AC32DS43_00000";
    private static final int REQUEST_CODE_RECORD_AUDIO = 102;

    /**
     * 使用内部通用toolbar
     */
    private SToolBar mProviderToolBar;

    /**
     * 跟javasrcipt 交互
     */
    private WebViewJavascriptBridge bridge;
    /**
     * Directory for downloaded audio; existence checks and download targets both join it with the
     * last URL path segment, so two URLs ending in the same file name map to one local file.
     */
    public String mRecordDownloadPath;
    private String h5Param;
    /**
     * This field and the two below hold JavaScript function names supplied by the page for
     * download completion, audio duration and evaluation results; each is spliced verbatim into a
     * javascript: URL and stays set until the next request of the same kind replaces it.
     */
    private String callBackDownload = "";
    private String callBackUrlDuration = "";
    private String callBackGetResult = "";
    private XSSoundEngineHelper mXsSoundEngineHelper;
    private AudioRecorder mAudioRecorder;
    private RelativeLayout mRefreshView;
    private RelativeLayout mAddClassView;
    private TextView mTextAddClassView;
    private DownLoadManagerNew mDownLoaderManager;
    /**
     * 是否是爱练习
     */
    private Boolean mIsPractice;
    /**
     * Time of the last back press that showed the exit hint, used by exit for its two-second
     * window; while it is zero the first press always shows the hint.
     */
    private long mClickTime = 0;
    /**
     * 判断是不是H5交互发起的下载
     */
    private boolean isH5DownLoad = false;

    /**
     * Only the URL goes into the arguments, so the inner-toolbar flag is absent and
     * initProviderToolBar leaves the provider toolbar untouched.
     */
    public static H5Fragment newInstance(String url) {
        H5Fragment fragmentOne = new H5Fragment();
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_LOAD_URL, url);
        fragmentOne.setArguments(bundle);
        return fragmentOne;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.ssound_fragment_home_work;
    }

    /**
     * Order matters: views are found before initData touches them, the bridge and recorder are
     * registered before the page can call in, and mLoadurl is read just before initData because
     * initHomeUI does nothing while it is empty.
     */
    @Override
    protected void setupViews() {
        mAddClassView = (RelativeLayout) findViewById(R.id.rv_add_class);
        mNoNetworkView = (RelativeLayout) findViewById(R.id.rv_no_network);
        mTextAddClassView = (TextView) findViewById(R.id.tv_addclass);
        mWebViewLineView = (LinearLayout) findViewById(R.id.id_web_view_line);
        mRefreshView = (RelativeLayout) findViewById(R.id.rv_refresh_layout);
        mProgressView = (ProgressBar) findViewById(R.id.progress_view);
        mTextFreshView = (TextView) findViewById(R.id.text_fresh_homework);
        sToolBar = (SToolBar) findViewById(R.id.id_home_work_tool_bar);
        initProviderToolBar();
        mTextFreshView.setOnClickListener(v -> refreshView());
        bridge = WebViewJavascriptBridge.getInstance();
        bridge.regist(this);
        mRecordDownloadPath = NativeConfigs.getRecordDownloadPath(mActivity);
        initOther();
        // The record-audio permission is requested only in module builds and only when it is not
        // already granted; doNext shows a dialog if the user denies it.
        if (BuildConfigs.getInstance().isIsModule() && noAudioPermission()) {
            requestPermissions(new String[]{"android.permission.RECORD_AUDIO"}, REQUEST_CODE_RECORD_AUDIO);
        }
        // One shared dialog, shown by downLoadUrl and dismissed on download completion, when the
        // fragment is hidden, and in onDestroyView.
        loadingProgressDialog = new LoadingProgressDialog(mActivity, R.style.CustomDialog, "下载中");
        mLoadurl = getArguments().getString(BUNDLE_LOAD_URL);
        initData();
    }

    /**
     * 初始化工具
     */
    private void initProviderToolBar() {
        mProviderToolBar = (SToolBar) findViewById(R.id.id_home_work_provider_tool_bar);
        // The provider toolbar is shown only when the arguments carry both a non-empty URL and the
        // inner-toolbar flag; its right button forwards to the activity's back handling.
        if (getArguments() != null) {
            String loadUrl = getArguments().getString(BUNDLE_LOAD_URL, "");
            boolean useMyToolBar = getArguments().getBoolean(BUNDLE_USE_INNER_TOOL_BAR, false);
            if (!TextUtils.isEmpty(loadUrl) && useMyToolBar) {
                mProviderToolBar.setVisibility(View.VISIBLE);
                mProviderToolBar.setRightClickListener(new SToolBar.OnRightClickListener() {
                    @Override
                    public void onClick(View v) {
                        Activity activity = getActivity();
                        if (activity != null) {
                            activity.onBackPressed();
                        }
                    }
                });
            }
        }
    }

    private boolean noAudioPermission() {
        return ContextCompat.checkSelfPermission(mActivity, "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 重新家再加载url
     */
    private void reLoadUrl() {
        // Reloads only an already built WebView; while the add-class or no-network panel is
        // showing, mWebView may still be null and nothing happens.
        if (mWebView != null) {
            mWebView.loadUrl(mLoadurl);
        }
    }

    //初始化其他工具类
    private void initOther() {
        // The recorder registration made here is undone in onHiddenChanged and onDestroyView and
        // made again when the fragment is shown; the download manager reports its progress and
        // results back to this fragment.
        mXsSoundEngineHelper = XSSoundEngineHelper.newInstance();
        mAudioRecorder = AudioRecorder.GetInstance();
        mAudioRecorder.register(this);
        mDownLoaderManager = new DownLoadManagerNew(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        doNext(requestCode, grantResults);
    }

    private void doNext(int requestCode, int[] grantResults) {
        if (requestCode == REQUEST_CODE_RECORD_AUDIO) {
            // Only the first result is checked because a single permission is requested; an empty
            // result array, as from an interrupted request, shows nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                XSDialogUtils.showNoPermissionDialog(getActivity(), "android.permission.RECORD_AUDIO");
            }
        }
    }

    /**
     * Called from the retry text; it hides the no-network panel and shows the spinner, and
     * initData hides the spinner again whenever the activity is still alive.
     */
    protected void refreshView() {
        if (mNoNetworkView != null) {
            mNoNetworkView.setVisibility(View.GONE);
            mProgressView.setVisibility(View.VISIBLE);
        }
        initData();
    }

    protected void initData() {
        // isCanShow stops all UI work once the activity is null or destroyed.
        if (isCanShow()) {
            mProgressView.setVisibility(View.GONE);
            initHomeUI();
            initRequest();
        }
    }

    /**
     * Listeners are reattached on every call, and the refresh panel simply reruns this method.
     * Online, a class id that is present but empty or "0" counts as no class: homework pages then
     * show the add-class panel, while practice pages still show the web page. A null class id or
     * any other id shows the web page; offline, only the no-network panel is shown.
     */
    protected void initHomeUI() {
        if (!TextUtils.isEmpty(mLoadurl)) {
            // mIsPractice is read again by onResume when sUpdateClassSuccess is set.
            mIsPractice = mLoadurl.contains("practice");
            initSkin(mTextAddClassView);
            mTextAddClassView.setOnClickListener(view -> {
                showAddClassDialog();
            });
            mRefreshView.setOnClickListener(view -> {
                initHomeUI();
            });
            if (XSNetUtils.isNetAvailableFast()) {
                mNoNetworkView.setVisibility(View.GONE);
                UserInfoConfigs userInfo = UserInfoConfigs.getInstance();
                if (userInfo.getClassId() != null
                        && (TextUtils.isEmpty(userInfo.getClassId()) || "0".equals(userInfo.getClassId()))) {
                    //添加班级
                    if (mIsPractice) {
                        //爱练习
                        showViewByClassId(false);
                    } else {
                        //作业
                        showViewByClassId(true);
                    }
                } else {
                    //作业和爱练习
                    showViewByClassId(false);
                }
            } else {
                operationUINoNet();
            }
        }
    }

    protected void operationUINoNet() {
        mAddClassView.setVisibility(View.GONE);
        mWebViewLineView.setVisibility(View.GONE);
        mNoNetworkView.setVisibility(View.VISIBLE);
    }

    /**
     * Creates a RequestUtil and points its callback at this fragment, so onSuccessful and onFailed
     * receive its results; only the callback assignment happens here.
     */
    protected void initRequest() {
        RequestUtil mRequestUtil = RequestUtil.newInstance();
        mRequestUtil.mOnHttpCallBack = this;
    }

    /**
     * 设置皮肤
     */
    private void initSkin(View view) {
        if (view != null && null != mActivity) {
            // Rounds the add-class button with a 50dp corner radius converted to pixels for the
            // current screen density.
            int cornerRadiusPx = DisplayUtil.dip2px(mActivity, 50);
            DrawableUtil.getInstance().setButtonBackground(mActivity, view, cornerRadiusPx);
        }
    }

    /**
     * 添加到班级
     */
    private void showAddClassDialog() {
        ActivityUtil.startActivity(getActivity(), AddToClassActivity.class, null);
    }

    /**
     * 加载网页视图
     */
    private void showViewByClassId(boolean shoeAddClass) {
        if (mActivity != null) {
            mAddClassView.setVisibility(shoeAddClass ? View.VISIBLE : View.GONE);
            mWebViewLineView.setVisibility(shoeAddClass ? View.GONE : View.VISIBLE);
            // When the web page is shown, the container is emptied and a new WebView is built and
            // loaded every time, so each call reloads from scratch and starts with empty back
            // history.
            if (!shoeAddClass) {
                removeAndClearWebView();
                addWebView();
            }
        }
    }

    /**
     * 添加web视图
     */
    @JavascriptInterface
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void addWebView() {
        mWebView = null;
        mWebView = new XSWebView(mActivity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(layoutParams);

        progressView = new ProgressView(mActivity);
        progressView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dp2px(mActivity, 2)));

        progressView.setColor(mActivity.getResources().getColor(R.color.ssound_colorPrimary));
        // Starts the bar at 10 so some progress is visible before the first progress report
        // arrives.
        progressView.setProgress(10);
        loadView = View.inflate(mActivity, R.layout.ssound_loading_layout, null);

        loadView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // Children are added as progress bar, loading overlay, then WebView; onPageFinished later
        // hides the first two.
        mWebViewLineView.addView(progressView);
        mWebViewLineView.addView(loadView);
        mWebViewLineView.addView(mWebView);

        // No-cache mode makes every load go to the network, and text zoom 100 keeps the system
        // font scale from resizing page text.
        WebSettings settingsSSong = mWebView.getSettings();
        settingsSSong.setSavePassword(false);
        settingsSSong.setJavaScriptEnabled(true);
        settingsSSong.setDomStorageEnabled(true);
        settingsSSong.setUseWideViewPort(true);
        settingsSSong.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Appends " galnerex(<package name>)/<version name>" to the default user agent string.
        settingsSSong.setUserAgentString(settingsSSong.getUserAgentString() + " galnerex(" + MobileUtil.getPackageName() + ")/" + MobileUtil.getAppVersionName());
        settingsSSong.setTextZoom(100);
        // The bridge, already registered with this fragment in setupViews, is exposed to page
        // scripts under the name WebNativeBridge.
        mWebView.addJavascriptInterface(bridge, "WebNativeBridge");

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // 设置进度条
                UIThreadUtil.ensureRunOnMainThread(() -> {
                    // A value of 100 is skipped, so the bar keeps its last value until
                    // onPageFinished hides it.
                    if (newProgress != 100) {
                        progressView.setProgress(newProgress);
                    }
                });
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage msg) {
                android.util.Log.e(TAG, "onConsoleMessage: msg " + msg.message() + " sourceId :" + msg.sourceId() + "  messageLevel :" + msg.messageLevel() + "  lineNumber :" + msg.lineNumber());
                return super.onConsoleMessage(msg);
            }
        });

        // A one-element array lets the anonymous client set the flag; it is created per WebView,
        // so each rebuild starts with no error recorded.
        final boolean[] isError = new boolean[1];
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtils.error("onPageStarted");
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                LogUtils.error(url);
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public void onPageFinished(final WebView view, String url) {
                LogUtils.error("onPageFinished");
                // After a one-second delay posted on the WebView, both loading views are hidden.
                // On a main-frame error the web container is replaced by the no-network panel;
                // otherwise the outer toolbar is hidden. The container's top margin is reset in
                // both cases.
                UIThreadUtil.ensureRunOnMainThread(() -> mWebView.postDelayed(() -> {
                    progressView.setVisibility(View.GONE);
                    loadView.setVisibility(View.GONE);
                    if (isError[0]) {
                        mWebViewLineView.setVisibility(View.GONE);
                        mNoNetworkView.setVisibility(View.VISIBLE);
                    } else {
                        sToolBar.setVisibility(View.GONE);
                    }
                    resetWebViewMargin();
                }, 1000));
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                //只把主框架的加载失败记为错误
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (request.isForMainFrame()) {
                        isError[0] = true;
                    }
                }
                LogUtils.error("onReceivedError() called with: view = [" + view + "], request = [" + request + "], error = [" + error + "]");
            }
        });


        mWebView.loadUrl(mLoadurl);
    }

    /**
     * 重置视图的margin
     */
    final void resetWebViewMargin() {
        // Assumes the container's parent supplies MarginLayoutParams; with any other type the cast
        // throws.
        ViewGroup.MarginLayoutParams linearParams = (ViewGroup.MarginLayoutParams) mWebViewLineView.getLayoutParams();
        linearParams.topMargin = 0;
        mWebViewLineView.setLayoutParams(linearParams);
    }

    /**
     * 移除和清理资源
     */
    private void removeAndClearWebView() {
        // Detaches the progress bar, overlay and WebView together; mWebView still refers to the
        // detached view until addWebView replaces it.
        if (mWebViewLineView != null) {
            mWebViewLineView.removeAllViews();
        }
    }

    public void onSuccessful(RequestTypeEnum requestTypeEnum, Object data) {
    }

    public void onFailed(String msg) {
        // Request failures appear as a short toast showing the message as given.
        ToastUtils.showShort(msg);
    }

    /**
     * Fragments toggled by hide and show do not get onResume, so showing calls it directly to
     * apply pending refresh flags and re-registers with the recorder. Hiding dismisses the
     * download dialog and removes this fragment from the recorder's registrations.
     */
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            mAudioRecorder.register(this);
            onResume();
        } else {
            loadingProgressDialog.dismiss();
            mAudioRecorder.unregister(this);
        }
    }

    public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(mLoadurl)) {
            // Each flag is cleared only by a page whose URL matches it, so a practice page leaves
            // sFlushHomeWork set for the homework page to consume.
            if (sFlushPractice && mLoadurl.contains("practice")) {
                initHomeUI();
                sFlushPractice = false;
            }
            if (sFlushHomeWork && mLoadurl.contains("homework")) {
                initHomeUI();
                sFlushHomeWork = false;
            }
            if (sUpdateClassSuccess) {
                if (!mIsPractice) {
                    initHomeUI();
                }
                sUpdateClassSuccess = false;
            }
        }
    }

    /**
     * Tears down what setup created: the bridge registration, the web views, the dialog, the
     * recorder registration and the evaluation engine.
     */
    public void onDestroyView() {
        super.onDestroyView();
        if (bridge != null) {
            bridge.unregist();
        }
        removeAndClearWebView();
        loadingProgressDialog.dismiss();
        mAudioRecorder.unregister(this);
        mXsSoundEngineHelper.deleteEngine();
    }

    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * token过期事件处理
     */
    public void tokenOutTimeEvent() {
        // Forwards to the app-level timeout callback when one is configured; otherwise the event
        // is ignored.
        if (BuildConfigs.getInstance().getTimeOutCallBack() != null) {
            BuildConfigs.getInstance().getTimeOutCallBack().timeOutCallback();
        }
    }

    /**
     * 播放事件回调原生
     */
    public void playRecordEvent(final String playUrlJson) {
        mActivity.runOnUiThread(() -> {
            if (playUrlJson != null) {
                try {
                    ArrayList<String> urls = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(playUrlJson);
                    callBackUrlDuration = jsonObject.getString("callBack");
                    String tokenid = jsonObject.getString("request_id");
                    String url = jsonObject.getString("url"); //音频的播放地址
                    String type = jsonObject.getString("type");
                    urls.add(url);
                    playMP3(tokenid, type, urls);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 下载播放
     */
    private void playMP3(String tokenId, String type, ArrayList<String> urls) {
        // For type "2" with a real token id (not empty, "0" or "-1"), an existing local recording
        // at <external files dir>/record/<token>.wav is played first and the URLs are not used.
        if (urls != null && urls.size() != 0) {
            String recordWavPath = "";
            if ("2".equals(type)) {
                if (!StringUtil.isEmpty(tokenId) && !tokenId.equals("0") && !tokenId.equals("-1")) {
                    recordWavPath = AiUtil.externalFilesDir(mActivity) + "/record/" + tokenId + ".wav";
                    if (fileIsExists(recordWavPath)) {
                        mAudioRecorder.onPlay(true, recordWavPath);
                        return;
                    }
                }
            }
            // A single URL plays from the download directory if its file is already there;
            // otherwise it is downloaded with TAG_INFO_DOWN so that downloadFilesSuccess plays it
            // when the download finishes.
            if (urls.size() == 1) {
                String downLoadFileName = getDownLoadFileName(urls.get(0));
                String recordDownLoadPath = mRecordDownloadPath + "/" + downLoadFileName;
                if (fileIsExists(recordDownLoadPath)) {
                    mAudioRecorder.onPlay(true, recordDownLoadPath);
                } else {
                    FileDownloadEntity entity = new FileDownloadEntity();
                    entity.setFileDownloadInfo(TAG_INFO_DOWN,
                            urls.get(0), mRecordDownloadPath);
                    /*TAG false意味着h5没发起这个下载请求*/
                    isH5DownLoad = false;
                    mDownLoaderManager.startDownloadTask(entity);
                }
            } else {
                // Several URLs are mapped straight to their local paths and played as a list, with
                // no download step.
                ArrayList<String> newNativeurls = new ArrayList<>();
                for (int position = 0; position < urls.size(); position++) {
                    String downLoadFileName = getDownLoadFileName(urls.get(position));
                    String itemDownLoadPath = mRecordDownloadPath + "/" + downLoadFileName;
                    newNativeurls.add(itemDownLoadPath);
                }
                /*TAG false意味着h5没发起这个下载请求*/
                isH5DownLoad = false;
                mAudioRecorder.onPlayList(true, newNativeurls);
            }
        } else {
            ToastUtils.showShort("音频地址有误");
        }
    }

    /**
     * 判断当前文件是否存在
     */
    public boolean fileIsExists(String filepath) {
        // Any exception from building or checking the File, such as one caused by a null path, is
        // reported as a missing file.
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
     * 获取下载文件名
     */
    public String getDownLoadFileName(String url) {
        String[] urlSegments = url.split("/");
        return urlSegments[urlSegments.length - 1];
    }

    @Override
    public void pauseRecordEvent() {
        mActivity.runOnUiThread(() -> {
            try {
                // Stops playback through onPlayList(false, null); any exception is only logged.
                mAudioRecorder.onPlayList(false, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 取消录音事件
     */
    public void cancelRecordEvent() {
        android.util.Log.e(TAG, "cancelRecordEvent: ");
        // Cancels the running evaluation quietly, posted to the main thread in case the call
        // arrives on another thread.
        UIThreadUtil.ensureRunOnMainThread(() -> mXsSoundEngineHelper.cancelQuiet());
    }

    @Override
    public void downloadUrlsEvent(String value) {
        try {

            JSONObject object = new JSONObject(value);
            h5Param = object.getString("h5Param");
            callBackDownload = object.get("callBack").toString();
            LogUtils.error("h5Param:" + h5Param);
            mActivity.runOnUiThread(() -> {
                // If every file is already local, the page callback runs at once. Otherwise:
                // offline shows a toast; storage at or below 100 MiB offers cache clearing instead
                // of downloading; a non-Wi-Fi network asks before using mobile data; Wi-Fi
                // downloads directly.
                if (!checkIsDownload(value)) {
                    // JSONObject.quote turns h5Param into a quoted JavaScript string literal, so
                    // the call becomes callbackName("...").
                    mWebView.loadUrl("javascript:" + callBackDownload + "(" + JSONObject.quote(h5Param) + ")");
                } else {
                    if (!XSNetUtils.isNetAvailableFast()) {
                        ToastUtils.showCenterToast(getResources().getString(R.string.ssound_no_net));
                    } else if (!getRamSize()) {
                        XSDialog xsDialog = XSDialogHelper.createSuccessDialog(mActivity).
                                setCancelable(false).
                                setNegativeButtonText(R.string.ssound_txt_add_to_class_cancel).
                                setNegativeButtonClickListener((dialog, which) -> {
                                    dialog.dismiss();
                                }).setPositiveButtonText(R.string.ssound_txt_clear_cache).
                                setPositiveButtonClickListener((dialog, which) -> {
                                    dialog.dismiss();
                                    BuildConfigs.getInstance().clearAppCache(mActivity);
                                })
                                .setMsgTitle("内存空间不足100M！")
                                .setMsgDesc("需清除缓存才能作答").create();
                        xsDialog.show();
                    } else if (!getWifiState()) {
                        //当前是非WiFi网络
                        XSDialog xsDialog = XSDialogHelper.createDownloadDialog(mActivity)
                                .setCancelable(false)
                                .setNegativeButtonText(R.string.ssound_txt_add_to_class_cancel)
                                .setNegativeButtonClickListener((dialog, which) -> {
                                    dialog.dismiss();
                                })
                                .setPositiveButtonText(R.string.ssound_txt_download_continue)
                                .setPositiveButtonClickListener((dialog, which) -> {
                                    dialog.dismiss();
                                    downLoadUrl(value);
                                })
                                .setMsgTitle("当前是非WiFi网络！")
                                .setMsgDesc("是否使用流量继续下载？").create();
                        xsDialog.show();
                    } else {
                        downLoadUrl(value);
                    }

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param value 界面下载链接操作
     */
    public void downLoadUrl(String value) {
        // Each URL becomes an entity tagged TAG in the download directory, and isH5DownLoad is set
        // before starting so that downloadCompleted calls callBackDownload. A missing url array is
        // logged, and then no download starts and no dialog opens.
        if (value != null) {
            try {
                ArrayList<FileDownloadEntity> entities = new ArrayList<FileDownloadEntity>();
                JSONObject object = new JSONObject(value);
                JSONArray array_urls = object.getJSONArray("url");
                for (int position = 0; position < array_urls.length(); position++) {
                    String item_downloadurl = array_urls.getString(position);
                    FileDownloadEntity entity = new FileDownloadEntity();
                    entity.setFileDownloadInfo(TAG, item_downloadurl, mRecordDownloadPath);
                    entities.add(entity);
                }
                /*TAG true意味着h5发起了这个下载请求*/
                isH5DownLoad = true;
                mDownLoaderManager.startDownloadTask(entities);
                loadingProgressDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Defaults to true when the check throws, so an error is treated as Wi-Fi and skips the
     * mobile-data prompt.
     */
    public boolean getWifiState() {
        boolean netStrs = true;
        try {
            netStrs = NetWorkUtil.getInstance().isWifi(mActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return netStrs;
    }

    public boolean getRamSize() {
        boolean ramSize = true;
        try {
            long size = FileUtil.getAvailableInternalMemorySize();
            // 104857600 bytes is 100 × 1024 × 1024, the 100 MiB named in the dialog. The method
            // returns true only above that size, and also when the lookup throws, so an error
            // never blocks a download.
            if (size > 104857600) {
                ramSize = true;
            } else {
                ramSize = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ramSize;

    }


    /**
     * @param value 检查是否存在已下载文件
     */
    public boolean checkIsDownload(String value) {
        // Returns true as soon as one URL's file is missing locally. It returns false when all
        // files exist, the array is empty, the value is null or the JSON is invalid. Example: URLs
        // ending x.mp3 and y.mp3 with only x.mp3 present return true when y.mp3 is checked.
        if (value != null) {
            try {
                JSONObject object = new JSONObject(value);
                JSONArray array_urls = object.getJSONArray("url");
                for (int position = 0; position < array_urls.length(); position++) {
                    //判断是否存在本地
                    String item_downloadurl = array_urls.getString(position);
                    String downLoadFileName = getDownLoadFileName(item_downloadurl);
                    String recordDownLoadPath = mRecordDownloadPath + "/" + downLoadFileName;
                    File recordFile = new File(recordDownLoadPath);
                    if (recordFile.exists()) {

                    } else {
                        return true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 调起微信支付
     */
    @Override
    public void wxPayActionEvent(String value) {

    }

    /**
     * 调起支付宝
     */
    @Override
    public void aliPayActionEvent(String value) {
    }


    /**
     * 跳转到考试 页面
     */
    public void homeToExamEvent(String value) {
        // Needs id, taskId and taskName in the JSON; routing happens only when the page URL
        // contains homework or homerecord, and other pages ignore the event.
        Log.w(TAG, "homeToExamEvent loadUrl: " + mLoadurl);
        try {
            JSONObject object = new JSONObject(value);
            final String paperId = object.getString("id");
            final String taskId = object.getString("taskId");
            final String examName = object.getString("taskName");

            if (mLoadurl.contains("homework") || mLoadurl.contains("homerecord")) {
                startActivityAnswerHome(paperId,taskId,examName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 去校级报告
     */
    public void homeToExamDetailsEvent(String value) {
        // Needs resultId in the JSON and, like homeToExamEvent, routes only from homework or
        // homerecord pages.
        Log.w(TAG, "homeToExamDetailsEvent loadUrl: " + mLoadurl);
        try {
            JSONObject object = new JSONObject(value);
            final String resultId = object.getString("resultId"); //id

            if (mLoadurl.contains("homework") || mLoadurl.contains("homerecord")) {
                mockExamActivitySchoolReport(resultId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 控制底部栏是否显示隐藏
     */
    public void nativeFunControlBarEvent(String value) {

        try {
            // isShow is required; a missing or non-boolean value throws and no state update is
            // sent, otherwise the flag is forwarded unchanged.
            JSONObject object = new JSONObject(value);
            final boolean isShow = object.getBoolean("isShow"); //是否显示
            StateUpdateManager.getInstance().notifyStateUpdate(isShow);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void nativeFunChangeColorEvent(String value) {
    }


    /**
     * 进入vip中心
     */
    public void h5EnterVipCenterEvent(String value) {
        // When paying is enabled, the VIP centre is opened through the router. If that route is
        // lost, an app-supplied pay callback runs, or a toast appears when none is set. When
        // paying is disabled, a VIP dialog is shown instead.
        boolean toPay = BuildConfigs.getInstance().isTopay();
        if (toPay) {
            CoreRouter.getInstance().payActivityVipCenter(mActivity, new RouterNavCallback() {
                @Override
                public void onLost(Postcard postcard) {
                    super.onLost(postcard);
                    if (BuildConfigs.getInstance().getPayActivityCallback() != null) {
                        BuildConfigs.getInstance().getPayActivityCallback().payActivityCallback();
                    } else {
                        ToastUtils.showShort("未添加支付页面");
                    }
                }
            });
        } else {
            XSDialogUtils.showVipDialog(mActivity);
        }
    }

    /**
     * 返回给原生
     */
    public void backToNativeEvent(String value) {
        // Finishes the whole hosting activity, not just this fragment; value is ignored.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * 进行评测
     */
    public void startRecordEvent(String value) {
        // An evaluation that is still running is cancelled quietly first, so only one evaluation
        // is active at a time.
        if (mXsSoundEngineHelper.isEvaluation()) {
            mXsSoundEngineHelper.cancelQuiet();
        }
        try {
            JSONObject startJson = new JSONObject(value);
            // optString turns missing keys into empty strings rather than errors; an empty
            // callBack means responseH5Result later sends nothing to the page.
            String refText = startJson.optString("refText");
            String coreType = startJson.optString("coreType");
            callBackGetResult = startJson.optString("callBack");


            mXsSoundEngineHelper.setSoundCallBack(new XSSoundEngineHelper.XSSoundCallBack() {
                @Override
                public void onRecordingBuffer(byte[] buffer, int bufferSize) {
                }

                @Override
                public void onReady() {
                }

                @Override
                public void onResult(JSONObject json) {
                    responseH5EvaluationResult(json);
                }

                @Override
                public void onError(int error, String errorDesc) {
                }

                @Override
                public void onUpdateVolume(int volume) {
                }

                @Override
                public void onEnd(ResultBody resultBody) {
                    // A non-zero end code sends {"isSuccess":20000103,"result":0}, using the same
                    // code as a successful result but with 0 in place of result JSON.
                    int code = resultBody.getCode();
                    if (code != 0) {
                        H5Fragment.this.responseH5Result(20000103, "");
                    }
                }

                @Override
                public void onRecordStop() {

                }

                @Override
                public void onStartRecord() {

                }
            });
            // The sound callback is set before recording starts, so results and the end report
            // from this evaluation go to it.
            mXsSoundEngineHelper.startRecord(refText, coreType);
            LogUtils.warn("nativeFun_complete:=: "+Thread.currentThread().getName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 结束评测，需要手动调用结束
     */
    public void stopRecordEvent() {
        if (mXsSoundEngineHelper.isEvaluation()) {
            return;
        }
        mXsSoundEngineHelper.stopRecord();
        LogUtils.error("performPlayDiSound  stopRecordEvent");
    }

    @Override
    public void onEventHandler(EventBusManager.MessageEvent messageEvent) {
        // After a payment, the current URL is reloaded in place. The mock-exam refresh applies
        // only to homework or homerecord pages that have a WebView, and it overwrites mLoadurl, so
        // later rebuilds and reloads use the new address.
        switch (messageEvent.eventType) {
            case EventType.EVENT_PAY_SUCCESS:
                LogUtils.error("支付成功：重新加載 " + mLoadurl);
                reLoadUrl();
                break;
            case EventType.EVENT_MOCK_EXAM_REFRESH_HOMEWORK:
                if (mWebView != null && (mLoadurl.contains("homework") || mLoadurl.contains("homerecord"))) {
                    mLoadurl = H5PathUtils.h5Complete(0);
                    mWebView.loadUrl(mLoadurl);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 跳转答题智能考试
     */
    private void startActivityAnswerHome(String paperId, final String taskId, final String examName) {
        // The router's onLost callback fires when the route cannot be found, and this is reported
        // as a toast.
        CoreRouter.getInstance().mockExamActivityAnswerHome(getActivity(), paperId, taskId, examName, true, new RouterNavCallback() {
            @Override
            public void onLost(Postcard postcard) {
                super.onLost(postcard);
                ToastUtils.showShort("未安装模考模块");
            }
        });
    }

    /**
     * 跳转校级报告
     */
    private void mockExamActivitySchoolReport(final String resultId) {
        CoreRouter.getInstance().mockExamActivitySchoolReport(getActivity(), resultId, true, new RouterNavCallback() {
            @Override
            public void onLost(Postcard postcard) {
                super.onLost(postcard);
                ToastUtils.showShort("未安装模考模块");
            }
        });
    }

    @Override
    public void downloadFilesFailed(int progress, String msg, FileDownloadEntity entity) {
        LogUtils.debug("downloadFilesFailed code: " + progress + "  message: " + msg + "  entity: " + entity);
    }

    @Override
    public void downloadFilesSuccess(FileDownloadEntity entity) {
        LogUtils.debug("downloadFilesSuccess entity: " + entity);
        // Only native single-file playback downloads are played here, and only while the activity
        // is alive; H5 batches are handled in downloadCompleted.
        if (isCanShow() && TAG_INFO_DOWN.equals(entity.fileTag)) {
            mActivity.runOnUiThread(() -> {
                try {
                    mAudioRecorder.onPlay(true, entity.filePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    protected boolean isCanShow() {
        final android.support.v4.app.FragmentActivity fragmentActivity = getActivity();
        boolean canShow = true;
        // Activity.isDestroyed exists from API 17, so older versions only check whether the
        // fragment is detached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (fragmentActivity == null || fragmentActivity.isDestroyed()) {
                canShow = false;
            }
        } else {
            if (fragmentActivity == null) {
                canShow = false;
            }
        }

        return canShow;
    }

    public void downloadCompleted(ArrayList<FileDownloadEntity> entities) {
        if (isCanShow()) {
            // The dialog is dismissed for every completed batch, whether it was a playback
            // download or an H5 batch.
            loadingProgressDialog.dismiss();
            LogUtils.debug("downloadCompleted entities: " + entities);
            // The first entity's tag identifies the batch, and playback batches skip the page
            // callback. The page is called back only when the last download started was an H5 one,
            // with the same quoted h5Param as the already-downloaded path.
            if (entities != null && entities.size() > 0 && !TAG_INFO_DOWN.equals(entities.get(0).fileTag)) {
                mActivity.runOnUiThread(() -> {
                    try {
                        if (isH5DownLoad) {
                            mWebView.loadUrl("javascript:" + callBackDownload + "(" + JSONObject.quote(h5Param) + ")");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }
        }
    }

    public void downloadProgress(int progress, int max) {

    }

    @Override
    public void audioPlayComplete() {
        mActivity.runOnUiThread(() -> {
        });
    }

    @Override
    public void audioPlayError() {

    }

    @Override
    public void audioUrlDuration(final long length) {
        UIThreadUtil.ensureRunOnMainThread(() -> {
            try {
                // Builds a JS object literal; for example length 3500 with callback name onDur
                // runs onDur({"duration":3500}), using the name stored by playRecordEvent.
                String loadUrl = "{\"duration\":" + length + "}";
                mWebView.loadUrl("javascript:" + callBackUrlDuration + "(" + loadUrl + ")");
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void OnReadyComplete() {

    }

    @Override
    public void OnResult(JSONObject json) {
        // A successful result resets the error counter before it is forwarded to the page.
        resetErrorState();
        //录音评测结果以 JSON 数据形式返回
        responseH5EvaluationResult(json);
    }

    /**
     * 返回评测结果
     */
    private void responseH5EvaluationResult(final JSONObject json) {
        // Every evaluation result is sent with code 20000103, with the JSON inserted unchanged as
        // the result field.
        if (mActivity != null) {
            UIThreadUtil.ensureRunOnMainThread(() -> {
                try {
                    LogUtils.error("callBackGetResult:" + callBackGetResult);
                    responseH5Result(20000103, json.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    @Override
    public void OnError(String error, String errorDesc) {
    }

    @Override
    public void onRecordStop() {

    }

    /**
     * Synchronized with isFirstError and updateErrorState, so a reset, a read and an increment
     * never interleave across threads.
     */
    public synchronized void resetErrorState() {
        isError = 0;
    }

    public synchronized boolean isFirstError() {
        return isError == 0;
    }

    public synchronized void updateErrorState() {
        isError++;
    }

    @Override
    public void onEnd(ResultBody resultBody) {
        if (null == mActivity) {
            return;
        }
    }

    /**
     * 引擎故障，连续两次提示失败
     */
    private void showSecondEvalErrorDialog() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Shown only while the fragment is attached to an activity; its single OK button just
            // closes it.
            XSDialogHelper.createErrorDialog(activity)
                    .setMsgTitle("评测失败,请稍后重试")
                    .setPositiveButtonText(R.string.ssound_txt_common_ok)
                    .setPositiveButtonClickListener((dialog, which) -> {
                        dialog.dismiss();
                    }).create().show();
        }
    }

    /**
     * 把结果返回给对应的js
     */
    private void responseH5Result(int code, String result) {
        // Builds {"isSuccess":code,"result":result}, where result is raw JSON, or 0 when it is
        // empty. For example, code 20000103 with "" gives {"isSuccess":20000103,"result":0}.
        // Nothing is sent without a callback name or a WebView.
        String format = "{\"isSuccess\":%d,\"result\":%s}";
        String res = TextUtils.isEmpty(result) ? "0" : result;
        format = String.format(Locale.getDefault(), format, code, res);
        if (!TextUtils.isEmpty(callBackGetResult) && mWebView != null) {
            mWebView.loadUrl("javascript:" + callBackGetResult + "(" + format + ")");
            LogUtils.error("onResultjavascript:" + callBackGetResult + "(" + format + ")");
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with WebView history navigates back; otherwise the first, non-repeated back press
        // goes to exit. The method returns true for every key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) //表示按返回键 时的操作
        {
            Log.d("H5Fragment事件", "OK");
            mWebView.goBack();   //后退
            return true;
        } else if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) { //按下的如果是BACK且点击次数为零
            exit();//退出系统
        }
        return true;
    }

    /**
     * 退出系统提示
     */
    protected void exit() {
        // Two back presses within two seconds quit. With mClickTime at 0, a press at time t shows
        // the hint and stores t; a press at t+1500 ms finishes the activity, its affinity stack
        // and the process, while a press at t+2500 ms shows the hint again.
        if ((System.currentTimeMillis() - mClickTime) > 2000) {
            Toast.makeText(mActivity, "再按一次后退键退出程序", Toast.LENGTH_SHORT).show();
            mClickTime = System.currentTimeMillis();
        } else {
            mActivity.finish();
            ActivityCompat.finishAffinity(mActivity);
            System.exit(0);
        }
    }

    @Override
    public void onSwitchStartChangeUrl() {
    }

    @Override
    public void onSwitchEndChangeUrl() {
    }

    @Override
    public void onSwitchEndNoNet() {
    }
}
