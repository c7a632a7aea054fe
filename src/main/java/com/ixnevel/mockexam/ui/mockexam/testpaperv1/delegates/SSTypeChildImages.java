/*
 * Binds an image row of the test paper list, with an optional voice button, from an
 * SSTypeChildImageEntity. handlerWayForItem shows the picture only when a URL is present, and
 * tapping it opens the preview screen. The voice button appears only for manual, non-empty audio.
 * A tap starts playback through the entity's TPCorePresenter and locks list scrolling, and the
 * audio callbacks restore the button and unlock scrolling.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.utils.DisplayUtil;
import com.example.ui.utils.SimpleDraweeViewUtil;
import com.example.ui.widget.MockVoiceView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.utils.ImageLoaderUtils;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.presenter.TPCorePresenter;
import com.galnerex.mrouter.CoreRouter;

import java.util.ArrayList;
import java.util.List;

public class SSTypeChildImages implements ItemDataDelegates<SSTypeChildImageEntity> {

    private boolean isMore;

    @Override
    public int getItemType(List lists, int index) {
        int size = lists.size();
        // Records whether the list passed in holds more than one item; each call overwrites it, so
        // it reflects only the latest call.
        isMore = size > 1;
        return R.layout.ssound_view_test_pager_v1_child_imgs;
    }

    @Override
    public void handlerWayForItem(SSTypeChildImageEntity items, BaseRecyclerAdapter.BaseViewHolder holder, int index) {
        SimpleDraweeView ivUrl = holder.getView(R.id.id_tv_tp_paper_pic_content);
        MockVoiceView mockVoiceView = holder.getView(R.id.mockVoiceView);
        final Context context = holder.itemView.getContext();
        final String pic = items.pic;
        ImageLoaderUtils.loadImage(ivUrl, pic);
        if (!TextUtils.isEmpty(pic)) {
            ivUrl.setVisibility(View.VISIBLE);
        }else {
            ivUrl.setVisibility(View.GONE);
        }
        // Loads pic again through SimpleDraweeViewUtil at 120dp by 120dp, with each side converted
        // to pixels for this context's display.
        SimpleDraweeViewUtil.getinstance()
                .loadImage(ivUrl, pic, DisplayUtil.dip2px(context, 120), DisplayUtil.dip2px(context, 120)
                );

        ivUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview router takes a list, so the single picture URL is wrapped in a
                // one-element list.
                ArrayList<String> data = new ArrayList<>();
                data.add(pic);
                CoreRouter.getInstance().jumpToPreview(data);
            }
        });
        final TPCorePresenter presenter = items.presenter;
        final String audioUrl = items.audioUrl;
        //自动音频
        boolean isAuto = items.isAuto;
        // The button is hidden when the audio plays automatically or there is no URL, so a button
        // only appears for manual playback.
        if (isAuto || TextUtils.isEmpty(audioUrl)) {
            mockVoiceView.setVisibility(View.GONE);
        } else {
            mockVoiceView.setVisibility(View.VISIBLE);
            mockVoiceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ignores the tap while presenter.isPlaying() reports playback in progress.
                    if (presenter.isPlaying()) {
                        return;
                    }
                    // Disables further taps, starts the button animation, then locks list
                    // scrolling before playback. Both callbacks below restore clickability, stop
                    // the animation and re-enable scrolling.
                    mockVoiceView.setClickable(false);
                    mockVoiceView.start();
                    presenter.notifyUnScrollable();
                    presenter.doPlayAudioByUrlWithNoScroll(audioUrl, new AudioStateCallback() {

                        @Override
                        public void audioPlayError() {
                            mockVoiceView.stop();
                            mockVoiceView.setClickable(true);
                            presenter.notifyCanScrollable();
                        }

                        @Override
                        public void audioUrlDuration(long duration) {

                        }

                        @Override
                        public void audioPlayComplete() {
                            mockVoiceView.setClickable(true);
                            mockVoiceView.stop();
                            presenter.notifyCanScrollable();
                        }
                    });
                }
            });
        }
    }


}
