/*
 * Binds one question-category row of a completed work record: a score or status text on the right,
 * the category name, and an icon chosen by category. A click re-reads the row's state and either
 * shows a stopped toast, shows a dialog when the result date has not been reached, or opens the
 * category detail through JobDetailSaveHelper. The shared presenter supplies the result id only at
 * click time.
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
import com.example.ui.utils.DisplayUtil;
import com.example.ui.utils.XSResourceUtil;
import com.ixnevel.corelib.core.constant.QuestionType;
import com.ixnevel.corelib.core.network.service.task.entity.XSCompleteWorkScoreDetailEntity;
import com.ixnevel.corelib.utils.ToastUtils;
import com.ixnevel.corelib.utils.XSDialogUtils;
import com.ixnevel.corelib.utils.XSNumberFormatUtils;
import com.galnerex.interactive.core.JobDetailSaveHelper;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.task.R;
import com.galnerex.task.ui.presenter.XSRecordDetailPresenter;

import java.util.List;

public class XSRecordDetailItemTask implements ItemDataDelegates<XSCompleteWorkScoreDetailEntity.CategoryBean> {

    /**
     * Used only inside the click handler, to read the current result id.
     */
    private final XSRecordDetailPresenter mCoreHandler;

    public XSRecordDetailItemTask(XSRecordDetailPresenter coreHandler) {
        mCoreHandler = coreHandler;
    }

    @Override
    public int getItemType(List list, int position) {
        return R.layout.ssound_item_interactive_layout;
    }

    @Override
    public void handlerWayForItem(final XSCompleteWorkScoreDetailEntity.CategoryBean data, BaseRecyclerAdapter.BaseViewHolder holder, int position) {

        int state = XSNumberFormatUtils.stringFormatInt(data.getState());
        TextView tvScore = holder.getView(R.id.id_interactive_item_type_numbers_tv);
        if (state == 1) { //state 作业状态，用来表示所有题型是否作答 1作答 0没有作答

            int correct_status = data.getCorrect_status();

            // Category is compared as the string "200". Any correct_status other than 1 counts as
            // still to be marked and shows that text in dark grey instead of a score.
            if (TextUtils.equals("200", data.getCategory()) && correct_status != 1) {
                setRightInfo(R.color.ssound_color_333333, tvScore, XSResourceUtil.getString(R.string.ssound_txt_to_be_marked));
            } else {
                float score = XSNumberFormatUtils.stringFormatFloat(data.getScore());
                updateScore(tvScore, score);
            }
        } else {
            // Any state other than 1, not just 0, shows the not-done text in the end-time color.
            setRightInfo(R.color.ssound_time_end, tvScore, "未做");
        }

        holder.setText(R.id.id_interactive_item_type_title_tv, data.getName());

        ImageView img = holder.getView(com.galnerex.interactive.R.id.id_interactive_item_type_logo_iv);
        // Categories with no matching case keep this word icon.
        int typeResId = com.galnerex.interactive.R.drawable.ssound_ic_types_word;
        String category = data.getCategory();
        int categoryInt = XSNumberFormatUtils.stringFormatInt(category);
        switch (categoryInt) {
            case QuestionType.TASK_JOB_TYPE_WORDS:
                typeResId = R.drawable.ssound_ic_types_word;
                break;
            case QuestionType.TASK_JOB_TYPE_SENTENCE:
                typeResId = R.drawable.ssound_ic_types_sentence;
                break;
            case QuestionType.TASK_JOB_TYPE_TEXT:
                typeResId = R.drawable.ssound_ic_types_article_dictation;
                break;
            case QuestionType.TASK_JOB_TYPE_ROLE_PLAY:
                typeResId = R.drawable.ssound_ic_types_playrole;
                break;
            // Dictation reuses the role-play icon.
            case QuestionType.TASK_JOB_TYPE_DICTATION:
                typeResId = R.drawable.ssound_ic_types_playrole;
                break;
            case QuestionType.TASK_JOB_TYPE_SINGLE_CHOICE:
                typeResId = R.drawable.ssound_ic_types_single_select;
                break;
            case QuestionType.TASK_JOB_TYPE_COMPLETE_SENTENCE:
                typeResId = R.drawable.ssound_ic_types_accomplish_sentence;
                break;
            case QuestionType.TASK_JOB_TYPE_CLOSE:
                typeResId = R.drawable.ssound_ic_types_cloze;
                break;
            case QuestionType.TASK_JOB_TYPE_READING_COMPREHENSION:
                typeResId = R.drawable.ssound_ic_types_reading;
                break;
            case QuestionType.TASK_JOB_TYPE_COMPLETION:
                typeResId = R.drawable.ssound_ic_types_complete;
                break;
            case QuestionType.TASK_JOB_TYPE_TRANSLATION:
                typeResId = R.drawable.ssound_ic_types_translate;
                break;
            case QuestionType.TASK_JOB_TYPE_WRITING:
                typeResId = R.drawable.ssound_ic_types_composition;
                break;
            case QuestionType.TASK_JOB_TYPE_OPEN_QUESTION:
                typeResId = R.drawable.ssound_ic_types_open;
                break;
        }

        img.setImageResource(typeResId);

        holder.getItemView().setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // The state is read again from the row's data at
                                                        // click time. Only 0 counts as stopped here, whereas
                                                        // the display above treats every value other than 1
                                                        // as not done.
                                                        int currentState = XSNumberFormatUtils.stringFormatInt(data.getState());
                                                        if (currentState == 0) {
                                                            ToastUtils.showCenterToast("作业已停止");
                                                        } else {
                                                            int resultdateEnd = XSNumberFormatUtils.stringFormatInt(data.getResultdateEnd());
                                                            // A resultdateEnd of 0, or a value that parses to 0,
                                                            // shows a dialog built from getResultdate instead of
                                                            // opening the detail.
                                                            if (resultdateEnd == 0) {
                                                                // The captured tvScore supplies a Context for the
                                                                // dialog, since the delegate itself holds none.
                                                                XSDialogUtils.showNotLookWorkDetailDialog(tvScore.getContext(), data.getResultdate());
                                                            } else {
                                                                // The detail is opened with the state read at click
                                                                // time, the category as an int, the task id, and the
                                                                // presenter's current result id.
                                                                JobDetailSaveHelper.jumpToCategoryDetail(
                                                                        currentState,
                                                                        XSNumberFormatUtils.stringFormatInt(data.getCategory()),
                                                                        data.getTask_id(),
                                                                        mCoreHandler.getResultId()
                                                                );
                                                            }
                                                        }
                                                    }
                                                }
        );
    }

    /**
     * Sets the whole tip at 16sp in color colorRes. The tip is not bolded.
     */
    private void setRightInfo(int colorRes, TextView tvScore, String tip) {
        SpannableString unFinish = new SpannableString(tip);
        int length = tip.length();
        // The size comes from the ssound_sp_16 dimension through DisplayUtil, so it follows that
        // resource rather than a fixed number.
        unFinish.setSpan(new AbsoluteSizeSpan(DisplayUtil.getCodeSp(BuildConfigs.getInstance().getApplication(),
                R.dimen.ssound_sp_16), true), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        unFinish.setSpan(new ForegroundColorSpan(XSResourceUtil.getColor(colorRes)), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvScore.setText(unFinish);
    }

    /**
     * The float is shown with its decimal part, so 85 appears as "85.0". The spans cover those 4
     * characters, which assumes the format string starts with the score.
     */
    private void updateScore(TextView tvScore, float score) {
        String scoreStr = XSResourceUtil.getString(R.string.ssound_txt_interactive_score_str, String.valueOf(score));
        SpannableString unFinish = new SpannableString(scoreStr);
        int scoreStringLength = String.valueOf(score).length();
        unFinish.setSpan(new TypefaceSpan("default-bold"), 0, scoreStringLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        unFinish.setSpan(new AbsoluteSizeSpan(DisplayUtil.getCodeSp(BuildConfigs.getInstance().getApplication(),
                R.dimen.ssound_sp_20), true), 0, scoreStringLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int scoreColorRes;
        // A score of 85.0 is grade_3, 60.0 to 84.9 is grade_2, and 59.9 or lower is grade_1.
        if (score >= 85) {
            scoreColorRes = R.color.ssound_color_answer_grade_3;
        } else if (score >= 60) {
            scoreColorRes = R.color.ssound_color_answer_grade_2;
        } else {
            scoreColorRes = R.color.ssound_color_answer_grade_1;
        }
        unFinish.setSpan(new ForegroundColorSpan(XSResourceUtil.getColor(scoreColorRes)), 0, scoreStringLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvScore.setText(unFinish);
    }
}
