/*
 * Captures an activity, a View and two ints as a Runnable, and run forwards them unchanged to
 * TestPaperActivity._lambda$updateViewColor$88.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

final /* synthetic */ class TestPaperActivity$$Lambda$84 implements Runnable {
    private final TestPaperActivity arg$1;
    private final View arg$2;
    private final int arg$3;
    private final int arg$4;

    private TestPaperActivity$$Lambda$84(TestPaperActivity testPaperActivity, View view, int i, int i2) {
        this.arg$1 = testPaperActivity;
        this.arg$2 = view;
        this.arg$3 = i;
        this.arg$4 = i2;
    }

    public static Runnable lambdaFactory$(TestPaperActivity testPaperActivity, View view, int i, int i2) {
        return new TestPaperActivity$$Lambda$84(testPaperActivity, view, i, i2);
    }

    /**
     * The two ints keep their capture order, so swapping them in the factory call swaps them in
     * the helper call too, with no compile error.
     */
    public void run() {
        TestPaperActivity._lambda$updateViewColor$88(this.arg$1, this.arg$2, this.arg$3, this.arg$4);
    }
}
