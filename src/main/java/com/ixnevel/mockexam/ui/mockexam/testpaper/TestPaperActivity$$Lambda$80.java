/*
 * Casts each item to Integer and hands it, with nothing else, to the static
 * TestPaperActivity._lambda$controller174$84, holding no state.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import io.reactivex.functions.Consumer;

final class TestPaperActivity$$Lambda$80 implements Consumer {
    /**
     * As nothing is captured, every factory call returns this one instance.
     */
    private static final TestPaperActivity$$Lambda$80 instance = new TestPaperActivity$$Lambda$80();

    private TestPaperActivity$$Lambda$80() {
    }

    public static Consumer lambdaFactory$() {
        return instance;
    }

    public void accept(Object obj) {
        TestPaperActivity._lambda$controller174$84((Integer) obj);
    }
}
