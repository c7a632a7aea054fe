/*
 * Opens the loading dialog from DialogUtilsV1 on a Robolectric activity, checks that it shows the
 * given text in its tvDesc view, and checks that closeLoadingDialog hides that same dialog.
 * closeLoadingDialog takes no dialog, so the dialog it closes is the one the earlier
 * showLoadingDialog opened.
 */
package com.ixnevel.corelib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.example.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogUtilsV1Test {

    @Test
    public void loadingDialogShowsItsTextAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        DialogUtilsV1.showLoadingDialog(activity, "请稍后...");
        // The shadow returns the last dialog shown, which here is the loading dialog just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("请稍后...", ((TextView) dialog.findViewById(R.id.tvDesc)).getText().toString());

        DialogUtilsV1.closeLoadingDialog();
        assertFalse(dialog.isShowing());
    }
}
