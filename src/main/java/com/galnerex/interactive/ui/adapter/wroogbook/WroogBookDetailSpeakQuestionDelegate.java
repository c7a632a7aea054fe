/*
 * Binds a speaking question row whose play view plays the question audio. As with the
 * original-audio row, the entity carries a presenter that all rows consult to decide playback.
 * Each bind stops both the view and the presenter. A tap then starts, stops or hands playback over
 * from another row, depending on whether the presenter is running and which position it holds.
 * Starting is deferred 300 ms onto the main thread, and completion resets both sides.
 */
package com.galnerex.interactive.ui.adapter.wroogbook;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.wroogbook.WroogBookPlayView;
import com.galnerex.interactive.ui.wroogbook.entity.WroogBookQuestionEntity;

import java.util.List;

public class WroogBookDetailSpeakQuestionDelegate implements ItemDataDelegates<WroogBookQuestionEntity> {
    @Override
    public int getItemType(List data, int position) {
        return R.layout.ssound_item_wroog_book_detail_speak_question;
    }

    @Override
    public void handlerWayForItem(WroogBookQuestionEntity data,
                                  BaseRecyclerAdapter.BaseViewHolder holder, int position) {


        final WroogBookPlayView wroogBookPlayView = holder.getView(R.id.wroogBookPlayView);
        wroogBookPlayView.setAudioUrl(data.audioUrl);
        // Stopping here means a rebind never leaves this view showing a playing state for a clip
        // the presenter no longer plays.
        wroogBookPlayView.stopPlay();
        data.presenter.stop();

        wroogBookPlayView.setCallback(isPlaying -> {
            // If nothing is running, the tap starts this row unless the view already reports
            // playing. The early return keeps the position checks below from running on an idle
            // presenter.
            if (!data.presenter.isRunning()) {
                if (!isPlaying) {
                    start(data, position, wroogBookPlayView);
                }
                return;
            }
            // A second tap on the row that is playing stops it. A tap on a different row goes to
            // the else branch.
            if (position == data.presenter.getCurrentAudioPosition()) {
                wroogBookPlayView.stopPlay();
                data.presenter.stop();
            } else {
                // notifySpecialItam is called before this row starts, while the presenter still
                // holds the other row's position.
                data.presenter.notifySpecialItam();

                start(data, position, wroogBookPlayView);
            }
        });
    }

    private void start(WroogBookQuestionEntity data, int position, WroogBookPlayView wroogBookPlayView) {
        // The delay is 300 ms, and both the view change and the presenter start run inside it on
        // the main thread.
        UIThreadUtil.ensureRunOnMainThreadDelay(new UIThreadUtil.OnMainAction() {
            @Override
            public void action() {
                wroogBookPlayView.startPlay();
                data.presenter.start(position, data.audioUrl, new AudioStateCallback() {
                    @Override
                    public void audioPlayComplete() {
                        // On completion the view stops and resetAudioPosition clears the stored
                        // position. The error and duration callbacks do nothing here.
                        wroogBookPlayView.stopPlay();
                        data.presenter.resetAudioPosition();
                    }

                    @Override
                    public void audioPlayError() {

                    }

                    @Override
                    public void audioUrlDuration(long duration) {

                    }
                });
            }
        }, 300);
    }
}
