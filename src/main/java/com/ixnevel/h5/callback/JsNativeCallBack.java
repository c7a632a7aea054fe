package com.ixnevel.h5.callback;

/**
 * What a web page of the service asks of the screen that shows it, handed on by
 * {@link com.ixnevel.h5.core.WebViewJavascriptBridge}. Each event carries the page's JSON text.
 */
public interface JsNativeCallBack {

    /**
     * Records the pupil and has the engine score it: {refText, coreType, callBack}.
     */
    void startRecordEvent(String value);

    /**
     * Stop and cancel take nothing from the page; they act on the recording that startRecordEvent
     * began.
     */
    void stopRecordEvent();

    void cancelRecordEvent();

    /**
     * The page found the pupil's sign-in expired.
     */
    void tokenOutTimeEvent();

    /**
     * Plays a recording: {url, type, request_id, callBack}.
     */
    void playRecordEvent(String value);

    void pauseRecordEvent();

    /**
     * Downloads the page's audio before it goes on: {url: [...], h5Param, callBack}.
     */
    void downloadUrlsEvent(String value);

    /**
     * The pay events and the rest below carry the page's JSON text as it came, and arrive on the
     * main thread.
     */
    void wxPayActionEvent(String value);

    void aliPayActionEvent(String value);

    void homeToExamEvent(String value);

    void homeToExamDetailsEvent(String value);

    /**
     * Shows or hides the home's tab bar: {isShow}.
     */
    void nativeFunControlBarEvent(String value);

    void nativeFunChangeColorEvent(String value);

    void h5EnterVipCenterEvent(String value);

    void backToNativeEvent(String value);
}
