/*
 * Holds only the activity; running it calls TestPaperActivity._lambda$null$72 with that activity.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

final /* synthetic */ class TestPaperActivity$$Lambda$95 implements Runnable {
    private final TestPaperActivity arg$1;

    private TestPaperActivity$$Lambda$95(TestPaperActivity testPaperActivity) {
        this.arg$1 = testPaperActivity;
    }

    /**
     * A new instance comes back on every call, each tied to the activity passed in.
     */
    public static Runnable lambdaFactory$(TestPaperActivity testPaperActivity) {
        return new TestPaperActivity$$Lambda$95(testPaperActivity);
    }

    public void run() {
        TestPaperActivity._lambda$null$72(this.arg$1);
    }
}
