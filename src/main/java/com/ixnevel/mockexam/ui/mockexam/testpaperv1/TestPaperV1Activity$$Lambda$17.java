/*
 * Captures the activity and one int, and on action passes both to the static helper
 * _lambda$playVideo$16.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import com.ixnevel.corelib.utils.UIThreadUtil;

final class TestPaperV1Activity$$Lambda$17 implements UIThreadUtil.OnMainAction {
    private final TestPaperV1Activity arg$1;
    /**
     * Fixed at construction, so later changes to whatever supplied this value are not seen when
     * action runs.
     */
    private final int arg$2;

    private TestPaperV1Activity$$Lambda$17(TestPaperV1Activity testPaperV1Activity, int i) {
        this.arg$1 = testPaperV1Activity;
        this.arg$2 = i;
    }

    public static UIThreadUtil.OnMainAction lambdaFactory$(TestPaperV1Activity testPaperV1Activity, int i) {
        return new TestPaperV1Activity$$Lambda$17(testPaperV1Activity, i);
    }

    @Override
    public void action() {
        // Does no work of its own; all behaviour lives in the helper.
        TestPaperV1Activity._lambda$playVideo$16(this.arg$1, this.arg$2);
    }
}
