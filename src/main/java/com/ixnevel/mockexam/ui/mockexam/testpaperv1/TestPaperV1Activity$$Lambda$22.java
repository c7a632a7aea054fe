/*
 * A Runnable that calls the static helper _lambda$drawUIListenTips$21 with the captured activity
 * and nothing else.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

final class TestPaperV1Activity$$Lambda$22 implements Runnable {
    private final TestPaperV1Activity arg$1;

    private TestPaperV1Activity$$Lambda$22(TestPaperV1Activity testPaperV1Activity) {
        this.arg$1 = testPaperV1Activity;
    }

    public static Runnable lambdaFactory$(TestPaperV1Activity testPaperV1Activity) {
        return new TestPaperV1Activity$$Lambda$22(testPaperV1Activity);
    }

    /**
     * Adds no checks or thread switching of its own; the call goes straight to the helper.
     */
    @Override
    public void run() {
        TestPaperV1Activity._lambda$drawUIListenTips$21(this.arg$1);
    }
}
