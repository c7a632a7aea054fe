/*
 * Wraps a TestPaperActivity in a Runnable whose run() calls the static
 * TestPaperActivity._lambda$startEvaluatingNew$66 with that activity.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

final class TestPaperActivity$$Lambda$67 implements Runnable {
    private final TestPaperActivity arg$1;

    private TestPaperActivity$$Lambda$67(TestPaperActivity testPaperActivity) {
        this.arg$1 = testPaperActivity;
    }

    /**
     * Returns a fresh wrapper per call, each tied to the activity passed in.
     */
    public static Runnable lambdaFactory$(TestPaperActivity testPaperActivity) {
        return new TestPaperActivity$$Lambda$67(testPaperActivity);
    }

    public void run() {
        TestPaperActivity._lambda$startEvaluatingNew$66(this.arg$1);
    }
}
