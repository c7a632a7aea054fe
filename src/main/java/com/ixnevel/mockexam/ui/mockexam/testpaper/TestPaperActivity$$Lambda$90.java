/*
 * Captures an activity, a TestPaperEntity, a boolean flag and a View, and on run passes all four
 * in that order to TestPaperActivity._lambda$startEvaluating$94.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

final /* synthetic */ class TestPaperActivity$$Lambda$90 implements Runnable {
    private final TestPaperActivity arg$1;
    private final TestPaperEntity arg$2;
    private final boolean arg$3;
    private final View arg$4;

    private TestPaperActivity$$Lambda$90(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, boolean z, View view) {
        this.arg$1 = testPaperActivity;
        this.arg$2 = testPaperEntity;
        this.arg$3 = z;
        this.arg$4 = view;
    }

    public static Runnable lambdaFactory$(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, boolean z, View view) {
        return new TestPaperActivity$$Lambda$90(testPaperActivity, testPaperEntity, z, view);
    }

    /**
     * The flag and View are fixed when the factory is called, so a later run uses those captured
     * values even if the activity's state has changed in the meantime.
     */
    public void run() {
        TestPaperActivity._lambda$startEvaluating$94(this.arg$1, this.arg$2, this.arg$3, this.arg$4);
    }
}
