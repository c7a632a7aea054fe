/*
 * A dialog button listener that captures nothing. It forwards the dialog and the clicked button
 * index to the static TestPaperV1Activity._lambda$createDialog$3.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import android.content.DialogInterface;

final class TestPaperV1Activity$$Lambda$4 implements DialogInterface.OnClickListener {
    /**
     * With no captured state, one shared instance serves every caller, and lambdaFactory$ returns
     * that same object each time.
     */
    private static final TestPaperV1Activity$$Lambda$4 instance = new TestPaperV1Activity$$Lambda$4();

    private TestPaperV1Activity$$Lambda$4() {
    }

    public static DialogInterface.OnClickListener lambdaFactory$() {
        return instance;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        TestPaperV1Activity._lambda$createDialog$3(dialogInterface, i);
    }
}
