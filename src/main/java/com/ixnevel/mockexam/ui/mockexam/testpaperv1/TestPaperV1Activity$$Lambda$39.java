/*
 * A Runnable holding only the activity. When run, it forwards to
 * TestPaperV1Activity._lambda$drawUIGettingPrepareInfo$40.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

final class TestPaperV1Activity$$Lambda$39 implements Runnable {
    private final TestPaperV1Activity arg$1;

    private TestPaperV1Activity$$Lambda$39(TestPaperV1Activity testPaperV1Activity) {
        this.arg$1 = testPaperV1Activity;
    }

    /**
     * Because the activity is captured, each call builds a new instance rather than sharing one.
     */
    public static Runnable lambdaFactory$(TestPaperV1Activity testPaperV1Activity) {
        return new TestPaperV1Activity$$Lambda$39(testPaperV1Activity);
    }

    @Override
    public void run() {
        TestPaperV1Activity._lambda$drawUIGettingPrepareInfo$40(this.arg$1);
    }
}
