/*
 * Builds a player view whose start button hands its DefinitionEntity's URL to the shared
 * MediaManager and shows the picture on a fresh ResizeTextureView. Its fullscreen button moves the
 * view into the window's content frame and back. Static state links all players:
 * VideoPlayerManager holds the one view the shared player reports to, and sFullscreen holds the
 * one view currently in full screen. setUp must succeed before startVideo, because startVideo
 * reads the stored entity's URL. Errors and permanent loss of audio focus go through
 * releaseAllVideos, and a natural end goes through onAutoCompletion; both clear the surface and
 * drop audio focus.
 */
package fm.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import fm.jiecao.jcvideoplayer_lib.R;
import fm.manager.DefinitionEntity;
import fm.manager.MediaManager;
import fm.manager.VideoPlayerManager;

import java.util.HashMap;

/**
 * A video player: the start button plays the video set up through the shared player
 * (MediaManager) on a ResizeTextureView, and the fullscreen button moves the player over the
 * whole window and back. Subclasses give their layout, or 0 for the standard one.
 */
public abstract class VideoPlayerLayout extends FrameLayout implements MediaPlayerListener,
        View.OnClickListener, View.OnTouchListener, TextureView.SurfaceTextureListener {
    private static final String TAG = "VideoPlayerLayout";
    public static final int SCREEN_LAYOUT_NORMAL = 0;
    public static final int SCREEN_WINDOW_FULLSCREEN = 1;

    /** Stops the video when another app takes the sound for good. */
    public static AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener = focusChange -> {
        // Only a permanent loss stops playback, so transient or ducking losses leave the video
        // running.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            releaseAllVideos();
        }
    };
    /**
     * The player that startWindowFullscreen moved over the window, or null; backPress reads it and
     * clears it.
     */
    private static VideoPlayerLayout sFullscreen;

    public int currentScreen = SCREEN_LAYOUT_NORMAL;
    public View startButton;
    public ImageView fullscreenButton;
    public ViewGroup topContainer;
    public ViewGroup bottomContainer;
    public ViewGroup textureViewContainer;
    protected DefinitionEntity mDefinitionEntity;
    private OnCompletionListener mOnCompletionListener;
    private OnPreparedListener mOnPreparedListener;
    /**
     * mNormalParent, mNormalParams and mNormalIndex record where the player sat before going full
     * screen, so backPress can return it to the same slot with the same layout.
     */
    private ViewGroup mNormalParent;
    private ViewGroup.LayoutParams mNormalParams;
    private int mNormalIndex;

    public VideoPlayerLayout(Context context) {
        super(context);
        init(context);
    }

    public VideoPlayerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Runs from the superclass constructor, so a subclass's getLayoutId and onMyFinishInflate are
     * called before that subclass's own field initializers have run.
     */
    public void init(Context context) {
        int layoutId = getLayoutId();
        // The layout must contain views with the ids start and fullscreen, because their click
        // listeners are set without a null check.
        View.inflate(context, layoutId != 0 ? layoutId : R.layout.ssound_video_player, this);
        startButton = findViewById(R.id.start);
        fullscreenButton = findViewById(R.id.fullscreen);
        topContainer = findViewById(R.id.layout_top);
        bottomContainer = findViewById(R.id.layout_bottom);
        textureViewContainer = findViewById(R.id.surface_container);
        startButton.setOnClickListener(this);
        fullscreenButton.setOnClickListener(this);
        onMyFinishInflate();
    }

    /** The player's layout; 0 for the standard one. */
    public abstract int getLayoutId();

    /** Called once the layout's views are found. */
    protected void onMyFinishInflate() {
    }

    /**
     * Sets the video to play and the screen it shows on.
     *
     * @return false when the video has no URL
     */
    public boolean setUp(DefinitionEntity definitionEntity, int screen, Object... objects) {
        // A null entity or an empty URL rejects the call and keeps the previous video and screen.
        if (definitionEntity == null || TextUtils.isEmpty(definitionEntity.clarityUrl)) {
            return false;
        }
        mDefinitionEntity = definitionEntity;
        currentScreen = screen;
        return true;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == startButton) {
            startVideo();
        } else if (v == fullscreenButton) {
            // The same button toggles full screen, and the current mode decides the direction.
            if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
                backPress();
            } else {
                startWindowFullscreen();
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /** Plays the video set up from its start, stopping any other player. */
    public void startVideo() {
        // Releasing first tells the previous player, which may be this one, to clear its surface
        // and drop focus. Only after that does this player register as the listener. In the
        // opposite order, the release would tear down this player.
        releaseAllVideos();
        VideoPlayerManager.setListener(this);
        textureViewContainer.removeAllViews();
        // A new texture view is made on each start. Its surface only reaches the shared player
        // when onSurfaceTextureAvailable fires after the view is attached.
        MediaManager.textureView = new ResizeTextureView(getContext());
        MediaManager.textureView.setSurfaceTextureListener(this);
        textureViewContainer.addView(MediaManager.textureView,
                new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        audioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        // The video is prepared with an empty header map. Playback itself begins later, in
        // onPrepared.
        MediaManager.instance().prepare(mDefinitionEntity.clarityUrl, new HashMap<>(), false);
    }

    /** Stops the video of whichever player is playing and frees the shared player. */
    public static void releaseAllVideos() {
        // The listener is cleared before its onCompletion runs. When no player is registered, only
        // the shared player is released.
        MediaPlayerListener listener = VideoPlayerManager.listener();
        VideoPlayerManager.setListener(null);
        if (listener != null) {
            listener.onCompletion();
        }
        MediaManager.instance().releaseMediaPlayer();
    }

    private void startWindowFullscreen() {
        ViewGroup content = getRootView().findViewById(android.R.id.content);
        // Without an activity content frame or a ViewGroup parent, the call does nothing and the
        // player stays where it is.
        if (content == null || !(getParent() instanceof ViewGroup)) {
            return;
        }
        mNormalParent = (ViewGroup) getParent();
        mNormalIndex = mNormalParent.indexOfChild(this);
        mNormalParams = getLayoutParams();
        // The player must leave its parent before being added to content, because an Android view
        // can have only one parent.
        mNormalParent.removeView(this);
        content.addView(this, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        currentScreen = SCREEN_WINDOW_FULLSCREEN;
        fullscreenButton.setImageResource(R.drawable.ssound_jc_shrink);
        sFullscreen = this;
    }

    /**
     * Puts the player in full screen back in its place.
     *
     * @return false when no player is in full screen
     */
    public static boolean backPress() {
        // Works on whichever player startWindowFullscreen stored, so callers need no player
        // reference. Clearing sFullscreen first makes a second call return false.
        VideoPlayerLayout player = sFullscreen;
        if (player == null) {
            return false;
        }
        sFullscreen = null;
        ((ViewGroup) player.getParent()).removeView(player);
        // Re-inserting at the saved index with the saved params restores the player's place among
        // its siblings. For example, a player that was child index 2 goes back to index 2.
        player.mNormalParent.addView(player, player.mNormalIndex, player.mNormalParams);
        player.currentScreen = SCREEN_LAYOUT_NORMAL;
        player.fullscreenButton.setImageResource(R.drawable.ssound_jc_enlarge);
        return true;
    }

    @Override
    public void onPrepared() {
        // Playback starts as soon as preparation finishes, and only then is the caller's prepared
        // listener told.
        MediaManager.instance().mediaPlayer.start();
        if (mOnPreparedListener != null) {
            mOnPreparedListener.onPrepared();
        }
    }

    @Override
    public void onAutoCompletion() {
        // The listener is cleared first, so a later releaseAllVideos will not call onCompletion on
        // this view again. Then the surface and focus are dropped and the shared player is freed
        // before the completion listener hears of it.
        VideoPlayerManager.setListener(null);
        onCompletion();
        MediaManager.instance().releaseMediaPlayer();
        if (mOnCompletionListener != null) {
            mOnCompletionListener.onCompletion();
        }
    }

    @Override
    public void onCompletion() {
        textureViewContainer.removeAllViews();
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        audioManager.abandonAudioFocus(onAudioFocusChangeListener);
    }

    @Override
    public void onError(int what, int extra) {
        Log.w(TAG, "video error " + what + "/" + extra);
        // Any playback error stops the video through the same path that another player's start
        // uses.
        releaseAllVideos();
    }

    @Override
    public void onVideoSizeChanged() {
        // Requesting a new layout makes ResizeTextureView measure again with the new video size
        // from MediaManager.
        if (MediaManager.textureView != null) {
            MediaManager.textureView.requestLayout();
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
    }

    @Override
    public void onSeekComplete() {
    }

    @Override
    public void onInfo(int what, int extra) {
    }

    @Override
    public void autoFullscreenLeft() {
    }

    @Override
    public void autoFullscreenRight() {
    }

    @Override
    public void autoQuitFullscreen() {
    }

    @Override
    public boolean goToOtherListener() {
        return false;
    }

    @Override
    public void goBackThisListener() {
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Each texture view that comes up, one per startVideo, gives the shared player a new
        // Surface to draw on.
        MediaManager.instance().setDisplay(new Surface(surface));
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        surface.release();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /** Told when the video played to its end. */
    public interface OnCompletionListener {
        void onCompletion();
    }

    /** Told when the video is ready and starts playing. */
    public interface OnPreparedListener {
        void onPrepared();
    }
}
