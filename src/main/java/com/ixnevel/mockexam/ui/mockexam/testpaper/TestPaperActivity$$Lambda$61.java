/*
 * Holds a TestPaperActivity and a double and, when run, passes both to
 * TestPaperActivity._lambda$playRecordPlayView$60.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

final class TestPaperActivity$$Lambda$61 implements Runnable {
    private final TestPaperActivity arg$1;
    /**
     * Kept as a primitive, so the value is fixed when the factory is called and can never be null.
     */
    private final double arg$2;

    private TestPaperActivity$$Lambda$61(TestPaperActivity testPaperActivity, double d) {
        this.arg$1 = testPaperActivity;
        this.arg$2 = d;
    }

    public static Runnable lambdaFactory$(TestPaperActivity testPaperActivity, double d) {
        return new TestPaperActivity$$Lambda$61(testPaperActivity, d);
    }

    public void run() {
        TestPaperActivity._lambda$playRecordPlayView$60(this.arg$1, this.arg$2);
    }
}
