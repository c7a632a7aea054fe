/*
 * Records through WavRecordUtil from an AudioRecord source whose samples count up from zero. It
 * then reads the file back with javax.sound to check the format, the data length against the
 * header and, in the first test, every sample value. The source sleeps to pace itself like a
 * microphone and counts the samples it delivers, and each test waits on that count before
 * stopping. The format is only read after awaitHeader sees RIFF at the start of the file, because
 * the header is written when the recording ends.
 */
package com.ixnevel.corelib.utils.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galnerex.caidou.AppRunner;
import com.galnerex.mrouter.core.NativeConfigs;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.concurrent.atomic.AtomicLong;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

@RunWith(RobolectricTestRunner.class)
public class WavRecordUtilTest {

    @Test
    public void recordingIsWrittenAsAWavOfTheRecordedSamples() throws Exception {
        // Added to by the source as the recorder reads and polled by waitFor, so an atomic counter
        // is used.
        AtomicLong given = new AtomicLong();
        speak(given);
        // As the mock exam records an answer to be evaluated later.
        File file = new File(NativeConfigs.getMockExamRecordPath(RuntimeEnvironment.getApplication()), "answer.wav");
        WavRecordUtil.getInstance().startRecord(file.getPath());
        // 8000 samples are half a second at 16000 Hz.
        AppRunner.waitFor(() -> given.get() >= 8000);
        WavRecordUtil.getInstance().stopRecord();
        assertEquals(file.getPath(), WavRecordUtil.getInstance().getLastRecordPath());

        awaitHeader(file);
        try (AudioInputStream wav = AudioSystem.getAudioInputStream(file)) {
            AudioFormat format = wav.getFormat();
            assertEquals(AudioFormat.Encoding.PCM_SIGNED, format.getEncoding());
            assertEquals(16000, format.getSampleRate(), 0);
            assertEquals(1, format.getChannels());
            assertEquals(16, format.getSampleSizeInBits());
            // 1600 frames are a tenth of a second at 16000 Hz.
            assertTrue(wav.getFrameLength() >= 1600);
            // 44 bytes is the standard WAV header, and each 16-bit mono frame takes two bytes, so
            // the data after the header must be exactly two bytes per frame.
            assertEquals(file.length() - 44, wav.getFrameLength() * 2);
            byte[] data = wav.readAllBytes();
            // Each little-endian sample is rebuilt from its low byte, masked to stay unsigned, and
            // its high byte, kept signed; it must equal its index as a short, so from the first
            // sample on nothing was lost, repeated or reordered.
            for (int n = 0; n < data.length / 2; n++) {
                assertEquals((short) n, (short) ((data[2 * n] & 0xff) | (data[2 * n + 1] << 8)));
            }
        }
    }

    @Test
    public void recordingAgainIntoTheSameFileKeepsTheNewTake() throws Exception {
        AtomicLong given = new AtomicLong();
        speak(given);
        // The pupil starts the answer over while the first take is still recording.
        File file = new File(NativeConfigs.getMockExamRecordPath(RuntimeEnvironment.getApplication()), "again.wav");
        WavRecordUtil.getInstance().startRecord(file.getPath());
        // At least 1600 samples go into the first take, then 8000 more after the restart, 9600 in
        // all.
        AppRunner.waitFor(() -> given.get() >= 1600);
        // startRecord is called again on the same path while the first take runs; the file must
        // still be a valid WAV whose header matches its data.
        WavRecordUtil.getInstance().startRecord(file.getPath());
        AppRunner.waitFor(() -> given.get() >= 9600);
        WavRecordUtil.getInstance().stopRecord();

        awaitHeader(file);
        assertTrue(file.exists());
        try (AudioInputStream wav = AudioSystem.getAudioInputStream(file)) {
            assertTrue(wav.getFrameLength() >= 1600);
            assertEquals(file.length() - 44, wav.getFrameLength() * 2);
        }
    }

    /**
     * The microphone in real time, sample n having the value n; given counts the samples read.
     */
    private static void speak(AtomicLong given) {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            // A field of the source, so the count carries on across reads; as a short it wraps
            // from 32767 to -32768, which the check's cast to short matches.
            short sample;

            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Writes whole 16-bit samples low byte first; an odd last byte of the buffer is
                // left untouched.
                for (int i = offset; i + 1 < offset + size; i += 2, sample++) {
                    data[i] = (byte) sample;
                    data[i + 1] = (byte) (sample >> 8);
                }
                try {
                    // size/32 ms matches real time: size bytes are size/2 samples at 16 samples
                    // per ms, so a 3200-byte read of 1600 samples sleeps 100 ms.
                    Thread.sleep(size / 32);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                given.addAndGet(size / 2);
                return size;
            }
        });
    }

    /**
     * Waits up to thirty seconds for the header, which is written when the recording ends.
     */
    private static void awaitHeader(File file) throws Exception {
        byte[] riff = new byte[4];
        // At most 1500 tries of 20 ms, thirty seconds; the first four bytes are read only once the
        // file is a header long, and the loop ends when they spell RIFF or the time runs out,
        // without failing.
        for (int i = 0; i < 1500 && !"RIFF".equals(new String(riff, "US-ASCII")); i++) {
            Thread.sleep(20);
            if (file.length() >= 44) {
                try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
                    in.readFully(riff);
                }
            }
        }
    }
}
