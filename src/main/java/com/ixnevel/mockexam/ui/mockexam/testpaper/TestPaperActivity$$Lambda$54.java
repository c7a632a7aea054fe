/*
 * A Runnable bound to one activity; each run calls the static _lambda$oralPlayCore$53 with it.
 * Only unchecked exceptions can escape run.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

final class TestPaperActivity$$Lambda$54 implements Runnable {
    private final TestPaperActivity arg$1;

    private TestPaperActivity$$Lambda$54(TestPaperActivity activity) {
        this.arg$1 = activity;
    }

    public static Runnable lambdaFactory$(TestPaperActivity activity) {
        return new TestPaperActivity$$Lambda$54(activity);
    }

    @Override // java.lang.Runnable
    public void run() {
        TestPaperActivity._lambda$oralPlayCore$53(this.arg$1);
    }
}
