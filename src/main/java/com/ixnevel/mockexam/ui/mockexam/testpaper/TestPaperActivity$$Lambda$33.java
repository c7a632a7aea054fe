/*
 * Turns one activity into an RxJava Consumer. Its accept hands each received value, cast to
 * Integer, to the static handler _lambda$controllerScene$32 together with that activity.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import io.reactivex.functions.Consumer;

final class TestPaperActivity$$Lambda$33 implements Consumer {
    private final TestPaperActivity arg$1;

    private TestPaperActivity$$Lambda$33(TestPaperActivity activity) {
        this.arg$1 = activity;
    }

    public static Consumer lambdaFactory$(TestPaperActivity activity) {
        return new TestPaperActivity$$Lambda$33(activity);
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object x) throws Exception {
        // A value that is not an Integer fails here with ClassCastException, before the handler is
        // reached.
        TestPaperActivity._lambda$controllerScene$32(this.arg$1, (Integer) x);
    }
}
