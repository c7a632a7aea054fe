/*
 * A stateless dialog click listener that forwards the dialog and the button index to the static
 * helper _lambda$createDialog$1.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import android.content.DialogInterface;

final class TestPaperV1Activity$$Lambda$2 implements DialogInterface.OnClickListener {
    /**
     * Because nothing is captured, one shared instance serves every caller, and lambdaFactory$
     * returns this same object each time.
     */
    private static final TestPaperV1Activity$$Lambda$2 instance = new TestPaperV1Activity$$Lambda$2();

    private TestPaperV1Activity$$Lambda$2() {
    }

    public static DialogInterface.OnClickListener lambdaFactory$() {
        return instance;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        TestPaperV1Activity._lambda$createDialog$1(dialogInterface, i);
    }
}
