/*
 * Adapts an RxJava Consumer to a static handler on TestPaperActivity. The factory captures the
 * activity, two TestPaperEntity objects and a View. Each accepted value is passed on with them to
 * _lambda$controllerChoice$9.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

import io.reactivex.functions.Consumer;

final class TestPaperActivity$$Lambda$10 implements Consumer {
    private final TestPaperActivity arg$1;
    private final TestPaperEntity arg$2;
    private final TestPaperEntity arg$3;
    private final View arg$4;

    private TestPaperActivity$$Lambda$10(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, TestPaperEntity testPaperEntity2, View view) {
        this.arg$1 = testPaperActivity;
        this.arg$2 = testPaperEntity;
        this.arg$3 = testPaperEntity2;
        this.arg$4 = view;
    }

    public static Consumer lambdaFactory$(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, TestPaperEntity testPaperEntity2, View view) {
        return new TestPaperActivity$$Lambda$10(testPaperActivity, testPaperEntity, testPaperEntity2, view);
    }

    @Override
    public void accept(Object obj) throws Exception {
        // The raw Consumer receives Object, so the cast throws ClassCastException for any
        // non-Integer value. The two entities share a type, so swapping arg$2 and arg$3 would
        // still compile; their order must match the factory's.
        TestPaperActivity._lambda$controllerChoice$9(this.arg$1, this.arg$2, this.arg$3, this.arg$4, (Integer) obj);
    }
}
