/*
 * Shows a static about screen, filled once in onCreate from the settings object: the logo URI, the
 * app name plus the installed version name, and the company text.
 */
package com.galnerex.my.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.utils.DeviceUtil;
import com.example.ui.widget.titleBar.TitleBarUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.my.R;

/**
 * 关于我们: the app's logo, name and version, and the company the service names.
 */
@Route(path = "/my/activity_about_us")
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_about_us);
        // The values are set only here, so settings changed while this screen is open show only
        // when it is opened again. BuildConfigs.init must have run before this point.
        TitleBarUtil.initTitle(this, "关于我们");
        ((SimpleDraweeView) findViewById(R.id.about_logo)).setImageURI(BuildConfigs.getInstance().getAboutLogo());
        ((TextView) findViewById(R.id.about_version)).setText(
                BuildConfigs.getInstance().getAppName() + " " + DeviceUtil.getVersionName(this));
        ((TextView) findViewById(R.id.about_company)).setText(BuildConfigs.getInstance().getCompanyInfo());
    }

    @Override
    protected View initSkinView() {
        return null;
    }
}
