/*
 * Captures a TestPaperActivity, a View and a TestPaperEntity, and run() passes them in that order
 * to TestPaperActivity._lambda$startEvaluatingNew$69.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

final class TestPaperActivity$$Lambda$70 implements Runnable {
    private final TestPaperActivity arg$1;
    private final View arg$2;
    private final TestPaperEntity arg$3;

    /**
     * Here the View is taken before the entity, unlike the Consumer wrappers that store the entity
     * first; factory callers must follow this order.
     */
    private TestPaperActivity$$Lambda$70(TestPaperActivity testPaperActivity, View view, TestPaperEntity testPaperEntity) {
        this.arg$1 = testPaperActivity;
        this.arg$2 = view;
        this.arg$3 = testPaperEntity;
    }

    public static Runnable lambdaFactory$(TestPaperActivity testPaperActivity, View view, TestPaperEntity testPaperEntity) {
        return new TestPaperActivity$$Lambda$70(testPaperActivity, view, testPaperEntity);
    }

    public void run() {
        TestPaperActivity._lambda$startEvaluatingNew$69(this.arg$1, this.arg$2, this.arg$3);
    }
}
