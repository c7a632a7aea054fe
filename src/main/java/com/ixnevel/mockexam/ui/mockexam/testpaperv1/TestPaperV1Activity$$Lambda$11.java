/*
 * Holds an activity and three int values so that a later call to action can hand them, unchanged,
 * to the static helper _lambda$updateEvalQueueSize$10.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import com.ixnevel.corelib.utils.UIThreadUtil;

final class TestPaperV1Activity$$Lambda$11 implements UIThreadUtil.OnMainAction {
    private final TestPaperV1Activity arg$1;
    private final int arg$2;
    private final int arg$3;
    private final int arg$4;

    /**
     * All three values are plain ints, so argument order at the call site must match the helper's
     * parameter order; swapping two of them still compiles but passes the wrong numbers.
     */
    private TestPaperV1Activity$$Lambda$11(TestPaperV1Activity testPaperV1Activity, int i, int i2, int i3) {
        this.arg$1 = testPaperV1Activity;
        this.arg$2 = i;
        this.arg$3 = i2;
        this.arg$4 = i3;
    }

    public static UIThreadUtil.OnMainAction lambdaFactory$(TestPaperV1Activity testPaperV1Activity, int i, int i2, int i3) {
        return new TestPaperV1Activity$$Lambda$11(testPaperV1Activity, i, i2, i3);
    }

    @Override
    public void action() {
        TestPaperV1Activity._lambda$updateEvalQueueSize$10(this.arg$1, this.arg$2, this.arg$3, this.arg$4);
    }
}
