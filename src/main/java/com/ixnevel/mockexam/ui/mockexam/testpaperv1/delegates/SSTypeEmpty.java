/*
 * Binds a row whose only bound control is a voice button, configured from the entity's tag. When
 * the tag is an SSTypeOriginalEntity, its presenter, audio URL and auto-play flag decide whether
 * the button shows; any other tag, including null, hides it. A tap plays the audio through the
 * presenter, and the callbacks restore the button without touching the list's scroll state.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import android.text.TextUtils;
import android.view.View;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.widget.MockVoiceView;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.ui.mockexam.testpaperv1.presenter.TPCorePresenter;

import java.util.List;

public class SSTypeEmpty implements ItemDataDelegates<SSTypeEmptyEntity> {


    @Override
    public int getItemType(List lists, int index) {
        return R.layout.ssound_view_test_pager_v1_empty;
    }

    @Override
    public void handlerWayForItem(SSTypeEmptyEntity items, BaseRecyclerAdapter.BaseViewHolder holder, int index) {
        // Declared final because the click listener and the audio callbacks below capture it.
        final MockVoiceView mockVoiceView = holder.getView(R.id.mockVoiceView);

        // instanceof is false for null, so a row without a tag falls to the else branch and hides
        // the button.
        if (items.tag instanceof SSTypeOriginalEntity) {
            SSTypeOriginalEntity typeEntity = (SSTypeOriginalEntity) items.tag;
            final TPCorePresenter presenter = typeEntity.presenter;
            final String audioUrl = typeEntity.audioUrl;
            boolean isAuto = typeEntity.isAuto;
            // Auto-played or missing audio gets no button.
            if (isAuto || TextUtils.isEmpty(audioUrl)) {
                mockVoiceView.setVisibility(View.GONE);
            } else {
                mockVoiceView.setVisibility(View.VISIBLE);
                mockVoiceView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap during playback is ignored. Otherwise the button is disabled and
                        // animated until the audio either completes or fails.
                        if (presenter.isPlaying()) {
                            return;
                        }
                        mockVoiceView.setClickable(false);
                        mockVoiceView.start();
                        presenter.doPlayAudioByUrlWithNoScroll(audioUrl, new AudioStateCallback() {

                            @Override
                            public void audioPlayError() {
                                mockVoiceView.stop();
                                mockVoiceView.setClickable(true);
                            }

                            @Override
                            public void audioUrlDuration(long duration) {

                            }

                            @Override
                            public void audioPlayComplete() {
                                mockVoiceView.setClickable(true);
                                mockVoiceView.stop();
                            }
                        });
                    }
                });
            }
        } else {
            mockVoiceView.setVisibility(View.GONE);
        }
    }
}
