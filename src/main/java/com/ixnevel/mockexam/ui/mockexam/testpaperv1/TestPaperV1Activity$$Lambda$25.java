/*
 * A Runnable capturing the activity and a double, both forwarded to the static helper
 * _lambda$drawUIAnswerTime$24 when run.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

final class TestPaperV1Activity$$Lambda$25 implements Runnable {
    private final TestPaperV1Activity arg$1;
    /**
     * Stored as a primitive, so the value is fixed at capture. This is separate from the
     * boolean-and-double variant, which calls _lambda$drawUIAnswerTime$25.
     */
    private final double arg$2;

    private TestPaperV1Activity$$Lambda$25(TestPaperV1Activity testPaperV1Activity, double d) {
        this.arg$1 = testPaperV1Activity;
        this.arg$2 = d;
    }

    public static Runnable lambdaFactory$(TestPaperV1Activity testPaperV1Activity, double d) {
        return new TestPaperV1Activity$$Lambda$25(testPaperV1Activity, d);
    }

    @Override
    public void run() {
        TestPaperV1Activity._lambda$drawUIAnswerTime$24(this.arg$1, this.arg$2);
    }
}
