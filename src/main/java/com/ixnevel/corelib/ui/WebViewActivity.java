/*
 * Shows one page on a screen built entirely in code: a title text above an XSWebView that fills
 * the remaining height. startActivity packs the URL and the title as extras under private keys,
 * and onCreate reads them back by the same keys.
 */
package com.ixnevel.corelib.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnevel.corelib.widget.XSWebView;

/**
 * Shows one web page (agreements, privacy, payment terms) under its title.
 */
public class WebViewActivity extends Activity {

    private static final String EXTRA_URL = "webview.url";
    private static final String EXTRA_TITLE = "webview.title";

    public static void startActivity(Context context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_TITLE, title);
        // Starting an activity from a context that is not an Activity, such as the Application,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra(EXTRA_TITLE));
        title.setTextSize(18);
        title.setPadding(24, 24, 24, 24);
        root.addView(title);
        XSWebView webView = new XSWebView(this);
        // A height of 0 with weight 1 gives the web view all the space the title leaves.
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
