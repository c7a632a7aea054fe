/*
 * Binds a choice-question row in the test paper list. It fills a ListeningChoiceView from the
 * entity's ChoiceEntity, colours its text by the reading flag, and shows an optional video. The
 * adapter calls getItemType to pick the layout and handlerWayForItem on each bind. A row that
 * already shows an equal entity only has its colour refreshed. The video's completion callback
 * goes back to the entity's presenter to release its video latch.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.entity.v0.choice.ChoiceEntity;
import com.ixnevel.mockexam.entity.v0.choice.ChoiceItemEntity;
import com.ixnevel.mockexam.widget.ListeningChoiceView;
import com.ixnevel.mockexam.widget.MockVideoView;

import fm.manager.DefinitionEntity;
import fm.manager.MediaManager;

import java.util.List;

public class SSTypeQuestionSelect implements ItemDataDelegates<SSTypeQuestionSelectEntity> {

    @Override
    public int getItemType(List items, int position) {
        // Every item of this delegate uses the same layout, whatever the list or position.
        return R.layout.ssound_view_test_pager_v1_question_selection;
    }

    @Override
    public void handlerWayForItem(final SSTypeQuestionSelectEntity data, BaseRecyclerAdapter.BaseViewHolder holder,
            int position) {
        ListeningChoiceView choiceView = (ListeningChoiceView) holder.getItemView()
                .findViewById(R.id.id_lv_tp_select);
        ChoiceEntity choiceEntity = choiceView.getChoiceEntity();
        ChoiceEntity sourceData = data.mChoiceEntities;
        // Rebinding a view that already holds an equal ChoiceEntity skips the clearing and
        // rebuilding. It also skips the video setup below, so the video view keeps the state from
        // its earlier bind.
        if (sourceData != null && sourceData.equals(choiceEntity)) {
            choiceView.setChoiceTextColor(ContextCompat.getColor(holder.getItemView().getContext(),
                    data.isReading ? R.color.ssound_colorMockExamReading : R.color.ssound_colorMockExamDefault));
            return ;
        }

        choiceView.clearData();

        if (sourceData != null) {
            List<ChoiceItemEntity> choiceItems = sourceData.choiceItems;
            // Options with a name or picture use the normal layout, otherwise the sorted one
            boolean isHasName = false;
            // The loop stops at the first option with a non-empty name or pic. For example, an
            // option with an empty name and pic followed by one named "A" gives true on the second
            // option. An empty list leaves the flag false and picks the sorted layout.
            for (ChoiceItemEntity choiceItem : choiceItems) {
                isHasName = !TextUtils.isEmpty(choiceItem.name) || !TextUtils.isEmpty(choiceItem.pic);
                if (isHasName) {
                    break;
                }
            }

            if (isHasName) {
                choiceView.udpateView(sourceData);
            } else {
                choiceView.updateViewSort(sourceData);
            }
        }

        choiceView.setChoiceTextColor(ContextCompat.getColor(holder.getItemView().getContext(),
                data.isReading ? R.color.ssound_colorMockExamReading : R.color.ssound_colorMockExamDefault));

        final MockVideoView videoView = holder.getView(R.id.video_view);
        final String videoUrl = data.videoUrl;
        if (TextUtils.isEmpty(videoUrl)) {
            videoView.setVisibility(View.GONE);
        } else {
            videoView.setVisibility(View.VISIBLE);

            DefinitionEntity definitionEntity = new DefinitionEntity();
            definitionEntity.clarity = " ";
            definitionEntity.clarityUrl = videoUrl;
            videoView.setUp(definitionEntity, 0, "", null);

            // Leaves full screen and releases the presenter's latch only while the view reports
            // itself visible.
            videoView.setOnCompletionListener(() -> {
                if (videoView.isVisible()) {
                    MockVideoView.cancelFullScress();
                    data.presenter.releaseVideoLatch();
                }
            });
            videoView.setOnPreparedListener(() -> {
                MediaManager mgr = MediaManager.instance();
                // Setting left and right volume to zero mutes the shared media player once the
                // video is prepared, so it plays silently.
                mgr.mediaPlayer.setVolume(0, 0);
            });
        }
    }
}
