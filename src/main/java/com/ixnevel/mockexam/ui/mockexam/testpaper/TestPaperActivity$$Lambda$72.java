/*
 * Wraps a TestPaperActivity, a View and a TestPaperEntity as an RxJava Consumer, and forwards each
 * Integer it receives with them to TestPaperActivity._lambda$controller171$73.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

import io.reactivex.functions.Consumer;

final class TestPaperActivity$$Lambda$72 implements Consumer {
    private final TestPaperActivity arg$1;
    private final View arg$2;
    private final TestPaperEntity arg$3;

    /**
     * The View comes before the entity in both the fields and the forwarded call, so callers of
     * the factory must pass them in this order.
     */
    private TestPaperActivity$$Lambda$72(TestPaperActivity testPaperActivity, View view, TestPaperEntity testPaperEntity) {
        this.arg$1 = testPaperActivity;
        this.arg$2 = view;
        this.arg$3 = testPaperEntity;
    }

    public static Consumer lambdaFactory$(TestPaperActivity testPaperActivity, View view, TestPaperEntity testPaperEntity) {
        return new TestPaperActivity$$Lambda$72(testPaperActivity, view, testPaperEntity);
    }

    /**
     * Casting to Integer throws ClassCastException for any other item type.
     */
    public void accept(Object obj) {
        TestPaperActivity._lambda$controller171$73(this.arg$1, this.arg$2, this.arg$3, (Integer) obj);
    }
}
