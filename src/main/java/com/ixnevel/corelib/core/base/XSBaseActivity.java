package com.ixnevel.corelib.core.base;

import android.os.Bundle;
import android.view.View;

import com.ixnevel.corelib.core.base.uioption.IUIOption;

/**
 * Base of the MVP screens: sets the screen's layout, builds its presenter, attaches the screen's
 * UI option to it, then lets the screen find its views, set its listeners and load its data; the presenter is detached when the screen
 * goes away. A screen with nothing to present (no presenter) skips the attaching.
 */
public abstract class XSBaseActivity<P extends XSCommonPresenter> extends BaseActivity {

    protected P mCoreHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout comes first, so onInitView can find its views in it.
        setContentView(getLayoutID());
        mCoreHandler = getPresenter();
        // getPresenter may return null; every use of mCoreHandler here checks for that.
        if (mCoreHandler != null) {
            mCoreHandler.attach(getUIOperational());
        }
        onInitView();
        onInitListener();
        // Views, then listeners, then data, so the first answer finds the views ready.
        getData();
    }

    @Override
    protected void onDestroy() {
        if (mCoreHandler != null) {
            // Runs before deAttach, so the presenter can still reach the UI while it releases what
            // it holds.
            mCoreHandler.onDestroy();
            mCoreHandler.deAttach();
        }
        super.onDestroy();
    }

    @Override
    protected View initSkinView() {
        return null;
    }

    public abstract int getLayoutID();

    public abstract P getPresenter();

    public abstract IUIOption getUIOperational();

    public abstract void onInitView();

    public abstract void onInitListener();

    /**
     * Loads the screen's data once its views and listeners are set up.
     */
    public abstract void getData();
}
