/*
 * Lists the user's dubbing records. Each VideoDubrecordEntity is bound to a row that shows its
 * title, submission time and average score. The score's drawable and text colour are chosen from
 * three grade bands. When the list is empty, setEmptyDataView installs a DubbingHistoryEmptyView.
 * Its button forwards the tap to the hosting context through ExceptionViewCallBack with code 2, if
 * the context implements that interface.
 */
package com.ixnevel.dubbing.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.adapter.BaseAdapter;
import com.example.ui.utils.FontUtils;
import com.example.ui.widget.adapterview.DubbingHistoryEmptyView;
import com.ixnevel.corelib.callback.ExceptionViewCallBack;
import com.ixnevel.corelib.entity.dub.VideoDubrecordEntity;
import com.ixnevel.corelib.utils.LogUtils;
import com.ixnevel.mod_dub.R;
import com.galnerex.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 功能：配音结果 ADAPTER
 */

public class DubbingHistoryAdapter extends BaseAdapter<VideoDubrecordEntity> {


    private static final String TAG = "DubbingHistoryAdapter";

    public DubbingHistoryAdapter(Context context, List<VideoDubrecordEntity> data) {
        super(context, R.layout.ssound_item_dubbing_history, data);
    }


    @Override
    protected void convert(BaseViewHolder viewHolder, VideoDubrecordEntity itemEntity) {
        viewHolder.setText(R.id.title, itemEntity.title);
        FontUtils.setTimesNewRomanTypeFace(viewHolder.getView(R.id.title));
        viewHolder.setText(R.id.create_time, "提交时间：" + itemEntity.created);
        // Logs the whole entity each time a row is bound.
        LogUtils.debug("itemEntity: " + itemEntity);
        ImageView imgScore = viewHolder.getView(R.id.img_scroe);
        TextView score = viewHolder.getView(R.id.score);
        String average = itemEntity.average;
        // Treats a null or empty average as "0", so such a record shows the lowest grade instead
        // of failing to parse; a non-numeric average still throws below.
        if (TextUtils.isEmpty(average)) {
            average = "0";
        }
        // Kept as a float only for display. Float-to-string always prints a decimal part, so "80"
        // is shown as "80.0分".
        float averageInt = Float.parseFloat(average);
        int ovalKey = R.drawable.ssound_ic_grade_level_0_60;
        Context context = viewHolder.itemView.getContext();
        int gradeColorRes = 0;
        double overall = Double.parseDouble(average);
        // The bands are 85 and up, 60 up to below 85, and below 60. For example, 72.5 falls in the
        // middle band and 59.9 in the lowest; the drawable and colour are always set together.
        if (overall >= 85) {
            gradeColorRes = R.color.ssound_color_dubbing_grade_80;
            ovalKey = R.drawable.ssound_ic_grade_level_80;
        } else if (overall >= 60) {
            gradeColorRes = R.color.ssound_color_dubbing_grade_60_80;
            ovalKey = R.drawable.ssound_ic_grade_level_60_80;
        } else {
            gradeColorRes = R.color.ssound_color_dubbing_grade_0_60;
            ovalKey = R.drawable.ssound_ic_grade_level_0_60;
        }
        imgScore.setImageResource(ovalKey);
        // ContextCompat resolves the colour resource against the score view's own context.
        score.setTextColor(ContextCompat.getColor(score.getContext(), gradeColorRes));
        score.setText(averageInt + "分");
    }

    @Override
    public void setEmptyDataView() {
        // Builds the empty state on top of the base adapter's empty view, with a fixed icon, title
        // and button text taken from resources.
        DubbingHistoryEmptyView emptyHistoryView = new DubbingHistoryEmptyView(mBaseContext, getEmptyView());
        emptyHistoryView.mIconResId = R.drawable.ssound_ic_base_empty;
        emptyHistoryView.mTitle = mBaseContext.getString(R.string.ssound_string_empty_title_dubbing);
        emptyHistoryView.mEmptyButton = mBaseContext.getString(R.string.ssound_string_empty_btn_go_dubbing);
        emptyHistoryView.mEmptyButtonClickListener = v -> {
            // The cast is guarded by instanceof, so a host context without ExceptionViewCallBack
            // makes the button do nothing.
            if (mBaseContext instanceof ExceptionViewCallBack) {
                ((ExceptionViewCallBack) mBaseContext).exceptionViewCallBack(v, 2);
            }
        };
        this.setEmptyView(emptyHistoryView);
    }


}
