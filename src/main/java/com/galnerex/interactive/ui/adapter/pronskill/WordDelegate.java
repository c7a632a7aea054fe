/*
 * Binds a word row, showing the word's English text and a play button that appears only when
 * audioUrl names an existing local file. A tap on the button does something only when the shared
 * presenter reports nothing playing. It then switches the icon to its second drawable, stops any
 * earlier playback and plays the file, restoring the first drawable on completion. All rows share
 * the presenter given to the constructor, so the play state applies across the whole list.
 */
package com.galnerex.interactive.ui.adapter.pronskill;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.utils.XSResourceUtil;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.galnerex.interactive.R;
import com.galnerex.interactive.ui.evaldetail.SymbolEntity;
import com.galnerex.interactive.ui.presenter.PronSkillPresenter;

import java.io.File;
import java.util.List;

public class WordDelegate implements ItemDataDelegates<SymbolEntity.WordBean> {
    private PronSkillPresenter pronSkillPresenter;

    public WordDelegate(PronSkillPresenter pronSkillPresenter) {
        this.pronSkillPresenter = pronSkillPresenter;
    }

    @Override
    public int getItemType(List list, int position) {
        return R.layout.ssound_item_pron_skill_word;
    }

    @Override
    public void handlerWayForItem(SymbolEntity.WordBean data, BaseRecyclerAdapter.BaseViewHolder holder,
                                  int position) {
        holder.setText(R.id.tvText, data.en);
        final ImageView ivPlay = holder.getView(R.id.ivPlay);
        // The File is only built for a non-empty audioUrl, since a null one would make the
        // constructor throw.
        File file = TextUtils.isEmpty(data.audioUrl) ? null : new File(data.audioUrl);
        // The play button is hidden when there is no file and shown otherwise, so a recycled row
        // does not keep GONE from an earlier word that had no file.
        if (TextUtils.isEmpty(data.audioUrl) || !file.exists() || !file.isFile()) {
            ivPlay.setVisibility(View.GONE);
        } else {
            ivPlay.setVisibility(View.VISIBLE);
        }

        // The icon is reset to its idle drawable on every bind, so a recycled row does not keep
        // the playing look from an earlier word.
        XSResourceUtil.setViewBackgroundDrawableByColor(ivPlay, R.drawable.ssound_ic_pron_skill_play_1,
                R.color.ssound_colorPrimary);

        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while isPlay() is true, so a tap on any row during playback
                // neither restarts nor switches the audio.
                if (!pronSkillPresenter.isPlay()) {
                    XSResourceUtil.setViewBackgroundDrawableByColor(ivPlay, R.drawable.ssound_ic_pron_skill_play_2,
                            R.color.ssound_colorPrimary);
                    pronSkillPresenter.stopPlay();
                    pronSkillPresenter.play(data.audioUrl, new AudioStateCallback() {
                        @Override
                        public void audioUrlDuration(long duration) {

                        }

                        @Override
                        public void audioPlayComplete() {
                            // Only completion restores the idle drawable; the duration and error
                            // callbacks do nothing.
                            XSResourceUtil.setViewBackgroundDrawableByColor(ivPlay, R.drawable.ssound_ic_pron_skill_play_1,
                                    R.color.ssound_colorPrimary);
                        }

                        @Override
                        public void audioPlayError() {

                        }
                    });
                }
            }
        });
    }
}
