package com.ixnevel.corelib.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * The 60-second wait before a verification code may be asked for again, shown on the button
 * that asks for it.
 */
public class CountsDownTimer extends CountDownTimer {

    private static final long TOTAL_MS = 60 * 1000;
    private final TextView mView;
    private final int mCompleteColor;
    private final int mTimingColor;

    public CountsDownTimer(Context context, TextView view, int completeColor, int timingColor) {
        // Ticks every second for 60 s; the context is not kept.
        super(TOTAL_MS, 1000);
        mView = view;
        mCompleteColor = completeColor;
        mTimingColor = timingColor;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mView.setEnabled(false);
        mView.setTextColor(mTimingColor);
        // Rounds up, so 59,001 ms shows 60s and the last tick shows 1s, not 0s.
        mView.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        // Runs only when the full wait ends; cancel() skips onFinish, which leaves the button
        // disabled.
        mView.setEnabled(true);
        mView.setTextColor(mCompleteColor);
        mView.setText("重新获取");
    }
}
