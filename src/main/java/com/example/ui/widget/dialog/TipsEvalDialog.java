package com.example.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.example.ui.R;

/**
 * Tells the pupil how to read aloud for the scoring; the button closes it.
 */
public class TipsEvalDialog extends Dialog {

    public TipsEvalDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_dialog_tips_eval);
        // The layout must hold this id. Otherwise findViewById gives null and onCreate throws.
        findViewById(R.id.id_dialog_input_ok).setOnClickListener(v -> dismiss());
    }
}
