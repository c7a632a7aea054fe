package com.galnerex.login.ui.forget;

import android.os.Bundle;
import android.view.View;

import com.example.ui.widget.titleBar.TitleBarUtil;
import com.ixnevel.corelib.core.base.BaseActivity;
import com.galnerex.caidou.R;

/**
 * Finding the password by e-mail: the service offers no e-mail reset, so the screen says so and
 * points to the reset by mobile number.
 */
public class FindByEmailActivity extends BaseActivity {

    /**
     * Only shows the layout and title; nothing is sent from this screen.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_find_by_email);
        TitleBarUtil.initTitle(this, "邮箱找回");
    }

    @Override protected View initSkinView() {
        return null;
    }
}
