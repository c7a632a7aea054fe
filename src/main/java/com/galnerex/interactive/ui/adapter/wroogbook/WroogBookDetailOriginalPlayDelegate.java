/*
 * Binds a row that plays the original audio, with a description string on the play view. Rows
 * share playback state through the presenter held in each entity. Binding resets both the play
 * view and the presenter. Taps arrive through the play view callback, which starts, stops or
 * switches playback based on the presenter's running state and current position. A start runs on
 * the main thread after a 300 ms delay, and completion stops the view and resets the presenter's
 * position.
 */
package com.galnerex.interactive.ui.adapter.wroogbook;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.utils.XSResourceUtil;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.utils.UIThreadUtil;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.wroogbook.WroogBookPlayView;
import com.galnerex.interactive.ui.wroogbook.entity.WroogBookOriginalPlayEntity;

import java.util.List;

public class WroogBookDetailOriginalPlayDelegate implements ItemDataDelegates<WroogBookOriginalPlayEntity> {
    @Override
    public int getItemType(List data, int position) {
        return R.layout.ssound_item_wroog_book_detail_original_play;
    }

    @Override
    public void handlerWayForItem(WroogBookOriginalPlayEntity data,
                                  BaseRecyclerAdapter.BaseViewHolder holder, int position) {

        final WroogBookPlayView wroogBookPlayView = holder.getView(R.id.wroogBookPlayView);
        wroogBookPlayView.setAudioUrl(data.audioUrl);  //音频地址赋值
        wroogBookPlayView.setAudioDesc(XSResourceUtil.getString(R.string.ssound_txt_wroog_book_play_original));
        // Every bind stops this view and the presenter, so a rebind of this row ends whatever clip
        // the presenter was playing.
        wroogBookPlayView.stopPlay();
        data.presenter.stop();

        wroogBookPlayView.setCallback(isPlaying -> {
            // When the presenter is idle, a tap starts this row only if the view reports it is not
            // playing. Otherwise the tap does nothing.
            if (!data.presenter.isRunning()) {
                if (!isPlaying) {
                    start(data, position, wroogBookPlayView);
                }
                return;
            }
            // When the presenter is busy on this same position, the tap stops playback. When it is
            // busy on another position, notifySpecialItam is called first and this row then
            // starts.
            if (position == data.presenter.getCurrentAudioPosition()) {
                wroogBookPlayView.stopPlay();
                data.presenter.stop();
            } else {
                data.presenter.notifySpecialItam();
                start(data, position, wroogBookPlayView);
            }
        });
    }

    private void start(WroogBookOriginalPlayEntity data, int position, WroogBookPlayView wroogBookPlayView) {
        // The view's startPlay and the presenter's start both run on the main thread 300 ms after
        // the tap, not at once.
        UIThreadUtil.ensureRunOnMainThreadDelay(new UIThreadUtil.OnMainAction() {
            @Override
            public void action() {
                wroogBookPlayView.startPlay();
                data.presenter.start(position, data.audioUrl, new AudioStateCallback() {
                    @Override
                    public void audioUrlDuration(long duration) {

                    }

                    @Override
                    public void audioPlayComplete() {
                        // On completion the view returns to its stopped state and the presenter's
                        // stored position is reset.
                        wroogBookPlayView.stopPlay();
                        data.presenter.resetAudioPosition();
                    }

                    @Override
                    public void audioPlayError() {

                    }
                });
            }
        }, 300);
    }
}
