/*
 * Screen that only inflates its feedback layout, returning false from isStateColor and null from
 * initSkinView, and it has no input handling or requests of its own.
 */
package com.galnerex.my.ui.setting;

import android.os.Bundle;
import android.view.View;

import com.ixnevel.corelib.core.base.BaseActivity;
import com.galnerex.my.R;

/**
 * Describe: 意见反馈页面
 */

public class FeedBack3Activity extends BaseActivity {


    @Override protected boolean isStateColor() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_feed_back3);
    }

    @Override protected View initSkinView() {
        return null;
    }
}
