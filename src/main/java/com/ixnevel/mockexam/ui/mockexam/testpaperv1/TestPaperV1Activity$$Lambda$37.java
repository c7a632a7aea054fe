/*
 * Bundles a TestPaperV1Activity and two ints into a UIThreadUtil.OnMainAction. Its action() passes
 * the three values, in capture order, to the static TestPaperV1Activity._lambda$disableEdit$37.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import com.ixnevel.corelib.utils.UIThreadUtil;

final class TestPaperV1Activity$$Lambda$37 implements UIThreadUtil.OnMainAction {
    private final TestPaperV1Activity arg$1;
    private final int arg$2;
    private final int arg$3;

    private TestPaperV1Activity$$Lambda$37(TestPaperV1Activity testPaperV1Activity, int i, int i2) {
        this.arg$1 = testPaperV1Activity;
        this.arg$2 = i;
        this.arg$3 = i2;
    }

    /**
     * The two ints are copied at creation, so later changes to their source variables never reach
     * the action.
     */
    public static UIThreadUtil.OnMainAction lambdaFactory$(TestPaperV1Activity testPaperV1Activity, int i, int i2) {
        return new TestPaperV1Activity$$Lambda$37(testPaperV1Activity, i, i2);
    }

    @Override
    public void action() {
        TestPaperV1Activity._lambda$disableEdit$37(this.arg$1, this.arg$2, this.arg$3);
    }
}
