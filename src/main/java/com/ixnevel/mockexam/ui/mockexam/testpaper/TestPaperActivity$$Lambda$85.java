/*
 * Packs an activity, two strings and a TestPaperEntity into a Runnable that calls
 * TestPaperActivity._lambda$startEvaluating$89 with exactly those values.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

final /* synthetic */ class TestPaperActivity$$Lambda$85 implements Runnable {
    private final TestPaperActivity arg$1;
    private final String arg$2;
    private final String arg$3;
    private final TestPaperEntity arg$4;

    private TestPaperActivity$$Lambda$85(TestPaperActivity testPaperActivity, String str, String str2, TestPaperEntity testPaperEntity) {
        this.arg$1 = testPaperActivity;
        this.arg$2 = str;
        this.arg$3 = str2;
        this.arg$4 = testPaperEntity;
    }

    /**
     * Order matters: the first string becomes the helper's second parameter and the second string
     * its third, and since both are String a swapped call still compiles.
     */
    public static Runnable lambdaFactory$(TestPaperActivity testPaperActivity, String str, String str2, TestPaperEntity testPaperEntity) {
        return new TestPaperActivity$$Lambda$85(testPaperActivity, str, str2, testPaperEntity);
    }

    /**
     * No null checks here; whatever was captured is passed through as is.
     */
    public void run() {
        TestPaperActivity._lambda$startEvaluating$89(this.arg$1, this.arg$2, this.arg$3, this.arg$4);
    }
}
