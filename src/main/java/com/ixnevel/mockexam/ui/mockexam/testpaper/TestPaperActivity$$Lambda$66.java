/*
 * Captures a TestPaperActivity, two Strings and a TestPaperEntity, and run() forwards all four, in
 * constructor order, to TestPaperActivity._lambda$startEvaluatingNew$65.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

final class TestPaperActivity$$Lambda$66 implements Runnable {
    private final TestPaperActivity arg$1;
    private final String arg$2;
    private final String arg$3;
    private final TestPaperEntity arg$4;

    /**
     * Only references are stored, so changes made to the entity elsewhere before run() executes
     * are what the target method sees.
     */
    private TestPaperActivity$$Lambda$66(TestPaperActivity testPaperActivity, String str, String str2, TestPaperEntity testPaperEntity) {
        this.arg$1 = testPaperActivity;
        this.arg$2 = str;
        this.arg$3 = str2;
        this.arg$4 = testPaperEntity;
    }

    public static Runnable lambdaFactory$(TestPaperActivity testPaperActivity, String str, String str2, TestPaperEntity testPaperEntity) {
        return new TestPaperActivity$$Lambda$66(testPaperActivity, str, str2, testPaperEntity);
    }

    /**
     * The two Strings keep their order: arg$2 is passed before arg$3, as the factory received
     * them.
     */
    public void run() {
        TestPaperActivity._lambda$startEvaluatingNew$65(this.arg$1, this.arg$2, this.arg$3, this.arg$4);
    }
}
