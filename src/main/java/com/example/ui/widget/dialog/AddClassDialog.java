/*
 * A non-cancelable dialog for entering a class name, assembled through a nested Builder. The
 * caller sets button texts and listeners, then calls create. create inflates the layout, styles
 * the confirm button and wires both clicks. The confirm click reads the trimmed input text and
 * hands it to PositiveButtonClickListener. Neither click handler closes the dialog, so dismissing
 * is left to the listeners.
 */
package com.example.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.ui.R;
import com.example.ui.utils.DisplayUtil;
import com.example.ui.utils.DrawableUtil;

public class AddClassDialog extends Dialog {

  public AddClassDialog(Context context, int theme) {
    super(context, theme);
  }

  public AddClassDialog(Context context) {
    super(context);
  }

  public static class Builder {
    private Context context;
    private String positiveButtonText;
    private String negativeButtonText;
    private AddClassDialog.Builder.PositiveButtonClickListener positiveButtonClickListener;
    private DialogInterface.OnClickListener negativeButtonClickListener;
    /**
     * Holds the trimmed name read on the latest confirm click and is overwritten on each click.
     */
    private String classNameString;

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
                                     AddClassDialog.Builder.PositiveButtonClickListener listener) {
      // In create, a null text hides the confirm button. A text with a null listener shows a
      // button that does nothing when tapped.
      this.positiveButtonText = positiveButtonText;
      this.positiveButtonClickListener = listener;
      return this;
    }

    public Builder setNegativeButton(String negativeButtonText,
                                     DialogInterface.OnClickListener listener) {
      this.negativeButtonText = negativeButtonText;
      this.negativeButtonClickListener = listener;
      return this;
    }

    /**
     * Create the custom dialog
     */

    public AddClassDialog create() {
      LayoutInflater inflater = (LayoutInflater) context
              .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      final AddClassDialog dialog = new AddClassDialog(context, R.style.Dialog);
      // Back presses and outside taps cannot close the dialog, so the button listeners or an
      // explicit dismiss are the only way out.
      dialog.setCancelable(false);
      View layout = inflater.inflate(R.layout.ssound_dialog_add_class_layout, null);

      // Styling is applied before the text and visibility are set, and initSkin skips it if the
      // layout has no confirm button.
      initSkin(context, layout.findViewById(R.id.positiveButton));
      dialog.addContentView(layout, new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT,
              LinearLayoutCompat.LayoutParams.WRAP_CONTENT));
      // set the confirm button
      if (positiveButtonText != null) {
        ((TextView) layout.findViewById(R.id.positiveButton)).setText(positiveButtonText);
        if (positiveButtonClickListener != null) {
          layout.findViewById(R.id.positiveButton).setOnClickListener(v -> {
            // The input is read at click time, so it reflects what was typed when confirm was
            // pressed; for example "  Class 3 " arrives as "Class 3".
            EditText et_className = (EditText) layout.findViewById(R.id.et_class);
            classNameString = et_className.getText().toString().trim();
            positiveButtonClickListener.getInputClassInfo(dialog,
                    DialogInterface.BUTTON_POSITIVE, classNameString);
          });
        }
      } else {
        // if no confirm button just set the visibility to GONE
        layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
      }

      // set the cancel button
      if (negativeButtonText != null) {
        ((TextView) layout.findViewById(R.id.negativeButton)).setText(negativeButtonText);
        if (negativeButtonClickListener != null) {
          layout.findViewById(R.id.negativeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Reports BUTTON_NEGATIVE together with this dialog, so the listener can tell which
              // button fired and dismiss if it wants.
              negativeButtonClickListener.onClick(dialog,
                      DialogInterface.BUTTON_NEGATIVE);
            }
          });
        }
      } else {
        // if no cancel button just set the visibility to GONE
        layout.findViewById(R.id.negativeButton).setVisibility(
                View.GONE);

      }
      dialog.setContentView(layout);
      return dialog;
    }

    private void initSkin(Context context, View view) {
      if (view != null) {
        // A radius of 40, converted by DisplayUtil.dip2px, is passed to DrawableUtil, which
        // applies it as the button background.
        int radius = DisplayUtil.dip2px(context, 40f);
        DrawableUtil.getInstance().setButtonBackground(context, view, radius);
      }
    }

    public interface PositiveButtonClickListener {
      /**
       * Receives the dialog, BUTTON_POSITIVE and the trimmed name, which is an empty string if
       * nothing but spaces was typed.
       */
      void getInputClassInfo(AddClassDialog dialog, int whichButton, String className);
    }
  }
}
