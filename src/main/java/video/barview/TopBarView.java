/*
 * Builds the top bar of the video player, which holds a back button. create inflates the bar into
 * the player view and registers this object as the button's click handler. Visibility follows the
 * same show and hide events as the bottom bar. A back click clears the entity's detail flag and
 * sends a hide event to the player's other child views.
 */
package video.barview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import fm.jiecao.jcvideoplayer_lib.R;

import video.controller.VideoPlayerView;
import video.entity.BaseVideoEntity;
import video.interfaces.TopBarListener;

public class TopBarView implements TopBarListener, View.OnClickListener {

    private ImageView mTopBack;
    private BaseVideoEntity mBaseVideoEntity;
    private View mBaseView;
    private VideoPlayerView mVideoPlayerView;

    @Override
    public void create(Context mContext, BaseVideoEntity baseVideoEntity, ViewGroup viewGroup) {
        //get the parent view
        mVideoPlayerView = (VideoPlayerView) viewGroup;
        mBaseVideoEntity = baseVideoEntity;
        // Not attached during inflation, so it is added with addView below; unlike the bottom bar,
        // no gravity is set on its params.
        mBaseView = LayoutInflater.from(mContext).inflate(R.layout.ssound_top_bar, viewGroup, false);
        mTopBack = (ImageView) mBaseView.findViewById(R.id.top_back);
        viewGroup.addView(mBaseView);
        mTopBack.setOnClickListener(this);
    }

    @Override
    public void eventChildViewUpdate(String what) {
        // Same mapping as the bottom bar: the show and hide events toggle visibility and any other
        // string is ignored.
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
        mBaseView.setVisibility(View.GONE);
    }

    @Override
    public View getView() {
        return mBaseView;
    }

    @Override
    public void onClick(View v) {
        // This object is the click listener, so the id tells which view fired; only top_back is
        // registered here.
        int i = v.getId();
        if (i == R.id.top_back) {
            mBaseVideoEntity.isDetail = false;
            // The hide event goes through the player rather than hide(), so the player's other
            // child views react too.
            mVideoPlayerView.eventOtherChildViewUpdate("video.event.all.hide");
        }
    }
}
