/*
 * Captures a TestPaperActivity, two Strings and an int so that run() can later call
 * TestPaperActivity._lambda$setTapTitleView$59 with them.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

final class TestPaperActivity$$Lambda$60 implements Runnable {
    private final TestPaperActivity arg$1;
    private final String arg$2;
    private final int arg$3;
    private final String arg$4;

    private TestPaperActivity$$Lambda$60(TestPaperActivity testPaperActivity, String str, int i, String str2) {
        this.arg$1 = testPaperActivity;
        this.arg$2 = str;
        this.arg$3 = i;
        this.arg$4 = str2;
    }

    public static Runnable lambdaFactory$(TestPaperActivity testPaperActivity, String str, int i, String str2) {
        return new TestPaperActivity$$Lambda$60(testPaperActivity, str, i, str2);
    }

    /**
     * Arguments go out as activity, first String, int, second String, the same order the factory
     * received them in, which the target's parameter list must match.
     */
    public void run() {
        TestPaperActivity._lambda$setTapTitleView$59(this.arg$1, this.arg$2, this.arg$3, this.arg$4);
    }
}
