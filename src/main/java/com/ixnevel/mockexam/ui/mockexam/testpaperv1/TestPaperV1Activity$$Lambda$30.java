/*
 * A Runnable that calls the static helper _lambda$drawUIPaperSubmitting$29 with the captured
 * activity.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

final class TestPaperV1Activity$$Lambda$30 implements Runnable {
    private final TestPaperV1Activity arg$1;

    private TestPaperV1Activity$$Lambda$30(TestPaperV1Activity testPaperV1Activity) {
        this.arg$1 = testPaperV1Activity;
    }

    public static Runnable lambdaFactory$(TestPaperV1Activity testPaperV1Activity) {
        return new TestPaperV1Activity$$Lambda$30(testPaperV1Activity);
    }

    /**
     * Passes no arguments beyond the activity, and run returns as soon as the helper does.
     */
    @Override
    public void run() {
        TestPaperV1Activity._lambda$drawUIPaperSubmitting$29(this.arg$1);
    }
}
