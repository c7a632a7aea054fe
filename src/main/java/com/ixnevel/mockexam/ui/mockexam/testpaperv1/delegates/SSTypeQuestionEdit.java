/*
 * Binds a fill-in answer row: a numbered label, an EditText registered with the shared
 * SafeKeyboard that writes each edit back into the entity's answer, and an optional muted video.
 * Since holders are reused, each bind first detaches the watcher left by the previous row, then
 * loads this row's answer, then attaches a fresh watcher and stores it on the view under TAG_KEY
 * for the next bind to find.
 */
package com.ixnevel.mockexam.ui.mockexam.testpaperv1.delegates;

import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.utils.FontUtils;
import com.example.ui.widget.keyboard.SafeKeyboard;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.widget.MockVideoView;

import fm.manager.DefinitionEntity;
import fm.manager.MediaManager;

import java.util.List;

public class SSTypeQuestionEdit implements ItemDataDelegates<SSTypeQuestionEditEntity> {

    /**
     * View tag key under which the attached TextWatcher is kept; 1 << 26 is 67108864.
     */
    public final static int TAG_KEY = 1 << 26;
    private SafeKeyboard safeKeyboard;

    public SSTypeQuestionEdit(SafeKeyboard safeKeyboard) {
        this.safeKeyboard = safeKeyboard;
    }

    @Override
    public int getItemType(List items, int position) {
        return R.layout.ssound_view_test_pager_v1_question_edit_text;
    }

    @Override
    public void handlerWayForItem(final SSTypeQuestionEditEntity data, BaseRecyclerAdapter.BaseViewHolder
            holder, int position) {
        // The label is the text before the first '#': "12.#blank" gives "12."; a title with no
        // '#', or nothing after it such as "12.#", splits to one element, so the label is empty.
        String[] split = data.title.split("#");
        String title = "";
        if (split.length >= 2) {
            title = split[0];
        }
        holder.setText(R.id.id_et_tp_answer_num, Html.fromHtml(title));
        // 输入框的标签
        EditText paperEditText = (EditText) holder.getView(R.id.id_et_tp_answer_text);
        safeKeyboard.putEditText(paperEditText);
        FontUtils.setTimesNewRomanTypeFace((paperEditText));
        // Detaching first matters: otherwise setText below would fire the old watcher and copy
        // this row's answer into the previous row's entity.
        Object tag = paperEditText.getTag(TAG_KEY);
        if (tag instanceof TextWatcher) {
            TextWatcher textWatcher = (TextWatcher) tag;
            paperEditText.removeTextChangedListener(textWatcher);
        }
        paperEditText.setText(data.answer);
        paperEditText.setEnabled(data.enable);
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int
                    after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int
                    before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                data.answer = s.toString();
            }
        };
        paperEditText.addTextChangedListener(textWatcher);
        paperEditText.setTag(TAG_KEY, textWatcher);
        holder.setTextColor(R.id.id_et_tp_answer_num, ContextCompat.getColor(holder.getItemView().getContext(),data.isReading ?
                R.color.ssound_colorMockExamReading : R.color.ssound_colorMockExamDefault));
        FontUtils.setTimesNewRomanTypeFace((TextView) holder.getView(R.id.id_et_tp_answer_num));
        /**视频*/
        MockVideoView mockVideoView = (MockVideoView) holder.getView(R.id.video_view);
        String videoUrl = data.videoUrl;
        if (TextUtils.isEmpty(videoUrl)) {
            mockVideoView.setVisibility(View.GONE);
        } else {
            mockVideoView.setVisibility(View.VISIBLE);
            DefinitionEntity videoPlayEntity = new DefinitionEntity();
            videoPlayEntity.clarity = " ";
            videoPlayEntity.clarityUrl = videoUrl;
            mockVideoView.setUp(videoPlayEntity, 0,"",null);
            // Completion is acted on only while the view is visible: full screen is left and the
            // presenter's video latch released.
            mockVideoView.setOnCompletionListener(() -> {
                if(mockVideoView.isVisible()) {
                    MockVideoView.cancelFullScress();
                    data.presenter.releaseVideoLatch();
                }
            });
            // The video plays with both channels at volume 0 once the shared media player is
            // prepared.
            mockVideoView.setOnPreparedListener(() -> MediaManager.instance().mediaPlayer.setVolume(0, 0));
        }
    }

}
