package fm.video;

/**
 * What the shared player (MediaManager) tells the view it plays in, on the main thread.
 */
public interface MediaPlayerListener {
    /**
     * VideoPlayerLayout starts playback here, as soon as the player is ready.
     */
    void onPrepared();

    /** Playback reached the end by itself. */
    void onAutoCompletion();

    /** Playback in this view is over (ended or released). */
    void onCompletion();

    void onBufferingUpdate(int percent);

    void onSeekComplete();

    /**
     * what and extra are passed on from the player unchanged.
     */
    void onError(int what, int extra);

    void onInfo(int what, int extra);

    void onVideoSizeChanged();

    void autoFullscreenLeft();

    void autoFullscreenRight();

    void autoQuitFullscreen();

    boolean goToOtherListener();

    void goBackThisListener();
}
