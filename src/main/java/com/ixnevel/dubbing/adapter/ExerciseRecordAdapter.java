/*
 * Binds each dubbing subtitle entity to one row of a scored exercise list. convert hides the row's
 * play area, shows the 1-based position against the list size, and grades the overall score into
 * three bands that pick the score color and level icon. When the entity carries a test-result JSON
 * string, resultCovertToList parses it into per-word details on the entity, and showResultTextView
 * turns those into colored spans; otherwise the plain English text is shown. The Chinese text is
 * always set last.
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
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.ixnevel.mod_dub.R;
import com.galnerex.library.adapter.base.BaseViewHolder;
import com.galnerex.mrouter.entity.DubbingSubtitleListEntity;
import com.galnerex.mrouter.entity.SentenceDetail;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExerciseRecordAdapter extends BaseAdapter<DubbingSubtitleListEntity> {
    private static final String TAG = "ExerciseRecordAdapter";

    public ExerciseRecordAdapter(Context context, List<DubbingSubtitleListEntity> data) {
        // Every row is inflated from ssound_item_dubbing_list, and the whole data list is handed
        // to the base adapter.
        super(context, R.layout.ssound_item_dubbing_list, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, DubbingSubtitleListEntity balanceListEntity) {
        //隐藏播放区
        ViewGroup pallRoot = helper.getView(R.id.bottom_play);
        // The play area is hidden on every bind, so a recycled row never keeps it open. The index
        // set below is 1-based against the full list size: position 0 of 100 items reads "1/100".
        pallRoot.setVisibility(View.GONE);
        //序号 20/100
        helper.setText(R.id.index, (helper.getAdapterPosition() + 1) + "/" + getData().size());
        //分数
        TextView scoreTextView = helper.getView(R.id.overall);
        ImageView ivLevel = helper.getView(R.id.id_grade_score_level);


        int scoreBackRes;
        int scoreBackLevel;
        // An empty or null score is written back into the entity as "0", so later binds of the
        // same item skip this branch and it falls into the lowest band.
        if (TextUtils.isEmpty(balanceListEntity.score)) {
            balanceListEntity.score = "0";
        }
        float score = XSNumberFormatUtils.stringFormatFloat(balanceListEntity.score);
        // This starting icon is overwritten by every branch below; it only gives the local a
        // value.
        int ic = R.drawable.ssound_ic_grade_level_0_60;
        // The bands are: 85 and above, 60 up to but not including 85, and below 60. For example,
        // "72.5" parses to 72.5, which picks the 60_80 color and icon.
        if (score >= 85) {
            //优秀
            scoreBackRes = R.color.ssound_color_dubbing_grade_80;
            ic = R.drawable.ssound_ic_grade_level_80;
        } else if (score >= 60) {
            //及格
            scoreBackRes = R.color.ssound_color_dubbing_grade_60_80;
            ic = R.drawable.ssound_ic_grade_level_60_80;
        } else {
            scoreBackRes = R.color.ssound_color_dubbing_grade_0_60;
            ic = R.drawable.ssound_ic_grade_level_0_60;
        }
        ivLevel.setImageResource(ic);
        int color = ContextCompat.getColor(scoreTextView.getContext(), scoreBackRes);
        scoreTextView.setTextColor(color);
        // Concatenating the float always prints a decimal part, so "72.5" shows as "72.5分" and an
        // empty score as "0.0分".
        scoreTextView.setText(score + "分");


        //评测或者原文
        TextView textViewEng = helper.getView(R.id.eng_text);
        // Without a test result the raw English line is shown. With one, the JSON is parsed again
        // on every bind and the parsed list replaces the entity's sentenceDetailList.
        if (balanceListEntity.testResult == null) {
            textViewEng.setText(balanceListEntity.engText);
        } else {
            resultCovertToList(balanceListEntity);
            // The cast holds when resultCovertToList succeeded, because it stores an ArrayList.
            showResultTextView(textViewEng, (ArrayList<SentenceDetail>) balanceListEntity.sentenceDetailList);
        }

        //中文
        helper.setText(R.id.ch_text, balanceListEntity.chText);
    }


    /**
     * 解析
     */
    private void resultCovertToList(DubbingSubtitleListEntity dubbingSubtitleListEntity) {
        // The JSON is expected to look like {"result":{"details":[{"char":...,"score":...},...]}}.
        // A missing key or a wrong type raises JSONException, which is logged, and the entity
        // keeps its previous sentenceDetailList.
        try {
            ArrayList<SentenceDetail> sentenceDetailList = new ArrayList<SentenceDetail>();
            JSONObject jsonObject = new JSONObject(dubbingSubtitleListEntity.testResult);
            JSONObject segResult = jsonObject.getJSONObject("result");
            JSONArray details = segResult.getJSONArray("details");
            for (int i = 0; i < details.length(); i++) {
                Object obj = details.get(i);
                // Each details element must be a JSON object; a ClassCastException from this cast
                // is not caught here.
                JSONObject item = (JSONObject) obj;
                SentenceDetail sentenceDetail = new SentenceDetail();
                sentenceDetail.setCharX(item.getString("char"));
                sentenceDetail.setScore(item.getDouble("score"));
                // Inserting at index i is the same as appending, because the list grows one item
                // per iteration.
                sentenceDetailList.add(i, sentenceDetail);
            }
            // The list is stored only after the whole array has parsed, so a failure midway leaves
            // no partial list on the entity.
            dubbingSubtitleListEntity.sentenceDetailList = sentenceDetailList;
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils.debug("error    json" + "  parson  error");
        }
    }


    /**
     * 显示句子评分结果 变色文本框
     *
     * @param tv
     * @param sentenceDetailList
     */
    private void showResultTextView(TextView tv, ArrayList<SentenceDetail> sentenceDetailList) {

        // A null or empty list returns without touching tv, so the view keeps whatever text it had
        // before.
        if (sentenceDetailList == null || sentenceDetailList.size() == 0) {
            return;
        }

        // Each word takes its text plus one space. startSpan and endSpan are that word's offsets
        // in the growing text. For example, "I"(90) then "am"(70) give "I " at 0–2 in green and
        // "am " at 2–5 in blue.
        int startSpan = 0, endSpan = 0;
        String strText = "";
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

        for (int i = 0; i < sentenceDetailList.size(); i++) {
            startSpan = strText.length();
            strText += sentenceDetailList.get(i).getCharX() + " ";
            double s_sore = sentenceDetailList.get(i).getScore();

            endSpan = strText.length();
            stringBuilder.append(sentenceDetailList.get(i).getCharX() + " ");

            // Each word gets its own InputObject, all sharing the one builder. Its color uses the
            // same 85/60 thresholds as the overall score.
            InputObject nameClick = new InputObject();
            nameClick.setStartSpan(startSpan);
            nameClick.setEndSpan(endSpan);
            nameClick.setStringBuilder(stringBuilder);
            if (s_sore >= 85) {
                nameClick.setTextColor(ContextCompat.getColor(mBaseContext, R.color.ssound_color_green_bg));
            } else if (s_sore >= 60) {
                nameClick.setTextColor(ContextCompat.getColor(mBaseContext, R.color.ssound_color_blue_bg));
            } else {
                nameClick.setTextColor(ContextCompat.getColor(mBaseContext, R.color.ssound_color_red_bg));
            }

            MultiActionTextView.addActionOnTextViewWithoutLink(nameClick);
            // The text is set again on every iteration. Only the last call carries the full
            // sentence, with every word's action registered.
            MultiActionTextView.setSpannableText(tv, stringBuilder, Color.RED);
        }
    }
}
