/*
 * Wraps a TestPaperActivity as a Runnable whose run() hands that activity to the static
 * TestPaperActivity._lambda$oralPlayCore$57 method.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

final class TestPaperActivity$$Lambda$58 implements Runnable {
    private final TestPaperActivity arg$1;

    private TestPaperActivity$$Lambda$58(TestPaperActivity testPaperActivity) {
        this.arg$1 = testPaperActivity;
    }

    /**
     * Each call returns a new wrapper bound to the given activity, so two calls never share an
     * instance.
     */
    public static Runnable lambdaFactory$(TestPaperActivity testPaperActivity) {
        return new TestPaperActivity$$Lambda$58(testPaperActivity);
    }

    public void run() {
        TestPaperActivity._lambda$oralPlayCore$57(this.arg$1);
    }
}
