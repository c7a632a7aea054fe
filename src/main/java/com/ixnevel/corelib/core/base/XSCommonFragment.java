package com.ixnevel.corelib.core.base;

import android.content.Context;
import android.view.View;

import com.ixnevel.corelib.core.base.uioption.IUIOption;

/**
 * Fragment counterpart of {@link XSBaseActivity}: once its view is made it builds its presenter,
 * attaches its UI option and lets the fragment set up its views; the presenter is released and
 * detached with the view.
 */
public abstract class XSCommonFragment<P extends XSCommonPresenter<V>, V extends IUIOption>
        extends BaseFragment {

    protected P mCoreHandler;
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    protected void setupViews() {
        mCoreHandler = getPresenter();
        mCoreHandler.attach(getUIOperational());
        initView();
    }

    @Override
    public void onDestroyView() {
        mCoreHandler.onDestroy();
        mCoreHandler.deAttach();
        super.onDestroyView();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T fIb(int id) {
        return (T) findViewById(id);
    }

    protected abstract P getPresenter();

    public abstract IUIOption getUIOperational();

    protected abstract void initView();
}
