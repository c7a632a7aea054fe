/*
 * Turns a TestPaperActivity into a View.OnClickListener, and forwards each click, with the
 * activity and the clicked View, to TestPaperActivity._lambda$controller173$61.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import android.view.View;

final class TestPaperActivity$$Lambda$62 implements View.OnClickListener {
    private final TestPaperActivity arg$1;

    private TestPaperActivity$$Lambda$62(TestPaperActivity testPaperActivity) {
        this.arg$1 = testPaperActivity;
    }

    public static View.OnClickListener lambdaFactory$(TestPaperActivity testPaperActivity) {
        return new TestPaperActivity$$Lambda$62(testPaperActivity);
    }

    /**
     * The View passed on is the one the click was delivered for, not a captured one.
     */
    public void onClick(View view) {
        TestPaperActivity._lambda$controller173$61(this.arg$1, view);
    }
}
