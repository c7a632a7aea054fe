/*
 * Turns a dialog button click into a call on the activity's static helper _lambda$createDialog$0,
 * passing along the captured activity, the dialog and the index of the clicked button.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import android.content.DialogInterface;

final class TestPaperV1Activity$$Lambda$1 implements DialogInterface.OnClickListener {
    /**
     * Set once at creation and final, so each listener stays bound to a single activity.
     */
    private final TestPaperV1Activity arg$1;

    private TestPaperV1Activity$$Lambda$1(TestPaperV1Activity testPaperV1Activity) {
        this.arg$1 = testPaperV1Activity;
    }

    public static DialogInterface.OnClickListener lambdaFactory$(TestPaperV1Activity testPaperV1Activity) {
        return new TestPaperV1Activity$$Lambda$1(testPaperV1Activity);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        TestPaperV1Activity._lambda$createDialog$0(this.arg$1, dialogInterface, i);
    }
}
