/*
 * Turns a TestPaperActivity, a TestPaperEntity and a View into an RxJava Consumer that passes each
 * received value, cast to Integer, with them to TestPaperActivity._lambda$controllerChoice$6.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

import io.reactivex.functions.Consumer;

final class TestPaperActivity$$Lambda$7 implements Consumer {
    private final TestPaperActivity arg$1;
    private final TestPaperEntity arg$2;
    private final View arg$3;

    private TestPaperActivity$$Lambda$7(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, View view) {
        this.arg$1 = testPaperActivity;
        this.arg$2 = testPaperEntity;
        this.arg$3 = view;
    }

    public static Consumer lambdaFactory$(TestPaperActivity testPaperActivity, TestPaperEntity testPaperEntity, View view) {
        return new TestPaperActivity$$Lambda$7(testPaperActivity, testPaperEntity, view);
    }

    /**
     * Values of any type other than Integer make the cast throw ClassCastException, so the
     * activity method only ever sees an Integer.
     */
    public void accept(Object obj) {
        TestPaperActivity._lambda$controllerChoice$6(this.arg$1, this.arg$2, this.arg$3, (Integer) obj);
    }
}
