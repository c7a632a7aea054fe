/*
 * Builds the bottom control bar of a video player. create inflates the bar into the player view,
 * pins it to the bottom edge and wires the fullscreen button to the player. After that, the player
 * shows or hides the bar by passing event strings to eventChildViewUpdate. create must run first,
 * because show, hide and getView all use the view it inflates.
 */
package video.barview;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import fm.jiecao.jcvideoplayer_lib.R;

import video.controller.VideoPlayerView;
import video.entity.BaseVideoEntity;
import video.interfaces.BarListener;

public class BottomBarView implements BarListener {


    private ImageView mFullscreen;
    private BaseVideoEntity mBaseVideoEntity;
    private View mBaseView;
    private VideoPlayerView mVideoPlayerView;
    private TextView mCurrent, mTotal;
    private SeekBar mProgress;

    @Override
    public void create(Context mContext, BaseVideoEntity baseVideoEntity, ViewGroup viewGroup) {
        //get the parent view
        mVideoPlayerView = (VideoPlayerView) viewGroup;
        mBaseVideoEntity = baseVideoEntity;
        // Inflating with attachToRoot false still gives the view layout params from the parent, so
        // they can be edited before addView attaches it.
        mBaseView = LayoutInflater.from(mContext).inflate(R.layout.ssound_bottom_bar, viewGroup, false);
        // The cast expects the parent to produce FrameLayout params; BOTTOM gravity anchors the
        // bar to the player's lower edge.
        FrameLayout.LayoutParams fl = (FrameLayout.LayoutParams) mBaseView.getLayoutParams();
        fl.gravity = Gravity.BOTTOM;
        mBaseView.setLayoutParams(fl);
        viewGroup.addView(mBaseView);

        mFullscreen = (ImageView) mBaseView.findViewById(R.id.bottom_fullscreen);
        mFullscreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVideoPlayerView.startFullscreenView();
            }
        });
    }

    @Override
    public void eventChildViewUpdate(String what) {
        // Only the two all-show and all-hide events act and any other string is ignored; a null
        // string throws NullPointerException in a string switch.
        switch (what) {
            case "video.event.all.show":
                show();
                break;
            case "video.event.all.hide":
                hide();
                break;
        }
    }


    public void show() {
        mBaseView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        // GONE, unlike INVISIBLE, also frees the bar's space in the layout.
        mBaseView.setVisibility(View.GONE);
    }

    @Override
    public View getView() {
        return mBaseView;
    }
}
