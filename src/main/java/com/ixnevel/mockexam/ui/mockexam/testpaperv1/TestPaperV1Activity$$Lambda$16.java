/*
 * Defers a call to the static helper _lambda$showWorkDeleteDialog$15 until action is invoked,
 * keeping only a reference to the activity until then.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import com.ixnevel.corelib.utils.UIThreadUtil;

final class TestPaperV1Activity$$Lambda$16 implements UIThreadUtil.OnMainAction {
    private final TestPaperV1Activity arg$1;

    private TestPaperV1Activity$$Lambda$16(TestPaperV1Activity testPaperV1Activity) {
        this.arg$1 = testPaperV1Activity;
    }

    public static UIThreadUtil.OnMainAction lambdaFactory$(TestPaperV1Activity testPaperV1Activity) {
        return new TestPaperV1Activity$$Lambda$16(testPaperV1Activity);
    }

    /**
     * The activity stays reachable for as long as this object is referenced, because it holds a
     * strong reference.
     */
    @Override
    public void action() {
        TestPaperV1Activity._lambda$showWorkDeleteDialog$15(this.arg$1);
    }
}
