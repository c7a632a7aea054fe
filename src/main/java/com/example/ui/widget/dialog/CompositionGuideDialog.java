/*
 * A full-screen guide dialog that shows a fixed layout and dismisses itself when the ivKnow view
 * is tapped.
 */
package com.example.ui.widget.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.example.ui.R;

public class CompositionGuideDialog extends ProgressDialog {

  public CompositionGuideDialog(Context context) {
    // Defaults to the full-screen dialog style; the second constructor lets a caller supply
    // another theme.
    this(context, R.style.Dialog_FullScreen);
  }

  public CompositionGuideDialog(Context context, int theme) {
    super(context, theme);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ssound_item_composition_guide);

    // The only way out wired here is this tap, which calls dismiss.
    findViewById(R.id.ivKnow).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dismiss();
      }
    });
  }
}
