/*
 * Shows a fixed update notice. Its only action, the styled button, passes the app id from the
 * settings to the update manager, which checks for a newer version from this activity.
 */
package com.galnerex.my.ui.setting;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.example.ui.utils.DrawableUtil;
import com.example.ui.widget.titleBar.TitleBarUtil;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.core.updateapp.UpdateAppManager;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.my.R;

/**
 * 更新提示: tells the pupil that this version must be updated; the button fetches the latest
 * version and downloads it at once.
 */
@Route(path = "/my/activity_update_warning")
public class UpadteWarningActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_update_warning);
        TitleBarUtil.initTitle(this, "版本更新");
        View updateView = findViewById(R.id.tv_update);
        // The button's background comes from DrawableUtil, not from the layout.
        DrawableUtil.getInstance().setBackground(this, updateView);
        // The app id is read at click time, not in onCreate, so a value set after the screen
        // opened is still used.
        updateView.setOnClickListener(v -> UpdateAppManager.instance(this)
                .checkNewVersionFromActivity(this, BuildConfigs.getInstance().getAppId()));
    }

    @Override
    protected View initSkinView() {
        return null;
    }
}
