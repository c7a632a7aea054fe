/*
 * A non-cancelable dialog with an optional title, one optional message and up to two buttons,
 * built through a nested Builder. The setters store values, and create inflates the layout and
 * applies them. Empty texts hide their views, a missing button text hides that button, and clicks
 * are forwarded to DialogInterface.OnClickListener callbacks along with this dialog. The handlers
 * never dismiss it themselves.
 */
package com.example.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.example.ui.R;
import com.example.ui.utils.DisplayUtil;
import com.example.ui.utils.DrawableUtil;

public class CommonMessageDialog extends Dialog {
  public CommonMessageDialog(Context context) {
    super(context);
  }

  public CommonMessageDialog(Context context, int themeResId) {
    super(context, themeResId);
  }

  public static class Builder {
    private Context context;
    private String titleMsg;
    private String positiveButtonText;
    private String negativeButtonText;
    private String updateMsg;
    private OnClickListener positiveButtonClickListener;
    /**
     * Like the positive listener, this is DialogInterface.OnClickListener inherited through Dialog
     * and is called with BUTTON_NEGATIVE.
     */
    private OnClickListener negativeButtonClickListener;

    public Builder(Context context) {
      this.context = context;
    }


    /**
     * Set the positive button resource and it's listener
     *
     * @param positiveButtonText
     * @param listener
     * @return
     */
    public Builder setPositiveButton(String positiveButtonText,
                                     OnClickListener listener) {
      this.positiveButtonText = positiveButtonText;
      this.positiveButtonClickListener = listener;
      return this;
    }

    public Builder setNegativeButton(String negativeButtonText,
                                     OnClickListener listener) {
      this.negativeButtonText = negativeButtonText;
      this.negativeButtonClickListener = listener;
      return this;
    }

    /**
     * The single message line. A null or empty value hides tv_update_msg in create.
     */
    public Builder setUpdateMsg(String updateMsg) {
      this.updateMsg = updateMsg;
      return this;
    }

    /**
     * Stores the title. A null or empty value hides the title view rather than showing blank
     * space.
     */
    public Builder setTitle(String updateMsg) {
      this.titleMsg = updateMsg;
      return this;
    }

    /**
     * Create the custom dialog
     */

    public CommonMessageDialog create() {
      LayoutInflater inflater = (LayoutInflater) context
              .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      final CommonMessageDialog dialog = new CommonMessageDialog(context, R.style.Dialog);
      // Outside taps and the back key cannot close this dialog, so one of the buttons or an
      // explicit dismiss must end it.
      dialog.setCancelable(false);
      View layout = inflater.inflate(R.layout.ssound_dialog_update_app_layout, null);
      dialog.addContentView(layout, new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT,
              LinearLayoutCompat.LayoutParams.WRAP_CONTENT));
      TextView tv_title = (TextView) layout.findViewById(R.id.title_msg);
      TextView tv_update_msg = (TextView) layout.findViewById(R.id.tv_update_msg);
      TextView positiveButton = (TextView) layout.findViewById(R.id.positiveButton);
      TextView negativeButton = (TextView) layout.findViewById(R.id.negativeButton);

      // The confirm button gets the rounded background before its text is set; the cancel button
      // is left as the layout styles it.
      initSkin(context, positiveButton);

      // Null or empty hides the view; anything else makes it visible with the text. The message
      // block below uses the same test.
      if (titleMsg != null && !TextUtils.isEmpty(titleMsg)) {
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText(titleMsg);
      } else {
        tv_title.setVisibility(View.GONE);
      }

      if (updateMsg != null && !TextUtils.isEmpty(updateMsg)) {
        tv_update_msg.setVisibility(View.VISIBLE);
        tv_update_msg.setText(updateMsg);
      } else {
        tv_update_msg.setVisibility(View.GONE);
      }

      // set the confirm button
      if (positiveButtonText != null) {
        // Made visible explicitly, so the confirm button shows whenever text was provided,
        // whatever the layout's default is.
        positiveButton.setVisibility(View.VISIBLE);
        positiveButton.setText(positiveButtonText);
        if (positiveButtonClickListener != null) {
          positiveButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                      positiveButtonClickListener.onClick(dialog,
                              DialogInterface.BUTTON_POSITIVE);
                    }
                  }
          );
        }
      } else {
        // if no confirm button just set the visibility to GONE
        positiveButton.setVisibility(View.GONE);
      }
      // set the cancel button
      if (negativeButtonText != null) {
        // No visibility is set here, so a provided cancel text keeps the layout's visibility for
        // this button.
        negativeButton.setText(negativeButtonText);
        if (negativeButtonClickListener != null) {
          negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // The listener gets this dialog and BUTTON_NEGATIVE. Since the handler does nothing
              // else, the listener has to dismiss the dialog if it should close.
              negativeButtonClickListener.onClick(dialog,
                      DialogInterface.BUTTON_NEGATIVE);
            }
          });
        }
      } else {
        // if no cancel button just set the visibility to GONE
        negativeButton.setVisibility(View.GONE);

      }
      dialog.setContentView(layout);
      return dialog;
    }

    /**
     * Skips a null view; otherwise a radius of 40, converted by DisplayUtil.dip2px, becomes the
     * button background through DrawableUtil.
     */
    private void initSkin(Context context, View view) {
      if (view != null) {
        int radius = DisplayUtil.dip2px(context, 40f);
        DrawableUtil.getInstance().setButtonBackground(context, view, radius);
      }
    }
  }

}
