/*
 * A Runnable holding the activity, two strings and an int; running it calls the static helper
 * _lambda$setTapTitleView$17 with them in the order activity, first string, int, second string.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

final class TestPaperV1Activity$$Lambda$18 implements Runnable {
    private final TestPaperV1Activity arg$1;
    private final String arg$2;
    private final int arg$3;
    private final String arg$4;

    /**
     * The two String parameters share a type, so mixing up str and str2 at a call site would
     * compile but swap the values the helper receives.
     */
    private TestPaperV1Activity$$Lambda$18(TestPaperV1Activity testPaperV1Activity, String str, int i, String str2) {
        this.arg$1 = testPaperV1Activity;
        this.arg$2 = str;
        this.arg$3 = i;
        this.arg$4 = str2;
    }

    public static Runnable lambdaFactory$(TestPaperV1Activity testPaperV1Activity, String str, int i, String str2) {
        return new TestPaperV1Activity$$Lambda$18(testPaperV1Activity, str, i, str2);
    }

    @Override
    public void run() {
        TestPaperV1Activity._lambda$setTapTitleView$17(this.arg$1, this.arg$2, this.arg$3, this.arg$4);
    }
}
