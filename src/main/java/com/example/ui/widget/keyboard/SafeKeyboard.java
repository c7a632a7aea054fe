/*
 * Builds a keyboard of Buttons inside keyContainer at construction and starts it hidden.
 * putEditText makes a field show this keyboard instead of the soft input when touched or focused.
 * The field shown last is the one key taps write to, at its selection. When lifting is on,
 * moveLayout is shifted up by translation once the keyboard is laid out, and hideKeyboard hides
 * the keys and puts the layout back. The submit key only reports to its listener.
 */
package com.example.ui.widget.keyboard;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own letter keyboard, shown in keyContainer in place of the system keyboard for the
 * EditTexts put to it: letters, shift, space, delete and a submit key. With isMoveLayout set,
 * moveLayout is lifted while the keyboard would cover the field being typed in. rootView is the
 * page the keyboard sits in; the keyboard needs nothing from it.
 */
public class SafeKeyboard {
    /**
     * Each character becomes one letter key, giving rows of 10, 10 and 9 keys, all relabelled by
     * shift.
     */
    private static final String[] ROWS = {"qwertyuiop", "asdfghjkl'", "zxcvbnm,."};

    private final LinearLayout mKeyContainer;
    private final View mMoveLayout;
    private final boolean mIsMoveLayout;
    /**
     * Holds only letter keys, so shift changes their labels without touching the function keys.
     */
    private final List<Button> mLetterKeys = new ArrayList<>();
    private EditText mCurrentEditText;
    private OnClickSubmitListener mOnClickSubmitListener;
    private boolean mUpperCase;

    public SafeKeyboard(Context context, LinearLayout keyContainer, View rootView, View moveLayout, boolean isMoveLayout) {
        this.mKeyContainer = keyContainer;
        this.mMoveLayout = moveLayout;
        this.mIsMoveLayout = isMoveLayout;
        keyContainer.setOrientation(LinearLayout.VERTICAL);
        for (String row : ROWS) {
            LinearLayout line = newRow(context);
            for (char c : row.toCharArray()) {
                Button key = newKey(context, line, String.valueOf(c), 1);
                // Inserts the key's current label, so after shift the upper-case letter is typed.
                key.setOnClickListener(v -> insert(((Button) v).getText()));
                mLetterKeys.add(key);
            }
        }
        // The last row is weighted 1:4:1:2, so space takes half its width.
        LinearLayout last = newRow(context);
        newKey(context, last, "⇧", 1).setOnClickListener(v -> toggleCase());
        newKey(context, last, "space", 4).setOnClickListener(v -> insert(" "));
        newKey(context, last, "⌫", 1).setOnClickListener(v -> delete());
        newKey(context, last, "确定", 2).setOnClickListener(v -> {
            if (mOnClickSubmitListener != null) {
                mOnClickSubmitListener.onClickSubmit();
            }
        });
        // Stays hidden until a registered field is touched or focused.
        keyContainer.setVisibility(View.GONE);
    }

    private LinearLayout newRow(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        mKeyContainer.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    private Button newKey(Context context, LinearLayout row, String text, int weight) {
        Button key = new Button(context);
        key.setText(text);
        key.setAllCaps(false);
        // Zero width plus a weight makes each row share its width among its keys by weight.
        row.addView(key, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight));
        return key;
    }

    public void setOnClickSubmitListener(OnClickSubmitListener onClickSubmitListener) {
        this.mOnClickSubmitListener = onClickSubmitListener;
    }

    /**
     * The field takes its input from this keyboard: touching it or giving it focus shows the
     * keyboard, the system one stays away.
     */
    public void putEditText(EditText editText) {
        // Keeps the system keyboard from appearing when the field gains focus.
        editText.setShowSoftInputOnFocus(false);
        editText.setOnTouchListener((v, event) -> {
            showKeyboard(editText);
            // Returning false lets the EditText still handle the touch, so the caret moves to
            // where it was tapped.
            return false;
        });
        editText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                showKeyboard(editText);
            }
        });
    }

    private void showKeyboard(EditText editText) {
        mCurrentEditText = editText;
        mKeyContainer.setVisibility(View.VISIBLE);
        if (mIsMoveLayout) {
            // Posted so positions are read after the newly visible keyboard has been laid out.
            mKeyContainer.post(this::liftLayout);
        }
    }

    /**
     * Lifts the layout by as much as the keyboard covers the field being typed in.
     */
    private void liftLayout() {
        if (mCurrentEditText == null) {
            return;
        }
        int[] field = new int[2];
        int[] keyboard = new int[2];
        mCurrentEditText.getLocationInWindow(field);
        mKeyContainer.getLocationInWindow(keyboard);
        // Subtracting the current translation measures the overlap as if nothing were lifted yet.
        // With the field's bottom at 900 under a -100 lift and the keyboard top at 850, 900 - 850
        // + 100 = 150. The layout then moves to -150 rather than stacking lifts.
        int covered = field[1] + mCurrentEditText.getHeight() - keyboard[1] - (int) mMoveLayout.getTranslationY();
        mMoveLayout.setTranslationY(covered > 0 ? -covered : 0);
    }

    public void hideKeyboard() {
        mKeyContainer.setVisibility(View.GONE);
        mMoveLayout.setTranslationY(0);
    }

    private void insert(CharSequence text) {
        if (mCurrentEditText != null) {
            // Negative offsets are clamped to 0 and the pair is ordered, since a selection can run
            // backwards. A selection is replaced, and a caret gets the text inserted.
            int start = Math.max(mCurrentEditText.getSelectionStart(), 0);
            int end = Math.max(mCurrentEditText.getSelectionEnd(), 0);
            mCurrentEditText.getText().replace(Math.min(start, end), Math.max(start, end), text);
        }
    }

    private void delete() {
        if (mCurrentEditText != null) {
            int start = mCurrentEditText.getSelectionStart();
            int end = mCurrentEditText.getSelectionEnd();
            // A selection is deleted whole; otherwise one character before the caret is deleted,
            // and nothing happens at the start.
            if (start != end) {
                mCurrentEditText.getText().delete(Math.min(start, end), Math.max(start, end));
            } else if (start > 0) {
                mCurrentEditText.getText().delete(start - 1, start);
            }
        }
    }

    private void toggleCase() {
        mUpperCase = !mUpperCase;
        for (Button key : mLetterKeys) {
            String text = key.getText().toString();
            // Symbols such as ' , and . come out the same in either case.
            key.setText(mUpperCase ? text.toUpperCase() : text.toLowerCase());
        }
    }
}
