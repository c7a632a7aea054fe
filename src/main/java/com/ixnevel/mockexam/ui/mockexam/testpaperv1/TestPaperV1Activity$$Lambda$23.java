/*
 * A Runnable that calls the static helper _lambda$drawUIListenQuestion$22 with the captured
 * activity.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

final class TestPaperV1Activity$$Lambda$23 implements Runnable {
    private final TestPaperV1Activity arg$1;

    private TestPaperV1Activity$$Lambda$23(TestPaperV1Activity testPaperV1Activity) {
        this.arg$1 = testPaperV1Activity;
    }

    public static Runnable lambdaFactory$(TestPaperV1Activity testPaperV1Activity) {
        return new TestPaperV1Activity$$Lambda$23(testPaperV1Activity);
    }

    /**
     * Performs no checks or thread switching itself; the call goes straight to the helper.
     */
    @Override
    public void run() {
        TestPaperV1Activity._lambda$drawUIListenQuestion$22(this.arg$1);
    }
}
