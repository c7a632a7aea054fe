/*
 * Renders one dictation answer row and wires its playback button. The score from the answer is
 * parsed to an int and picks one of three grade colours; that colour styles the number inside the
 * score text and the learner's whole written result. The row also shows the expected word, or a
 * placeholder when it is empty. Tapping the progress button asks the parent to play the original
 * audio only when nothing is playing. It locks the button until the audio-state callback reports
 * completion or an error.
 */
package com.galnerex.interactive.ui.adapter.answer.details.dictation;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.utils.FontUtils;
import com.example.ui.utils.XSResourceUtil;
import com.example.ui.widget.RecordProgress2;
import com.ixnevel.corelib.core.AudioStateCallback;
import com.ixnevel.corelib.core.network.service.task.entity.XSDictationEntity;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.interactive.R;

import java.util.List;

public class XSAnswerDictationDelegate implements ItemDataDelegates<XSAnswerDictationEntity> {


    @Override
    public int getItemType(List data, int position) {
        return R.layout.ssound_item_layout_dictation_detail;
    }

    @Override
    public void handlerWayForItem(final XSAnswerDictationEntity data,
                                  BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        // Without words there is nothing to draw, so no views are bound and no click listener is
        // attached.
        if (data.words == null) {
            return;
        }
        XSDictationEntity.ContentBean.WordBean words = data.words;
        TextView score = holder.getView(R.id.id_dictation_detail_score_tv);
        XSDictationEntity.ContentBean.WordBean.AnswerBean answerBean = words.getAnswer();
        if (answerBean != null) {
            // The score string is parsed to an int by the shared number formatter, and the same
            // value is shown and used for the colour band.
            int result = XSNumberFormatUtils.stringFormatInt(answerBean.getScore());
            int color;
            // The bands are inclusive upper bounds: 60 or less gives grade 1, 61 to 85 gives grade
            // 2, and 86 or more gives grade 3; for example 85 is grade 2 and 86 is grade 3.
            if (result <= 60) {
                color = R.color.ssound_color_answer_grade_1;
            } else if (result <= 85) {
                color = R.color.ssound_color_answer_grade_2;
            } else {
                color = R.color.ssound_color_answer_grade_3;
            }
            String string = XSResourceUtil.getString(R.string.ssound_txt_interactive_score_str, String.valueOf(result));
            SpannableString spannableString = new SpannableString(string);
            // The spans cover only the first endIndex characters, so they assume the formatted
            // string begins with the number. For example, a result of 92 gives endIndex 2, which
            // styles characters 0 and 1.
            int endIndex = String.valueOf(result).length();
            spannableString.setSpan(new TypefaceSpan("default-bold"), 0, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 字体变粗
            spannableString.setSpan(new AbsoluteSizeSpan(20, true), 0, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);   // 字体变大
            spannableString.setSpan(new ForegroundColorSpan(XSResourceUtil.getColor(color)), 0, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);   // 颜色改变
            // Visibility and every view below are set only when an answer exists; with no answer,
            // these views keep whatever a recycled holder last showed.
            score.setVisibility(View.VISIBLE);
            score.setText(spannableString);
            TextView myResult = holder.getView(R.id.id_dictation_detail_tv);
            FontUtils.setTimesNewRomanTypeFace(myResult);
            TextView correctResult = holder.getView(R.id.id_dictation_phones_detail_tv);
            FontUtils.setTimesNewRomanTypeFace(correctResult);
            String astring = words.getAstring();
            // An empty expected word is replaced by a fixed placeholder literal, so the
            // correct-answer line never shows a blank argument.
            if (TextUtils.isEmpty(astring)) {
                astring = "未填";
            }

            correctResult.setText(XSResourceUtil.getString(R.string.ssound_txt_interactive_dictation_correct, astring));
            String myResultString = answerBean.getResult();
            // A null result becomes an empty string, so new SpannableString and length() below do
            // not receive null.
            if (TextUtils.isEmpty(myResultString)) {
                myResultString = "";
            }

            SpannableString spannableString1 = new SpannableString(myResultString);
            // The learner's text takes the same grade colour as the score, so a low score turns
            // the written answer the grade 1 colour.
            spannableString1.setSpan(new ForegroundColorSpan(XSResourceUtil.getColor(color)), 0, myResultString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            myResult.setText(spannableString1);
        }
        // The listener is set even when the answer is null, because only a null words field
        // returns early.
        final RecordProgress2 originalRp = (RecordProgress2)
                holder.getView(R.id.id_dictation_detail_play_mine_rp);
        originalRp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean playing = data.parent.isPlaying();
                // Taps while the parent reports playback are ignored. Otherwise clicks are
                // disabled so a second tap cannot start another playback before a callback fires.
                if (!playing) {
                    originalRp.setClickable(false);
                    data.parent.playOriginalDictationAudio(data, new AudioStateCallback() {
                        @Override
                        public void audioPlayComplete() {
                            // Completion and error share the same cleanup: re-enable the button
                            // and clear the parent's play state so the next tap is accepted.
                            originalRp.setClickable(true);
                            data.parent.resetPlayState();
                        }

                        @Override
                        public void audioPlayError() {
                            originalRp.setClickable(true);
                            data.parent.resetPlayState();
                        }

                        @Override
                        public void audioUrlDuration(long time) {
                            // The duration reported for the audio sets the progress length first,
                            // then starts the animation, so the progress runs for the clip's
                            // length.
                            originalRp.setProgressTime(time);
                            originalRp.startProgress();
                        }
                    });
                }
            }
        });
    }
}
