package com.xs.record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.xs.utils.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Records the microphone at 16 kHz, 16 bit, into a WAV file on its own thread, handing each block
 * of PCM to the callback as it arrives.
 */
public class XSAudioRecorder {
    private static final String TAG = "XSAudioRecorder";
    public static final int SAMPLE_RATE = 16000;
    /** The engine's code for a microphone that can't record (no permission, or in use). */
    private static final int ERROR_RECORD = 70006;
    /**
     * The standard PCM WAV header size; 44 zero bytes hold its place until the data length is
     * known.
     */
    private static final int WAV_HEADER = 44;
    /** 100 ms of mono audio per read. */
    private static final int BLOCK = SAMPLE_RATE / 10 * 2;

    /**
     * How a recording ends. Any value but RUNNING ends the read loop. STOP keeps the file;
     * CANCEL_QUIET deletes it.
     */
    private static final int RUNNING = 0;
    private static final int STOP = 1;
    private static final int CANCEL_QUIET = 2;

    private static XSAudioRecorder sInstance;
    /** How the running recording is to end; each recording has its own. */
    private AtomicInteger mEnd;
    /** The thread of the latest recording; the next one waits for it to finish. */
    private Thread mThread;

    public interface OnAudioDataCallback {
        void onBeginRecorder();

        void onRecordStop();

        void onCancel();

        void onCancelQuiet();

        /**
         * @param data the PCM block
         * @param size its length in bytes
         */
        void onAudioData(byte[] data, int size);

        void onError(int code, String e);
    }

    public static synchronized XSAudioRecorder getInstance() {
        if (sInstance == null) {
            sInstance = new XSAudioRecorder();
        }
        return sInstance;
    }

    /**
     * Starts recording into wavPath (a recording still running is dropped first).
     *
     * @param channels 1 for mono, 2 for stereo
     */
    public synchronized void start(final String wavPath, final int channels, final OnAudioDataCallback callback) {
        // The previous recording ends quietly, so its file is deleted and its callback hears
        // onCancelQuiet, not onRecordStop.
        end(CANCEL_QUIET);
        // A fresh flag per recording, so ending this one later can't touch a recording that
        // replaced it.
        final AtomicInteger end = new AtomicInteger(RUNNING);
        mEnd = end;
        final Thread previous = mThread;
        mThread = new Thread(() -> {
            // Waiting for the previous thread keeps two AudioRecords off the microphone at once.
            // It also lets that thread delete its file first, even at the same path.
            if (previous != null) {
                try {
                    previous.join();
                } catch (InterruptedException e) {
                    // This restores the interrupt flag; recording still goes ahead.
                    Thread.currentThread().interrupt();
                }
            }
            record(wavPath, channels, callback, end);
        }, TAG);
        mThread.start();
    }

    /** Ends the recording; the callback hears onRecordStop after the last block. */
    public void stop() {
        end(STOP);
    }

    /** Ends the recording and drops its file; the callback hears onCancelQuiet. */
    public void cancelQuiet() {
        end(CANCEL_QUIET);
    }

    /**
     * The first call wins: mEnd is cleared, so a later stop or cancelQuiet on the same recording
     * does nothing.
     */
    private synchronized void end(int how) {
        if (mEnd != null) {
            mEnd.set(how);
            mEnd = null;
        }
    }

    private void record(String wavPath, int channels, OnAudioDataCallback callback, AtomicInteger end) {
        File file = new File(wavPath);
        AudioRecord recorder = null;
        long length = 0;
        try (RandomAccessFile out = new RandomAccessFile(mkParent(file), "rw")) {
            int config = channels == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
            // The buffer holds at least two mono blocks (6400 bytes), which is one stereo block.
            int size = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, config, AudioFormat.ENCODING_PCM_16BIT), BLOCK * 2);
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, config, AudioFormat.ENCODING_PCM_16BIT, size);
            recorder.startRecording();
            // A denied or busy microphone shows up as a state other than recording. The throw
            // routes it to onError.
            if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                throw new IllegalStateException("microphone not recording");
            }
            // This truncates any earlier file at this path before the placeholder header is
            // written.
            out.setLength(0);
            out.write(new byte[WAV_HEADER]);
            callback.onBeginRecorder();
            // 100 ms for either channel count: 3200 bytes mono, 6400 bytes stereo.
            byte[] block = new byte[BLOCK * channels];
            // The flag is checked once per block, so stopping can lag by up to one read.
            while (end.get() == RUNNING) {
                int read = recorder.read(block, 0, block.length);
                if (read < 0) {
                    throw new IOException("read error " + read);
                }
                if (read > 0) {
                    out.write(block, 0, read);
                    length += read;
                    // The same array is refilled by the next read; the callback must copy whatever
                    // it keeps.
                    callback.onAudioData(block, read);
                }
            }
            // The real header is written only after a clean end; on failure the first 44 bytes
            // stay zero.
            out.seek(0);
            out.write(wavHeader(length, channels));
        } catch (IOException | RuntimeException e) {
            LogUtil.e(TAG, "record failed: " + e);
            callback.onError(ERROR_RECORD, String.valueOf(e.getMessage()));
            return;
        } finally {
            if (recorder != null) {
                recorder.release();
            }
        }
        if (end.get() == CANCEL_QUIET) {
            file.delete();
            callback.onCancelQuiet();
        } else {
            callback.onRecordStop();
        }
    }

    private static File mkParent(File file) {
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        return file;
    }

    /**
     * For 1 s of mono, dataLength is 32000: the RIFF size is 32036, the byte rate 32000 and the
     * block align 2.
     */
    private static byte[] wavHeader(long dataLength, int channels) {
        int byteRate = SAMPLE_RATE * channels * 2;
        byte[] h = new byte[WAV_HEADER];
        putString(h, 0, "RIFF");
        putInt(h, 4, (int) (dataLength + 36));
        putString(h, 8, "WAVEfmt ");
        putInt(h, 16, 16);
        // Format 1 is integer PCM. Only the low bytes are set because the rest of the array is
        // already zero.
        h[20] = 1;
        h[22] = (byte) channels;
        putInt(h, 24, SAMPLE_RATE);
        putInt(h, 28, byteRate);
        h[32] = (byte) (channels * 2);
        h[34] = 16;
        putString(h, 36, "data");
        putInt(h, 40, (int) dataLength);
        return h;
    }

    /**
     * One byte per char, so this only suits the ASCII chunk names.
     */
    private static void putString(byte[] b, int at, String s) {
        for (int i = 0; i < s.length(); i++) {
            b[at + i] = (byte) s.charAt(i);
        }
    }

    /**
     * Little-endian, as WAV requires, lowest byte first: 16000 becomes 0x80 0x3E 0x00 0x00.
     */
    private static void putInt(byte[] b, int at, int v) {
        for (int i = 0; i < 4; i++) {
            b[at + i] = (byte) (v >> (8 * i));
        }
    }
}
