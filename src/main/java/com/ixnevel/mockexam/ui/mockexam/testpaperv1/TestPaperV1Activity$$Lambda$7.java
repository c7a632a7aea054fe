/*
 * A View.OnClickListener bound to the activity. Each click passes the activity and the clicked
 * view to TestPaperV1Activity._lambda$initListener$6.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import android.view.View;

final class TestPaperV1Activity$$Lambda$7 implements View.OnClickListener {
    private final TestPaperV1Activity arg$1;

    private TestPaperV1Activity$$Lambda$7(TestPaperV1Activity testPaperV1Activity) {
        this.arg$1 = testPaperV1Activity;
    }

    public static View.OnClickListener lambdaFactory$(TestPaperV1Activity testPaperV1Activity) {
        return new TestPaperV1Activity$$Lambda$7(testPaperV1Activity);
    }

    @Override
    public void onClick(View view) {
        // The clicked view is forwarded as is, so the static method can tell which view was
        // tapped.
        TestPaperV1Activity._lambda$initListener$6(this.arg$1, view);
    }
}
