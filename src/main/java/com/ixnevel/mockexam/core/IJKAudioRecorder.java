/*
 * Plays a single audio URL or a list of URLs through one shared IjkMediaPlayer, and reports
 * duration, completion and errors to a single registered AudioStateCallback. onPlay and onPlayList
 * set the list state and the cancel flag, then either start or stop. startPlaying resets the
 * player, sets the source and prepares asynchronously. The prepared listener then starts or stops
 * playback according to mCancel. The completion listener steps mCurrentPlayIndex through the list,
 * and after the last item it fires audioPlayComplete.
 */
package com.ixnevel.mockexam.core;

import android.media.AudioManager;
import android.util.Log;

import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.utils.LogUtils;

import java.util.ArrayList;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IJKAudioRecorder {
  private static final String TAG = "AudioRecord";
  /**
   * Shared instance, created by the first getInstance call.
   */
  private static  IJKAudioRecorder ijkAudioRecorder;
  private IjkMediaPlayer mPlayer = null;
  private AudioStateCallback mCallBacks;
  private String mPlayingUrl = "";
  /**
   * Position in mPlayingList of the item now playing; reset to 0 by onPlayList and advanced only
   * by the completion listener.
   */
  private int mCurrentPlayIndex = 0;
  /**
   * Null in single-URL mode, so completing a single URL goes straight to audioPlayComplete.
   */
  private ArrayList<String> mPlayingList;
  /**
   * 暂停播放标识
   */
  private boolean mCancel = false;

  /**
   * The listeners are attached here once and stay bound to this player for its whole life.
   */
  private IJKAudioRecorder() {
    mPlayer = new IjkMediaPlayer();
    mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    setListener();
  }

  /**
   * The second null check, made under the class lock, keeps two threads that both saw null from
   * each building a player.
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
   * 注册/取消 音频播放接口回调
   */
  public void regist(AudioStateCallback audioStateCallback) {
    this.mCallBacks = audioStateCallback;
  }

  public void unregist() {
    this.mCallBacks = null;
  }

  private void setListener() {
    if (mPlayer != null) {
      // With a list of 3 at index 1, the index becomes 2 and the third URL plays; at index 2 (size
      // - 1), the callback fires instead.
      mPlayer.setOnCompletionListener(mp -> {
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
          // Duration is reported only for a single URL or a one-item list, so items of longer
          // lists never report one.
          if (mPlayingList == null || mPlayingList.size() <= 1) {
            long duration = mp.getDuration();
            if (mCallBacks != null) {
              mCallBacks.audioUrlDuration(duration);
            }
          }
          // A stop request that arrives while preparation is still running sets mCancel, so the
          // prepared player is stopped instead of started; clearing the flag lets later prepares
          // start normally.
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

      mPlayer.setOnErrorListener((mediaPlayer, what, extra) -> {
        if (mCallBacks != null) {
          mCallBacks.audioPlayError();
        }
        // Returning true marks the error as handled by this listener.
        return true;
      });
    }
  }

  public void onPlay(boolean isStartPlay, String url) {
    Log.w("torment" + "-22", "onPlay start: " + isStartPlay + "  url: " + url);
    Log.w("torment" + "-22", "onPlay start: " + isStartPlay + "  url: " + url);
    // Dropping any earlier list stops the completion listener from advancing into it after this
    // URL ends.
    mPlayingList = null;
    if (isStartPlay) {
      mCancel = false;
      startPlaying(url);
    } else {
      mCancel = true;
      stopPlaying();
    }
  }

  public void onPlayList(boolean isStartPlay, ArrayList<String> urlList) {
    this.mPlayingList = urlList;
    mCurrentPlayIndex = 0;
    if (isStartPlay) {
      mCancel = false;
      // urlList must be non-null and non-empty, because get(0) runs without a check.
      startPlaying(mPlayingList.get(mCurrentPlayIndex));
    } else {
      mCancel = true;
      stopPlaying();
    }
  }

  public boolean isPlaying() {
    return mPlayer != null && mPlayer.isPlaying();
  }


  private void startPlaying(String url) {
    // A null or empty URL is ignored, and the player keeps its current state.
    if (url == null || url.equals("")) {
      return;
    }
    try {
      mPlayingUrl = url;
      // reset puts the player back to idle so setDataSource is allowed after earlier playback;
      // start happens later, in the prepared listener.
      mPlayer.reset();
      mPlayer.setDataSource(mPlayingUrl);
      mPlayer._prepareAsync();
    } catch (Exception e) {
      LogUtils.error("startPlaying() failed");
    }
  }

  public void stopPlaying() {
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
   * Reports completion even though the track did not finish, so callers handle it like a natural
   * end.
   */
  public void stopWithEndCallBack() {
    try {
      stopPlaying();
      if (mCallBacks != null) {
        mCallBacks.audioPlayComplete();
      }
    } catch (Exception e) {
      LogUtils.error("pausePlaying() failed");
    }
  }

  public void startContinuePlaying() {
    try {
      if (mPlayer != null) {
        mPlayer.start();
      }
    } catch (Exception e) {
      LogUtils.error("startContinuePlaying() failed");
    }
  }

  public void seekTo(long position) {
    try {
      if (mPlayer != null) {
        mPlayer.seekTo(position);
      }
    } catch (Exception e) {
      LogUtils.error("seekTo() failed");
    }
  }

  public void release() {
    try {
      if (mPlayer != null) {
        mPlayer.release();
        // Nulling makes the null checks in the other methods skip their calls.
        mPlayer = null;
      }
    } catch (Exception e) {
      LogUtils.error("release() failed");
    }
  }

  public IjkMediaPlayer getMediaPlayer() {
    return mPlayer;
  }

}
