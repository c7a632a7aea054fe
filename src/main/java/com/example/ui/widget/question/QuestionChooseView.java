/*
 * Renders one multiple-choice question: setQuestion fills a tip, an HTML title, an optional title
 * picture and one inflated row per answer into a vertical list. Rows whose answer has isDisplay
 * false are answerable: a tap clears every row, selects the tapped one, writes isSelect back into
 * the entity's answers by row index and reports the pick to the listener. Rows with isDisplay true
 * are read-only and mark the user's pick and the correct item. The isAnswer flag picks the badge
 * background, so it must be set before setQuestion.
 */
package com.example.ui.widget.question;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ui.R;
import com.example.ui.utils.FontUtils;
import com.example.ui.utils.SimpleDraweeViewUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galnerex.mrouter.CoreRouter;

import java.util.ArrayList;
import java.util.List;

public class QuestionChooseView extends FrameLayout {

    private TextView mTvTitle;
    private LinearLayout mLlAnswer;
    private TextView mTipTv;

    /**
     * Read only while rows are built, so changing it later leaves existing rows with their old
     * background.
     */
    private boolean isAnswer = true;

    /**
     * Optional; taps still update the selection and the entity when it is null.
     */
    private OnChooseItemListener itemListener;
    /**
     * Kept so click handlers read the current answers list, whose isSelect flags they change in
     * place.
     */
    private QuestionEntity questionEntity;
    private LayoutInflater inflater;
    private SimpleDraweeView titlePic;


    /**
     * Inflates into this view and looks its children up, so a view made in code works as well.
     */
    public QuestionChooseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.ssound_view_layout_question_choose, this);
        mTvTitle = (TextView) findViewById(R.id.id_view_question_choose_tv);
        FontUtils.setTimesNewRomanTypeFace(mTvTitle);
        mTipTv = (TextView) findViewById(R.id.tipTv);
        FontUtils.setTimesNewRomanTypeFace(mTipTv);
        mLlAnswer = (LinearLayout) findViewById(R.id.id_view_question_answer_ll);
        titlePic = (SimpleDraweeView) findViewById(R.id.id_title_pic);
    }

    public QuestionChooseView(Context context) {
        this(context, null);
    }

    public QuestionChooseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Maps a zero-based index to a letter: 0 gives "A", 2 gives "C"; indexes past 25 run beyond
     * "Z".
     */
    private String getChoiceName(int index) {
        return String.valueOf((char) ('A' + index));
    }

    public boolean isAnswer() {
        return isAnswer;
    }

    public void setAnswer(boolean answer) {
        isAnswer = answer;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * The answers list must be non-null, since the loop below iterates it without a check.
     */
    public void setQuestion(@NonNull QuestionEntity question) {
        this.questionEntity = question;
        String tip = this.questionEntity.tip;
        if (TextUtils.isEmpty(tip)) {
            mTipTv.setVisibility(GONE);
        } else {
            mTipTv.setVisibility(VISIBLE);
            mTipTv.setText(tip);
        }
        String title = this.questionEntity.title;
        // A missing title becomes "" so Html.fromHtml still gets a string while the view stays
        // hidden.
        if (TextUtils.isEmpty(title)) {
            title = "";
            mTvTitle.setVisibility(GONE);
        } else {
            mTvTitle.setVisibility(VISIBLE);
        }
        mTvTitle.setText(Html.fromHtml(title));

        if (!TextUtils.isEmpty(this.questionEntity.titlePic)) {
            titlePic.setVisibility(VISIBLE);
            // The posted task and the click listener read this.questionEntity when they run, so
            // after a later setQuestion they use the newer title picture.
            titlePic.post(() -> SimpleDraweeViewUtil.getinstance().loadWithMachParent(this.questionEntity.titlePic, titlePic));
            titlePic.setOnClickListener(view -> {
                ArrayList<String> strings = new ArrayList<>();
                strings.add(this.questionEntity.titlePic);
                CoreRouter.getInstance().jumpToPreview(strings);
            });
        } else {
            titlePic.setVisibility(GONE);
        }

        List<QuestionItemEntity> answers = this.questionEntity.answers;
        // Old rows are cleared first so row i always matches answers.get(i), which the click
        // handler depends on.
        mLlAnswer.removeAllViews();
        mLlAnswer.setOrientation(LinearLayout.VERTICAL);
        for (QuestionItemEntity answer : answers) {
            View inflate = inflater.inflate(R.layout.ssound_view_layout_question_choose_item, null, false);
            TextView tvNumber = (TextView) inflate.findViewById(R.id.id_view_question_choose_item_tv);
            FontUtils.setTimesNewRomanTypeFace(tvNumber);
            tvNumber.setBackgroundResource(isAnswer ? R.drawable.ssound_bg_selector_question_answer : R.drawable.ssound_bg_selector_question);
            SimpleDraweeView ivIcon = (SimpleDraweeView) inflate.findViewById(R.id.id_view_question_choose_item_iv);
            TextView tvTitle = (TextView) inflate.findViewById(R.id.id_view_question_choose_item_tv_title);
            FontUtils.setTimesNewRomanTypeFace(tvTitle);
            tvNumber.setText(answer.chooseNum);
            String name = answer.name;
            if (TextUtils.isEmpty(name)) {
                name = "";
            }
            tvTitle.setText(Html.fromHtml(name));
            String pic = answer.pic;
            if (TextUtils.isEmpty(pic)) {
                ivIcon.setVisibility(GONE);
            } else {
                // A pic ending in ".gif" goes to the animated loader; any other non-empty value
                // loads with the placeholder drawable.
                if (pic.endsWith(".gif")) {
                    SimpleDraweeViewUtil.getinstance().showGifPic(ivIcon, pic);
                } else {
                    SimpleDraweeViewUtil.getinstance().showPic(ivIcon, pic, ContextCompat.getDrawable(getContext(), R.drawable.ssound_bg_layer_place_holder));
                }
                ivIcon.setOnClickListener(v -> {
                    ArrayList<String> strings = new ArrayList<>();
                    strings.add(pic);
                    CoreRouter.getInstance().jumpToPreview(strings);
                });
            }
            mLlAnswer.addView(inflate);
            // Answerable row: its badge starts from the stored isSelect, so passing the same
            // entity again restores the earlier pick.
            if (!answer.isDisplay) {
                tvNumber.setSelected(answer.isSelect);
                inflate.setOnClickListener(v -> {
                    // Clearing every row and its entity first keeps at most one answer selected.
                    int childCount = mLlAnswer.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View childAt = mLlAnswer.getChildAt(i);
                        TextView tv = (TextView) childAt.findViewById(R.id.id_view_question_choose_item_tv);
                        tv.setSelected(false);
                        int index = mLlAnswer.indexOfChild(childAt);
                        QuestionItemEntity questionItemEntity = questionEntity.answers.get(index);
                        questionItemEntity.isSelect = false;
                    }
                    // Selecting after the clear means a second tap on the same row keeps it
                    // selected instead of toggling it off.
                    TextView tv = (TextView) v.findViewById(R.id.id_view_question_choose_item_tv);
                    tv.setSelected(true);
                    int index = mLlAnswer.indexOfChild(v);
                    QuestionItemEntity questionItemEntity = questionEntity.answers.get(index);
                    questionItemEntity.isSelect = true;
                    if (itemListener != null) {
                        itemListener.onChoose(questionItemEntity.id, questionItemEntity.chooseNum, questionItemEntity.name);
                    }
                });
            } else {
                // Read-only review: with correctNum "2" and myCorrectNum "3", row "3" is selected
                // with the ssound_bg_shape_oval_full_ff696e background, row "2" is selected with
                // its normal one, and the others are cleared; these rows get no click listener.
                boolean correctItem = answer.isCorrectItem();
                if (answer.isMySelect()) {
                    tvNumber.setSelected(true);
                    if (!correctItem) {
                        ViewCompat.setBackground(tvNumber, ContextCompat.getDrawable(getContext(), R.drawable.ssound_bg_shape_oval_full_ff696e));
                    }
                } else {
                    if (correctItem) {
                        tvNumber.setSelected(true);
                    } else {
                        tvNumber.setSelected(false);
                    }
                }
            }
        }
    }

    public void setItemListener(OnChooseItemListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Called with the picked answer's id, chooseNum and name after the rows and isSelect flags are
     * updated.
     */
    public interface OnChooseItemListener {

        void onChoose(String id, String chooseNum, String name);
    }
}
