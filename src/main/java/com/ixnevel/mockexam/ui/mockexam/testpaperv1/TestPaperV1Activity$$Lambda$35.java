/*
 * A dialog click listener that forwards the captured activity, the dialog and the button index to
 * the static helper _lambda$testPaperCompleteDialog$35.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import android.content.DialogInterface;

final class TestPaperV1Activity$$Lambda$35 implements DialogInterface.OnClickListener {
    private final TestPaperV1Activity arg$1;

    private TestPaperV1Activity$$Lambda$35(TestPaperV1Activity testPaperV1Activity) {
        this.arg$1 = testPaperV1Activity;
    }

    /**
     * Builds one new listener per call, and each one keeps its activity reachable for as long as
     * the listener is referenced.
     */
    public static DialogInterface.OnClickListener lambdaFactory$(TestPaperV1Activity testPaperV1Activity) {
        return new TestPaperV1Activity$$Lambda$35(testPaperV1Activity);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        TestPaperV1Activity._lambda$testPaperCompleteDialog$35(this.arg$1, dialogInterface, i);
    }
}
