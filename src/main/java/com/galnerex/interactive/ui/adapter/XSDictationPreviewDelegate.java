/*
 * Binds one dictation-preview row, switching between an editable answer field and a read-only
 * result, and plays the item's audio through a RecordProgress2 in that row. The delegate object
 * serves every row, so its fields are shared: playRecordProgress holds the last progress view
 * started, which lets a new play cancel the old one, and currentPosition records the last row
 * whose edit icon was clicked. Typed text flows back into the bound entity through a MyTextWatcher
 * kept in the EditText's tag, while ok, edit and play clicks are forwarded to the
 * DictationPreviewListener set by setListener.
 */
package com.galnerex.interactive.ui.adapter;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.utils.FontUtils;
import com.example.ui.utils.XSResourceUtil;
import com.example.ui.widget.RecordProgress2;
import com.example.ui.widget.keyboard.SafeKeyboard;
import com.ixnevel.corelib.utils.FileUtil;
import com.galnerex.interactive.R;

import java.util.List;

/**
 * 听写预览
 */

public class XSDictationPreviewDelegate implements ItemDataDelegates<XSDictationPreviewEntity> {
    /**
     * Shared by all rows: the progress view most recently started, cancelled before any other row
     * starts playing.
     */
    private RecordProgress2 playRecordProgress = null;
    private DictationPreviewListener listener;
    private SafeKeyboard safeKeyboard;
    private int KEY = 0x04000000;
    /**
     * Stays -1 until an edit icon is clicked with a listener set.
     */
    private int currentPosition = -1;

    public XSDictationPreviewDelegate(SafeKeyboard safeKeyboard) {
        this.safeKeyboard = safeKeyboard;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public int getItemType(List list, int position) {
        return R.layout.ssound_item_task_dictation_layout;
    }

    @Override
    public void handlerWayForItem(XSDictationPreviewEntity data, final BaseRecyclerAdapter.BaseViewHolder holder, final int position) {
        TextView tipErrorTv = holder.getView(R.id.tipErrorTv);
        TextView inputTv = holder.getView(R.id.inputTv);
        EditText inputEt = holder.getView(R.id.inputEt);
        // remove the watcher left over from the previous binding of this recycled view
        Object tag = inputEt.getTag();
        if (tag instanceof MyTextWatcher) {
            inputEt.removeTextChangedListener((MyTextWatcher) tag);
        }
        // The same EditText is handed to the keyboard on every bind of a recycled view.
        safeKeyboard.putEditText(inputEt);
        FontUtils.setTimesNewRomanTypeFace(inputEt);
        FontUtils.setTimesNewRomanTypeFace(inputTv);
        TextView okTv = holder.getView(R.id.okTv);
        ImageView editIv = holder.getView(R.id.editIv);
        final RecordProgress2 playRp = holder.getView(R.id.playRp);
        // Duration is read from the sound URL and drives the length of the progress animation.
        long duration = FileUtil.getDuration(data.soundEngUrl);
        playRp.setProgressTime(duration);
        Drawable drawable = XSResourceUtil.getDrawableCompat(R.drawable.ssound_ic_edit);
        XSResourceUtil.setDrawablesTint(drawable, R.color.ssound_colorAccent);
        editIv.setImageDrawable(drawable);

        inputTv.setText(TextUtils.isEmpty(data.result) ? "" : data.result);
        // Null or empty values become "", so a recycled view never keeps the previous row's text.
        inputEt.setText(TextUtils.isEmpty(data.inputStr) ? "" : data.inputStr);
        // Puts the cursor after the last character of the restored text.
        inputEt.setSelection(inputEt.getText().length());
        // Done or next on the keyboard moves focus to the next focusable view below, and returning
        // true consumes the action.
        inputEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                View view = v.focusSearch(View.FOCUS_DOWN);
                if (view != null) {
                    view.requestFocus(View.FOCUS_DOWN);
                }
                return true;
            }
        });
        // The watcher is attached only after setText, and the old one was removed above, so
        // filling the field here writes into no entity.
        MyTextWatcher watcher = new MyTextWatcher(data);
        inputEt.addTextChangedListener(watcher);
        inputEt.setTag(watcher);
        // In input mode only the field and ok button show; otherwise the edit icon shows with the
        // result, or the error tip when the result is empty.
        if (data.isInput) {
            okTv.setVisibility(View.VISIBLE);
            editIv.setVisibility(View.GONE);
            inputEt.setVisibility(View.VISIBLE);
            inputTv.setVisibility(View.GONE);
            tipErrorTv.setVisibility(View.GONE);
        } else {
            okTv.setVisibility(View.GONE);
            editIv.setVisibility(View.VISIBLE);
            inputEt.setVisibility(View.GONE);
            if (TextUtils.isEmpty(data.result)) {
                inputTv.setVisibility(View.GONE);
                tipErrorTv.setVisibility(View.VISIBLE);
            } else {
                inputTv.setVisibility(View.VISIBLE);
                tipErrorTv.setVisibility(View.GONE);
            }
        }
        // Nothing happens until a listener is set; a click toggles this row, and starting it first
        // stops whatever row last started playing.
        playRp.setOnClickListener(v -> {
            if (listener != null) {
                if (playRp.isRunning()) {
                    listener.stopSound();
                    playRp.cancelProgress();
                } else {
                    if (playRecordProgress != null) {
                        playRecordProgress.cancelProgress();
                        listener.stopSound();
                    }
                    listener.playSound(data.soundEngUrl);
                    playRp.startProgress();
                    playRecordProgress = playRp;
                }
            }
        });
        // The position captured at bind time is reported and remembered in currentPosition.
        editIv.setOnClickListener(v -> {
            if (listener != null) {
                listener.showEdit(position);
                currentPosition = position;
            }
        });
        okTv.setOnClickListener(v -> {
            if (listener != null) {
                // Sends the field's current text, which the watcher has also already stored in
                // inputStr.
                listener.setAnswer(position, inputEt.getText().toString());
            }
        });

    }

    public void setListener(DictationPreviewListener listener) {
        this.listener = listener;
    }


    public interface DictationPreviewListener {
        void playSound(String url);

        void stopSound();

        void showEdit(int position);

        void setAnswer(int position, String text);
    }


    /**
     * Keeps the entity's inputStr in step with the field on each edit, so typed text survives when
     * the view is recycled.
     */
    private class MyTextWatcher implements TextWatcher {
        private XSDictationPreviewEntity data;

        public MyTextWatcher(XSDictationPreviewEntity data) {
            this.data = data;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            data.inputStr = s.toString();
        }
    }

}
