/*
 * A Runnable with no captured state; run calls TestPaperActivity.ProgressTimerTask._lambda$run$0.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

final /* synthetic */ class TestPaperActivity$ProgressTimerTask$$Lambda$1 implements Runnable {
    /**
     * One shared instance serves every factory call, since there are no fields that could differ
     * between calls.
     */
    private static final TestPaperActivity$ProgressTimerTask$$Lambda$1 instance = new TestPaperActivity$ProgressTimerTask$$Lambda$1();

    private TestPaperActivity$ProgressTimerTask$$Lambda$1() {
    }

    public static Runnable lambdaFactory$() {
        return instance;
    }

    public void run() {
        TestPaperActivity.ProgressTimerTask._lambda$run$0();
    }
}
