/*
 * A View.OnClickListener bound to the activity. Each click passes the activity and the clicked
 * view to TestPaperV1Activity._lambda$initListener$4.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import android.view.View;

final class TestPaperV1Activity$$Lambda$5 implements View.OnClickListener {
    private final TestPaperV1Activity arg$1;

    private TestPaperV1Activity$$Lambda$5(TestPaperV1Activity testPaperV1Activity) {
        this.arg$1 = testPaperV1Activity;
    }

    public static View.OnClickListener lambdaFactory$(TestPaperV1Activity testPaperV1Activity) {
        // A new listener is created per call, because it captures the activity instance.
        return new TestPaperV1Activity$$Lambda$5(testPaperV1Activity);
    }

    @Override
    public void onClick(View view) {
        TestPaperV1Activity._lambda$initListener$4(this.arg$1, view);
    }
}
