/*
 * A Runnable that calls closeDialog on the captured activity directly, rather than going through a
 * static helper like its neighbours.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

final class TestPaperV1Activity$$Lambda$34 implements Runnable {
    private final TestPaperV1Activity arg$1;

    private TestPaperV1Activity$$Lambda$34(TestPaperV1Activity testPaperV1Activity) {
        this.arg$1 = testPaperV1Activity;
    }

    public static Runnable lambdaFactory$(TestPaperV1Activity testPaperV1Activity) {
        return new TestPaperV1Activity$$Lambda$34(testPaperV1Activity);
    }

    @Override
    public void run() {
        // closeDialog must stay accessible from this package, because this class calls it as an
        // instance method.
        this.arg$1.closeDialog();
    }
}
