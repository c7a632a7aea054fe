/*
 * Routes a view click to the activity's static helper _lambda$testPaperBtn$18, along with the
 * clicked view.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import android.view.View;

final class TestPaperV1Activity$$Lambda$19 implements View.OnClickListener {
    private final TestPaperV1Activity arg$1;

    private TestPaperV1Activity$$Lambda$19(TestPaperV1Activity testPaperV1Activity) {
        this.arg$1 = testPaperV1Activity;
    }

    public static View.OnClickListener lambdaFactory$(TestPaperV1Activity testPaperV1Activity) {
        return new TestPaperV1Activity$$Lambda$19(testPaperV1Activity);
    }

    @Override
    public void onClick(View view) {
        // The activity is passed first because the helper is static and has no instance of its
        // own.
        TestPaperV1Activity._lambda$testPaperBtn$18(this.arg$1, view);
    }
}
