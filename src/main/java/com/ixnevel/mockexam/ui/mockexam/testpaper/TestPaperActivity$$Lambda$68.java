/*
 * Provides a Runnable that, each time it runs, hands the captured TestPaperActivity to
 * TestPaperActivity._lambda$startEvaluatingNew$67.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

final class TestPaperActivity$$Lambda$68 implements Runnable {
    private final TestPaperActivity arg$1;

    private TestPaperActivity$$Lambda$68(TestPaperActivity testPaperActivity) {
        this.arg$1 = testPaperActivity;
    }

    /**
     * No instance is reused: every factory call creates a new one for the given activity.
     */
    public static Runnable lambdaFactory$(TestPaperActivity testPaperActivity) {
        return new TestPaperActivity$$Lambda$68(testPaperActivity);
    }

    public void run() {
        TestPaperActivity._lambda$startEvaluatingNew$67(this.arg$1);
    }
}
