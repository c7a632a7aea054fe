/*
 * Captures a TestPaperActivity, an int and a String, so that run() can later pass all three to
 * TestPaperActivity._lambda$onEnd$85.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

final class TestPaperActivity$$Lambda$81 implements Runnable {
    private final TestPaperActivity arg$1;
    /**
     * The int is copied as a primitive when the factory is called, so later changes to the
     * caller's variable do not affect what run() passes.
     */
    private final int arg$2;
    private final String arg$3;

    private TestPaperActivity$$Lambda$81(TestPaperActivity testPaperActivity, int i, String str) {
        this.arg$1 = testPaperActivity;
        this.arg$2 = i;
        this.arg$3 = str;
    }

    public static Runnable lambdaFactory$(TestPaperActivity testPaperActivity, int i, String str) {
        return new TestPaperActivity$$Lambda$81(testPaperActivity, i, str);
    }

    /**
     * Order is activity, int, String, matching the factory's parameters.
     */
    public void run() {
        TestPaperActivity._lambda$onEnd$85(this.arg$1, this.arg$2, this.arg$3);
    }
}
