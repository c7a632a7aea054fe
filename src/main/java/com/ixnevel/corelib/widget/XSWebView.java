/*
 * All settings are made in the two-argument constructor, which every construction passes through,
 * whether from code or from layout inflation.
 */
package com.ixnevel.corelib.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The web view of the service's pages: JavaScript and DOM storage on.
 */
public class XSWebView extends WebView {

    /**
     * Views made in code chain here with null attributes, so they get the same settings.
     */
    public XSWebView(Context context) {
        this(context, null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public XSWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }
}
