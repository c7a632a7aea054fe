/*
 * A dialog offering two actions. Setters store two click listeners, and onCreate attaches them to
 * the help and retake text views after inflating the layout.
 */
package com.example.ui.widget.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.ui.R;

public class XSCorrectErrorDialog extends ProgressDialog {

  /**
   * Read only in onCreate, which a Dialog runs once on its first show. The setters must therefore
   * be called before showing; later calls never reach the views.
   */
  private View.OnClickListener lookHelp;
  private View.OnClickListener againPhoto;
  private TextView tvLookHelp;
  private TextView tvAgainPhoto;

  public XSCorrectErrorDialog(Context context) {
    this(context, R.style.CustomDialog);
  }

  public XSCorrectErrorDialog(Context context, int theme) {
    super(context, theme);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ssound_dialog_correct_error);

    tvLookHelp = (TextView)findViewById(R.id.tvLookHelp);
    tvAgainPhoto = (TextView)findViewById(R.id.tvAgainPhoto);

    // A null listener leaves that text view with no click handler, so tapping it does nothing.
    if(lookHelp != null){
      tvLookHelp.setOnClickListener(lookHelp);
    }
    if(againPhoto != null){
      tvAgainPhoto.setOnClickListener(againPhoto);
    }
  }

  public void setLookHelpClickListener(View.OnClickListener listener){
    this.lookHelp = listener;
  }

  public void setAgainPhoteClickListener(View.OnClickListener listener){
    this.againPhoto = listener;
  }

}
