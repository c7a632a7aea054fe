/*
 * Robolectric tests that drive the "me" tab, its settings screen and the pages they open as a
 * signed-in pupil would, then check the result both on screen and on the server. Each test signs
 * in through openMe, moves from screen to screen with AppRunner.follow, and polls with
 * AppRunner.waitFor wherever the app must hear back from the service. Tests that change the
 * pupil's data sign in with a fresh account from newPupil, while read-only tests use "pupil01".
 * The server from setUp is shared with call and code, so the tests read it directly to confirm
 * what the screens sent.
 */
package com.galnerex.my.ui.setting;

import static com.galnerex.caidou.AppRunner.find;
import static com.galnerex.caidou.AppRunner.type;
import static com.galnerex.my.ui.MeFragmentTest.call;
import static com.galnerex.my.ui.MeFragmentTest.newPupil;
import static com.galnerex.my.ui.MeFragmentTest.openMe;
import static com.galnerex.my.ui.MeFragmentTest.subtitle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.ui.widget.MyInfoItemView;
import com.example.ui.widget.toolbar.SToolBar;
import com.galnerex.caidou.AppRunner;
import com.galnerex.caidou.ui.AppHomeActivity;
import com.galnerex.caidou.ui.LoginActivity;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.NativeConfigs;
import com.galnerex.my.R;
import com.galnerex.server.BackendServer;
import com.galnerex.server.MyRoutes;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The jobs of the settings and the pages the "me" tab opens, each from the tab.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private BackendServer mServer;

    @Before
    public void setUp() throws Exception {
        // prepare returns the server that newPupil, call and code all talk to, and setUp replaces
        // it before each test, so no test sees another's server.
        mServer = AppRunner.prepare();
        // the pupil let the app use the storage and the camera (the settings ask for them)
        Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @Test
    public void aNewNameReachesTheServiceAndShows() throws Exception {
        // A fresh account keeps the rename away from the shared "pupil01" that other tests read;
        // "123456" is the password every sign-in here uses.
        AppHomeActivity home = openMe(newPupil(mServer), "123456");
        SettingActivity setting = openSetting(home);
        setting.findViewById(R.id.item_username).performClick();
        SettingNameActivity name = AppRunner.follow(SettingNameActivity.class);
        // A single character already gets the length error, so the name rule has a lower bound as
        // well as the maximum its message names, and the screen stays open.
        type(name, R.id.name, "王");
        name.findViewById(R.id.tv_modify_name).performClick();
        assertTrue(find(name, "姓名长度错误，最大长度为6个汉字或12个英文字符") != null);
        type(name, R.id.name, "王小红");
        name.findViewById(R.id.tv_modify_name).performClick();
        // The name screen finishes only once the service has accepted the name, so waiting for it
        // orders the checks below after the save.
        AppRunner.waitFor(name::isFinishing);

        // Both the settings row and the home's name label change, so the new name reaches screens
        // that were already open behind this one.
        assertEquals("王小红", subtitle(setting, R.id.item_username));
        assertEquals("王小红", ((TextView) home.findViewById(R.id.student_name)).getText().toString());
    }

    @Test
    public void theOldPasswordChangesIntoTheNewOne() throws Exception {
        String account = newPupil(mServer);
        SettingActivity setting = openSetting(openMe(account, "123456"));
        setting.findViewById(R.id.item_password).performClick();
        ModifyPasswordActivity modify = AppRunner.follow(ModifyPasswordActivity.class);
        type(modify, R.id.old_password, "654321");
        type(modify, R.id.new_password, "abc123");
        modify.findViewById(R.id.tv_register).performClick();
        // The wrong-password message comes back from the service, so the test polls for it instead
        // of looking once straight after the click.
        AppRunner.waitFor(() -> find(modify, "原密码错误") != null);
        type(modify, R.id.old_password, "123456");
        modify.findViewById(R.id.tv_register).performClick();
        AppRunner.waitFor(modify::isFinishing);

        // Logging in with the new password directly against the server shows it was really stored;
        // status 1000 is the value this test accepts as a good login.
        assertEquals(1000, call(mServer, "user/account/login?username=" + account + "&password=abc123").getInt("status"));
    }

    @Test
    public void aNewMobileIsBoundWithTheCodeSentToIt() throws Exception {
        String account = newPupil(mServer);
        // The number is built from the fresh account's characters after its first three, so each
        // run binds a number of its own.
        String mobile = "136" + account.substring(3);
        SettingActivity setting = openSetting(openMe(account, "123456"));
        setting.findViewById(R.id.item_mobile).performClick();
        SettingMobileActivity enter = AppRunner.follow(SettingMobileActivity.class);
        type(enter, R.id.mobile, mobile);
        enter.findViewById(R.id.tv_register).performClick();
        SettingMobileOneActivity verify = AppRunner.follow(SettingMobileOneActivity.class);
        // The server keeps the code it sent to each number; the test waits until one exists and
        // types exactly that.
        AppRunner.waitFor(() -> mServer.code(mobile) != null);
        type(verify, R.id.msg_code, mServer.code(mobile));
        // No button is pressed: typing the code is enough for the verify screen to finish once the
        // binding succeeds.
        AppRunner.waitFor(verify::isFinishing);

        // The row masks the middle of the number: for "13612345678" it shows the first three
        // digits, four stars and the digits from index 7, "136****5678".
        assertEquals("136****" + mobile.substring(7), subtitle(setting, R.id.item_mobile));
    }

    @Test
    public void theLatestVersionIsCheckedWithTheService() {
        SettingActivity setting = openSetting(openMe("pupil01", "123456"));
        setting.findViewById(R.id.item_check_update).performClick();
        // The update check's message is read through centerToast, from the toast's own text view,
        // not through getTextOfLatestToast.
        AppRunner.waitFor(() -> "已是最新版本!".equals(centerToast()));
    }

    @Test
    public void answerScreenshotsAreBrowsedByDayAndWork() throws Exception {
        AppHomeActivity home = openMe("pupil01", "123456");
        home.findViewById(R.id.item_question).performClick();
        CommonProblemActivity problems = AppRunner.follow(CommonProblemActivity.class);
        problems.findViewById(R.id.item_pic).performClick();
        // With no screenshot folder yet, the screen only toasts and opens nothing, so the
        // assertion can run right after the click.
        assertEquals("暂无图片记录", centerToast());

        // Screenshots are kept two levels deep, a day folder and then a work folder, so one empty
        // picture file is enough to make both levels appear.
        File work = new File(NativeConfigs.getMockExamShotScreenPicPath(home), "2024-05-20/Unit 1");
        assertTrue(work.mkdirs() && new File(work, "101.jpg").createNewFile());
        problems.findViewById(R.id.item_pic).performClick();
        BrowseFileActivity days = AppRunner.follow(BrowseFileActivity.class);
        AppRunner.waitFor(() -> find(days, "2024-05-20") != null);
        assertTrue(find(days, "全部清空") != null);
        find(days, "2024-05-20").performClick();
        BrowseFileActivity works = AppRunner.follow(BrowseFileActivity.class);
        AppRunner.waitFor(() -> find(works, "Unit 1") != null);
        find(works, "Unit 1").performClick();
        BrowseImageActivity pictures = AppRunner.follow(BrowseImageActivity.class);
        // The single picture file becomes the single row of the picture list.
        assertEquals(1, ((RecyclerView) pictures.findViewById(R.id.rvFile)).getAdapter().getItemCount());
    }

    /**
     * The picture selector hands the chosen, cropped picture to the settings; the "me" tab shows
     * it, fetched from the service.
     */
    @Test
    public void aChosenAvatarIsUploadedAndShows() throws Exception {
        AppHomeActivity home = openMe(newPupil(mServer), "123456");
        SettingActivity setting = openSetting(home);
        // The callback is called directly, skipping the picker and the cropper; the 8 by 8 size
        // lets the later checks recognise this exact bitmap.
        setting.onPictureSelectedCallback(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), null);
        AppRunner.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));

        String token = BuildConfigs.getInstance().getAccessToken();
        String avatar = call(mServer, "student/info/getinfo?access-token=" + token).getJSONObject("data").getString("avatar");
        // The avatar is passed as the message, so a failure shows the path the server actually
        // stored.
        assertTrue(avatar, avatar.startsWith("/avatar/"));
        ImageView photo = (ImageView) home.findViewById(R.id.student_big_photo);
        AppRunner.waitFor(() -> photo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() == 8);
        // A new settings screen is opened so its header is loaded again from the service, not kept
        // from the screen that uploaded it.
        setting.finish();
        ImageView header = ((MyInfoItemView) openSetting(home).findViewById(R.id.item_header)).getSimpleDraweeView();
        AppRunner.waitFor(() -> header.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) header.getDrawable()).getBitmap().getWidth() == 8);
    }

    @Test
    public void onlyAnIssuedRedeemCodeMakesThePupilVip() throws Exception {
        openMe(newPupil(mServer), "123456");
        // The redeem screen is opened by its route path, not from a tab.
        ARouter.getInstance().build("/my/activity_convert_code").navigation();
        ConvertCodeActivity redeem = AppRunner.follow(ConvertCodeActivity.class);
        // "VIP0030" was never issued, so the service rejects it and the screen stays open.
        type(redeem, R.id.mobile, "VIP0030");
        redeem.findViewById(R.id.tv_compelete).performClick();
        AppRunner.waitFor(() -> find(redeem, "兑换码无效或已使用") != null);
        // issueCode registers "VIP7030" on the server before it is tried, which is what makes the
        // second attempt succeed.
        MyRoutes.issueCode("VIP7030", 30);
        type(redeem, R.id.mobile, "VIP7030");
        redeem.findViewById(R.id.tv_compelete).performClick();
        AppRunner.waitFor(redeem::isFinishing);

        String token = BuildConfigs.getInstance().getAccessToken();
        assertEquals(1, call(mServer, "student/info/getinfo?access-token=" + token).getJSONObject("data").getInt("is_vip"));
    }

    @Test
    public void feedbackReachesTheService() {
        AppHomeActivity home = openMe("pupil01", "123456");
        home.findViewById(R.id.item_feedback).performClick();
        FeedBack2Activity feedback = AppRunner.follow(FeedBack2Activity.class);
        type(feedback, R.id.content_edittext, "太难");
        feedback.findViewById(R.id.tv_send).performClick();
        // Two characters is under the five-character minimum, so the check happens in the app
        // without a service call and the toast is there at once.
        assertEquals("内容不能少于5个字", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.content_edittext, "听力题的声音太小了");
        feedback.findViewById(R.id.tv_send).performClick();
        AppRunner.waitFor(feedback::isFinishing);

        assertEquals("反馈发送成功", ShadowToast.getTextOfLatestToast());
        // The server's feedback log holds the text after the prefix "1001: ".
        assertTrue(MyRoutes.feedback().contains("1001: 听力题的声音太小了"));
    }

    @Test
    public void loggingOutGoesBackToLogin() {
        SettingActivity setting = openSetting(openMe("pupil01", "123456"));
        setting.findViewById(R.id.logoutline).performClick();
        // Logging out asks for confirmation, and only the dialog's OK button logs out.
        ShadowDialog.getLatestDialog().findViewById(R.id.id_dialog_input_ok).performClick();

        AppRunner.follow(LoginActivity.class);
        // The stored access token is emptied, not just the screen changed.
        assertEquals("", BuildConfigs.getInstance().getAccessToken());
    }

    @Test
    public void clearingTheCacheDeletesTheDownloads() throws Exception {
        AppHomeActivity home = openMe("pupil01", "123456");
        home.findViewById(R.id.item_question).performClick();
        CommonProblemActivity problems = AppRunner.follow(CommonProblemActivity.class);
        // An empty file in the download folder is enough for the cleaner to have something to
        // delete.
        File download = new File(NativeConfigs.getDownLoadPath(home), "word.mp3");
        assertTrue(download.createNewFile());
        problems.findViewById(R.id.item_clean).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.id_dialog_input_ok).performClick();

        assertFalse(download.exists());
        // After the delete, the row's size is recomputed and shows zero megabytes as "0.0M".
        assertEquals("0.0M", subtitle(problems, R.id.item_clean));
    }

    /**
     * The settings open from the right view of the "me" tab's tool bar, so the tab must be showing
     * when this is called.
     */
    private static SettingActivity openSetting(AppHomeActivity home) {
        ((SToolBar) home.findViewById(R.id.id_me_tool_bar)).getRightView().performClick();
        return AppRunner.follow(SettingActivity.class);
    }

    private static String centerToast() {
        Toast toast = ShadowToast.getLatestToast();
        // null when no toast has been shown yet; otherwise the text of the id_tv_toast view inside
        // the toast's custom layout.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.id_tv_toast)).getText().toString();
    }
}
