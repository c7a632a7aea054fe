package com.galnerex.caidou.ui;

import android.os.Bundle;
import android.view.View;

import com.example.ui.utils.DrawableUtil;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.corelib.utils.SPUtils;
import com.galnerex.caidou.R;
import com.galnerex.mrouter.CoreRouter;

/**
 * The guide that the splash shows on the app's first run. Going on marks the guide as seen (the
 * splash reads "FirstRun") and opens the login.
 */
public class GuideActivity extends BaseActivity {

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_guide);
        View enterView = findViewById(R.id.tv_guide_enter);
        DrawableUtil.getInstance().setBackground(this, enterView);
        enterView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The key must match the one the splash reads. It is written before leaving, so
                // the guide is not shown again even if the login is left.
                SPUtils.getInstance(GuideActivity.this).putBoolean("FirstRun", true);
                CoreRouter.getInstance().loginActivityLogin();
                // Finishing keeps Back on the login from returning to the guide.
                finish();
            }
        });
    }

    @Override protected View initSkinView() {
        return null;
    }
}
