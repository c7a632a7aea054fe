package tv.danmaku.ijk.media.player;

/**
 * Stand-in for ijkplayer's IjkMediaPlayer (a native Android library): the same player over
 * android.media.MediaPlayer as AndroidMediaPlayer, with ijkplayer's name for prepareAsync.
 */
public class IjkMediaPlayer extends AndroidMediaPlayer {

    public void _prepareAsync() {
        prepareAsync();
    }
}
