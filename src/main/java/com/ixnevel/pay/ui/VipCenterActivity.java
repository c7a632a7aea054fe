/*
 * Hosts the member-center H5 page in a WebView and serves the page's native bridge calls. onCreate
 * registers this activity with the shared WebViewJavascriptBridge, which is exposed to the page as
 * "WebNativeBridge", and unregisters it in onDestroy. The page asks for WeChat or Alipay payment
 * by passing JSON with a "payMsg" field. The Alipay outcome comes back through mHandler, and a
 * success posts event 50000100, which also arrives when PayHelper.paySuccess runs. onEventHandler
 * answers that event with a success dialog; confirming it marks the user as VIP and rebuilds the
 * WebView so the page shows the new state.
 */
package com.ixnevel.pay.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.example.ui.utils.statusbar.StatusBarUtils;
import com.example.ui.widget.dialog.XSDialog;
import com.example.ui.widget.dialog.XSDialogHelper;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.entity.ALIPayResultEntity;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.MobileUtil;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.h5.callback.JsNativeCallBack;
import com.ixnevel.h5.core.WebViewJavascriptBridge;
import com.ixnevel.h5.utils.H5PathUtils;
import com.ixnevel.pay.R;
import com.ixnevel.pay.pay.PayHelper;
import com.ixnevel.pay.pay.PayManager;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.UserInfoConfigs;

import java.util.Map;

/**
 * 会员中心
 */
public class VipCenterActivity extends BaseActivity implements JsNativeCallBack {
    private static final String TAG = "VipCenterActivity";
    private LinearLayout mVipCenterLine;
    private String mVipCenterUrl;
    private WebViewJavascriptBridge mWebViewJavaBridge;
    private WebView mPayWebview;
    private LinearLayout.LayoutParams mLayoutParams;
    private String mPaySuccessUrl;


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PayManager.ALIPAY_SDK_FLAG: {
                    // msg.obj is the map that PayManager.ALiPay puts in the message.
                    ALIPayResultEntity payResult = new ALIPayResultEntity((Map<String, String>) msg.obj);
                    // 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // Status "9000" posts the same success event as a Xiaomi payment, and "6001"
                    // shows a cancel toast. Any other status is logged with its code and shown as
                    // a failure.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        EventBusManager.getInstance().post(new EventBusManager.MessageEvent(50000100));
                    } else {
                        if (TextUtils.equals(resultStatus, "6001")) {
                            ToastUtils.showWarnToast("支付取消");
                        } else {
                            LogUtils.debug("支付宝 error code: " + resultStatus);
                            ToastUtils.showWarnToast("支付失败");
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }

        ;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_vip_center);
        mVipCenterLine = (LinearLayout) this.findViewById(R.id.line_browser);
        mVipCenterUrl = H5PathUtils.h5MemberCenter();
        mLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mWebViewJavaBridge = WebViewJavascriptBridge.getInstance();
        // Registering makes this activity the target of the page's calls. It must happen before
        // the page loads so that early calls reach it.
        mWebViewJavaBridge.regist(this);
        initWebView(mVipCenterUrl, mLayoutParams);

    }

    /**
     * Builds a new WebView each time rather than reloading the old one. Both onCreate and the
     * payment-success dialog call it.
     */
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    @JavascriptInterface
    private void initWebView(String URL, LinearLayout.LayoutParams mLayoutParams) {
        // Clearing the container first stops a reload from stacking a second WebView under the old
        // one.
        mVipCenterLine.removeAllViews();
        mPayWebview = new WebView(this);
        mPayWebview.setLayoutParams(mLayoutParams);
        WebSettings settings = mPayWebview.getSettings();
        settings.setSavePassword(false);
        settings.setJavaScriptEnabled(true);
        // With no cache, each load fetches the page again, so membership data shown after a
        // payment is current.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        String ua = settings.getUserAgentString();
        // Appends the package name and app version to the default user agent, so the page can tell
        // it is running inside this app.
        String maf = " galnerex(" + MobileUtil.getPackageName() + ")/" + MobileUtil.getAppVersionName();
        settings.setUserAgentString(ua + maf);
        // The page reaches the bridge object under this name; the bridge forwards calls to
        // whichever callback was registered.
        mPayWebview.addJavascriptInterface(mWebViewJavaBridge, "WebNativeBridge");
        mPayWebview.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtils.error("onPageStarted");
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, String str) {
                LogUtils.error(str);
                return super.shouldInterceptRequest(webView, str);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtils.error("onPageFinished");
                super.onPageFinished(view, url);
            }

        });
        mPayWebview.loadUrl(URL);
        mVipCenterLine.addView(mPayWebview);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected View initSkinView() {
        return null;
    }


    @Override
    protected boolean isStateColor() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops the bridge from calling back into a destroyed activity.
        mWebViewJavaBridge.unregist();
    }

    @Override
    public void startRecordEvent(String uuid) {

    }

    @Override
    public void stopRecordEvent() {

    }

    @Override
    public void tokenOutTimeEvent() {
        // Forwards a token timeout only when a callback is set; otherwise nothing happens.
        if (BuildConfigs.getInstance().getTimeOutCallBack() != null) {
            BuildConfigs.getInstance().getTimeOutCallBack().timeOutCallback();
        }
    }

    @Override
    public void playRecordEvent(String url) {

    }

    @Override
    public void pauseRecordEvent() {

    }

    @Override
    public void cancelRecordEvent() {

    }

    @Override
    public void downloadUrlsEvent(String url) {

    }

    @Override
    public void wxPayActionEvent(final String jsonString) {
        // Reads "payMsg" as a String; if that field holds a nested JSON object instead of a
        // string, the cast throws.
        final String payMsg = (String) com.alibaba.fastjson.JSON.parseObject(jsonString).get("payMsg");
        LogUtils.debug("微信支付：H5传递：" + payMsg);
        // The payment is started on the UI thread, because bridge calls can arrive on another
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // payMsg must parse as a JSON object; otherwise the user is told WeChat is not
                // supported and nothing is sent.
                if(PayHelper.isJson(payMsg)){
                    PayManager.WXPay(VipCenterActivity.this, payMsg);
                }else{
                    ToastUtils.showShort("不支持微信");
                }
            }
        });
    }

    @Override
    public void aliPayActionEvent(String json) {

        final String payMsg = (String) com.alibaba.fastjson.JSON.parseObject(json).get("payMsg");
        // Unlike the WeChat path, the whole JSON is logged, and payMsg goes to Alipay without any
        // format check.
        LogUtils.debug("支付宝支付：H5传递：" + json);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Passing mHandler makes the Alipay result return to handleMessage above on the
                // main thread.
                PayManager.ALiPay(VipCenterActivity.this, mHandler, payMsg);
            }
        });
    }

    @Override
    public void homeToExamEvent(String json) {

    }

    @Override
    public void homeToExamDetailsEvent(String json) {

    }


    @Override
    public void nativeFunControlBarEvent(String json) {

    }

    @Override
    public void nativeFunChangeColorEvent(String json) {
        // "color" must be a numeric string or parseInt throws; 1 restores the default status bar
        // color, and any other number uses ssound_colorPrimary.
        int num = Integer.parseInt((String) JSON.parseObject(json).get("color"));
        if(num==1){
            StatusBarUtils.setStatusBarColorDefault(this);
        }else {
            StatusBarUtils.setStatusBarColor(this,getResources().getColor(R.color.ssound_colorPrimary));
        }
    }

    @Override
    public void h5EnterVipCenterEvent(String json) {

    }

    @Override
    public void backToNativeEvent(String json) {
        // Closing the activity runs onDestroy, which unregisters the bridge.
        finish();
    }



    @Override
    public void onEventHandler(EventBusManager.MessageEvent event) {
        // The base class's handling runs first, then this screen's own response to the event.
        super.onEventHandler(event);
        switch (event.eventType) {
            case 50000100:
                // The dialog cannot be cancelled, so its confirm button is the only way to close
                // it.
                XSDialog xsDialog = XSDialogHelper.createSuccessDialog(this)
                        .setCancelable(false)
                        .setPositiveButtonText(R.string.ssound_txt_add_to_class_ok)
                        .setPositiveButtonClickListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // VIP is set to 1 locally right away, without waiting for another
                                // server refresh, and then the page is rebuilt.
                                UserInfoConfigs.getInstance().setIsVip(1);
                                initWebView(mVipCenterUrl, mLayoutParams);
                            }
                        })
                        .setMsgTitle("付款成功！")
                        .create();
                xsDialog.show();
                break;
            default:
                break;
        }
    }

}
