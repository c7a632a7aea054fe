/*
 * Packages an activity and a TestPaperEntity as a Runnable. Its run calls the static
 * _lambda$playAudio161$43 with both and takes no other input.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import com.ixnevel.mockexam.entity.v0.testpager.TestPaperEntity;

final class TestPaperActivity$$Lambda$44 implements Runnable {
    private final TestPaperActivity arg$1;
    private final TestPaperEntity arg$2;

    private TestPaperActivity$$Lambda$44(TestPaperActivity activity, TestPaperEntity entity) {
        this.arg$1 = activity;
        this.arg$2 = entity;
    }

    public static Runnable lambdaFactory$(TestPaperActivity activity, TestPaperEntity entity) {
        return new TestPaperActivity$$Lambda$44(activity, entity);
    }

    @Override // java.lang.Runnable
    public void run() {
        // run declares no checked exceptions, so only unchecked ones from the handler can escape.
        TestPaperActivity._lambda$playAudio161$43(this.arg$1, this.arg$2);
    }
}
