/*
 * Shows a web page in a screen: a full-size XSWebView is added to the layout's line_browser
 * container and loads the url passed in the starting Intent.
 */
package com.ixnevel.pay.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.widget.XSWebView;
import com.ixnevel.pay.R;

/**
 * describe: 会员信息; the service's membership page at the url the route hands on
 * ("vipinfoactivity.url").
 */
@Route(path = "/pay/activity_vip_info")
public class VipInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_vip_center);
        // The web view is made in code rather than in the layout, and MATCH_PARENT in both
        // directions makes it fill the container.
        XSWebView webView = new XSWebView(this);
        ((LinearLayout) findViewById(R.id.line_browser)).addView(webView,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // getStringExtra gives null when the caller set no "vipinfoactivity.url" extra, and that
        // value goes to loadUrl as it is.
        webView.loadUrl(getIntent().getStringExtra("vipinfoactivity.url"));
    }

    @Override
    protected View initSkinView() {
        return null;
    }
}
