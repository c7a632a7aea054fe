/*
 * Binds one practice-record result row: a colored score on the right, and a category icon and
 * title on the left. Category 1, 2 and 4 pick word, sentence and role-play text, and
 * getProductFlavorsPic picks the icon set from the running app's id. Tapping the row builds a
 * JobCacheEntity from the record id and category and hands it to CoreRouter to open the answer
 * details screen.
 */
package com.galnerex.task.ui.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.utils.XSResourceUtil;
import com.ixnevel.corelib.core.AppConfigHelper;
import com.ixnevel.corelib.core.network.service.task.entity.XSPracticeCompleteWorkScoreDetailEntity;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.mrouter.entity.JobCacheEntity;
import com.galnerex.task.R;

import java.util.List;

public class XSPracticeRecordDetailItemTask implements ItemDataDelegates<XSPracticeCompleteWorkScoreDetailEntity> {



    @Override
    public int getItemType(List list, int position) {
        return R.layout.ssound_item_interactive_layout;
    }

    @Override
    public void handlerWayForItem(final XSPracticeCompleteWorkScoreDetailEntity data, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        TextView tvScore = holder.getView(R.id.id_interactive_item_type_numbers_tv);
            int score = data.score;
            // The score is the raw integer from the entity, so no parsing step can fail here.
            updateScore(tvScore, score);
        ImageView img = holder.getView(com.galnerex.interactive.R.id.id_interactive_item_type_logo_iv);

        // Defaults used when the category matches none of the cases below: the plain word icon and
        // an empty title.
        int typeResId = com.galnerex.interactive.R.drawable.ssound_ic_types_word;
        String title = "";
        switch (data.category){
            case 1:
                // getProductFlavorsPic maps 1 to a word icon, 2 to a sentence icon and anything
                // else to a role-play icon, so case 4 gets the role-play one.
                typeResId = getProductFlavorsPic(1);
                title = XSResourceUtil.getString(R.string.ssound_txt_word_read);
                break;
            case 2:
                typeResId = getProductFlavorsPic(2);
                title = XSResourceUtil.getString(R.string.ssound_txt_sentence_read);
                break;
            case 4:
                typeResId = getProductFlavorsPic(4);
                title = XSResourceUtil.getString(R.string.ssound_txt_interactive_role_play_title);
                break;
        }


        holder.setText(R.id.id_interactive_item_type_title_tv, title);
        img.setImageResource(typeResId);

        holder.getItemView().setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                    // The entity is built only when the row is clicked, from the data bound to
                    // this row, so a recycled view opens the record it currently shows.
                    JobCacheEntity jobCacheEntity = JobCacheEntity.createEntityForPracticeDetail(data.recordId,data.category,true);
                    CoreRouter.getInstance().jumpToTaskAnswerDetails(jobCacheEntity);
            }
        });
    }

    /**
     * Only the leading digits are styled, because each span runs from 0 to the score's length; the
     * format string must therefore start with the score. For example, 92 gives spans over the
     * first 2 characters, with grade_3 color.
     */
    private void updateScore(TextView tvScore, int score){
        String scoreStr = XSResourceUtil.getString(R.string.ssound_txt_interactive_score_str, String.valueOf(score));
        SpannableString unFinish = new SpannableString(scoreStr);
        int scoreStringLength = String.valueOf(score).length();
        unFinish.setSpan(new TypefaceSpan("default-bold"), 0, scoreStringLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Size 20 with dip set to true, so the digits scale with screen density.
        unFinish.setSpan(new AbsoluteSizeSpan(20, true), 0, scoreStringLength,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int scoreColorRes;
        // Bands include their lower bound: 85 and up is grade_3, 60 to 84 is grade_2, and anything
        // lower, including negatives, is grade_1.
        if (score >= 85){
            scoreColorRes = R.color.ssound_color_answer_grade_3;
        } else if (score >= 60){
            scoreColorRes =  R.color.ssound_color_answer_grade_2;
        }else {
            scoreColorRes =  R.color.ssound_color_answer_grade_1;
        }
        unFinish.setSpan(new ForegroundColorSpan(XSResourceUtil.getColor(scoreColorRes)), 0, scoreStringLength,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvScore.setText(unFinish);
    }


    /**
     * Picks a blue icon set for app id "ats", a green set for the second id, and the default set
     * for any other id, including null.
     */
    private int getProductFlavorsPic(int index){
        final String appId = AppConfigHelper.instance().getAppId();
        if (TextUtils.equals(appId, "ats")){
            return index == 1 ? com.galnerex.interactive.R.drawable.ssound_ic_practice_types_word_blue :
                    index == 2 ? com.galnerex.interactive.R.drawable.ssound_ic_practice_types_sent_blue :
                            com.galnerex.interactive.R.drawable.ssound_ic_practice_types_role_blue;
        }else if (TextUtils.equals(appId, "nb70plm8791289asja")){
            return index == 1 ? com.galnerex.interactive.R.drawable.ssound_ic_practice_types_word_green:
                    index == 2 ? com.galnerex.interactive.R.drawable.ssound_ic_practice_types_sent_green:
                            com.galnerex.interactive.R.drawable.ssound_ic_practice_types_role_green;
        }else {
            return index == 1 ? com.galnerex.interactive.R.drawable.ssound_ic_practice_types_word:
                    index == 2 ? com.galnerex.interactive.R.drawable.ssound_ic_practice_types_sent:
                            com.galnerex.interactive.R.drawable.ssound_ic_practice_types_role;
        }

    }

}
