/*
 * Feeds each Integer accepted by this RxJava Consumer into
 * TestPaperActivity._lambda$controllerReadAloud$17, together with the captured activity and
 * TestPaperEntity.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

import io.reactivex.functions.Consumer;

final class TestPaperActivity$$Lambda$18 implements Consumer {
    private final TestPaperActivity arg$1;
    private final TestPaperEntity arg$2;

    private TestPaperActivity$$Lambda$18(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity) {
        this.arg$1 = testPaperActivity;
        this.arg$2 = testPaperEntity;
    }

    public static Consumer lambdaFactory$(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity) {
        return new TestPaperActivity$$Lambda$18(testPaperActivity, testPaperEntity);
    }

    @Override
    public void accept(Object obj) throws Exception {
        // The handler is static and receives the activity explicitly as its first argument rather
        // than being called on it.
        TestPaperActivity._lambda$controllerReadAloud$17(this.arg$1, this.arg$2, (Integer) obj);
    }
}
