/*
 * Builds a centred, fixed-width dialog with two text lines and one button. Callers fill an
 * XSNoLogoDialog.Builder with the texts, the cancelable flag and a button listener, then call
 * create(), which inflates the layout, binds the values and sets it as the content view. When the
 * dialog is being set up, onCreate() centres its window, lifts it 44dp above the middle and fixes
 * its width at 270dp.
 */
package com.example.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.ui.R;
import com.example.ui.utils.DensityUtil;
import com.example.ui.utils.DisplayUtil;

public class XSNoLogoDialog extends Dialog {
	XSNoLogoDialog(@NonNull Context context) {
		super(context);
	}

	XSNoLogoDialog(@NonNull Context context, int themeResId) {
		super(context, themeResId);
	}

	protected XSNoLogoDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	/**
	 * With CENTER gravity a negative y moves the window up from the middle, so at density 2.0 the
	 * window sits about 88px higher and is about 540px wide; if there is no window, nothing is
	 * changed.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window dialog_window = getWindow();
		if (dialog_window != null) {
			dialog_window.setGravity(Gravity.CENTER);
			WindowManager.LayoutParams dialog_window_attributes = dialog_window.getAttributes();
			Context context = getContext();
			dialog_window_attributes.y = DisplayUtil.dip2px(context, -44);
			dialog_window_attributes.width = DensityUtil.dp2px(context, 270);
			dialog_window.setAttributes(dialog_window_attributes);
		}
	}

	/**
	 * Holds the dialog settings until create(); every setter returns the same builder so calls can
	 * be chained.
	 */
	public static class Builder {
		private boolean cancelable;
		private String positiveButtonText;
		private String msgTitle;
		private String msgSystem;
		private Context context;
		private DialogInterface.OnClickListener positiveButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMsgTitle(String msgTitle) {
			this.msgTitle = msgTitle;
			return this;
		}

		public Builder setMsgSystem(String msgSystem) {
			this.msgSystem = msgSystem;
			return this;
		}

		public Builder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = text;
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * Replaces only the listener and keeps any button text set earlier through
		 * setPositiveButton().
		 */
		public Builder setPositiveButtonClickListener(DialogInterface.OnClickListener onClickListener) {
			this.positiveButtonClickListener = onClickListener;
			return this;
		}

		/**
		 * Each call inflates a fresh layout and makes a new dialog with the Dialog style, so one
		 * builder can produce several independent dialogs with the same settings.
		 */
		public XSNoLogoDialog create() {
			LayoutInflater inflater = LayoutInflater.from(context);
			final View v = inflater.inflate(R.layout.ssound_dialog_new_no_logo_common, null);
			final XSNoLogoDialog dialog = new XSNoLogoDialog(context, R.style.Dialog);
			dialog.setCancelable(cancelable);
			final TextView tv_system = (TextView) v.findViewById(R.id.id_dialog_txt_system);
			final TextView tv_phone = (TextView) v.findViewById(R.id.id_dialog_txt_no_logo_message);
			final TextView btn1 = (TextView) v.findViewById(R.id.id_dialog_input_no_logo_ok);
			btn1.setText(positiveButtonText);
			// With no listener the button gets no click handler and a tap does nothing; a set
			// listener receives the dialog, and nothing here dismisses it, so the listener must
			// dismiss it when needed.
			if (positiveButtonClickListener != null) {
				btn1.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
					}
				});
			}

			// msgSystem goes to the system text view and msgTitle to the message view; fields
			// never set are passed as null.
			tv_system.setText(msgSystem);
			tv_phone.setText(msgTitle);
			dialog.setContentView(v);
			return dialog;
		}
	}
}
