/*
 * Routes a view click to the activity's static helper _lambda$initListener$9, which receives the
 * captured activity and the clicked view.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import android.view.View;

final class TestPaperV1Activity$$Lambda$10 implements View.OnClickListener {
    private final TestPaperV1Activity arg$1;

    private TestPaperV1Activity$$Lambda$10(TestPaperV1Activity testPaperV1Activity) {
        this.arg$1 = testPaperV1Activity;
    }

    /**
     * Each call builds a new listener bound to the given activity; nothing is cached or shared
     * between calls.
     */
    public static View.OnClickListener lambdaFactory$(TestPaperV1Activity testPaperV1Activity) {
        return new TestPaperV1Activity$$Lambda$10(testPaperV1Activity);
    }

    @Override
    public void onClick(View view) {
        TestPaperV1Activity._lambda$initListener$9(this.arg$1, view);
    }
}
