package zty.composeaudio.Tool.Recorder.Mp3;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;

import javax.sound.sampled.AudioFormat;

import de.sciss.jump3r.lowlevel.LameEncoder;

/**
 * Encodes the 16 kHz mono 16-bit PCM that {@link MP3AudioRecordManager} records into an MP3 file
 * (LAME through jump3r), on its own thread, buffer by buffer as they are added.
 */
public class Mp3EncodeThread extends Thread {

    private static final int SAMPLE_RATE = 16000;
    private static final int BIT_RATE = 32;

    /** Marks the end of the recording in the queue. */
    private static final ChangeBuffer END = new ChangeBuffer(new short[0], 0);

    private final LinkedBlockingQueue<ChangeBuffer> mBuffers = new LinkedBlockingQueue<>();
    private final FileOutputStream mOut;
    private final LameEncoder mEncoder;
    /** Room for the MP3 of one buffer: LAME asks for 1.25 times the samples plus 7200 bytes. */
    private final byte[] mMp3Buffer;
    private volatile EncordFinishListener mFinishListener;

    /**
     * @param mp3File    the file the MP3 is written to
     * @param bufferSize the largest count of samples one buffer holds
     */
    public Mp3EncodeThread(File mp3File, int bufferSize) throws FileNotFoundException {
        File parent = mp3File.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        mOut = new FileOutputStream(mp3File);
        // 16 kHz, 16 bits, one channel, signed and little-endian: the layout the loop in run
        // writes.
        mEncoder = new LameEncoder(new AudioFormat(SAMPLE_RATE, 16, 1, true, false), BIT_RATE,
                LameEncoder.CHANNEL_MODE_MONO, LameEncoder.QUALITY_MIDDLE, false);
        // For 4096 samples: (int) (1.25 * 4096) + 7200 = 5120 + 7200 = 12320 bytes.
        mMp3Buffer = new byte[(int) (1.25 * bufferSize) + 7200];
    }

    /** Queues recorded samples for encoding. */
    public void addChangeBuffer(ChangeBuffer buffer) {
        mBuffers.add(buffer);
    }

    /** Encodes what is still queued, ends the file, and then tells the listener. */
    public void stopSafe(EncordFinishListener listener) {
        // Set before END is queued, so the thread sees it once it has taken END.
        mFinishListener = listener;
        // Queued after every buffer added before this call, so those are encoded before the file
        // ends.
        mBuffers.add(END);
    }

    @Override
    public void run() {
        byte[] mp3 = mMp3Buffer;
        try {
            ChangeBuffer buffer;
            // END is compared by identity, so an empty buffer from the recorder encodes nothing
            // and does not end the loop. take blocks until a buffer comes.
            while ((buffer = mBuffers.take()) != END) {
                // Low byte first, then the high: 0x1234 gives 0x34, 0x12.
                byte[] pcm = new byte[buffer.readSize * 2];
                for (int i = 0; i < buffer.readSize; i++) {
                    pcm[2 * i] = (byte) buffer.data[i];
                    pcm[2 * i + 1] = (byte) (buffer.data[i] >> 8);
                }
                mOut.write(mp3, 0, mEncoder.encodeBuffer(pcm, 0, pcm.length, mp3));
            }
            // Writes what LAME still holds; without it the last frames are missing from the file.
            mOut.write(mp3, 0, mEncoder.encodeFinish(mp3));
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        } finally {
            mEncoder.close();
            try {
                mOut.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Runs on this thread even when encoding failed, after the encoder and file are closed.
        if (mFinishListener != null) {
            mFinishListener.onFinish();
        }
    }

    /**
     * One read of the recorder: a copy of its samples, as the recorder reuses its array.
     */
    public static class ChangeBuffer {
        private final short[] data;
        private final int readSize;

        public ChangeBuffer(short[] data, int readSize) {
            // Keeps only the first readSize samples; copyOf pads with zeros if readSize is beyond
            // the array.
            this.data = Arrays.copyOf(data, readSize);
            this.readSize = readSize;
        }
    }

    /**
     * Told when the MP3 file is complete.
     */
    public interface EncordFinishListener {
        void onFinish();
    }
}
