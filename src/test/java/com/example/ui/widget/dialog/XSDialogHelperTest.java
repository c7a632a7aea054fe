/*
 * Builds an error dialog through XSDialogHelper's builder and shows it under Robolectric. The
 * title and description should land in their text views and the positive button should carry its
 * label. With only a positive button set, the cancel button is expected to be GONE, and a click
 * should report BUTTON_POSITIVE to the listener.
 */
package com.example.ui.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XSDialogHelperTest {

    @Test
    public void errorDialogShowsItsTextAndReportsItsButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the lambda store the button index; it stays 0 unless the
        // listener runs.
        int[] clicked = {0};
        XSDialog dialog = XSDialogHelper.createErrorDialog(activity)
                .setMsgTitle("网络连接失败")
                .setMsgDesc("请检查网络后重试")
                .setPositiveButton("重试", (d, which) -> clicked[0] = which)
                .create();
        dialog.show();
        // Runs the work that showing the dialog posts, before its views are looked up.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("网络连接失败", ((TextView) dialog.findViewById(R.id.id_dialog_txt_message)).getText().toString());
        assertEquals("请检查网络后重试", ((TextView) dialog.findViewById(R.id.id_dialog_txt_desc)).getText().toString());
        TextView ok = dialog.findViewById(R.id.id_dialog_input_ok);
        assertEquals("重试", ok.getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.id_dialog_input_cancel).getVisibility());
        // View.performClick returns true only when a click listener is attached, so this also
        // checks that the button has one.
        assertTrue(ok.performClick());
        assertEquals(DialogInterface.BUTTON_POSITIVE, clicked[0]);
    }
}
