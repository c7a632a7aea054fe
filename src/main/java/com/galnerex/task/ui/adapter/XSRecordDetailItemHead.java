/*
 * Binds the header of a record detail: a large score, or a status word, with a background and an
 * icon. For category 200 with correct_status 0 or 2, the header shows the to-be-marked or
 * have-read text with fixed drawables. Every other case shows the parsed score, and its 85/60 band
 * picks the drawables.
 */
package com.galnerex.task.ui.adapter;

import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TypefaceSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.utils.DisplayUtil;
import com.example.ui.utils.XSResourceUtil;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.task.R;

import java.util.List;

public class XSRecordDetailItemHead implements ItemDataDelegates<XSRecordDetailHeadEntity> {

    @Override
    public int getItemType(List list, int position) {
        return R.layout.ssound_item_layout_record_detail_head;
    }

    @Override
    public void handlerWayForItem(XSRecordDetailHeadEntity data, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        // The score arrives as a string and is parsed here; what a bad string becomes depends on
        // XSNumberFormatUtils.
        float scoreF = XSNumberFormatUtils.stringFormatFloat(data.score);
        int correct_status = data.correct_status;
        int bgResId = 0;
        int iconResId = 0;
        ImageView headFl = holder.getView(R.id.id_record_detail_score_head);
        ImageView scoreBg = holder.getView(R.id.id_record_detail_score_bg);
        TextView textNum = holder.getView(R.id.id_record_detail_score);
        TextView textNumUnit = holder.getView(R.id.id_record_detail_score_suffix);
        String scoreStr = "";
        // Only category 200 with status 0 or 2 shows text; category 200 with any other status,
        // such as 1, falls through to the numeric score.
        if (data.category == 200 && (correct_status == 0 || correct_status == 2)) {
            switch (correct_status){
                case 0:
                    scoreStr = XSResourceUtil.getString(R.string.ssound_txt_to_be_marked);
                    bgResId = R.drawable.ssound_ic_record_bg_60_85;
                    iconResId = R.drawable.ssound_ic_record_detail_no_score;
                    break;
                case 2:
                    scoreStr = XSResourceUtil.getString(R.string.ssound_txt_have_read);
                    bgResId = R.drawable.ssound_ic_record_bg_60_85;
                    iconResId = R.drawable.ssound_ic_record_detail_no_score;
                    break;
            }
            // The icon drawable goes into scoreBg and the background drawable into headFl; both
            // status cases use the same pair.
            scoreBg.setImageResource(iconResId);
            headFl.setImageResource(bgResId);
            // The suffix is cleared because a status word takes no score unit.
            textNumUnit.setText("");
            setScoreText(textNum, scoreStr);
        }else {

                // Thresholds include their lower bound: 85.0 takes the 85 set, 84.9 takes the
                // 60–85 set, and 59.9 takes the below-60 set.
                if (scoreF >= 85) {
                    bgResId = R.drawable.ssound_ic_record_score_85;
                    iconResId = R.drawable.ssound_ic_record_detail_85;
                } else if (scoreF >= 60) {
                    bgResId = R.drawable.ssound_ic_record_bg_60_85;
                    iconResId = R.drawable.ssound_ic_record_detail_60_85;
                } else {
                    bgResId = R.drawable.ssound_ic_record_score_60;
                    iconResId = R.drawable.ssound_ic_record_detail_60;
                }
            scoreBg.setImageResource(iconResId);
            headFl.setImageResource(bgResId);
            // String.valueOf on a float always shows a decimal part, so 92 is shown as "92.0".
            setScoreText(textNum, String.valueOf(scoreF));
            }

    }

    /**
     * Bolds the whole string and sets its size from the ssound_sp_42 dimension resolved through
     * DisplayUtil; an empty string gets zero-length spans.
     */
    private void setScoreText(TextView scoreText, String str){
        SpannableString span = new SpannableString(str);
        int len = str.length();
        span.setSpan(new TypefaceSpan("default-bold"), 0, len,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(DisplayUtil.getCodeSp(BuildConfigs.getInstance().getApplication(),
                R.dimen.ssound_sp_42), true), 0, len,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        scoreText.setText(span);
    }

}
