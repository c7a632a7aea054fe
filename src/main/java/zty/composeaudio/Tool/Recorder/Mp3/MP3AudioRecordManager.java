/*
 * Records microphone audio as 16-bit mono PCM on a background thread and passes each filled buffer
 * to an Mp3EncodeThread that writes the target file. startRecord sets the file and then starts the
 * thread. The thread creates the AudioRecord and the encoder, then loops while isStart is true.
 * stopRecord clears the flag, stops and releases the recorder, and asks the encoder to stop,
 * clearing the field once it reports finish. The flag, recorder and encoder fields are shared
 * between the caller's thread and the record thread.
 */
package zty.composeaudio.Tool.Recorder.Mp3;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.example.ui.utils.Logger;

import java.io.File;

public class MP3AudioRecordManager {

    public final static String TAG = "MP3AudioRecordManager";
    private AudioRecord mRecorder;
    private Thread recordThread;

    private boolean isStart = false;

    private static MP3AudioRecordManager mInstance;

    /**
     * Lazy singleton with a double check: the first caller creates the instance inside the class
     * lock, and later callers get the same object.
     */
    public static MP3AudioRecordManager getInstance() {
        if (mInstance == null) {
            synchronized (MP3AudioRecordManager.class) {
                if (mInstance == null) {
                    mInstance = new MP3AudioRecordManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Clearing isStart lets the loop exit on its next check. A RUNNABLE thread gets 500 ms and is
     * then interrupted. Every path leaves recordThread null, so the next startThread builds a new
     * thread.
     */
    private void destroyThread() {
        try {
            isStart = false;
            if (null != recordThread
                    && Thread.State.RUNNABLE == recordThread.getState()) {
                try {
                    Thread.sleep(500);
                    recordThread.interrupt();
                } catch (Exception e) {
                    recordThread = null;
                }
            }
            recordThread = null;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            recordThread = null;
        }
    }

    private void startThread() {
        isStart = true;
        // A thread is created only when none is held; calling startRecord again while one exists
        // just keeps isStart true.
        if (recordThread == null) {
            recordThread = new Thread(recordRunnable);
            recordThread.start();
        }
    }

    /**
     * getMinBufferSize returns a size in bytes; the code below uses the same number as a count of
     * samples.
     */
    private int bufferSize = AudioRecord.getMinBufferSize(8000,
            AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);

    private Mp3EncodeThread mp3EncodeThread;

    Runnable recordRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // set processing priority
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
                // The array holds bufferSize shorts, which is twice bufferSize in bytes and
                // matches the bufferSize * 2 bytes given to AudioRecord. For example, 640 gives
                // 640 samples and a 1280-byte record buffer.
                short[] buffer = new short[bufferSize];
                mRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 16000,
                        AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, bufferSize * 2);
                // If building the encoder fails, the error is logged and capture still starts;
                // reads reach the encoder only while the field is non-null.
                try {
                    mp3EncodeThread = new Mp3EncodeThread(mp3File, bufferSize);
                    mp3EncodeThread.start();
                } catch (Exception e) {
                    Logger.e(e, TAG, e.getMessage());
                }
                mRecorder.startRecording();
                while (isStart) {
                    if (mRecorder != null) {
                        int status = mRecorder.read(buffer, 0,
                                bufferSize);
                        // read errors are skipped, an empty or failed read ends recording
                        if (status == AudioRecord.ERROR_INVALID_OPERATION
                                || status == AudioRecord.ERROR_BAD_VALUE) {
                            continue;
                        }
                        if (status != 0 && status != AudioRecord.ERROR) {
                            if (mp3EncodeThread != null) {
                                // status is the number of shorts read, so only that many samples
                                // of the reused buffer are passed on.
                                mp3EncodeThread.addChangeBuffer(new Mp3EncodeThread.ChangeBuffer(buffer,
                                        status));
                            }
                        } else {
                            // Returning ends the thread; the recorder stays allocated until
                            // stopRecord releases it.
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private File mp3File;//The mp3 file the recording is written to.

    /**
     * Start recording
     */
    public void startRecord(String mp3Url) {
        // This must be set before startThread, because the runnable reads mp3File when it builds
        // the encoder.
        mp3File = new File(mp3Url);
        startThread();
    }


    /**
     * Stopped Recording
     */
    public void stopRecord() {
        try {
            // destroyThread runs first so the loop flag is cleared before the recorder is stopped
            // and released.
            destroyThread();
            if (mRecorder != null) {
                mRecorder.stop();
                mRecorder.release();
                mRecorder = null;
            }
            if (mp3EncodeThread != null) {
                // The listener clears the field once the encoder reports it has finished.
                mp3EncodeThread.stopSafe(new Mp3EncodeThread.EncordFinishListener() {
                    @Override
                    public void onFinish() {
                        mp3EncodeThread = null;
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
