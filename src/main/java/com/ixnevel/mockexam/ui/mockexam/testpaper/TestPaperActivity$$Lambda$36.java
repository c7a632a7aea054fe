/*
 * A Consumer that binds an activity, a TestPaperEntity and a View. For every value it receives, it
 * calls the static _lambda$controllerScene$35 with them and that value cast to Integer.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

import io.reactivex.functions.Consumer;

final class TestPaperActivity$$Lambda$36 implements Consumer {
    private final TestPaperActivity arg$1;
    private final TestPaperEntity arg$2;
    private final View arg$3;

    /**
     * The fields are final and set only here, so every later call sees the same three objects that
     * were given to lambdaFactory$.
     */
    private TestPaperActivity$$Lambda$36(TestPaperActivity activity, TestPaperEntity entity, View view) {
        this.arg$1 = activity;
        this.arg$2 = entity;
        this.arg$3 = view;
    }

    public static Consumer lambdaFactory$(TestPaperActivity activity, TestPaperEntity entity, View view) {
        return new TestPaperActivity$$Lambda$36(activity, entity, view);
    }

    @Override // io.reactivex.functions.Consumer
    public void accept(Object x) throws Exception {
        // The cast means a value of another type stops here with ClassCastException.
        TestPaperActivity._lambda$controllerScene$35(this.arg$1, this.arg$2, this.arg$3, (Integer) x);
    }
}
