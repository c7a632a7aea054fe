/*
 * A Runnable that forwards the activity, a flag and a double to the static helper
 * _lambda$drawUIAnswerTime$25; two sibling Runnables call the other drawUIAnswerTime helpers with
 * different captured values.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

final class TestPaperV1Activity$$Lambda$26 implements Runnable {
    private final TestPaperV1Activity arg$1;
    private final boolean arg$2;
    private final double arg$3;

    /**
     * The parameter order is activity, boolean, double, and run passes them to the helper in that
     * same order.
     */
    private TestPaperV1Activity$$Lambda$26(TestPaperV1Activity testPaperV1Activity, boolean z, double d) {
        this.arg$1 = testPaperV1Activity;
        this.arg$2 = z;
        this.arg$3 = d;
    }

    public static Runnable lambdaFactory$(TestPaperV1Activity testPaperV1Activity, boolean z, double d) {
        return new TestPaperV1Activity$$Lambda$26(testPaperV1Activity, z, d);
    }

    @Override
    public void run() {
        TestPaperV1Activity._lambda$drawUIAnswerTime$25(this.arg$1, this.arg$2, this.arg$3);
    }
}
