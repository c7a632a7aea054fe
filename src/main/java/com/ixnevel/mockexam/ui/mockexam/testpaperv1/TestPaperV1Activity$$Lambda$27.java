/*
 * A Runnable capturing the activity and a flag, both passed to the static helper
 * _lambda$drawUIAnswerTime$26; unlike its siblings, it carries no double.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

final class TestPaperV1Activity$$Lambda$27 implements Runnable {
    private final TestPaperV1Activity arg$1;
    /**
     * Fixed at construction, so a Runnable built with true and one built with false call the same
     * helper with different arguments.
     */
    private final boolean arg$2;

    private TestPaperV1Activity$$Lambda$27(TestPaperV1Activity testPaperV1Activity, boolean z) {
        this.arg$1 = testPaperV1Activity;
        this.arg$2 = z;
    }

    public static Runnable lambdaFactory$(TestPaperV1Activity testPaperV1Activity, boolean z) {
        return new TestPaperV1Activity$$Lambda$27(testPaperV1Activity, z);
    }

    @Override
    public void run() {
        TestPaperV1Activity._lambda$drawUIAnswerTime$26(this.arg$1, this.arg$2);
    }
}
