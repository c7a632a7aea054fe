/*
 * A non-cancelable message dialog with an optional title, two optional message lines and up to two
 * buttons, configured through a nested Builder. The setters only store values. create inflates the
 * layout, styles the confirm button, shows each text view only when its string is non-empty, and
 * wires each button to a DialogInterface.OnClickListener that receives this dialog and the button
 * constant. The click handlers don't dismiss the dialog themselves; the listeners must do it.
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

public class CommonMessage2Dialog extends Dialog {
  public CommonMessage2Dialog(Context context) {
    super(context);
  }

  public CommonMessage2Dialog(Context context, int themeResId) {
    super(context, themeResId);
  }

  public static class Builder {
    private Context context;
    private String titleMsg;
    private String positiveButtonText;
    private String negativeButtonText;
    private String updateMsg;
    private String updateMsg2;
    /**
     * Inside this class the name OnClickListener resolves to the DialogInterface.OnClickListener
     * inherited through Dialog, so callbacks receive the dialog and a BUTTON_ constant.
     */
    private OnClickListener positiveButtonClickListener;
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
     * The second message line. A null or empty value hides its view in create instead of leaving a
     * blank line.
     */
    public Builder setUpdateMsg2(String updateMsg2) {
      this.updateMsg2 = updateMsg2;
      return this;
    }

    public Builder setUpdateMsg(String updateMsg) {
      this.updateMsg = updateMsg;
      return this;
    }

    /**
     * Sets the title text. A null or empty value hides the title view entirely.
     */
    public Builder setTitle(String updateMsg) {
      this.titleMsg = updateMsg;
      return this;
    }

    /**
     * Create the custom dialog
     */

    public CommonMessage2Dialog create() {
      LayoutInflater inflater = (LayoutInflater) context
              .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      final CommonMessage2Dialog dialog = new CommonMessage2Dialog(context, R.style.Dialog);
      // With cancelable off, the back key and outside taps do nothing, so the caller depends on
      // the button listeners to close it.
      dialog.setCancelable(false);
      View layout = inflater.inflate(R.layout.ssound_dialog_message2_layout, null);
      dialog.addContentView(layout, new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT,
              LinearLayoutCompat.LayoutParams.WRAP_CONTENT));
      TextView tv_title = (TextView) layout.findViewById(R.id.title_msg);
      TextView tv_update_msg = (TextView) layout.findViewById(R.id.tv_update_msg);
      TextView tv_update_msg2 = (TextView) layout.findViewById(R.id.tv_update_msg2);
      TextView positiveButton = (TextView) layout.findViewById(R.id.positiveButton);
      TextView negativeButton = (TextView) layout.findViewById(R.id.negativeButton);

      // Only the confirm button gets the rounded background; the cancel button keeps the styling
      // from its layout.
      initSkin(context, positiveButton);

      // All three text blocks follow the same rule: null or empty becomes GONE, so no empty gap
      // takes up space, and otherwise the view is shown with the text.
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

      if (updateMsg2 != null && !TextUtils.isEmpty(updateMsg2)) {
        tv_update_msg2.setVisibility(View.VISIBLE);
        tv_update_msg2.setText(updateMsg2);
      } else {
        tv_update_msg2.setVisibility(View.GONE);
      }

      // set the confirm button
      if (positiveButtonText != null) {
        // Forced VISIBLE here regardless of what the layout declares, whenever a confirm text
        // exists.
        positiveButton.setVisibility(View.VISIBLE);
        positiveButton.setText(positiveButtonText);
        if (positiveButtonClickListener != null) {
          positiveButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                      // Passes this dialog and BUTTON_POSITIVE, and nothing else runs on click, so
                      // closing the dialog is the listener's job.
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
        // Visibility is not touched in this branch, so the cancel button keeps whatever visibility
        // the layout gives it.
        negativeButton.setText(negativeButtonText);
        if (negativeButtonClickListener != null) {
          negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
     * A radius of 40, converted by DisplayUtil.dip2px, is handed to DrawableUtil as the button
     * background. A null view is skipped.
     */
    private void initSkin(Context context, View view) {
      if (view != null) {
        int radius = DisplayUtil.dip2px(context, 40f);
        DrawableUtil.getInstance().setButtonBackground(context, view, radius);
      }
    }
  }
}
