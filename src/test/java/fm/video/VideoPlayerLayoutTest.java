/*
 * Plays a short silent WAV through a VideoPlayerLayout subclass under Robolectric. The file is
 * registered with ShadowMediaPlayer and the start button is clicked. The main looper is then
 * pumped until MediaManager's player plays, when the texture container must hold one view. It is
 * pumped again until the completion listener fires, when the container must be empty.
 */
package fm.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.galnerex.caidou.AppRunner;

import fm.manager.DefinitionEntity;
import fm.manager.MediaManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerLayoutTest {

    /** A player on the standard layout, as MockVideoView and PronSkillVideoView are. */
    private static class Player extends VideoPlayerLayout {
        Player(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return 0;
        }
    }

    /** A 200 ms mono 16 kHz WAV file. */
    private static File wav(Context context) throws Exception {
        // 3200 samples at 16000 per second last 0.2 s; at two bytes each they fill a 6400-byte
        // data chunk after the 44-byte header.
        int samples = 3200;
        // allocate zero-fills the buffer, so every sample is silence; WAV header fields are
        // little-endian.
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size, 36 + 6400, counts the bytes after its own 8; the 16-byte fmt chunk gives
        // PCM, one channel, 16000 Hz, 32000 bytes a second (16000 × 2), 2-byte frames of 16 bits.
        b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(16000).putInt(32000)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(samples * 2);
        File file = new File(context.getFilesDir(), "tone.wav");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
        }
        return file;
    }

    /** Lets the player's thread and the main thread run, 50 ms at a time, until the condition holds. */
    private static void runUntil(BooleanSupplier condition) {
        AppRunner.waitFor(() -> {
            // Moving the main looper's clock 50 ms per poll runs the main-thread tasks due in that
            // time; without it, work posted to the main thread would not run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.getAsBoolean();
        });
    }

    @Test
    public void startButtonPlaysTheFileToItsEndAndReportsCompletion() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = wav(context);
        // The shadow player accepts only data sources it has media info for; this one lasts 200 ms
        // and prepares with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(200, 0));
        Player player = new Player(context);
        DefinitionEntity entity = new DefinitionEntity();
        entity.clarity = " ";
        entity.clarityUrl = file.getPath();
        assertTrue(player.setUp(entity, 0, "", null));
        // A one-element array, since the lambda cannot assign a local variable.
        boolean[] completed = {false};
        player.setOnCompletionListener(() -> completed[0] = true);

        player.startButton.performClick();
        runUntil(() -> MediaManager.instance().mediaPlayer.isPlaying());
        assertEquals(1, player.textureViewContainer.getChildCount());

        runUntil(() -> completed[0]);
        assertEquals(0, player.textureViewContainer.getChildCount());
    }
}
