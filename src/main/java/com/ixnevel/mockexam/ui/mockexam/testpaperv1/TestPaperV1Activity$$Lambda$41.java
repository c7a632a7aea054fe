/*
 * A UIThreadUtil.OnMainAction bound to one activity. Its action() forwards to
 * TestPaperV1Activity._lambda$drawUINetException$43, with the activity as the only argument.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import com.ixnevel.corelib.utils.UIThreadUtil;

final class TestPaperV1Activity$$Lambda$41 implements UIThreadUtil.OnMainAction {
    private final TestPaperV1Activity arg$1;

    private TestPaperV1Activity$$Lambda$41(TestPaperV1Activity testPaperV1Activity) {
        this.arg$1 = testPaperV1Activity;
    }

    public static UIThreadUtil.OnMainAction lambdaFactory$(TestPaperV1Activity testPaperV1Activity) {
        return new TestPaperV1Activity$$Lambda$41(testPaperV1Activity);
    }

    @Override
    public void action() {
        // The static method receives the activity explicitly, because this wrapper has no other
        // link to it.
        TestPaperV1Activity._lambda$drawUINetException$43(this.arg$1);
    }
}
