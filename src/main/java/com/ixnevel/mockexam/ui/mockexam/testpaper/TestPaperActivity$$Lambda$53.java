/*
 * Wraps an activity and a TestPaperEntity as a Consumer whose accept calls the static
 * _lambda$controllerOral$52 with both and the value cast to Integer.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

import io.reactivex.functions.Consumer;

final class TestPaperActivity$$Lambda$53 implements Consumer {
    private final TestPaperActivity arg$1;
    private final TestPaperEntity arg$2;

    private TestPaperActivity$$Lambda$53(TestPaperActivity activity, TestPaperEntity entity) {
        this.arg$1 = activity;
        this.arg$2 = entity;
    }

    public static Consumer lambdaFactory$(TestPaperActivity activity, TestPaperEntity entity) {
        return new TestPaperActivity$$Lambda$53(activity, entity);
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object x) throws Exception {
        // A non-Integer value fails with ClassCastException, and exceptions thrown by the handler
        // propagate out of accept.
        TestPaperActivity._lambda$controllerOral$52(this.arg$1, this.arg$2, (Integer) x);
    }
}
