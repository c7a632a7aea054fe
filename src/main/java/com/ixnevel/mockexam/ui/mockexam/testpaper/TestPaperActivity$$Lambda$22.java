/*
 * Defers a call to TestPaperActivity._lambda$readAloudPlayCore$21 as a Runnable. It captures the
 * activity and a TestPaperEntity at creation so both are available whenever run() is invoked.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

final class TestPaperActivity$$Lambda$22 implements Runnable {
    private final TestPaperActivity arg$1;
    private final TestPaperEntity arg$2;

    private TestPaperActivity$$Lambda$22(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity) {
        this.arg$1 = testPaperActivity;
        this.arg$2 = testPaperEntity;
    }

    public static Runnable lambdaFactory$(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity) {
        return new TestPaperActivity$$Lambda$22(testPaperActivity, testPaperEntity);
    }

    @Override
    public void run() {
        // No value is passed at run time; both arguments come from the factory.
        TestPaperActivity._lambda$readAloudPlayCore$21(this.arg$1, this.arg$2);
    }
}
