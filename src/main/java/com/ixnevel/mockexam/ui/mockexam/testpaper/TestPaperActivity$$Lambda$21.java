/*
 * A Runnable that captures only the activity and, when run, calls
 * TestPaperActivity._lambda$readAloudPlayCore$20 with it.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

final class TestPaperActivity$$Lambda$21 implements Runnable {
    private final TestPaperActivity arg$1;

    private TestPaperActivity$$Lambda$21(TestPaperActivity testPaperActivity) {
        this.arg$1 = testPaperActivity;
    }

    public static Runnable lambdaFactory$(TestPaperActivity testPaperActivity) {
        return new TestPaperActivity$$Lambda$21(testPaperActivity);
    }

    @Override
    public void run() {
        // run() takes no input, so the activity is the handler's sole argument.
        TestPaperActivity._lambda$readAloudPlayCore$20(this.arg$1);
    }
}
