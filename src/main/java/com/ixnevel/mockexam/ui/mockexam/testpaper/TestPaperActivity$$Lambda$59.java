/*
 * Adapts a TestPaperActivity into a Runnable that, when run, passes the captured activity to the
 * static TestPaperActivity._lambda$oralPlayCore$58 method.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

final class TestPaperActivity$$Lambda$59 implements Runnable {
    private final TestPaperActivity arg$1;

    private TestPaperActivity$$Lambda$59(TestPaperActivity testPaperActivity) {
        this.arg$1 = testPaperActivity;
    }

    /**
     * Every call builds a separate wrapper holding only the activity reference it was given.
     */
    public static Runnable lambdaFactory$(TestPaperActivity testPaperActivity) {
        return new TestPaperActivity$$Lambda$59(testPaperActivity);
    }

    public void run() {
        TestPaperActivity._lambda$oralPlayCore$58(this.arg$1);
    }
}
