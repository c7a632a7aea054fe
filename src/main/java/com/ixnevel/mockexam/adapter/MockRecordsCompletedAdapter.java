/*
 * Renders completed mock exam records: each row shows the title and submission time, plus a score
 * badge whose look depends on scoreStatus. Status 0 means scoring is still pending: the badge
 * reads "评分中" and a tinted counter shows the minutes left out of ten, counted from exaEnddate.
 * Status 1 or 2 shows the score itself, sizes its text by length, and picks a badge background
 * from the score's ratio to totalScore. When the list is empty, a view prompts the user to take a
 * paper and hands the button tap to the host context.
 */
package com.ixnevel.mockexam.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.ui.adapter.BaseAdapter;
import com.example.ui.utils.DisplayUtil;
import com.example.ui.widget.adapterview.DubbingHistoryEmptyView;
import com.ixnevel.corelib.callback.ExceptionViewCallBack;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.mockexam.R;
import com.ixnevel.mockexam.entity.v0.MockExamRecordsEntity;
import com.galnerex.library.adapter.base.BaseViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 类描述：已完成考试记录
 */

public class MockRecordsCompletedAdapter extends BaseAdapter<MockExamRecordsEntity> {

    /**
     * Every row inflates the same completed-record layout, and the base adapter owns the given
     * data list.
     */
    public MockRecordsCompletedAdapter(Context context, List<MockExamRecordsEntity> mData) {
        super(context, R.layout.ssound_item_records_completed_new, mData);
    }


    /**
     * The pending counter's visibility and tinted background are set on every bind, so recycled
     * rows never keep a stale state.
     */
    @Override
    protected void convert(BaseViewHolder viewHolder, MockExamRecordsEntity choiceEntity) {

        TextView title = viewHolder.getView(R.id.title);
        TextView time = viewHolder.getView(R.id.time);
        TextView score = viewHolder.getView(R.id.score);
        TextView needTimeTV = viewHolder.getView(R.id.txt_need_time);
        title.setText(choiceEntity.astring);
        time.setText(String.valueOf("提交时间：" + choiceEntity.exaEnddate));

        /**此处控制顶部数字显示问题**/
        int scoreStatus = choiceEntity.scoreStatus;
        needTimeTV.setVisibility(scoreStatus == 0 ? View.VISIBLE : View.GONE);
        Context context = viewHolder.itemView.getContext();

        // A fresh drawable is fetched and tinted with the primary color on every bind before it is
        // set as the counter background.
        Drawable needTimeDrawable = ContextCompat.getDrawable(context, R.drawable.ssound_ic_score_needtime);
        DrawableCompat.setTint(needTimeDrawable, ContextCompat.getColor(context, R.color.ssound_colorPrimary));
        ViewCompat.setBackground(needTimeTV, needTimeDrawable);

        // Pending branch. If exaEnddate fails to parse, the trace is printed, the text and counter
        // are left unset, and the colors below are still applied.
        if (scoreStatus == 0) {
            score.setTextSize(DisplayUtil.getCodeSp(context, R.dimen.ssound_sp_12));
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:s", Locale.CHINA);
            try {
                Date start = df.parse(choiceEntity.exaEnddate);
                // 剩余分钟数 = 10 - 提交后已过去的分钟数
                int elapsedMinutes = (int) ((System.currentTimeMillis() - start.getTime()) / 1000 / 60);
                // Counts down from ten minutes after submission and is clamped at zero. Submitted
                // 3 minutes ago gives 10 − 3 = 7; 12 minutes ago gives −2, shown as 0.
                int needTime = 10 - elapsedMinutes;
                if (needTime < 0) {
                    needTime = 0;
                }
                score.setText("评分中");
                needTimeTV.setText("" + needTime);
                needTimeTV.setTextSize(DisplayUtil.getCodeSp(context, R.dimen.ssound_sp_11));
                LogUtils.error("评分类型：" + scoreStatus + "exaEnddate" + start.toString() + "剩余时间：" + needTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            title.setTextColor(ContextCompat.getColor(mBaseContext, R.color.ssound_color_000000_20));
            time.setTextColor(ContextCompat.getColor(mBaseContext, R.color.ssound_color_000000_20));
            score.setBackgroundDrawable(null);
            score.setTextColor(ContextCompat.getColor(mBaseContext, R.color.ssound_colorPrimary));
        } else if (scoreStatus == 1 || scoreStatus == 2) {
            score.setText(choiceEntity.score);
            LogUtils.error("评分类型：" + scoreStatus + "得分：" + choiceEntity.score);
            if (!TextUtils.isEmpty(choiceEntity.score)) {
                // Longer score strings get smaller text: "85.5" (4 chars) uses sp 14, "100.5" (5
                // chars) uses sp 12, and "100.25" (6 chars) uses sp 11.
                if (choiceEntity.score.length() <= 4) {
                    score.setTextSize(DisplayUtil.getCodeSp(context, R.dimen.ssound_sp_14));

                } else if (choiceEntity.score.length() <= 5) {
                    score.setTextSize(DisplayUtil.getCodeSp(context, R.dimen.ssound_sp_12));

                } else {
                    score.setTextSize(DisplayUtil.getCodeSp(context, R.dimen.ssound_sp_11));
                }
            }
            // An empty score and "-.-" are the non-numeric scores handled; any other non-numeric text makes
            // parseDouble throw NumberFormatException.
            if (!TextUtils.isEmpty(choiceEntity.score) && !"-.-".equals(choiceEntity.score)) {
                double scoreValue = Double.parseDouble(choiceEntity.score);
                // A zero score always gets the fighting badge. Otherwise, with totalScore 100, a
                // score of 90 gets perfect (at least 85), 70 gets great (at least 60), and 50 gets
                // fighting.
                if (scoreValue==0){
                    score.setBackgroundResource(R.drawable.ssound_ic_score_fighting);
                }else if (scoreValue >= choiceEntity.totalScore * 0.85) {
                    //perfect
                    score.setBackgroundResource(R.drawable.ssound_ic_score_pefect);
                } else if (scoreValue >= choiceEntity.totalScore * 0.6) {
                    //good
                    score.setBackgroundResource(R.drawable.ssound_ic_score_great);
                } else {
                    //fighting
                    score.setBackgroundResource(R.drawable.ssound_ic_score_fighting);
                }
            } else {
                //fighting
                score.setBackgroundResource(R.drawable.ssound_ic_score_fighting);
            }
            title.setTextColor(ContextCompat.getColor(mBaseContext, R.color.ssound_color_000000_70));
            time.setTextColor(ContextCompat.getColor(mBaseContext, R.color.ssound_color_000000_40));
            score.setTextColor(ContextCompat.getColor(mBaseContext, R.color.ssound_color_ffffff));
        }
    }

    /**
     * Builds the empty state with an icon, title and button text from resources.
     */
    @Override
    public void setEmptyDataView() {
        DubbingHistoryEmptyView dubbingHistoryEmptyView = new DubbingHistoryEmptyView(mBaseContext, getEmptyView());
        dubbingHistoryEmptyView.mIconResId = R.drawable.ssound_ic_base_empty;
        dubbingHistoryEmptyView.mTitle = mBaseContext.getString(R.string.ssound_string_empty_test_paper);
        dubbingHistoryEmptyView.mEmptyButton = mBaseContext.getString(R.string.ssound_string_empty_btn_go_test_paper);
        dubbingHistoryEmptyView.mEmptyButtonClickListener = v -> {

            // The tap is forwarded with code 2 only when the adapter's context implements
            // ExceptionViewCallBack; otherwise the button does nothing.
            if (mBaseContext instanceof ExceptionViewCallBack) {
                ((ExceptionViewCallBack) mBaseContext).exceptionViewCallBack(v, 2);
            }
        };
        setEmptyView(dubbingHistoryEmptyView);
    }
}
