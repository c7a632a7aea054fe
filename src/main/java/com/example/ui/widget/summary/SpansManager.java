package com.example.ui.widget.summary;

import android.graphics.RectF;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.MotionEvent;
import android.widget.TextView;

import com.example.ui.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows a fill-in text in a TextView: each blank marker (#1#, #2#, ...) becomes a
 * {@link ReplaceSpan}, numbered from 0 in order. Once the text is laid out, the blanks' places are
 * handed to the {@link OnLoadRect} so inputs can be put over them; a tap on a blank is reported.
 */
public class SpansManager {
    /**
     * Any #digits# marker counts, whatever the number inside. Blanks are numbered by order, so a
     * first marker #3# still gets id 0.
     */
    private static final Pattern BLANK = Pattern.compile("#[0-9]+#");
    private static final int BLANK_MIN_DP = 60;

    private final ReplaceSpan.OnClickListener mListener;
    private final TextView mTextView;
    private final List<ReplaceSpan> mSpans = new ArrayList<>();
    private ReplaceSpan.OnItemClickListener mItemClickListener;

    public SpansManager(ReplaceSpan.OnClickListener listener, TextView textView) {
        this.mListener = listener;
        this.mTextView = textView;
        // This replaces any touch listener the TextView had.
        textView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                for (ReplaceSpan span : mSpans) {
                    // Touch coordinates are the view's own, as rectF is. A blank whose rectF is
                    // still null cannot be hit.
                    if (span.rectF != null && span.rectF.contains(event.getX(), event.getY())) {
                        mListener.OnClick(mTextView, span.id, span);
                        if (mItemClickListener != null) {
                            mItemClickListener.onClickItem(span.id);
                        }
                        // The first matching blank wins and the up event is consumed. All other
                        // events pass on.
                        return true;
                    }
                }
            }
            return false;
        });
    }

    public void setItemClickListener(ReplaceSpan.OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    /**
     * Shows the text (HTML) with its blanks. A blank is as wide as the longer of its hint and
     * answer, and at least 60dp.
     */
    public void doFillBlank(String text, ArrayList<String> answerArrs, ArrayList<String> hintArrs, OnLoadRect onLoadRect) {
        mSpans.clear();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Null text gives no blanks and an empty TextView.
        Matcher matcher = BLANK.matcher(text == null ? "" : text);
        int last = 0;
        while (matcher.find()) {
            // Each stretch of HTML between markers is parsed on its own, so a tag cannot stay open
            // across a blank.
            builder.append(Html.fromHtml(text.substring(last, matcher.start())));
            int id = mSpans.size();
            ReplaceSpan span = new ReplaceSpan(id, blankWidth(textAt(answerArrs, id), textAt(hintArrs, id)));
            mSpans.add(span);
            int start = builder.length();
            // One placeholder character carries the span; the span draws in its place.
            builder.append(' ');
            builder.setSpan(span, start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            last = matcher.end();
        }
        if (text != null) {
            builder.append(Html.fromHtml(text.substring(last)));
        }
        mTextView.setText(builder);
        // Posted so the layout exists. If it still does not, measureSpans leaves every rectF null,
        // yet onLoadComplete is called all the same.
        mTextView.post(() -> {
            measureSpans();
            // The list is a copy, but the spans are the same objects, so an et set on one is seen
            // by selectedIndex.
            onLoadRect.onLoadComplete(new ArrayList<>(mSpans), answerArrs, hintArrs);
        });
    }

    private static String textAt(List<String> list, int index) {
        // A missing list, a list too short or a null entry all give "".
        return list != null && index < list.size() && list.get(index) != null ? list.get(index) : "";
    }

    private int blankWidth(String answer, String hint) {
        float text = Math.max(mTextView.getPaint().measureText(answer), mTextView.getPaint().measureText(hint));
        // For example, an answer 100 px wide plus 8dp (24 px at 3x density) gives 124 px. The 60dp
        // minimum (180 px) wins, so the blank is 180 px.
        return Math.max((int) text + DisplayUtil.dip2px(mTextView.getContext(), 8),
                DisplayUtil.dip2px(mTextView.getContext(), BLANK_MIN_DP));
    }

    /**
     * Works out each blank's rectangle in the TextView from the laid-out text.
     */
    private void measureSpans() {
        Layout layout = mTextView.getLayout();
        if (layout == null) {
            return;
        }
        Spanned text = (Spanned) mTextView.getText();
        for (ReplaceSpan span : mSpans) {
            int start = text.getSpanStart(span);
            int line = layout.getLineForOffset(start);
            // getPrimaryHorizontal is relative to the layout. Adding the total padding puts it in
            // the view's coordinates, which touches use.
            float left = mTextView.getTotalPaddingLeft() + layout.getPrimaryHorizontal(start);
            float top = mTextView.getTotalPaddingTop() + layout.getLineTop(line);
            // The width matches getSize; the height is the whole line.
            span.rectF = new RectF(left, top, left + span.mWidth, mTextView.getTotalPaddingTop() + layout.getLineBottom(line));
        }
    }

    /**
     * Puts the input cursor into the blank with this id.
     */
    public void selectedIndex(int id) {
        // Ids out of range, and blanks without an input, are ignored.
        if (id >= 0 && id < mSpans.size() && mSpans.get(id).et != null) {
            mSpans.get(id).et.requestFocus();
        }
    }

    public interface OnLoadRect {
        void onLoadComplete(List<ReplaceSpan> spans, List<String> answerArrs, ArrayList<String> hintArrs);
    }
}
