package com.ixnevel.dubbing.ui;

import android.os.Bundle;
import android.view.View;

import com.ixnevel.corelib.core.base.BaseActivity;
import com.ixnevel.mod_dub.R;

/**
 * The dubbing home on a screen of its own (route /dubbing/activity_dubbing): the home tab's
 * {@link DubbingFragment}, with the back arrow that closes the screen.
 */
public class DubbingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_dubbing);
        // Only on first creation. After a restore, the fragment manager brings the fragment back
        // itself, and adding it again would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.id_dubbing_content, DubbingFragment.newInstance(true))
                    .commit();
        }
    }

    @Override
    protected View initSkinView() {
        return null;
    }
}
