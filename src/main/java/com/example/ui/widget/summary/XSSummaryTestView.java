/*
 * Shows a passage in a TextView and overlays an input box on each blank. fillData passes the text
 * and the per-blank answer and hint lists to SpansManager, which calls back onLoadComplete with
 * spans carrying each blank's rectangle. Each span with a rectangle gets an inflated
 * prompt-and-EditText view placed over it. The view is prefilled with the answer at the span's id
 * and reports edits through XSTextWatcher, while item clicks from SpansManager are forwarded by id
 * to XSOnItemClick.
 */
package com.example.ui.widget.summary;

import android.content.Context;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.ui.R;
import com.example.ui.utils.CollectionUtils;
import com.example.ui.utils.DensityUtil;
import com.example.ui.utils.FontUtils;
import com.example.ui.widget.keyboard.SafeKeyboard;

import java.util.ArrayList;
import java.util.List;

public class XSSummaryTestView extends RelativeLayout implements View.OnClickListener, SpansManager.OnLoadRect, ReplaceSpan.OnClickListener {

    private TextView mTvContent;
    private String mText;
    private XSOnItemClick onItemClick;
    private SpansManager mSpansManager;
    private XSTextWatcher textWatcher;
    private int dp6;
    private SafeKeyboard safeKeyboard;

    public XSSummaryTestView(Context context) {
        this(context, null);
    }

    public void setSafeKeyboard(SafeKeyboard safeKeyboard) {
        this.safeKeyboard = safeKeyboard;
    }

    public XSSummaryTestView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XSSummaryTestView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Six dp converted to pixels, added to each input box's height in setEtXY.
        dp6 = DensityUtil.dp2px(context, 6.0F);
        inflateView(context);
        // SpansManager needs mTvContent, so inflateView must run before this line.
        mSpansManager = new SpansManager(this, mTvContent);
        mSpansManager.setItemClickListener(new ReplaceSpan.OnItemClickListener() {
            @Override
            public void onClickItem(int id) {
                if (onItemClick != null) {
                    onItemClick.onClickItem(id);
                }
            }
        });

    }

    public void setTextWatcher(XSTextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }

    private void inflateView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.ssound_item_summary_layout, this);
        mTvContent = (TextView) findViewById(R.id.id_tv_content);
        FontUtils.setTimesNewRomanTypeFace(mTvContent);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void fillData(String text, ArrayList<String> answerArrs, ArrayList<String> hintArrs) {
        mText = text;
        Log.e("XSSummaryTestView", "onLoadComplete: " + answerArrs);
        // Passing this as the OnLoadRect callback makes SpansManager report blank rectangles
        // through onLoadComplete.
        mSpansManager.doFillBlank(mText, answerArrs, hintArrs, this);
    }

    private void removeEtView() {
        // Keeps the first child and removes all later ones: with 4 children, childCount is 3 and
        // removeViews(1, 3) clears indexes 1 to 3. Input boxes are added after the inflated
        // content, so this drops the boxes from an earlier load.
        int childCount = getChildCount() - 1;
        if (childCount >= 1) {
            removeViews(1, childCount);
        }
    }

    @Override
    public void onClick(View view) {

    }

    public void selectedIndex(int id) {
        mSpansManager.selectedIndex(id);
    }

    @Override
    public void OnClick(TextView view, int id, ReplaceSpan span) {

    }

    public void setOnItemClick(XSOnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public void setEtXY(RectF rf, View view) {
        // The rectangle is relative to mTvContent, so the TextView's left and top are added. For
        // example, a rect at 40,100 inside a TextView placed at 16,8 gives margins 56 and 108. The
        // cast needs the RelativeLayout.LayoutParams that addView assigns, so this is called after
        // addView.
        LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        lp.width = (int) (rf.right - rf.left);
        lp.height = (int) (rf.bottom - rf.top) + dp6;
        lp.leftMargin = (int) (mTvContent.getLeft() + rf.left);
        lp.topMargin = (int) (mTvContent.getTop() + rf.top);
        view.setLayoutParams(lp);
    }

    @Override
    public void onLoadComplete(List<ReplaceSpan> spans, final List<String> answerArrs, ArrayList<String> hintArrs) {
        Log.e("SpansManager", "onLoadComplete: before : " + getChildCount());
        // Old boxes are cleared first so repeated loads do not stack views over the blanks.
        removeEtView();
        Log.e("SpansManager", "onLoadComplete: before center : " + getChildCount());
        for (final ReplaceSpan span : spans) {
            RectF rectF = span.rectF;
            if (rectF != null) {
                View contentView = LayoutInflater.from(getContext()).inflate(R.layout.ssound_item_edit, null, false);
                TextView tvPrompt = (TextView) contentView.findViewById(R.id.id_tv_prompt);
                final EditText etInput = (EditText) contentView.findViewById(R.id.id_et_input);
                FontUtils.setTimesNewRomanTypeFace(tvPrompt);
                FontUtils.setTimesNewRomanTypeFace(etInput);
                if (safeKeyboard != null) {
                    safeKeyboard.putEditText(etInput);
                }
                etInput.setText("");
                span.et = etInput;
                addView(contentView);
                setEtXY(rectF, contentView);

                String s = "";
                if (CollectionUtils.isNotEmpty(answerArrs)) {
                    // span.id indexes both lists, so a non-empty list needs an entry for every
                    // span id with a rectangle; a shorter list throws IndexOutOfBoundsException.
                    s = answerArrs.get(span.id);
                }
                String hintS = "";
                if (CollectionUtils.isNotEmpty(hintArrs)) {
                    hintS = hintArrs.get(span.id);
                }
                s = TextUtils.isEmpty(s) ? "" : s;
                tvPrompt.setText(hintS);
                // The answer is set before the TextWatcher is attached, so prefilling never calls
                // textWatcher; setSelection puts the cursor after the text.
                etInput.setText(s);
                etInput.setSelection(s.length());
                etInput.setOnFocusChangeListener(new OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            // A focused input uses the answer input color, and an unfocused one
                            // reverts to the comment text color.
                            etInput.setTextColor(ContextCompat.getColor(getContext(), R.color.ssound_color_answer_input_color));
                        } else {
                            etInput.setTextColor(ContextCompat.getColor(getContext(), R.color.ssound_comment_text_color));
                        }
                    }
                });
                etInput.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (textWatcher != null) {
                            // Reports the whole current text together with the blank's id on every
                            // text change.
                            textWatcher.onChange(span.id, "" + s);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
            }
        }
        Log.e("SpansManager", "onLoadComplete: after  " + getChildCount());
    }

    public interface XSOnItemClick {
        void onClickItem(int id);
    }

    public interface XSTextWatcher {
        void onChange(int id, String content);
    }
}
