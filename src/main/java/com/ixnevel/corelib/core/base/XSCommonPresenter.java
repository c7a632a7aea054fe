package com.ixnevel.corelib.core.base;

import com.ixnevel.corelib.core.base.uioption.IUIOption;

/**
 * Base of the screens' presenters: the screen attaches its UI option when its views are ready
 * and detaches it when it goes away; the presenter calls the UI only while it is attached.
 */
public class XSCommonPresenter<V extends IUIOption> {

    protected V mUIOption;

    @SuppressWarnings("unchecked")
    public void attach(IUIOption uiOption) {
        // The cast is erased, so a UI option that does not implement V fails only where mUIOption
        // is first used as V.
        mUIOption = (V) uiOption;
    }

    public void deAttach() {
        mUIOption = null;
    }

    /**
     * Called when the screen goes away, before the presenter is detached: releases what the
     * presenter holds.
     */
    protected void onDestroy() {
    }

    public boolean isAttached() {
        // Check this before calling mUIOption from an answer that may arrive after the screen has
        // detached.
        return mUIOption != null;
    }
}
