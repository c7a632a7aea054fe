/*
 * Binds the free-text answer row: an EditText holding the entity's input and a counter showing its
 * length against LIMIT_NUM. A per-row TextWatcher is stored on the EditText under a view tag. On
 * each edit it copies the text back into the entity, redraws the counter and posts an event asking
 * for the next button to be shown. The editor action moves focus to the next field below.
 */
package com.galnerex.interactive.ui.adapter.open.question;

import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.ui.adapterv1.BaseRecyclerAdapter;
import com.example.ui.adapterv1.ItemDataDelegates;
import com.example.ui.utils.XSResourceUtil;
import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.EventType;
import com.galnerex.interactive.R;

import java.util.List;

public class TextDelegate implements ItemDataDelegates<TextEntity> {
	/**
	 * This is a soft limit: longer input is kept, but its count turns red.
	 */
	public static final int LIMIT_NUM = 1500;
	/**
	 * setTag(int, Object) rejects keys whose top byte is below 2; 1 << 26 has a top byte of 4, so
	 * it is accepted.
	 */
	private int KEY = 1 << 26;

	@Override
	public int getItemType(List list, int position) {
		return R.layout.ssound_ssound_item_open_question_input;
	}

	@Override
	public void handlerWayForItem(TextEntity data, BaseRecyclerAdapter.BaseViewHolder holder, int position) {
		EditText inputEt = holder.getView(R.id.inputEt);
		TextView limitTv = holder.getView(R.id.limitTv);
		Object oldWatcher = inputEt.getTag(KEY);
		if (oldWatcher instanceof TextWatcher) {
			inputEt.removeTextChangedListener((TextWatcher) oldWatcher);
		}
		// setText runs after the old watcher is gone and before the new one is added, so binding
		// neither writes into another entity nor posts the next-button event.
		inputEt.setText(data.inputStr);
		setLimitText(data.inputStr, limitTv);
		MyTextWatcher watcher = new MyTextWatcher(data, limitTv);
		// The watcher from an earlier bind is removed above, so a recycled EditText carries only
		// one.
		inputEt.addTextChangedListener(watcher);
		inputEt.setTag(KEY, watcher);
		inputEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				View nextView = v.focusSearch(View.FOCUS_DOWN);
				if (nextView != null) {
					nextView.requestFocus(View.FOCUS_DOWN);
				}
				// Returning true consumes the action even when no view lies below, so the default
				// editor handling is skipped.
				return true;
			}
		});
	}



	private void setLimitText(String inputStr, TextView limitTv) {
		// Null becomes an empty string, so the counter reads 0/1500.
		inputStr = TextUtils.isEmpty(inputStr) ? "" : inputStr;
		int length = inputStr.length();
		int color;
		if (length <= LIMIT_NUM) {
			color = XSResourceUtil.getColor(R.color.ssound_color_333333);
		} else {
			color = XSResourceUtil.getColor(R.color.ssound_color_swipe_red);
		}
		SpannableString spannableString = new SpannableString(length + "/" + LIMIT_NUM);
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
		// Only the count digits are colored: for 1501 the text is 1501/1500, and the red span
		// covers indices 0 to 4, leaving /1500 in the view's own color.
		spannableString.setSpan(colorSpan, 0, String.valueOf(length).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		limitTv.setText(spannableString);
	}

	private class MyTextWatcher implements TextWatcher {
		private TextEntity data;
		private TextView limitTv;

		public MyTextWatcher(TextEntity data, TextView limitTv) {
			this.data = data;
			this.limitTv = limitTv;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// The entity is updated on every edit, so a rebind after scrolling restores the latest
			// text.
			data.inputStr = s.toString();
			setLimitText(data.inputStr, limitTv);
			EventBusManager.getInstance().post(new EventBusManager.MessageEvent(EventType.EVENT_INTERACTIVE_SET_NEXT_VISIBLE));
		}
	}


}
