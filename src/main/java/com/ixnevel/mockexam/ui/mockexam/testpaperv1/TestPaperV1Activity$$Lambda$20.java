/*
 * Forwards a view click to the static helper _lambda$testPaperBtn$19; it has the same shape as the
 * listener for _lambda$testPaperBtn$18 but targets a different helper.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import android.view.View;

final class TestPaperV1Activity$$Lambda$20 implements View.OnClickListener {
    private final TestPaperV1Activity arg$1;

    private TestPaperV1Activity$$Lambda$20(TestPaperV1Activity testPaperV1Activity) {
        this.arg$1 = testPaperV1Activity;
    }

    /**
     * Returns a new listener on every call, each bound to the activity it is given.
     */
    public static View.OnClickListener lambdaFactory$(TestPaperV1Activity testPaperV1Activity) {
        return new TestPaperV1Activity$$Lambda$20(testPaperV1Activity);
    }

    @Override
    public void onClick(View view) {
        TestPaperV1Activity._lambda$testPaperBtn$19(this.arg$1, view);
    }
}
