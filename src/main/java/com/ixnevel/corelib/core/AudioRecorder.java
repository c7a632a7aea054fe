/*
 * Plays audio through one shared MediaPlayer held by a lazily created singleton: a single URL, an
 * ordered list of URLs, or a raw resource. Each play path with a usable source resets the player,
 * sets the source and calls prepareAsync. The prepared listener then starts playback, or stops it
 * if a cancel was requested in the meantime. The completion listener either advances to the next
 * list item or notifies all registered callbacks, and playback errors go to the same callbacks.
 * mPlayingList, mPlayListPos and mCancel are shared between the public methods and these
 * listeners.
 */
package com.ixnevel.corelib.core;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.annotation.RawRes;
import android.support.annotation.WorkerThread;

import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.MobileUtil;
import com.galnerex.mrouter.core.BuildConfigs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Description :音频播放工具单例
 */

public class AudioRecorder {
    private static final String TAG                    = "AudioRecord";

    private static AudioRecorder sInstance             = null;

    private MediaPlayer          mPlayer               = null;

    private static String        mPlayingUrl           = "";
    /**
     * Null for single playback; when set, the completion listener walks it from mPlayListPos, and
     * the prepared listener stops reporting durations once it holds more than one item.
     */
    private ArrayList<String>    mPlayingList;
    private int                  mPlayListPos          = 0;
    /**
     * Set when a stop is requested, so that a prepare still in progress ends in stop() instead of
     * start(); the prepared listener clears it again.
     */
    private boolean              mCancel               = false;
    private List<AudioStateCallback> mCallBacks = Collections
            .synchronizedList(new ArrayList<AudioStateCallback>());

    private AudioRecorder() {
        mPlayer = new MediaPlayer();
        // With a three-item list, completions at positions 0 and 1 start items 1 and 2; at
        // position 2 the check 2 < 2 fails and the callbacks get audioPlayComplete. With no list,
        // every completion goes straight to the callbacks.
        MediaPlayer.OnCompletionListener mComplate       = mp -> {
            if (mPlayingList != null && mPlayListPos < mPlayingList.size() - 1) {
                mPlayListPos++;
                startPlaying(mPlayingList.get(mPlayListPos));
            } else {
                for (AudioStateCallback callBack : mCallBacks) {
                    callBack.audioPlayComplete();
                }
            }
        };
        mPlayer.setOnCompletionListener(mComplate);
        mPlayer.setOnPreparedListener(mp -> {
            try {
                // Depends on whichever list was last set, because onPlayRaw does not reset
                // mPlayingList.
                if (mPlayingList == null || mPlayingList.size() <= 1) {
                    long duration = mp.getDuration();
                    for (AudioStateCallback callBack : mCallBacks) {
                        callBack.audioUrlDuration(duration);
                    }
                }
                if (mCancel) {
                    mPlayer.stop();
                    mCancel = false;
                } else {
                    mPlayer.start();
                }
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
            }
        });
        mPlayer.setOnErrorListener((mp, what, extra) -> {
            for (AudioStateCallback callBack : mCallBacks) {
                callBack.audioPlayError();
            }
            // Returning true marks the error as handled, so MediaPlayer does not also invoke the
            // completion listener.
            return true;
        });
    }

    public static AudioRecorder GetInstance() {
        if (sInstance == null) {
            sInstance = new AudioRecorder();
        }
        return sInstance;
    }

    /**
     * 注册一个播放状态的回调
     */
    public void register(AudioStateCallback callback) {
        this.mCallBacks.add(callback);
    }

    /**
     * 移除一个播放状态的回调
     */
    public void unregister(AudioStateCallback callback) {
        this.mCallBacks.remove(callback);
    }

    public void onPlay(boolean start, String url) {
        // Dropping the list keeps the completion listener from advancing into an earlier playlist.
        mPlayingList = null;
        if (start) {
            mCancel = false;
            startPlaying(url);
        } else {
            mCancel = true;
            stopPlaying();
        }
    }

    /**
     * 播放 raw 资源
     */
    @WorkerThread
    public void onPlayRaw(@RawRes int raw) {
        Uri uri = Uri.parse(
                "android.resource://" + MobileUtil.getPackageName() + "/" + raw);
        mCancel = false;
        try {
            // reset() returns the player to the idle state, which setDataSource requires when a
            // source was set before.
            mPlayer.reset();
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.setDataSource(BuildConfigs.getInstance().getApplication(), uri);
            mPlayer.prepareAsync();
        } catch (Exception e) {
            LogUtils.error("prepare() failed");
        }
    }

    /**
     * 按顺序播放列表
     */
    public void onPlayList(boolean start, ArrayList<String> urls) {
        mPlayingList = urls;
        mPlayListPos = 0;
        if (start) {
            mCancel = false;
            // The first item is read without a check, so start=true needs a non-empty list.
            startPlaying(mPlayingList.get(mPlayListPos));
        } else {
            mCancel = true;
            stopPlaying();
        }
    }

    /**
     * 是否处于正在播放
     */
    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    private void startPlaying(String url) {
        // A null or empty URL is ignored without any callback, leaving the current playback as it
        // is.
        if (url != null && !url.equals("")) {
            try {
                mPlayingUrl = url;
                mPlayer.reset();
                mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mPlayer.setDataSource(mPlayingUrl);
                // Returns at once; playback begins in the prepared listener.
                mPlayer.prepareAsync();
            } catch (Exception e) {
                LogUtils.error("prepare() failed");
            }
        }
    }

    private void stopPlaying() {
        try {
            if (mPlayer != null) {
                mPlayer.stop();
            }
        } catch (Exception e) {
            LogUtils.error("prepare() failed");
        }
    }

    public void pausePlaying() {
        try {
            if (mPlayer != null) {
                mPlayer.pause();
            }
        } catch (Exception e) {
            LogUtils.error("prepare() failed");
        }
    }

    public void startContinuePlaying() {
        try {
            if (mPlayer != null) {
                mPlayer.start();
            }
        } catch (Exception e) {
            LogUtils.error("prepare() failed");
        }
    }

    public void seekTo(int msec) {
        try {
            if (mPlayer != null) {
                mPlayer.seekTo(msec);
            }
        } catch (Exception e) {
            LogUtils.error("prepare() failed");
        }
    }

    public MediaPlayer getMediaPlayer() {
        return mPlayer;
    }
}
