/*
 * Shows a play control as an icon and a label, switching between a started look and a stopped
 * look; a new view starts in the stopped look.
 */
package com.example.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.R;

public class MockVoiceView extends LinearLayout {
    private ImageView mState;
    private Context mContext;
    private final Drawable mStop;
    private final Drawable mStart;
    private TextView mDesc;

    public MockVoiceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflating with no parent drops the layout root's layout attributes; addView then gives
        // it this LinearLayout's default params.
        View view = LayoutInflater.from(context).inflate(R.layout.ssound_item_mock_voice, null);
        mState = (ImageView) view.findViewById(R.id.stateIv);
        mDesc = (TextView) view.findViewById(R.id.descTv);
        mStop = context.getResources().getDrawable(R.drawable.ssound_bg_layer_stop_circle_color_accent);
        mStart = context.getResources().getDrawable(R.drawable.ssound_bg_layer_play_original_circle_color_accent);
        addView(view);

        stop();
    }

    public void start() {
        // While playing, shows the stop icon with the pause label.
        mState.setBackgroundDrawable(mStop);
        mDesc.setText("暂停播放");
    }

    public void stop() {
        // When stopped, shows the play icon with the play-original-sound label.
        mState.setBackgroundDrawable(mStart);
        mDesc.setText("播放原音");
    }
}
