/*
 * Binds a recording row to a play button that starts playback through the presenter carried by the
 * entity. A tap is ignored while the presenter reports that it is playing. Otherwise the button is
 * made unclickable and playback starts. The callback then drives the progress display and
 * re-enables the button when playback completes or fails.
 */
package com.galnerex.interactive.ui.adapter.answer.details.open;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.utils.XSResourceUtil;
import com.example.ui.widget.RecordProgress2;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.adapter.open.question.RecordEntity;

import java.util.List;

public class RecordDetailDelegate implements ItemDataDelegates<RecordEntity> {

    /**
     * One tinted play icon is built per delegate, and the same Drawable instance is set on every
     * row's button.
     */
    private Drawable playRecord;

    public RecordDetailDelegate(){
        int colorPrimary = R.color.ssound_colorPrimary;
        playRecord = XSResourceUtil.getDrawableCompat(R.drawable.ssound_ic_play_play_2);
        // The icon is tinted once here rather than on each bind.
        XSResourceUtil.setDrawablesTint(playRecord, colorPrimary);
    }

    @Override
    public int getItemType(List<RecordEntity> list, int i) {
        return R.layout.ssound_item_open_qoestion_detail_record;
    }

    @Override
    public void handlerWayForItem(RecordEntity data, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        View base_layout = holder.getView(R.id.base_layout);
        Drawable background = base_layout.getBackground();
        XSResourceUtil.setDrawablesTint(background,R.color.ssound_color_f9f9f9);
        base_layout.setBackgroundDrawable(background);

        final RecordProgress2 myRp = holder.getView(R.id.myRp);
        myRp.setImageDrawable(playRecord);
        myRp.setOnClickListener(v -> {
            // Checking isPlaying keeps a tap from starting playback while the presenter is already
            // playing.
            if (!data.answerDetailsPresenter.isPlaying()){
                myRp.setClickable(false);
                data.answerDetailsPresenter.playOriginalOpenQuestion(data,new AudioStateCallback() {
                    @Override
                    public void audioPlayComplete() {
                        myRp.setClickable(true);
                        // Completion and error both restore clickability and reset the presenter's
                        // play state, so the next tap can pass the isPlaying check.
                        data.answerDetailsPresenter.resetPlayState();
                    }

                    @Override
                    public void audioPlayError() {
                        myRp.setClickable(true);
                        data.answerDetailsPresenter.resetPlayState();
                    }

                    @Override
                    public void audioUrlDuration(long time) {
                        // Once the audio length is known, it is passed to the progress widget
                        // before the progress animation starts.
                        myRp.setProgressTime(time);
                        myRp.startProgress();
                    }
                });
            }
        });
    }
}
