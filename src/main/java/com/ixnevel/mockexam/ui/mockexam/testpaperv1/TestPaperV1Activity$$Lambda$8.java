/*
 * Adapts the activity to SToolBar.OnLeftClickListener. A tap on the toolbar's left control
 * forwards the activity and the tapped view to TestPaperV1Activity._lambda$initListener$7.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import android.view.View;

import com.example.ui.widget.toolbar.SToolBar;

final class TestPaperV1Activity$$Lambda$8 implements SToolBar.OnLeftClickListener {
    private final TestPaperV1Activity arg$1;

    private TestPaperV1Activity$$Lambda$8(TestPaperV1Activity testPaperV1Activity) {
        this.arg$1 = testPaperV1Activity;
    }

    public static SToolBar.OnLeftClickListener lambdaFactory$(TestPaperV1Activity testPaperV1Activity) {
        return new TestPaperV1Activity$$Lambda$8(testPaperV1Activity);
    }

    @Override
    public void onClick(View view) {
        // The interface here is the toolbar's own left-click type, not View.OnClickListener, so it
        // can only be registered where SToolBar expects it.
        TestPaperV1Activity._lambda$initListener$7(this.arg$1, view);
    }
}
