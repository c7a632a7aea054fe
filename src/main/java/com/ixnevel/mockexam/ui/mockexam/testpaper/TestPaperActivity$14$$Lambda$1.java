package com.ixnevel.mockexam.ui.mockexam.testpaper;

import io.reactivex.functions.Consumer;

/**
 * The paper thread's step after a hand-in: the category's recording is stopped first.
 */
final class TestPaperActivity$14$$Lambda$1 implements Consumer {
    private final TestPaperActivity$14 arg$1;

    private TestPaperActivity$14$$Lambda$1(TestPaperActivity$14 callback) {
        this.arg$1 = callback;
    }

    /**
     * Each call makes a new step bound to the given callback.
     */
    public static Consumer lambdaFactory$(TestPaperActivity$14 callback) {
        return new TestPaperActivity$14$$Lambda$1(callback);
    }

    @Override
    public void accept(Object obj) throws Exception {
        // The emitted item must be an Integer; any other type fails the cast. The callback's first
        // step receives it unchanged.
        TestPaperActivity$14._lambda$onSuccess$0(this.arg$1, (Integer) obj);
    }
}
