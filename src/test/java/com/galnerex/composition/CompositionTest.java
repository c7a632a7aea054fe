/*
 * Drives the composition screens under Robolectric, each test starting from a fresh sign-in of
 * pupil01 and the home screen it lands on. openWork and typeInWork chain the homework path:
 * homework tab, work detail, edit screen, then the correct button. Each test then follows the
 * activity that opens next and reads its views, and marked collects the underlined words of a
 * correction preview. The photo test enters through CoreRouter instead, hands a generated PNG back
 * as the album's result and ends on the correction records. The server field links setup and
 * teardown, which stops it after every test.
 */
package com.galnerex.composition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.caidou.AppRunner;
import com.galnerex.caidou.ui.AppHomeActivity;
import com.galnerex.caidou.ui.LoginActivityTest;
import com.galnerex.mrouter.CoreRouter;
import com.galnerex.server.BackendServer;
import com.galnerex.task.ui.HomeworkTest;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Composition correction as the signed-in pupil reaches it: the homework (work detail, typed
 * composition corrected and scored, score detail) and the photo correction with its records.
 */
@RunWith(RobolectricTestRunner.class)
public class CompositionTest {

    /**
     * Kept so tearDown stops the same server that signIn prepared.
     */
    private BackendServer server;
    /**
     * The home reached after sign-in; openWork starts the homework from it, and one test polls it
     * until the handed-in work's title is gone.
     */
    private AppHomeActivity home;

    /**
     * Prepares the server before the login is reached, then follows to the home so every test
     * starts signed in.
     */
    @Before
    public void signIn() throws Exception {
        server = AppRunner.prepare();
        LoginActivityTest.signIn(LoginActivityTest.toLogin(), "pupil01", "123456");
        home = AppRunner.follow(AppHomeActivity.class);
    }

    /**
     * A work handed in leaves the pupil's tasks on the service: the next test starts from its seed.
     */
    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * openWork has already waited for the description list to fill, so the first row can be read
     * at once.
     */
    @Test
    public void theWorkDetailShowsTheTask() {
        XSCompositionWorkDetailActivity detail = openWork();
        // getChildAt(0) returns null on an empty RecyclerView, so this line depends on the wait
        // inside openWork.
        TextView task = ((RecyclerView) detail.findViewById(R.id.rvDesc)).getChildAt(0).findViewById(R.id.tvDesc);
        assertEquals("Write about your weekend in five sentences or more.", task.getText().toString());
    }

    /**
     * The text has three marked words, the lowercase "last" and "i" and the misspelt "freind", and
     * the preview scores it 75.
     */
    @Test
    public void aTypedCompositionIsCorrectedWithItsScore() {
        typeInWork("last weekend i visited my grandma. We cooked dumplings with my freind");
        XSCorrectPreActivity pre = AppRunner.follow(XSCorrectPreActivity.class);
        assertEquals("75", ((TextView) pre.findViewById(R.id.tvScore)).getText().toString());
        RecyclerView words = pre.findViewById(R.id.rvComposition);
        // The text splits into 12 words; marked reads only laid-out children, so the test waits
        // for all 12 rows before collecting.
        AppRunner.waitFor(() -> words.getChildCount() == 12);
        // marked keeps child order, so the expected list follows the order of the words in the
        // text.
        assertEquals("[last, i, freind]", marked(words).toString());
    }

    /**
     * A text with no mistakes goes on to the score detail rather than the preview, scoring 100.
     */
    @Test
    public void aCorrectCompositionIsHandedInAndItsScoreDetailShown() {
        typeInWork("My weekend was fun. I played with my friends.");
        XSCompositionScoreDetailActivity detail = AppRunner.follow(XSCompositionScoreDetailActivity.class);
        // The score view may not exist until the detail has loaded, so the test waits for it
        // before reading.
        AppRunner.waitFor(() -> detail.findViewById(R.id.tvScore) != null);
        assertEquals("100", ((TextView) detail.findViewById(R.id.tvScore)).getText().toString());
        RecyclerView words = detail.findViewById(R.id.rvComposition);
        assertEquals(View.VISIBLE, words.getVisibility());
        // The header and the composition's nine words.
        assertEquals(1 + 9, words.getAdapter().getItemCount());
        // Polls the home until the handed-in homework's title no longer shows there.
        AppRunner.waitFor(() -> AppRunner.find(home, "My Weekend") == null);
    }

    @Test
    public void aPhotographedCompositionIsCorrectedAndKeptInTheRecords() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CoreRouter.getInstance().jumpToComposition();
        AppRunner.follow(XSCompositionCorrectActivity.class).findViewById(R.id.ivTakePic).performClick();
        XSTakePictureActivity camera = AppRunner.follow(XSTakePictureActivity.class);
        // Tapping the album starts a picker activity; the test writes a 40×60 PNG into the cache
        // and returns its file URI as that picker's result.
        camera.findViewById(R.id.ivAlbum).performClick();
        File photo = new File(camera.getCacheDir(), "composition.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // receiveResult needs the intent the album tap started to route the result back to the
        // request that opened the picker.
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        camera.findViewById(R.id.rlSure).performClick();

        XSEditCompositionActivity edit = AppRunner.follow(XSEditCompositionActivity.class);
        EditText text = edit.findViewById(R.id.etContent);
        // The text recognised from the photo begins with this phrase; the test then changes one
        // word so the saved record can be told from the recognised text.
        assertTrue(text.getText().toString().startsWith("last sunday i went to the park"));
        text.setText("last sunday we went to the park");
        ((SToolBar) edit.findViewById(R.id.sToolBar)).getRightView().performClick();
        XSCorrectPreActivity pre = AppRunner.follow(XSCorrectPreActivity.class);
        ((SToolBar) pre.findViewById(R.id.sToolBar)).getRightView().performClick();
        // Cancelling the dialog that the preview's toolbar action opens leads on to the correction
        // records, which are followed next.
        ShadowDialog.getLatestDialog().findViewById(R.id.id_dialog_input_cancel).performClick();

        XSCorrectRecordActivity records = AppRunner.follow(XSCorrectRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.rvCorrectRecord);
        AppRunner.waitFor(() -> list.getChildCount() > 0);
        // The top record holds the edited text, not the recognised one.
        assertEquals("last sunday we went to the park",
                ((TextView) list.getChildAt(0).findViewById(R.id.tvComposition)).getText().toString());
    }

    /**
     * Spaces and a newline alone count as empty: correction is refused with a toast, and the edit
     * area stays visible.
     */
    @Test
    public void anEmptyCompositionIsNotSentForCorrection() {
        XSEditCompositionActivity edit = typeInWork("  \n ");
        // The toast carries a custom view, so its text is read from that view's id_tv_toast.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.id_tv_toast);
        assertEquals("请先输入作文再批改", toast.getText().toString());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.llEdit).getVisibility());
    }

    /**
     * The homework's detail, opened from the homework tab, once its task has loaded.
     */
    private XSCompositionWorkDetailActivity openWork() {
        HomeworkTest.startTask(home, "My Weekend");
        XSCompositionWorkDetailActivity detail = AppRunner.follow(XSCompositionWorkDetailActivity.class);
        RecyclerView task = detail.findViewById(R.id.rvDesc);
        // Waits until the task description has at least one row, so callers can read or tap the
        // detail straight away.
        AppRunner.waitFor(() -> task.getChildCount() > 0);
        return detail;
    }

    /**
     * Types the composition for the homework and has it corrected.
     */
    private XSEditCompositionActivity typeInWork(String composition) {
        // tvEdit leads from the work detail to the edit screen, and tvCorrect there submits the
        // text; the caller follows whichever screen the result opens.
        openWork().findViewById(R.id.tvEdit).performClick();
        XSEditCompositionActivity edit = AppRunner.follow(XSEditCompositionActivity.class);
        ((EditText) edit.findViewById(R.id.etContent)).setText(composition);
        edit.findViewById(R.id.tvCorrect).performClick();
        return edit;
    }

    /**
     * The words the preview marks as mistakes (underlined).
     */
    private static List<String> marked(RecyclerView words) {
        List<String> marked = new ArrayList<>();
        for (int i = 0; i < words.getChildCount(); i++) {
            View word = words.getChildAt(i);
            // A word counts as marked when its row's line view is visible; only laid-out children
            // are checked, so callers wait for the rows first.
            if (word.findViewById(R.id.line).getVisibility() == View.VISIBLE) {
                marked.add(((TextView) word.findViewById(R.id.tvStr)).getText().toString());
            }
        }
        return marked;
    }
}
