/*
 * Feeds Robolectric's AudioRecord shadow a 200 Hz tone at real-time pace and records it with
 * MP3AudioRecordManager for at least one second of samples. It then waits for the manager's
 * encoder field to clear. Finally it walks the file frame by frame, checking MPEG-2 layer III
 * headers at 16 kHz, an exact end and a plausible length.
 */
package zty.composeaudio.Tool.Recorder.Mp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galnerex.caidou.AppRunner;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.NativeConfigs;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

@RunWith(RobolectricTestRunner.class)
public class MP3AudioRecordManagerTest {

    /** Bit rates of MPEG-2 layer III by index, in kbit/s. */
    private static final int[] KBPS = {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};

    @Test
    public void openQuestionAnswerIsRecordedAsAnMp3OfItsLength() throws Exception {
        // The microphone in real time: a 200 Hz tone.
        AtomicLong given = new AtomicLong();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            long sample;

            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = offset; i < offset + size; i++, sample++) {
                    // Amplitude 8000 of the 16-bit range; at 16000 samples a second, one 200 Hz
                    // cycle is 80 samples.
                    data[i] = (short) (8000 * Math.sin(2 * Math.PI * 200 * sample / 16000.0));
                }
                try {
                    // 16 samples take 1 ms at 16 kHz, so 1600 samples sleep 100 ms, keeping reads
                    // at real-time pace.
                    Thread.sleep(size / 16);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                given.addAndGet(size);
                return size;
            }
        });
        BuildConfigs.init(RuntimeEnvironment.getApplication());
        // As RecordDelegate names an open question's recording.
        File file = new File(NativeConfigs.getTaskRecordPath() + File.separator + System.currentTimeMillis() + ".mp3");
        MP3AudioRecordManager.getInstance().startRecord(file.getPath());
        AppRunner.waitFor(() -> given.get() >= 16000);
        MP3AudioRecordManager.getInstance().stopRecord();
        // The encoder lets the manager go of it when the file is finished.
        Field encoder = MP3AudioRecordManager.class.getDeclaredField("mp3EncodeThread");
        encoder.setAccessible(true);
        // Up to 600 polls of 50 ms, 30 s in all.
        for (int i = 0; i < 600 && encoder.get(MP3AudioRecordManager.getInstance()) != null; i++) {
            Thread.sleep(50);
        }

        // MPEG-2 layer III frames at 16 kHz, one after another to the end of the file.
        byte[] mp3 = Files.readAllBytes(file.toPath());
        int frames = 0;
        int at = 0;
        for (; at + 4 <= mp3.length; frames++) {
            assertEquals(0xFF, mp3[at] & 0xFF);
            // Sync bits, MPEG-2 version bits and layer III bits; the mask drops the protection
            // bit.
            assertEquals(0xF2, mp3[at + 1] & 0xFE);
            // Sample-rate index 2 means 16 kHz in MPEG-2.
            assertEquals(2, (mp3[at + 2] >> 2) & 3);
            // A frame holds 576 samples, so its length is 576 / 8 = 72 × bit rate / sample rate
            // plus the padding bit: at 32 kbit/s, 72 × 32000 / 16000 = 144 bytes, or 145 padded.
            at += 72 * 1000 * KBPS[(mp3[at + 2] >> 4) & 15] / 16000 + ((mp3[at + 2] >> 1) & 1);
        }
        // No trailing bytes or partial frame may follow the last frame.
        assertEquals(mp3.length, at);
        double seconds = frames * 576 / 16000.0;
        assertTrue(seconds > 0.5 && seconds < 2);
    }
}
