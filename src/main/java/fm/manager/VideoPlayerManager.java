package fm.manager;

import fm.video.MediaPlayerListener;

/**
 * Holds the one view that the shared player (MediaManager) reports to.
 */
public class VideoPlayerManager {
    private static MediaPlayerListener sListener;

    public static MediaPlayerListener listener() {
        return sListener;
    }

    /**
     * At most one listener at a time; setting a new one doesn't tell the old one.
     */
    public static void setListener(MediaPlayerListener listener) {
        sListener = listener;
    }
}
