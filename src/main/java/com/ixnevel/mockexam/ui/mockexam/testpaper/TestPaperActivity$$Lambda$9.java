/*
 * Adapts an activity and a TestPaperEntity into an RxJava Consumer; each emitted value is cast to
 * Integer and passed, with both captured objects, to TestPaperActivity._lambda$controllerChoice$8.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

import io.reactivex.functions.Consumer;

final /* synthetic */ class TestPaperActivity$$Lambda$9 implements Consumer {
    private final TestPaperActivity arg$1;
    private final TestPaperEntity arg$2;

    private TestPaperActivity$$Lambda$9(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity) {
        this.arg$1 = testPaperActivity;
        this.arg$2 = testPaperEntity;
    }

    public static Consumer lambdaFactory$(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity) {
        return new TestPaperActivity$$Lambda$9(testPaperActivity, testPaperEntity);
    }

    /**
     * The cast throws ClassCastException if the stream emits anything other than an Integer;
     * RxJava 2 streams never emit null.
     */
    public void accept(Object obj) throws Exception {
        TestPaperActivity._lambda$controllerChoice$8(this.arg$1, this.arg$2, (Integer) obj);
    }
}
