/*
 * WebView that shows an inflated progress bar as a child view while its first page loads, with
 * JavaScript on and password saving off. BridgeWebChromeClient feeds load progress to the bar and
 * to an optional DynamicWebViewCallBack. BridgeWebViewClient keeps http and https navigation
 * inside this view, cancels loads with certificate errors, and logs requests and errors. On the
 * first finished page it removes the bar and fires the finish callback. mIsPageFinished is the
 * flag that limits that finish step to one run.
 */
package com.ixnevel.corelib.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.example.ui.utils.DisplayUtil;
import com.ixnevel.corelib.R;

public class DynamicWebView extends WebView {

    private static final String TAG = "DynamicWebView";
    private RelativeLayout mProgressLayout;
    private ProgressBar mProgressBar;
    private int mProgressLayoutHeight;
    /**
     * Receives progress and first-finish events. It may be null, since both clients check it
     * before calling.
     */
    public DynamicWebViewCallBack mOnViewPagerPageFinished;


    public DynamicWebView(Context context) {
        super(context);
        init(context);
    }

    public DynamicWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DynamicWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @JavascriptInterface
    private void init(Context context) {
        mProgressLayoutHeight = DisplayUtil.dip2px(context, 44);
        // The bar is added before the clients are set, so it is in place when the first load
        // starts.
        initProgressView(context);
        WebSettings settings = getSettings();
        settings.setSavePassword(false);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setJavaScriptEnabled(true);
        setWebViewClient(new BridgeWebViewClient());
        setWebChromeClient(new BridgeWebChromeClient());
    }

    private void initProgressView(Context context) {
        // Clears any child views first, so the progress bar is the only child.
        this.removeAllViews();
        // Inflated with this view as parent but not attached, so its layout params come from this
        // view; the next line adds it.
        mProgressBar = (ProgressBar) LayoutInflater.from(context).inflate(R.layout.ssound_include_progress_view, this, false);
        addView(mProgressBar);

    }

    /**
     * Starts loading. Progress and finish events then arrive through the clients set in init.
     */
    public void initWebView(String url) {
        loadUrl(url);
    }

    public void setDynamicWebViewCallBack(DynamicWebViewCallBack dynamicWebViewCallBack) {
        mOnViewPagerPageFinished = dynamicWebViewCallBack;
    }

    public WebView getWebView() {
        return this;
    }

    /**
     * Set by the first onPageFinished, and nothing in this class clears it, so later page loads
     * never fire the finish callback again.
     */
    boolean mIsPageFinished = false;

    public boolean isPageFinished() {
        return mIsPageFinished;
    }

    public interface DynamicWebViewCallBack {
        void onViewPagerPageFinished(WebView view);

        void onProgressChanged(WebView view, int newProgress);

    }

    /**
     * 自定义WebChromeClient的原因，主要是需要监听Webview加载进度，以此把进度传递到自定义的ProgressBar上，方便查看网页加载进度
     */
    class BridgeWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Log.d(TAG, "newProgress: " + newProgress);
            // Values at or below 20 are raised to 20, so 5 becomes 20 while 45 stays 45. The
            // callback receives the raised value as well.
            if (newProgress <= 20) {
                newProgress = 20;
            }
            mProgressBar.setProgress(newProgress);
            if (mOnViewPagerPageFinished != null) {
                mOnViewPagerPageFinished.onProgressChanged(view, newProgress);
            }
        }

    }


    class BridgeWebViewClient extends WebViewClient {

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            Log.d(TAG, "onReceivedSslError - handler: " + handler + " error: " + error.getUrl());
            // The handler is cancelled on every certificate error, so such a page never loads.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d(TAG, "url: " + url);
            // Returning true means this method decides every navigation. http or https URLs
            // without the excluded prefix load in this view. Any other scheme, such as a tel:
            // link, and URLs containing that prefix are dropped.
            if (!url.contains("https://acs.m.taobao.com/") && (url.startsWith("http://") || url.startsWith("https://"))) {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.d(TAG, "正在加载中....");
            // Makes the bar visible if it is not already shown when a load starts.
            if (!mProgressBar.isShown()) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.d(TAG, "加载完成: " + url);
            if (!mIsPageFinished) {
                // Removes the progress bar, the only child added in this class.
                removeAllViews();
                if (mOnViewPagerPageFinished != null) {
                    mOnViewPagerPageFinished.onViewPagerPageFinished(view);
                }
                mIsPageFinished = true;
            }

        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // WebResourceRequest.getUrl needs API 21. Returning super means no request is
            // intercepted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Log.e(TAG, "WebResourceResponse WebResourceRequest: " + request.getUrl());
            }
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // The error callbacks only log. They neither change mIsPageFinished nor tell the
            // callback.
            super.onReceivedError(view, request, error);
            Log.d(TAG, "onReceivedError - WebResourceRequest: " + request + " WebResourceError: " + error);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Log.d(TAG, "onReceivedHttpError - WebResourceRequest: " + request.getUrl() + "  WebResourceError: " + errorResponse.getStatusCode());
                Log.d(TAG, "onReceivedHttpError - WebResourceRequest: " + request.getRequestHeaders());
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Older error callback signature that also only logs.
            super.onReceivedError(view, errorCode, description, failingUrl);
            Log.d(TAG, "onReceivedError - errorCode: " + errorCode + " description: " + description + " failingUrl: " + failingUrl);
        }
    }


}
