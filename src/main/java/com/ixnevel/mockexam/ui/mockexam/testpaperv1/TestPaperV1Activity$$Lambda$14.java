/*
 * Wraps a call to the activity's static helper _lambda$showSubmitUI$13 in an action object that
 * can be passed to UIThreadUtil.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import com.ixnevel.corelib.utils.UIThreadUtil;

final class TestPaperV1Activity$$Lambda$14 implements UIThreadUtil.OnMainAction {
    /**
     * Only the activity is captured, and the helper receives it as its sole argument.
     */
    private final TestPaperV1Activity arg$1;

    private TestPaperV1Activity$$Lambda$14(TestPaperV1Activity testPaperV1Activity) {
        this.arg$1 = testPaperV1Activity;
    }

    public static UIThreadUtil.OnMainAction lambdaFactory$(TestPaperV1Activity testPaperV1Activity) {
        return new TestPaperV1Activity$$Lambda$14(testPaperV1Activity);
    }

    @Override
    public void action() {
        TestPaperV1Activity._lambda$showSubmitUI$13(this.arg$1);
    }
}
