/*
 * Shows a fixed web page in a WebView under a toolbar whose left button closes the screen.
 * onCreate inflates the layout, wires the toolbar, sets up the WebView, installs a client that
 * only logs, and then loads the page, so every setting is in place before the first request.
 */
package com.galnerex.my.ui.setting;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.utils.LogUtils;
import com.galnerex.my.R;

@Route(path = "/my/activity_user_need_know")
public class WebUserNeedKnowActivity extends BaseActivity {

    private WebView mWebView;
    private SToolBar sToolBar;

    @Override
    @JavascriptInterface
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_web_user_need_know);
        mWebView =  findViewById(R.id.webview);
        sToolBar =  findViewById(R.id.id_setting_tool_bar);
        sToolBar.setLeftClickListener(view -> finish());

        // JavaScript and DOM storage are turned on and caching is turned off, so each opening
        // fetches the page fresh rather than showing a stored copy.
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setSavePassword(false);//关闭保存密码的功能
        webSetting.setJavaScriptEnabled(true);//可敬爱使用ｊｓ
        webSetting.setDomStorageEnabled(true);//打开本地dom储存的功能
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Each override only logs and then calls super, so page loading keeps the default
        // WebViewClient behaviour.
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
            public void onPageFinished(WebView view, String url) {
                LogUtils.error("onPageFinished");
                super.onPageFinished(view, url);
            }
        });
        // Loaded last so the settings and the client above apply to this first load.
        mWebView.loadUrl("https://data.learning-app.example/agreement/0/instructions.html");
    }

    @Override
    protected View initSkinView() {
        return null;
    }

}
