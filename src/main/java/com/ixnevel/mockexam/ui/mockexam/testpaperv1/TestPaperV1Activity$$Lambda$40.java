/*
 * A Runnable that calls closeDialog() on the captured activity. It does no thread switching of its
 * own, so closeDialog runs on whatever thread runs this.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

final class TestPaperV1Activity$$Lambda$40 implements Runnable {
    private final TestPaperV1Activity arg$1;

    private TestPaperV1Activity$$Lambda$40(TestPaperV1Activity testPaperV1Activity) {
        this.arg$1 = testPaperV1Activity;
    }

    public static Runnable lambdaFactory$(TestPaperV1Activity testPaperV1Activity) {
        return new TestPaperV1Activity$$Lambda$40(testPaperV1Activity);
    }

    @Override
    public void run() {
        this.arg$1.closeDialog();
    }
}
