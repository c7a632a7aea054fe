/*
 * Binds one finished-work record to a list row, showing its name, publish date, completion time
 * and a status area. The status area holds a score, a marking state, a not-done note or a scoring
 * countdown. handlerWayForItem first resets the optional views. It then picks one branch from the
 * category, the completed flag and the score status. Both the graded-work branch and the scored
 * branch call updateScore, which colours the number by grade band. toMinutesRoundedUp turns the
 * remaining seconds into whole minutes for the countdown badge.
 */
package com.galnerex.task.ui.adapter;

import android.graphics.drawable.Drawable;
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
import com.example.ui.utils.DisplayUtil;
import com.example.ui.utils.XSResourceUtil;
import com.ixnevel.corelib.core.network.service.task.entity.XSFinishWorkList;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.task.R;

import java.util.List;

public class XSWorkRecordListDelegate implements ItemDataDelegates<XSFinishWorkList.DataBean> {
    @Override
    public int getItemType(List list, int position) {
        return R.layout.ssound_item_task_work_record_list_layout;
    }

    @Override
    public void handlerWayForItem(XSFinishWorkList.DataBean finishWorkListEntity, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        TextView tvName = holder.getView(R.id.nameTv);
        holder.setText(R.id.nameTv, finishWorkListEntity.astring);

        TextView bgWait = holder.getView(R.id.txt_need_time);
        TextView desTv = holder.getView(R.id.desTv);
        // Rows are recycled, so the countdown badge and the description are hidden first; only the
        // branches that need them make them visible again.
        bgWait.setVisibility(View.GONE);
        desTv.setVisibility(View.GONE);
        TextView overTv = holder.getView(R.id.overTv);
        TextView infoTv = holder.getView(R.id.infoTv);
        XSResourceUtil.setTvDrawables(infoTv, new Drawable[]{null});
        overTv.setText(String.format("完成时间:%s", finishWorkListEntity.exaEnddate));

        // Passing null drawables here resets what an earlier binding of this row may have set,
        // before the memo check below decides again.
        XSResourceUtil.setTvDrawables(tvName, new Drawable[]{null, null, null});
        String memo = finishWorkListEntity.memo;
        // The memo icon goes into the third slot of the name's drawables only when the memo is
        // non-empty.
        if (!TextUtils.isEmpty(memo)) {
            XSResourceUtil.setTvDrawables(tvName, new Drawable[]{null, null, XSResourceUtil.getDrawableCompat(R.drawable.ssound_ic_logo_memo)});
        }
        String startDate = finishWorkListEntity.startDate;
        // Only the text before the first space is shown, so "A B" shows "A". A value made only of
        // spaces splits into an empty array, and only then is the whole value used.
        String[] split = startDate.split(" ");
        if (split.length > 0) {
            holder.setText(R.id.sendTv, String.format("发布时间:%s", split[0]));
        } else {
            holder.setText(R.id.sendTv, String.format("发布时间:%s", startDate));
        }

        // Category "200" is judged by its correct_status rather than by the completed flag and
        // score status. Status 0 shows the to-be-marked note and 1 shows the score. Status 2 shows
        // the read note. Any other status shows an empty but visible description and no score.
        if (TextUtils.equals(String.valueOf(200), finishWorkListEntity.category)) {
            boolean isShowScore = false;
            String desStr = "";
            switch (finishWorkListEntity.correct_status) {
                case 0:// 待批改
                    isShowScore = false;
                    desStr = XSResourceUtil.getString(R.string.ssound_txt_to_be_marked);
                    break;
                case 1:// 已批改
                    isShowScore = true;
                    break;
                case 2:// 已阅
                    isShowScore = false;
                    desStr = XSResourceUtil.getString(R.string.ssound_txt_have_read);
                default:
                    break;
            }
            // The description is visible exactly when no score is shown, and the status view is
            // cleared in that case.
            desTv.setVisibility(isShowScore ? View.GONE : View.VISIBLE);
            desTv.setText(desStr);
            if (isShowScore) {
                updateScore(infoTv, finishWorkListEntity);
            } else {
                infoTv.setText("");
            }
        } else if (XSNumberFormatUtils.stringFormatInt(finishWorkListEntity.completed) == 0) {
            //未做
            String empty = "未做";
            SpannableString unFinish = new SpannableString(empty);
            unFinish.setSpan(new ForegroundColorSpan(XSResourceUtil.getColor(R.color.ssound_time_end)), 0, empty.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            infoTv.setText(unFinish);
        } else if (XSNumberFormatUtils.stringFormatInt(finishWorkListEntity.scoreStatus) == 0) {
            bgWait.setVisibility(View.VISIBLE);
            infoTv.setText("评分中");
            bgWait.setText(String.valueOf(toMinutesRoundedUp(finishWorkListEntity.countDown)));
            Drawable drawable = XSResourceUtil.getDrawableCompat(R.drawable.ssound_ic_score_needtime);
            XSResourceUtil.setDrawablesTint(drawable, R.color.ssound_colorAccent);
            XSResourceUtil.setViewBackGround(bgWait, drawable);
        } else {
            updateScore(infoTv, finishWorkListEntity);
        }
    }


    /**
     * Fills the status view from a string resource holding the score and styles the score bold, at
     * the size of ssound_sp_20, in a grade colour. An empty score counts as "0". The numeric value
     * used for the colour is parsed before the display text is reformatted.
     */
    private void updateScore(TextView tvScore, XSFinishWorkList.DataBean finishWorkListEntity) {
        String score = finishWorkListEntity.score;
        if (TextUtils.isEmpty(score)) {
            score = "0";
        }
        double scoreD = XSNumberFormatUtils.stringFormatDouble(score);
        // A pagerId of "0" shows the score as an integer. The category check below runs afterwards
        // and, for "200", replaces that text with the float form.
        if (TextUtils.equals(finishWorkListEntity.pagerId, "0")) {
            score = String.valueOf(XSNumberFormatUtils.stringFormatInt(score));
        }
        if (TextUtils.equals(finishWorkListEntity.category, "200")) {
            score = String.valueOf(XSNumberFormatUtils.stringFormatFloat(score));
        }
        String scoreStr = XSResourceUtil.getString(R.string.ssound_txt_interactive_score_str, score);
        SpannableString span = new SpannableString(scoreStr);
        // The spans cover the first score.length() characters, so the resource must place the
        // score at the start of its text.
        int length = score.length();
        span.setSpan(new TypefaceSpan("default-bold"), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(DisplayUtil.getCodeSp(
                BuildConfigs.getInstance().getApplication(), R.dimen.ssound_sp_20), true)
                , 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int color = 0;
        // With pagerId "0" the bands are fixed at 85 and 60. Otherwise they scale with totalScore:
        // a total of 50 gives bands at 42.5 and 30, so a score of 40 gets grade_2.
        if (TextUtils.equals(finishWorkListEntity.pagerId, "0")) {
            if (scoreD >= 85.0) {
                color = R.color.ssound_color_answer_grade_3;
            } else if (scoreD >= 60.0) {
                color = R.color.ssound_color_answer_grade_2;
            } else {
                color = R.color.ssound_color_answer_grade_1;
            }
        } else {
            double total = finishWorkListEntity.totalScore;
            if (scoreD >= 0.85 * total) {
                color = R.color.ssound_color_answer_grade_3;
            } else if (scoreD >= 0.6 * total) {
                color = R.color.ssound_color_answer_grade_2;
            } else {
                color = R.color.ssound_color_answer_grade_1;
            }
        }
        span.setSpan(new ForegroundColorSpan(XSResourceUtil.getColor(color)), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvScore.setText(span);
    }


    /**
     * 把剩余时间换算成分钟
     */
    private int toMinutesRoundedUp(int seconds) {
        int minutes = seconds / 60;
        int remainder = seconds % 60;
        if (remainder > 0) {
            minutes++;
        }
        return minutes;
    }
}
