/*
 * Captures the activity and two ints, then on action forwards them in constructor order to the
 * static helper _lambda$showSubmitMultipleFailed$11.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import com.ixnevel.corelib.utils.UIThreadUtil;

final class TestPaperV1Activity$$Lambda$12 implements UIThreadUtil.OnMainAction {
    private final TestPaperV1Activity arg$1;
    /**
     * The first int goes to the helper's second parameter and the second int to its third; both
     * are fixed once the object is built.
     */
    private final int arg$2;
    private final int arg$3;

    private TestPaperV1Activity$$Lambda$12(TestPaperV1Activity testPaperV1Activity, int i, int i2) {
        this.arg$1 = testPaperV1Activity;
        this.arg$2 = i;
        this.arg$3 = i2;
    }

    public static UIThreadUtil.OnMainAction lambdaFactory$(TestPaperV1Activity testPaperV1Activity, int i, int i2) {
        return new TestPaperV1Activity$$Lambda$12(testPaperV1Activity, i, i2);
    }

    @Override
    public void action() {
        TestPaperV1Activity._lambda$showSubmitMultipleFailed$11(this.arg$1, this.arg$2, this.arg$3);
    }
}
