/*
 * Plays audio sources through one IjkMediaPlayer owned by a lazily created singleton. onPlay plays
 * a single source and onPlayList plays a list in order, with the completion listener moving to the
 * next entry. Both go through startPlaying, which resets the player and prepares it
 * asynchronously, and the prepared listener then starts playback unless a stop was asked for in
 * the meantime. One registered AudioStateCallback gets duration, completion and error notices, and
 * after release the next startPlaying builds a new player.
 */
package com.ixnevel.corelib.core;

import android.media.AudioManager;
import android.util.Log;

import com.ixnevel.corelib.utils.LogUtils;

import java.util.ArrayList;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IJKAudioRecorder {
    private static final String TAG = "AudioRecord";
    /**
     * Non-null only while a list plays; onPlay sets it to null so that completion of a single
     * source reports audioPlayComplete instead of advancing.
     */
    private ArrayList<String> mPlayingList;
    private IjkMediaPlayer mPlayer = null;
    private String mPlayingUrl = "";
    private AudioStateCallback mCallBacks;
    /**
     * Position in mPlayingList of the entry playing now; onPlayList resets it to 0.
     */
    private int mCurrentPlayIndex = 0;
    /**
     * Set when a stop is asked for; if a prepare is still running, the prepared listener sees it,
     * stops instead of starting, and clears it.
     */
    private boolean mCancel = false;

    private IJKAudioRecorder() {
        mPlayer = new IjkMediaPlayer();
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        setListener();
    }

    /**
     * Holds a single callback: a new regist replaces the old one and unregist drops it.
     */
    public void regist(AudioStateCallback callBack) {
        mCallBacks = callBack;
    }

    public void unregist() {
        mCallBacks = null;
    }

    private static IJKAudioRecorder ijkAudioRecorder;

    /**
     * Creates the shared instance on the first call, checking again inside the class lock.
     */
    public static IJKAudioRecorder getInstance() {
        if (ijkAudioRecorder == null) {
            synchronized (IJKAudioRecorder.class) {
                if (ijkAudioRecorder == null) {
                    ijkAudioRecorder = new IJKAudioRecorder();
                }
            }
        }
        return ijkAudioRecorder;
    }

    /**
     * startPlaying calls this again whenever it has to build a player after release, so every new
     * player gets the same three listeners.
     */
    private void setListener() {

        if (mPlayer != null) {
            mPlayer.setOnCompletionListener(player -> {
                // Advances only while the index is below the last position. With 3 entries,
                // completions at index 0 and 1 start entries 1 and 2, and completion at index 2
                // reports audioPlayComplete.
                if (mPlayingList != null && mCurrentPlayIndex < mPlayingList.size() - 1) {
                    mCurrentPlayIndex++;
                    startPlaying(mPlayingList.get(mCurrentPlayIndex));
                } else {
                    if (mCallBacks != null) {
                        mCallBacks.audioPlayComplete();
                    }
                }
            });

            mPlayer.setOnPreparedListener(mp -> {
                try {
                    // Duration is reported only for a single source or a list of at most one
                    // entry, so a list of two or more reports no duration at all.
                    if (mPlayingList == null || mPlayingList.size() <= 1) {
                        long duration = mp.getDuration();
                        if (mCallBacks != null) {
                            mCallBacks.audioUrlDuration(duration);
                        }
                    }

                    if (mCancel) {
                        mPlayer.stop();
                        mCancel = false;
                    } else {
                        mPlayer.start();
                    }

                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }


            });
            // Returning true marks the error as handled for the player once the callback has been
            // told.
            mPlayer.setOnErrorListener((player, what, extra) -> {
                if (mCallBacks != null) {
                    mCallBacks.audioPlayError();
                }
                return true;
            });
        }
    }


    public void onPlay(boolean isPlaying, String mFileName) {
        Log.w("torment-22", "onPlay start: " + isPlaying + "  url: " + mFileName);
        Log.w("torment-22", "onPlay start: " + isPlaying + "  url: " + mFileName);
        // The list is cleared first, so any list in progress stops advancing; true plays
        // mFileName, and false sets mCancel and stops.
        mPlayingList = null;
        if (isPlaying) {
            mCancel = false;
            startPlaying(mFileName);
        } else {
            mCancel = true;
            stopPlaying();
        }
    }

    /**
     * 多个音频  播放
     */
    public void onPlayList(boolean isPlaying, ArrayList<String> mFileList) {
        // Stores the caller's list itself, so later changes to it affect which entries play next.
        // With isPlaying true, an empty list throws IndexOutOfBoundsException from get(0).
        mPlayingList = mFileList;
        mCurrentPlayIndex = 0;
        if (isPlaying) {
            mCancel = false;
            startPlaying(mPlayingList.get(mCurrentPlayIndex));
        } else {
            mCancel = true;
            stopPlaying();
        }
    }

    /**
     * 是否正在  播放
     */
    public boolean isPlaying() {
        // False after release, since the player is null then.
        return mPlayer != null && mPlayer.isPlaying();
    }

    private void startPlaying(String url) {
        // Null or empty sources are ignored and the current playback is left as it was.
        if (url == null || url.equals("")) {
            return;
        }
        try {
            mPlayingUrl = url;
            if (mPlayer == null) {
                mPlayer = new IjkMediaPlayer();
                mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                setListener();
            }
            // reset brings the player back to idle from any state, as setDataSource needs.
            // _prepareAsync returns at once, and playback begins in the prepared listener.
            mPlayer.reset();
            mPlayer.setDataSource(mPlayingUrl);
            mPlayer._prepareAsync();
        } catch (Exception e) {
            // The exception is only logged and reaches no callback.
            LogUtils.error("startPlaying() failed");
        }
    }

    /**
     * 停止播放
     */
    private void stopPlaying() {
        try {
            if (mPlayer != null) {
                mPlayer.stop();
            }
        } catch (Exception e) {
            LogUtils.error("stopPlaying() failed");
        }
    }


    public void pausePlaying() {
        try {
            if (mPlayer != null) {
                mPlayer.pause();
            }
        } catch (Exception e) {
            LogUtils.error("pausePlaying() failed");
        }
    }

    /**
     * Resumes after pausePlaying by calling start on the same player; does nothing once the player
     * is released.
     */
    public void startContinuePlaying() {
        try {
            if (mPlayer != null) {
                mPlayer.start();
            }
        } catch (Exception e) {
            LogUtils.error("startContinuePlaying() failed");
        }
    }

    public void seekTo(long time) {
        try {
            if (mPlayer != null) {
                // The value goes unchanged to IjkMediaPlayer.seekTo, which takes milliseconds.
                mPlayer.seekTo(time);
            }
        } catch (Exception e) {
            LogUtils.error("seekTo() failed");
        }
    }


    public void release() {
        try {
            if (mPlayer != null) {
                mPlayer.release();
                // After release the singleton keeps a null player until startPlaying creates a
                // new one.
                mPlayer = null;
            }
        } catch (Exception e) {
            LogUtils.error("release() failed");
        }
    }

    public IjkMediaPlayer getMediaPlayer() {
        // Null after release until the next startPlaying.
        return mPlayer;
    }

}
