/*
 * Connects an RxJava Consumer to TestPaperActivity._lambda$controllerReadAloud$16. It keeps the
 * activity, a View and a TestPaperEntity and forwards them with each accepted Integer.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

import io.reactivex.functions.Consumer;

final class TestPaperActivity$$Lambda$17 implements Consumer {
    private final TestPaperActivity arg$1;
    private final View arg$2;
    /**
     * The View comes before the entity here, both in the factory and in the call, so the two must
     * not be swapped.
     */
    private final TestPaperEntity arg$3;

    private TestPaperActivity$$Lambda$17(TestPaperActivity testPaperActivity, View view, TestPaperEntity testPaperEntity) {
        this.arg$1 = testPaperActivity;
        this.arg$2 = view;
        this.arg$3 = testPaperEntity;
    }

    public static Consumer lambdaFactory$(TestPaperActivity testPaperActivity, View view, TestPaperEntity testPaperEntity) {
        return new TestPaperActivity$$Lambda$17(testPaperActivity, view, testPaperEntity);
    }

    @Override
    public void accept(Object obj) throws Exception {
        TestPaperActivity._lambda$controllerReadAloud$16(this.arg$1, this.arg$2, this.arg$3, (Integer) obj);
    }
}
