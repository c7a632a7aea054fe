/*
 * Binds the same sentence row layout as DubbingListAdapter for a read-only preview: the bottom
 * button panel is always hidden and no click handlers are set. Each row shows its 1-based index
 * out of the total, the score with its tier icon when the entity is evaluated, the English line
 * colored word by word when per-word details exist, and the Chinese line.
 */
package com.ixnevel.dubbing.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.adapter.BaseAdapter;
import com.example.ui.widget.multiactiontextview.InputObject;
import com.example.ui.widget.multiactiontextview.MultiActionTextView;
import com.ixnevel.corelib.entity.dub.VideoLetterEntity;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.ixnevel.mod_dub.R;
import com.galnerex.library.adapter.base.BaseViewHolder;
import com.galnerex.mrouter.entity.SentenceDetail;

import java.util.ArrayList;
import java.util.List;

public class DubbingPreviewListAdapter extends BaseAdapter<VideoLetterEntity> {

    public DubbingPreviewListAdapter(Context mBaseContext, List<VideoLetterEntity> mData) {
        super(mBaseContext, R.layout.ssound_item_dubbing_list, mData);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, VideoLetterEntity itemEntity) {

        ViewGroup bottomPlay = viewHolder.getView(R.id.bottom_play);
        // The panel is hidden on every bind, so no row in the preview can show the play buttons.
        bottomPlay.setVisibility(View.GONE);
        viewHolder.setText(R.id.index, (viewHolder.getAdapterPosition() + 1) + "/" + getData().size());
        TextView overall = viewHolder.getView(R.id.overall);
        ImageView gradeScoreVelLevel = viewHolder.getView(R.id.id_grade_score_level);
        // Unevaluated sentences hide both the score text and the icon.
        if (!itemEntity.isEvaluation) {
            overall.setVisibility(View.GONE);
            gradeScoreVelLevel.setVisibility(View.GONE);
        } else {
            overall.setVisibility(View.VISIBLE);
            gradeScoreVelLevel.setVisibility(View.VISIBLE);

            // An empty score is stored back into the entity as "0", so the row shows 0.0分 with the
            // lowest-tier icon.
            if (TextUtils.isEmpty(itemEntity.overall)) {
                itemEntity.overall = "0";
            }
            float overallPoint = XSNumberFormatUtils.stringFormatFloat(itemEntity.overall);
            int overallBack;
            int gradeScoreLevel = R.drawable.ssound_ic_grade_level_0_60;
            // Tiers are 85 and up, 60 up to below 85, and below 60; "72.5" picks the middle color
            // and icon and shows 72.5分, while 90 shows as 90.0分 because a float prints with a
            // decimal.
            if (overallPoint >= 85) {
                overallBack = R.color.ssound_color_dubbing_grade_80;
                gradeScoreLevel = R.drawable.ssound_ic_grade_level_80;
            } else if (overallPoint >= 60) {
                overallBack = R.color.ssound_color_dubbing_grade_60_80;
                gradeScoreLevel = R.drawable.ssound_ic_grade_level_60_80;
            } else {
                overallBack = R.color.ssound_color_dubbing_grade_0_60;
                gradeScoreLevel = R.drawable.ssound_ic_grade_level_0_60;
            }
            gradeScoreVelLevel.setImageResource(gradeScoreLevel);
            overall.setTextColor(ContextCompat.getColor(overall.getContext(), overallBack));
            overall.setText(overallPoint + "分");

        }

        TextView engText = viewHolder.getView(R.id.eng_text);

        // Falls back to the plain English text when there are no per-word scores.
        if (itemEntity.sentenceDetails == null || itemEntity.sentenceDetails.size() == 0) {
            engText.setText(itemEntity.engText);
        } else {
            showResultTextView(engText, itemEntity.sentenceDetails);
        }
        viewHolder.setText(R.id.ch_text, itemEntity.chText);
    }

    /**
     * 设置评测结果列表
     *
     * @param itemView
     * @param list
     */
    private void showResultTextView(TextView itemView, ArrayList<SentenceDetail> list) {
        // Returns with the TextView unchanged when there are no details.
        if (list == null || list.size() == 0) return;
        String strText = "";
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        // Builds the words with trailing spaces; strText tracks the same text so each word's span
        // offsets match. Words "I" at 90 and "am" at 50 give a green span 0 to 2 and a red span 2
        // to 5; scores from 65 up to below 85 are blue.
        for (int i = 0; i < list.size(); i++) {
            int start = strText.length();
            strText += list.get(i).getCharX() + " ";
            double s_sore = list.get(i).getScore();
            int end = strText.length();
            stringBuilder.append(list.get(i).getCharX() + " ");
            InputObject nameClick = new InputObject();
            nameClick.setStartSpan(start);
            nameClick.setEndSpan(end);
            nameClick.setStringBuilder(stringBuilder);
            if (s_sore >= 85) {
                nameClick.setTextColor(ContextCompat.getColor(mBaseContext, R.color.ssound_color_green_bg));
            } else if (s_sore >= 65) {
                nameClick.setTextColor(ContextCompat.getColor(mBaseContext, R.color.ssound_color_blue_bg));
            } else {
                nameClick.setTextColor(ContextCompat.getColor(mBaseContext, R.color.ssound_color_red_bg));
            }
            MultiActionTextView.addActionOnTextViewWithoutLink(nameClick);
            // Setting the text on each pass leaves the TextView with every word after the last
            // pass.
            MultiActionTextView.setSpannableText(itemView, stringBuilder, Color.RED);
        }
    }
}
