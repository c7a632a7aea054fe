/*
 * Binds an activity and a FileDownloadEntity into a Runnable that, when run, passes both to
 * TestPaperActivity._lambda$playAudioAndThreadSleep$87.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaper;

import com.ixnevel.corelib.entity.FileDownloadEntity;

final /* synthetic */ class TestPaperActivity$$Lambda$83 implements Runnable {
    private final TestPaperActivity arg$1;
    private final FileDownloadEntity arg$2;

    private TestPaperActivity$$Lambda$83(TestPaperActivity testPaperActivity, FileDownloadEntity fileDownloadEntity) {
        this.arg$1 = testPaperActivity;
        this.arg$2 = fileDownloadEntity;
    }

    public static Runnable lambdaFactory$(TestPaperActivity testPaperActivity, FileDownloadEntity fileDownloadEntity) {
        return new TestPaperActivity$$Lambda$83(testPaperActivity, fileDownloadEntity);
    }

    /**
     * The entity is the reference stored at construction, so if the caller later reassigns its own
     * variable, this call does not see it.
     */
    public void run() {
        TestPaperActivity._lambda$playAudioAndThreadSleep$87(this.arg$1, this.arg$2);
    }
}
