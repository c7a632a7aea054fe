package com.ixnevel.h5.core;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.ixnevel.h5.callback.JsNativeCallBack;

import java.util.function.Consumer;

/**
 * The object a web page reaches as {@code WebNativeBridge}: each call of the page is handed on
 * to the screen last registered, as the event of the same name, on the main thread (pages call
 * it on a thread of their own).
 */
public class WebViewJavascriptBridge {

    /**
     * There is one bridge for the app, so a page always reaches the screen that registered last,
     * whichever page it is.
     */
    private static WebViewJavascriptBridge sInstance;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private JsNativeCallBack mCallBack;

    private WebViewJavascriptBridge() {
    }

    public static synchronized WebViewJavascriptBridge getInstance() {
        if (sInstance == null) {
            sInstance = new WebViewJavascriptBridge();
        }
        return sInstance;
    }

    /**
     * The screen now showing a page; it takes over from the one before.
     */
    public void regist(JsNativeCallBack callBack) {
        // There is no stack: the screen before gets no more events, even after this one
        // unregisters.
        mCallBack = callBack;
    }

    /**
     * Clears the registered screen, whichever one it is.
     */
    public void unregist() {
        mCallBack = null;
    }

    /**
     * Hands the event on to the registered screen on the main thread.
     */
    private void handOn(Consumer<JsNativeCallBack> event) {
        // Read once, on the page's thread: the event goes to the screen registered when the page
        // called, even if regist or unregist runs before the post does. A call made while no
        // screen is registered is dropped.
        final JsNativeCallBack callBack = mCallBack;
        if (callBack != null) {
            // @JavascriptInterface methods run on a thread of the WebView, not the main one, and
            // the screens touch views.
            mMainHandler.post(() -> event.accept(callBack));
        }
    }

    @JavascriptInterface
    public void startRecord(String value) {
        handOn(callBack -> callBack.startRecordEvent(value));
    }

    @JavascriptInterface
    public void stopRecord() {
        handOn(callBack -> callBack.stopRecordEvent());
    }

    @JavascriptInterface
    public void cancelRecord() {
        handOn(callBack -> callBack.cancelRecordEvent());
    }

    @JavascriptInterface
    public void tokenOutTime() {
        handOn(callBack -> callBack.tokenOutTimeEvent());
    }

    @JavascriptInterface
    public void playRecord(String value) {
        handOn(callBack -> callBack.playRecordEvent(value));
    }

    @JavascriptInterface
    public void pauseRecord() {
        handOn(callBack -> callBack.pauseRecordEvent());
    }

    @JavascriptInterface
    public void downloadUrls(String value) {
        handOn(callBack -> callBack.downloadUrlsEvent(value));
    }

    @JavascriptInterface
    public void wxPayAction(String value) {
        handOn(callBack -> callBack.wxPayActionEvent(value));
    }

    @JavascriptInterface
    public void aliPayAction(String value) {
        handOn(callBack -> callBack.aliPayActionEvent(value));
    }

    @JavascriptInterface
    public void homeToExam(String value) {
        handOn(callBack -> callBack.homeToExamEvent(value));
    }

    @JavascriptInterface
    public void homeToExamDetails(String value) {
        handOn(callBack -> callBack.homeToExamDetailsEvent(value));
    }

    @JavascriptInterface
    public void nativeFunControlBar(String value) {
        handOn(callBack -> callBack.nativeFunControlBarEvent(value));
    }

    @JavascriptInterface
    public void nativeFunChangeColor(String value) {
        handOn(callBack -> callBack.nativeFunChangeColorEvent(value));
    }

    @JavascriptInterface
    public void h5EnterVipCenter(String value) {
        handOn(callBack -> callBack.h5EnterVipCenterEvent(value));
    }

    @JavascriptInterface
    public void backToNative(String value) {
        handOn(callBack -> callBack.backToNativeEvent(value));
    }
}
