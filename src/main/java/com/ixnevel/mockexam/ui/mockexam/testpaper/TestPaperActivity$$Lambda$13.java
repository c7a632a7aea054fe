/*
 * Turns TestPaperActivity._lambda$controllerChoice$12 into an RxJava Consumer. It holds the
 * activity, a TestPaperEntity and a View, then calls the handler once per accepted Integer.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

import io.reactivex.functions.Consumer;

final class TestPaperActivity$$Lambda$13 implements Consumer {
    private final TestPaperActivity arg$1;
    private final TestPaperEntity arg$2;
    private final View arg$3;

    private TestPaperActivity$$Lambda$13(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, View view) {
        this.arg$1 = testPaperActivity;
        this.arg$2 = testPaperEntity;
        this.arg$3 = view;
    }

    public static Consumer lambdaFactory$(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, View view) {
        return new TestPaperActivity$$Lambda$13(testPaperActivity, testPaperEntity, view);
    }

    @Override
    public void accept(Object obj) throws Exception {
        // Exceptions thrown by the handler propagate out of accept, which the Consumer interface
        // declares as throwing Exception.
        TestPaperActivity._lambda$controllerChoice$12(this.arg$1, this.arg$2, this.arg$3, (Integer) obj);
    }
}
