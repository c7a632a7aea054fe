/*
 * Packs the activity and two ints into an action object; calling action forwards them, in
 * constructor order, to the static helper _lambda$drawUIEvalQueueSubmitting$12.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import com.ixnevel.corelib.utils.UIThreadUtil;

final class TestPaperV1Activity$$Lambda$13 implements UIThreadUtil.OnMainAction {
    private final TestPaperV1Activity arg$1;
    private final int arg$2;
    private final int arg$3;

    private TestPaperV1Activity$$Lambda$13(TestPaperV1Activity testPaperV1Activity, int i, int i2) {
        this.arg$1 = testPaperV1Activity;
        this.arg$2 = i;
        this.arg$3 = i2;
    }

    /**
     * A fresh object is made on every call, so the ints are the values at the moment of capture,
     * not any later state.
     */
    public static UIThreadUtil.OnMainAction lambdaFactory$(TestPaperV1Activity testPaperV1Activity, int i, int i2) {
        return new TestPaperV1Activity$$Lambda$13(testPaperV1Activity, i, i2);
    }

    @Override
    public void action() {
        TestPaperV1Activity._lambda$drawUIEvalQueueSubmitting$12(this.arg$1, this.arg$2, this.arg$3);
    }
}
