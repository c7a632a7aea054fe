/*
 * Shows a translucent full-screen countdown and returns a result when it ends. start() opens it
 * for a result with request code 100 and fade animations. onInitView posts the first tick one
 * second later, and each tick reads the number in timerTv, decrements it and reposts itself. The
 * starting number is whatever timerTv holds after the layout loads.
 */
package com.galnerex.interactive.ui.interactive;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.ui.utils.statusbar.StatusBarCompat;
import com.ixnevel.corelib.core.base.XSBaseActivity;
import com.ixnevel.corelib.core.base.uioption.IUIOption;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.presenter.XSCountDownPresenter;
import com.galnerex.interactive.ui.view.XSCountDownUIOption;

public class CountDownActivity extends XSBaseActivity<XSCountDownPresenter> implements XSCountDownUIOption {
    private RelativeLayout timerRl;
    private TextView timerTv;
    // Counts the displayed number down once per second and finishes with result 200 at 1
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Non-numeric text leaves this at 0, so neither branch runs, no tick is reposted and
            // the countdown stops. For example, with "3" the ticks show 2, then 1, then set result
            // 200 and finish about three seconds after start.
            int integer = 0;
            try {
                integer = Integer.valueOf(timerTv.getText().toString()).intValue();
            } catch (Exception ex) {

            }
            if (integer == 1) {
                setResult(200);
                finish();
            } else if (integer > 1) {
                timerTv.setText(String.valueOf(integer - 1));
                handler.sendEmptyMessageDelayed(100, 1000);
            }
            return false;
        }
    });

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, CountDownActivity.class);
        // The caller receives the outcome in onActivityResult under request code 100.
        activity.startActivityForResult(intent, 100);
        activity.overridePendingTransition(R.anim.ssound_anim_alpha_show, R.anim.ssound_anim_alpha_hide);
    }

    @Override
    public int getLayoutID() {
        return R.layout.ssound_activity_count_down;
    }

    @Override
    public XSCountDownPresenter getPresenter() {
        return new XSCountDownPresenter();
    }

    @Override
    public IUIOption getUIOperational() {
        return this;
    }

    @Override
    public void onInitView() {
        StatusBarCompat.setTranslucent(getWindow(), true);
        timerRl = findViewById(R.id.timerRl);
        timerTv = findViewById(R.id.timerTv);
        handler.sendEmptyMessageDelayed(100, 1000);
    }

    @Override
    public void onInitListener() {

    }

    @Override
    public void getData() {

    }

    @Override
    public void finish() {
        super.finish();
        // The fade is applied here so every finish path, including the timer's, leaves with the
        // same transition.
        overridePendingTransition(R.anim.ssound_anim_alpha_show, R.anim.ssound_anim_alpha_hide);
    }

    // Back is ignored while counting down
    @Override
    public void onBackPressed() {

    }
}
