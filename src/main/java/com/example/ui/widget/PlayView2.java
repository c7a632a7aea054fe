/*
 * A play indicator made of two icons, both tinted with the accent colour when inflation finishes.
 * ivPlay1 shows when idle and ivPlay2 while playing. setPlayViewVisible always makes exactly one
 * of the two visible.
 */
package com.example.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.ui.R;
import com.example.ui.utils.XSResourceUtil;

/**
 * 功能描述：播放条
 *
 */
public class PlayView2 extends RelativeLayout {

    private ImageView ivPlay1;
    private ImageView ivPlay2;

    public PlayView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ssound_play_view_2,this);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ivPlay1 = (ImageView) findViewById(R.id.ivPlay1);
        ivPlay2 = (ImageView) findViewById(R.id.ivPlay2);
        // Each icon is drawn as its drawable coloured with the accent colour.
        XSResourceUtil.setViewBackgroundDrawableByColor(ivPlay1,R.drawable.ssound_ic_work_detail_play_mine_1,R.color.ssound_colorAccent);
        XSResourceUtil.setViewBackgroundDrawableByColor(ivPlay2,R.drawable.ssound_ic_work_detail_play_mine_2,R.color.ssound_colorAccent);

        setPlayViewVisible(true);

    }

    /**
     * true shows ivPlay1 and hides ivPlay2; false does the reverse.
     */
    private void setPlayViewVisible(boolean flag){
        ivPlay1.setVisibility(flag?VISIBLE:GONE);
        ivPlay2.setVisibility(!flag?VISIBLE:GONE);
    }

    public void startPlay(){
        setPlayViewVisible(false);
    }
    public void stopPlay(){
        setPlayViewVisible(true);
    }
}
