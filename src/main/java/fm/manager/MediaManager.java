/*
 * Plays one video at a time through a shared player and splits the work across two threads.
 * prepare, setDisplay and releaseMediaPlayer only queue messages, and MediaHandler runs them in
 * order on a background HandlerThread. The prepare step releases the old player, builds a new one
 * on a cached proxy URL when a proxy server exists, and starts asynchronous preparation. The
 * player's callbacks are re-posted to the handler of the thread that constructed this object, then
 * forwarded to the current VideoPlayerManager listener if one is set.
 */
package fm.manager;

import android.media.AudioManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import com.danikula.videocache.HttpProxyCacheServer;

import java.util.Map;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;

public class MediaManager implements IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnSeekCompleteListener,
        IMediaPlayer.OnErrorListener, IMediaPlayer.OnVideoSizeChangedListener, IMediaPlayer.OnInfoListener {

    /**
     * Message codes that MediaHandler switches on.
     */
    public static final int HANDLER_PREPARE = 0;
    public static final int HANDLER_SETDISPLAY = 1;
    public static final int HANDLER_RELEASE = 2;

    public static String TAG = "VideoPlayerMediaManager";
    private static MediaManager mMediaManager;

    public static TextureView textureView;

    /**
     * Video size reported by the player; reset to 0 on each prepare and updated in
     * onVideoSizeChanged.
     */
    public int currentVideoWidth = 0;
    public int currentVideoHeight = 0;

    public int lastState;
    public int lastScreen;
    //缓存状态
    public int bufferPercent;
    public int backUpBufferState = -1;
    /**
     * Replaced on every prepare message, so a reference kept elsewhere can point to a released
     * player after the next prepare.
     */
    public AndroidMediaPlayer mediaPlayer = new AndroidMediaPlayer();

    /**
     * Started in the constructor; its looper runs all player setup, surface changes and release
     * one message at a time.
     */
    HandlerThread mMediaHandlerThread = new HandlerThread(TAG);
    MediaHandler mMediaHandler;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs this object, and
     * every listener callback runs there.
     */
    Handler mainThreadHandler;

    public MediaManager() {
        mMediaHandlerThread.start();
        mMediaHandler = new MediaHandler(mMediaHandlerThread.getLooper());
        mainThreadHandler = new Handler();
    }

    /**
     * Creates the shared instance lazily without locking; the constructor is also public, so other
     * instances can be created directly.
     */
    public static MediaManager instance() {
        if (mMediaManager == null) {
            mMediaManager = new MediaManager();
        }
        return mMediaManager;
    }

    /**
     * A null or empty url is dropped silently and no listener callback follows.
     */
    public void prepare(String url, Map<String, String> mapHeadData, boolean loop) {
        if (!TextUtils.isEmpty(url)){
            Message msg = new Message();
            msg.what = HANDLER_PREPARE;
            MediaEntity entity = new MediaEntity(url, mapHeadData, loop);
            msg.obj = entity;
            mMediaHandler.sendMessage(msg);
        }
    }

    public void releaseMediaPlayer() {
        Message msg = new Message();
        msg.what = HANDLER_RELEASE;
        mMediaHandler.sendMessage(msg);
    }

    public void setDisplay(Surface holder) {
        Message msg = new Message();
        msg.what = HANDLER_SETDISPLAY;
        msg.obj = holder;
        mMediaHandler.sendMessage(msg);
    }

    public class MediaHandler extends Handler {

        public MediaHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case HANDLER_PREPARE:
                    try {
                        // Resetting the sizes and releasing the previous player before creating a
                        // new one means each prepare starts from a fresh player.
                        currentVideoWidth = 0;
                        currentVideoHeight = 0;
                        mediaPlayer.release();
                        mediaPlayer = new AndroidMediaPlayer();
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                        HttpProxyCacheServer proxy = VideoHttpProxyCache.getInstance()
                                .getProxyCacheServer();
                        // When a proxy server is available the player reads through its local
                        // cache URL; otherwise it streams the original url.
                        String proxyUrl = proxy != null ? proxy.getProxyUrl(((MediaEntity) msg.obj).url) : ((MediaEntity) msg.obj).url;
                        mediaPlayer.setDataSource(proxyUrl);
                        mediaPlayer.setLooping(((MediaEntity) msg.obj).looping);
                        mediaPlayer.setOnPreparedListener(MediaManager.this);
                        mediaPlayer.setOnCompletionListener(MediaManager.this);
                        mediaPlayer.setOnBufferingUpdateListener(MediaManager.this);
                        mediaPlayer.setScreenOnWhilePlaying(true);
                        mediaPlayer.setOnSeekCompleteListener(MediaManager.this);
                        mediaPlayer.setOnErrorListener(MediaManager.this);
                        mediaPlayer.setOnInfoListener(MediaManager.this);
                        mediaPlayer.setOnVideoSizeChangedListener(MediaManager.this);
                        // Returns at once, and onPrepared arrives when the source is ready. Any
                        // exception in this block is only printed, with no listener callback.
                        mediaPlayer.prepareAsync();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case HANDLER_SETDISPLAY:
                    // A null surface detaches video output; an invalid surface is ignored and the
                    // current one stays in place.
                    if (msg.obj == null) {
                        MediaManager.instance().mediaPlayer.setSurface(null);
                    } else {
                        Surface holder = (Surface) msg.obj;
                        if (holder.isValid()) {
                            Log.i(TAG, "set surface");
                            MediaManager.instance().mediaPlayer.setSurface(holder);
                        }
                    }
                    break;

                case HANDLER_RELEASE:
                    // Releases the current player but keeps the reference; the next prepare calls
                    // release on it again before replacing it.
                    mediaPlayer.release();
                    break;
            }
        }
    }

    /**
     * Each player callback posts to the constructing thread's handler and looks up the listener
     * when the task runs, not when it is posted.
     */
    @Override
    public void onPrepared(IMediaPlayer mp) {
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (VideoPlayerManager.listener() != null) {
                    VideoPlayerManager.listener().onPrepared();
                }
            }
        });
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (VideoPlayerManager.listener() != null) {
                    VideoPlayerManager.listener().onAutoCompletion();
                }
            }
        });
    }

    @Override
    public void onBufferingUpdate(final IMediaPlayer mp, final int percent) {
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (VideoPlayerManager.listener() != null) {
                    VideoPlayerManager.listener().onBufferingUpdate(percent);
                }
            }
        });
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (VideoPlayerManager.listener() != null) {
                    VideoPlayerManager.listener().onSeekComplete();
                }
            }
        });
    }

    @Override
    public boolean onError(IMediaPlayer mp, final int what, final int extra) {
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (VideoPlayerManager.listener() != null) {
                    VideoPlayerManager.listener().onError(what, extra);
                }
            }
        });
        // Returning true reports the error as handled by this listener.
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, final int what, final int extra) {
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (VideoPlayerManager.listener() != null) {
                    VideoPlayerManager.listener().onInfo(what, extra);
                }
            }
        });
        // Returning false leaves the info event unconsumed.
        return false;
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
        // Dimensions are read from the player rather than from the callback arguments, and are
        // stored on the callback thread before the listener is notified.
        currentVideoWidth = mp.getVideoWidth();
        currentVideoHeight = mp.getVideoHeight();
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (VideoPlayerManager.listener() != null) {
                    VideoPlayerManager.listener().onVideoSizeChanged();
                }
            }
        });
    }

    /**
     * Carries the prepare arguments to the handler thread inside Message.obj.
     */
    private class MediaEntity {
        String url;
        Map<String, String> mapHeadData;
        boolean looping;

        MediaEntity(String url, Map<String, String> mapHeadData, boolean looping) {
            this.url = url;
            this.mapHeadData = mapHeadData;
            this.looping = looping;
        }
    }
}
