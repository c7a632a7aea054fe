/*
 * A Runnable that calls the static helper _lambda$drawRecordComplete$28 with the captured
 * activity.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

final class TestPaperV1Activity$$Lambda$29 implements Runnable {
    private final TestPaperV1Activity arg$1;

    private TestPaperV1Activity$$Lambda$29(TestPaperV1Activity testPaperV1Activity) {
        this.arg$1 = testPaperV1Activity;
    }

    public static Runnable lambdaFactory$(TestPaperV1Activity testPaperV1Activity) {
        return new TestPaperV1Activity$$Lambda$29(testPaperV1Activity);
    }

    /**
     * Each run repeats the call; the object keeps no record of whether it has run before.
     */
    @Override
    public void run() {
        TestPaperV1Activity._lambda$drawRecordComplete$28(this.arg$1);
    }
}
