/*
 * Wraps an activity, an int and a string as a Runnable whose run hands all three, in capture
 * order, to the activity's static helper _lambda$onEnd$86.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

final /* synthetic */ class TestPaperActivity$$Lambda$82 implements Runnable {
    private final TestPaperActivity arg$1;
    private final int arg$2;
    private final String arg$3;

    private TestPaperActivity$$Lambda$82(TestPaperActivity testPaperActivity, int i, String str) {
        this.arg$1 = testPaperActivity;
        this.arg$2 = i;
        this.arg$3 = str;
    }

    /**
     * Each call builds a new object, because every instance carries its own values.
     */
    public static Runnable lambdaFactory$(TestPaperActivity testPaperActivity, int i, String str) {
        return new TestPaperActivity$$Lambda$82(testPaperActivity, i, str);
    }

    public void run() {
        TestPaperActivity._lambda$onEnd$86(this.arg$1, this.arg$2, this.arg$3);
    }
}
