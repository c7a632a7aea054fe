/*
 * A Runnable capturing the activity and one int, which it passes to the static helper
 * _lambda$drawUIWaitTime$23 when run.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

final class TestPaperV1Activity$$Lambda$24 implements Runnable {
    private final TestPaperV1Activity arg$1;
    /**
     * The int is copied by value at construction, so each Runnable carries its own fixed number.
     */
    private final int arg$2;

    private TestPaperV1Activity$$Lambda$24(TestPaperV1Activity testPaperV1Activity, int i) {
        this.arg$1 = testPaperV1Activity;
        this.arg$2 = i;
    }

    public static Runnable lambdaFactory$(TestPaperV1Activity testPaperV1Activity, int i) {
        return new TestPaperV1Activity$$Lambda$24(testPaperV1Activity, i);
    }

    @Override
    public void run() {
        TestPaperV1Activity._lambda$drawUIWaitTime$23(this.arg$1, this.arg$2);
    }
}
