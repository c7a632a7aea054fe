package com.galnerex.caidou.ui;

import android.app.Activity;
import android.os.Bundle;

/**
 * The see-through screen of the operation features (campaigns shown over the home). Operation
 * features are off in this app (BuildConfigs.SWITCH_OPERATION), so it has nothing to show and
 * closes at once.
 */
public class OperationTransActivity extends Activity {

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishes before any content is set, so nothing is ever drawn.
        finish();
    }
}
