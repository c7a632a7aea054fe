/*
 * Binds one practice record row showing its category label, name, submit time and a coloured
 * score. Tapping the row builds a job cache entity from the record's id and category and routes to
 * the answer details page. updateScore styles only the leading part of the score text, with the
 * colour chosen by score band.
 */
package com.galnerex.practive.adapter.delegate;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.utils.DisplayUtil;
import com.example.ui.utils.XSResourceUtil;
import com.ixnevel.corelib.core.network.service.practice.entity.PracticeRecordEntity;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.entity.JobCacheEntity;
import com.galnerex.practive.R;

import java.util.List;

/**
 * @des 练习列表item
 */
public class PracticeRecordDelegate implements ItemDataDelegates<PracticeRecordEntity.PracticeRecordItemBean> {
    @Override
    public int getItemType(List mDatas, int position) {
        return R.layout.ssound_item_practice_record_list;
    }

    @Override
    public void handlerWayForItem(PracticeRecordEntity.PracticeRecordItemBean data, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        // Only categories 1, 2 and 4 have labels; any other category leaves the type text empty.
        String typeTv ="";
        switch (data.category) {
            case 1:
                typeTv = XSResourceUtil.getString(R.string.ssound_txt_word_read);
                break;
            case 2:
                typeTv = XSResourceUtil.getString(R.string.ssound_txt_sentence_read);
                break;
            case 4:
                typeTv = XSResourceUtil.getString(R.string.ssound_txt_interactive_role_play_title);
                break;
            default:
                break;
        }

        holder.setText(R.id.typeTv, typeTv);
        holder.setText(R.id.desTv, data.aname);

        // The literal prefix reads "submit time:" before the raw end date.
        holder.setText(R.id.sendTv, "提交时间:" + data.endDate);

        TextView overTv = holder.getView(R.id.overTv);
        // The score is passed twice: parsed as a double for the colour thresholds, and as the
        // original string for display and span length.
        updateScore(overTv, XSNumberFormatUtils.stringFormatDouble(data.score), data.score);
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JobCacheEntity jobCacheEntity = JobCacheEntity.createEntityForPracticeDetail(data.id, data.category, true);
                CoreRouter.getInstance().jumpToTaskAnswerDetails(jobCacheEntity);
            }
        });
    }

    /**
     * The spans cover characters 0 to the score string's length, so they style the score only
     * where the formatted resource text places it first.
     */
    private void updateScore(TextView tvScore, double scoreD, String scoreSH) {
        String score = XSResourceUtil.getString(R.string.ssound_txt_interactive_score_str, scoreSH);
        SpannableString ss = new SpannableString(score);
        int sh = scoreSH.length();
        ss.setSpan(new TypefaceSpan("default-bold"), 0, sh, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The flag true makes AbsoluteSizeSpan read the size in density-independent units.
        ss.setSpan(new AbsoluteSizeSpan(DisplayUtil.getCodeSp(BuildConfigs.getInstance().getApplication(),R.dimen.ssound_sp_20), true), 0, sh, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The initial value is always overwritten by one of the branches below.
        int sc = R.color.ssound_color_answer_grade_3;
        // Bands are 85 and up for grade_3, 60 up to 85 for grade_2, and below 60 for grade_1; for
        // example, 72.5 falls into grade_2.
        if (scoreD >= 85) {
            sc = R.color.ssound_color_answer_grade_3;
        } else if (scoreD >= 60) {
            sc = R.color.ssound_color_answer_grade_2;
        } else {
            sc = R.color.ssound_color_answer_grade_1;
        }
        ss.setSpan(new ForegroundColorSpan(XSResourceUtil.getColor(sc)), 0, sh, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvScore.setText(ss);
    }
}
