/*
 * Shows one video inside a scrolling screen: it inflates a layout with a cover image, a progress
 * spinner, a back button and a container for the rendering surface, and plays through the shared
 * MediaManager player rather than owning one. Calling initPrepared registers this view as the
 * VideoPlayerManager listener, builds a fresh texture view, requests transient audio focus, starts
 * preparing the URL and loads the cover. When the texture becomes available, its Surface is handed
 * to the player as the display. Player callbacks then drive the UI: onPrepared is forwarded, a
 * finished seek hides the cover and spinner, and completion gives audio focus back. The texture
 * view is kept in a static MediaManager field, so each addTextureView call replaces whatever view
 * another instance put there.
 */
package com.ixnevel.dubbing.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.utils.ImageLoaderUtils;
import com.ixnevel.mod_dub.R;

import fm.manager.MediaManager;
import fm.manager.VideoPlayerManager;
import fm.video.MediaPlayerListener;
import fm.video.ResizeTextureView;
import fm.video.VideoPlayerLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * scrollview中的视频
 */
public class MiniVideoView extends FrameLayout implements TextureView.SurfaceTextureListener,
                                                           MediaPlayerListener {
    /**
     * Log lines also print hashCode so messages from different instances can be told apart.
     */
    private static final String              TAG                = "MiniVideoView";
    /**
     * 返回按钮
     */
    public ImageView                         mVideoBack;
    //缩略图封面
    public SimpleDraweeView                  mCoverView;
    //渲染视频的ViewGroup容器
    public ViewGroup                         mTextureViewContainer;
    /**
     * Wraps the texture view's SurfaceTexture; it stays null until onSurfaceTextureAvailable runs
     * and then becomes the player's display.
     */
    public Surface                           surface;
    //视频的header信息
    public Map<String, String>               mapHeadData        = new HashMap<>();
    /**
     * Read only when initPrepared calls prepare, so it must be set before that call to have any
     * effect.
     */
    public boolean                           mLooping           = false;
    //progress
    public ProgressBar                       mProgress;
    /**
     * Holds the back button; onFinishInflate makes it taller by the status bar height in portrait.
     */
    private LinearLayout                     mTopBackContainer;
    protected OnVideoBackListener            mOnVideoBackListener;
    /**
     * seek完成回调
     */
    protected OnSeekCompleteListener         mOnSeekCompleteListener;
    /**
     * Optional; onPrepared forwards to it only when it has been set.
     */
    protected OnPreparedListener mOnPreparedListener;

    public MiniVideoView(@NonNull Context context) {
        super(context);
        init(context);
    }
    /**
     * Each constructor calls this, so the child views exist before any other method runs. The
     * casts require the layout ids to have these types, and addTextureView relies on the container
     * being a RelativeLayout.
     */
    private void init(Context context) {
        inflate(context, R.layout.ssound_view_mini_video, this);
        mTextureViewContainer = (RelativeLayout) findViewById(R.id.surface_container);
        mVideoBack = (ImageView) findViewById(R.id.video_back);
        mCoverView = (SimpleDraweeView) findViewById(R.id.cover);
        mTopBackContainer = (LinearLayout) findViewById(R.id.id_top_container);
        mVideoBack.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                // The back click does nothing until setOnVideoBackListener has been called.
                if (mOnVideoBackListener != null) {
                    mOnVideoBackListener.onVideoBack();
                }
            }
        });
        mProgress = (ProgressBar) findViewById(R.id.progress);
    }

    public MiniVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    public MiniVideoView(@NonNull Context context, @Nullable AttributeSet attrs,
            @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    /**
     * The listener is registered first so that player callbacks reach this view. The texture view
     * is created before prepare, so its surface callback can supply a display to the player.
     */
    public void initPrepared(String clarityUrl, String coverUrl) {
        VideoPlayerManager.setListener(this);
        addTextureView();
        AudioManager mAudioManager =
                        (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // Transient focus is requested with the shared VideoPlayerLayout listener; onCompletion
        // abandons it with the same listener.
        mAudioManager.requestAudioFocus(VideoPlayerLayout.onAudioFocusChangeListener,
                        AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                        // Sends the current mapHeadData and mLooping along with the URL.
                        MediaManager.instance().prepare(clarityUrl, mapHeadData, mLooping);
        ImageLoaderUtils.loadImage(mCoverView, coverUrl);
    }

    /**
     * Android calls this only when the view is inflated from XML, so instances built in code skip
     * the status bar adjustment.
     */
    @Override protected void onFinishInflate() {
        super.onFinishInflate();
        //获取当前配置
        Configuration cf = getResources().getConfiguration();
        //获取设备的方向
        int ori = cf.orientation;
        //根据不同的屏幕方向作不同的处理
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            //nothing to do
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            //android版本大于4.3才运行
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // The container grows by the status bar height and gets the same top padding,
                // which keeps the back button below the bar; for example, 48 px with a 24 px bar
                // becomes 72 px with 24 px of padding.
                int statusBarHeight = getStatusBarHeight();
                ViewGroup.LayoutParams layoutParams = mTopBackContainer.getLayoutParams();
                layoutParams.height += statusBarHeight;
                mTopBackContainer.setLayoutParams(layoutParams);
                mTopBackContainer.setPadding(0, statusBarHeight, 0, 0);
            }
        }
    }
    /**
     * 获取状态栏高度
     *
     * @return 状态栏高度，未获取到返回0。
     */
    public int getStatusBarHeight() {
        // getIdentifier returns 0 when the platform dimension is missing, and in that case the
        // method returns 0.
        int statusBarHeight = 0;
        Resources res = getContext().getResources();
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = res.getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }
    /**
     * 添加textureView到容器中
     */
    public void addTextureView() {
        Log.d(TAG, "addTextureView [" + this.hashCode() + "] ");
        // Clears any earlier texture view so the container holds only the new one.
        if (mTextureViewContainer.getChildCount() > 0) {
            mTextureViewContainer.removeAllViews();
        }
        MediaManager.textureView = null;
        MediaManager.textureView = new ResizeTextureView(getContext());
        // Registers this view for surface callbacks, which is how onSurfaceTextureAvailable ends
        // up setting the player's display.
        MediaManager.textureView.setSurfaceTextureListener(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // Fills the container and centres it; ResizeTextureView is used in place of a plain
        // TextureView.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mTextureViewContainer.addView(MediaManager.textureView, layoutParams);
    }
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Log.i(TAG, "onSurfaceTextureAvailable [" + this.hashCode() + "] ");
        // A new Surface is created on each availability callback and replaces the one held in the
        // surface field.
        this.surface = new Surface(surface);
        MediaManager.instance().setDisplay(this.surface);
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

    /**
     * These MediaPlayerListener callbacks do nothing in this view, and goToOtherListener answers
     * false.
     */
    @Override public void onVideoSizeChanged() {
    }
    @Override public void autoFullscreenLeft() {
    }
    @Override public void autoFullscreenRight() {
    }
    @Override public void autoQuitFullscreen() {
    }
    @Override public boolean goToOtherListener() {
        return false;
    }
    @Override public void goBackThisListener() {
    }
    @Override public void onPrepared() {
        Log.w(TAG, "onPrepared 视频准备完成");
        if (mOnPreparedListener != null) {
            mOnPreparedListener.onPrepared();
        }
    }
    @Override public void onAutoCompletion() {
    }
    /**
     * Gives back the transient audio focus that initPrepared requested.
     */
    @Override public void onCompletion() {
        AudioManager mAudioManager =
                        (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.abandonAudioFocus(VideoPlayerLayout.onAudioFocusChangeListener);
    }
    @Override public void onBufferingUpdate(int percent) {
    }
    /**
     * Any completed seek ends with the cover hidden and the spinner that seekTo showed hidden
     * again, then notifies the optional listener.
     */
    @Override public void onSeekComplete() {
        //seek完成展示视频
        mCoverView.setVisibility(View.GONE);
        if (mProgress != null) {
            mProgress.setVisibility(View.GONE);
        }
        if (mOnSeekCompleteListener != null) {
            mOnSeekCompleteListener.onSeekComplete();
        }
        Log.w(TAG, "onSeekComplete 定位完成");
    }
    @Override public void onError(int what, int extra) {
    }
    @Override public void onInfo(int what, int extra) {
    }

    /**
     * Pauses the shared player; any exception, including the one thrown when no player exists yet,
     * is ignored.
     */
    public void videoStop() {
        try {
            //视频停止播放
            MediaManager.instance().mediaPlayer.pause();
        } catch (Exception e) {
        }
    }

    /**
     * Resumes the shared player; exceptions are ignored, as in videoStop.
     */
    public void videoStart() {
        try {
            //视频开始播放
            MediaManager.instance().mediaPlayer.start();
        } catch (Exception e) {
        }
    }
    /**
     * The spinner stays visible until onSeekComplete hides it. Exceptions from the player are not
     * caught here and reach the caller.
     */
    public void seekTo(long seekTo) {
        if (mProgress != null) {
            mProgress.setVisibility(View.VISIBLE);
        }
        MediaManager.instance().mediaPlayer.seekTo(seekTo);
    }
    /**
     * Acts on the shared MediaManager player, so it affects whatever that player is currently
     * playing.
     */
    public void setVolume(float leftVolume, float rightVolume) {
        MediaManager.instance().mediaPlayer.setVolume(leftVolume, rightVolume);
    }
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        this.mOnSeekCompleteListener = listener;
    }
    public void setOnVideoBackListener(OnVideoBackListener listener) {
        this.mOnVideoBackListener = listener;
    }
    /**
     * 返回按钮回调接口
     */
    public interface OnVideoBackListener {
        void onVideoBack();
    }
    /**
     * 拖动seek完成回调接口
     */
    public interface OnSeekCompleteListener {
        void onSeekComplete();
    }
    /**
     * 准备完成回调接口
     */
    public interface OnPreparedListener {
        void onPrepared();
    }
    public void setOnPreparedListener(OnPreparedListener onPreparedListener){
        mOnPreparedListener = onPreparedListener;
    }
}
