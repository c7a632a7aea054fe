/*
 * Process-wide singleton that starts and stops recording through XSAudioRecorder to a path the
 * caller gives, and remembers the last path. Its recorder callbacks do nothing.
 */
package com.ixnevel.corelib.utils.record;

import com.xs.record.XSAudioRecorder;

public class WavRecordUtil implements XSAudioRecorder.OnAudioDataCallback {

    private static WavRecordUtil util;

    private String lastRecordPath;
    private WavRecordUtil() {

    }

    /**
     * Creates the instance lazily under the class lock, and every call takes that lock.
     */
    public static WavRecordUtil getInstance() {
        synchronized (WavRecordUtil.class) {
            if (util == null) {
                util = new WavRecordUtil();
            }
        }
        return util;
    }

    public void startRecord(String filePath) {
        // Saved before start is called, so it holds this path even if recording then fails.
        lastRecordPath = filePath;
        XSAudioRecorder.getInstance().start(filePath, 1, this);
    }

    public void stopRecord() {
        XSAudioRecorder.getInstance().stop();
    }

    public String getLastRecordPath() {
        return lastRecordPath;
    }

    @Override
    public void onBeginRecorder() {}

    @Override
    public void onRecordStop() {}

    @Override
    public void onCancel() {}

    @Override
    public void onCancelQuiet() {}

    @Override
    public void onAudioData(byte[] data, int sampleCount) {}

    @Override
    public void onError(int code, String e) {}

}
