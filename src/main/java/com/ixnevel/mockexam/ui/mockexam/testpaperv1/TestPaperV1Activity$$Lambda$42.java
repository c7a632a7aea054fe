/*
 * A UIThreadUtil.OnMainAction that pairs an activity with one int. Its action() calls
 * TestPaperV1Activity._lambda$onNetChangeListener$44 with both.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import com.ixnevel.corelib.utils.UIThreadUtil;

final class TestPaperV1Activity$$Lambda$42 implements UIThreadUtil.OnMainAction {
    private final TestPaperV1Activity arg$1;
    private final int arg$2;

    private TestPaperV1Activity$$Lambda$42(TestPaperV1Activity testPaperV1Activity, int i) {
        this.arg$1 = testPaperV1Activity;
        // The int is a value fixed at construction. If the source changes after creation, the
        // action still reports the older value.
        this.arg$2 = i;
    }

    public static UIThreadUtil.OnMainAction lambdaFactory$(TestPaperV1Activity testPaperV1Activity, int i) {
        return new TestPaperV1Activity$$Lambda$42(testPaperV1Activity, i);
    }

    @Override
    public void action() {
        TestPaperV1Activity._lambda$onNetChangeListener$44(this.arg$1, this.arg$2);
    }
}
