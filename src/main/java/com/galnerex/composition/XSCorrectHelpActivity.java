/*
 * Shows a static help layout with a toolbar whose back button finishes the activity; it has no
 * presenter, no UI option and no data to load.
 */
package com.galnerex.composition;

import android.content.Context;
import android.content.Intent;

import com.example.ui.widget.toolbar.SToolBar;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.XSCommonPresenter;
import com.ixnevel.corelib.core.base.uioption.IUIOption;

public class XSCorrectHelpActivity extends XSBaseActivity {
    private SToolBar sToolBar;

    /**
     * Starts the page with no extras, since it needs no input.
     */
    public static void startActivity(Context context){
        Intent intent = new Intent(context, XSCorrectHelpActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_xscorrect_help;
    }

    @Override
    public XSCommonPresenter getPresenter() {
        return null;
    }

    @Override
    public IUIOption getUIOperational() {
        return null;
    }

    @Override
    public void onInitView() {
        sToolBar = (SToolBar) findViewById(R.id.sToolBar);
        // The back listener is attached during view setup, which leaves onInitListener empty.
        sToolBar.setLeftClickListener((view)-> finish());
    }

    @Override
    public void onInitListener() {

    }

    @Override
    public void getData() {

    }
}
