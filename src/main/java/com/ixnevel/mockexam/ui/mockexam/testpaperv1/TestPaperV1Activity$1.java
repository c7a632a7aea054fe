/*
 * An AudioStateCallback tied to one TestPaperV1Activity. When playback ends, whether it completes
 * or fails, the recording label goes back to the same fixed text through setMyVoiceText. Each
 * update is wrapped in an OnMainAction and routed through UIThreadUtil.ensureRunOnMainThread,
 * whichever thread reports the event. Duration reports are ignored.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1;

import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.utils.UIThreadUtil;

class TestPaperV1Activity$1 implements AudioStateCallback {
    final TestPaperV1Activity this$0;

    TestPaperV1Activity$1(TestPaperV1Activity this$0) {
        this.this$0 = this$0;
    }

    static void _lambda$audioPlayComplete$0(TestPaperV1Activity$1 callback) {
        // This string matches the one in the error path, so the label reads the same after success
        // or failure.
        callback.this$0.setMyVoiceText("\u6211\u7684\u5f55\u97f3");
    }

    @Override
    public void audioPlayComplete() {
        // Routing through ensureRunOnMainThread keeps the view update off any background audio
        // thread.
        UIThreadUtil.ensureRunOnMainThread(TestPaperV1Activity$1$$Lambda$1.lambdaFactory$(this));
    }

    static void _lambda$audioPlayError$1(TestPaperV1Activity$1 callback) {
        callback.this$0.setMyVoiceText("\u6211\u7684\u5f55\u97f3");
    }

    @Override
    public void audioPlayError() {
        // The error path uses the same main-thread routing as completion, so the label resets
        // either way.
        UIThreadUtil.ensureRunOnMainThread(TestPaperV1Activity$1$$Lambda$2.lambdaFactory$(this));
    }

    /**
     * The reported length is discarded, and no state changes here.
     */
    @Override
    public void audioUrlDuration(long length) {
    }
}
