package com.example.ui.widget.countview;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * The verify-code countdown of one mobile number: 60 seconds, one tick a second. It outlives the
 * view showing it, so a new view for the same number picks the count up.
 */
public class CountCache {
    private static final int COUNT_SECONDS = 60;
    /**
     * Entries are never removed, so each id keeps its instance, and its count, for the life of the
     * process.
     */
    private static final Map<String, CountCache> sCaches = new HashMap<>();

    /**
     * Only one listener at a time; register replaces the one before.
     */
    public OnCountStateListener mListener;
    public int mCurrentCount;
    private boolean mCounting;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // The listener sees 60 from restartCount, then 59 down to 1, then onStop when the
            // count reaches 0.
            mCurrentCount--;
            if (mCurrentCount > 0) {
                if (mListener != null) {
                    mListener.onCount(mCurrentCount);
                }
                // Ticks run on the main looper, so listener calls come on the main thread.
                mHandler.postDelayed(this, 1000);
            } else {
                mCounting = false;
                if (mListener != null) {
                    mListener.onStop();
                }
            }
        }
    };

    public static CountCache getInstance(String id) {
        CountCache cache = sCaches.get(id);
        if (cache == null) {
            cache = new CountCache();
            sCaches.put(id, cache);
        }
        return cache;
    }

    /**
     * The number's countdown, or null if it never had one.
     */
    public static CountCache getCacheInstance(String id) {
        return sCaches.get(id);
    }

    public static boolean isCounting(String id) {
        CountCache cache = sCaches.get(id);
        return cache != null && cache.mCounting;
    }

    public void register(OnCountStateListener listener) {
        this.mListener = listener;
    }

    public void unRegister() {
        this.mListener = null;
    }

    /**
     * Starts counting down from 60; a count already running goes on.
     */
    public void startCount() {
        if (!mCounting) {
            restartCount();
        }
    }

    public void restartCount() {
        // Removing the pending tick first keeps a single chain. Without it, a restart while
        // counting would tick twice a second.
        mHandler.removeCallbacks(mTick);
        mCounting = true;
        mCurrentCount = COUNT_SECONDS;
        if (mListener != null) {
            mListener.onCount(mCurrentCount);
        }
        mHandler.postDelayed(mTick, 1000);
    }

    public interface OnCountStateListener {
        void onCount(int currentCount);

        void onStop();
    }
}
