/*
 * Each test gets a fresh service from AppRunner.prepare and stops it afterwards, so orders, cards
 * and memberships start from the service's seed every time. openCentre signs in and opens the VIP
 * centre by its route, then waits for its three rows. Rows 0 and 1 are the month and year packages
 * and row 2 holds the agreement check; order and the first test rely on that order. Toasts and
 * dialogs are read after the fact from Robolectric's shadows, and the text helpers read a TextView
 * by id under a view or an activity's decor view.
 */
package com.ixnevel.pay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galnerex.caidou.AppRunner;
import com.galnerex.caidou.ui.AppHomeActivity;
import com.galnerex.caidou.ui.LoginActivityTest;
import com.galnerex.mrouter.core.UserInfoConfigs;
import com.galnerex.server.BackendServer;
import com.galnerex.server.PayRoutes;
import com.ixnevel.h5.core.WebViewJavascriptBridge;
import com.ixnevel.pay.R;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The pay pages, opened by their routes as the test's own call (from the app, CoreRouter's pay
 * check keeps them closed): the signed-in pupil's VIP centre with its packages, an order paid with
 * the stand-in payment services, the order list, card redemption; the member centre's web page
 * (Robolectric's WebView runs no script: the test calls the bridge as the page would); the VIP
 * info page.
 */
@RunWith(RobolectricTestRunner.class)
public class XSVipCenterActivityTest {

    /**
     * Set in setUp and stopped in tearDown. Tests also use it for URLs that must match what the
     * pages load.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRunner.prepare();
    }

    /**
     * Orders, cards and memberships change on the service: the next test starts from its seed.
     */
    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theCentreListsThePackagesAndPaysOnlyAfterTheAgreement() {
        XSVipCenterActivity centre = openCentre();
        RecyclerView rows = centre.findViewById(R.id.rvDesc);
        View month = rows.getChildAt(0);
        View year = rows.getChildAt(1);

        assertEquals("李小明", text(centre, R.id.tvName));
        assertEquals("您还不是会员，开通后可使用全部练习", text(centre, R.id.tvVipDesc));
        assertEquals("月度会员", text(month, R.id.tvName));
        assertEquals("(¥1/天)", text(month, R.id.tvDesc));
        assertEquals("¥40", text(month, R.id.tvOriginalPrice));
        assertEquals("¥30", text(month, R.id.tvPrice));
        assertEquals("年度会员", text(year, R.id.tvName));
        assertEquals("¥198", text(year, R.id.tvPrice));
        assertEquals(View.VISIBLE, year.findViewById(R.id.tvHot).getVisibility());

        View goPay = centre.findViewById(R.id.tvGoPay);
        // The pay button stays disabled until the agreement row's check is tapped.
        assertFalse(goPay.isEnabled());
        rows.getChildAt(2).findViewById(R.id.rlCheck).performClick();
        assertTrue(goPay.isEnabled());
    }

    @Test
    public void anOrderReachesTheServiceAndAlipayCancelsItSoThePupilStaysNoVip() {
        XSPayActivity pay = order(openCentre());
        assertEquals("年度会员", text(pay, R.id.tvOrderName));
        assertEquals("¥198", text(pay, R.id.tvOrderPrice));
        RecyclerView types = pay.findViewById(R.id.rvPayType);
        // The pay types arrive after the screen opens, so the test waits for both rows before
        // reading them.
        AppRunner.waitFor(() -> types.getChildCount() == 2);
        assertEquals("微信支付", text(types.getChildAt(0), R.id.tvPayType));
        assertEquals("支付宝支付", text(types.getChildAt(1), R.id.tvPayType));

        types.getChildAt(1).performClick();
        pay.findViewById(R.id.tvGoPay).performClick();
        // The cancel toast shows, the pay screen stays open, and the pupil does not become a VIP.
        waitForToast("支付取消");
        assertFalse(pay.isFinishing());
        assertFalse(UserInfoConfigs.getInstance().isVip());
    }

    @Test
    public void theOrderListShowsTheOrderWaitingForPayment() {
        XSVipCenterActivity centre = openCentre();
        XSPayActivity pay = order(centre);
        // The order number is kept from the pay screen and must match the order list row below.
        String number = text(pay, R.id.tvOrderNumber);

        centre.findViewById(com.example.ui.R.id.id_tool_bar_right).performClick();
        XSOrderListActivity orders = AppRunner.follow(XSOrderListActivity.class);
        RecyclerView rows = orders.findViewById(R.id.rvOrder);
        // Exactly one row: the service starts from its seed in each test, so the only order is the
        // one this test placed.
        AppRunner.waitFor(() -> rows.getChildCount() == 1);
        View row = rows.getChildAt(0);
        assertEquals("订单号：" + number, text(row, R.id.tvOrderNumber));
        assertEquals("年度会员", text(row, R.id.tvOrderName));
        assertEquals("¥198", text(row, R.id.tvOrderPrice));
        assertEquals("待支付", text(row, R.id.tvOrderStatus));

        row.findViewById(R.id.tvGoPay).performClick();
        // The row's pay button reopens payment for the same order number.
        assertEquals(number, text(AppRunner.follow(XSPayActivity.class), R.id.tvOrderNumber));
    }

    @Test
    public void aCardOpensItsPackageOnceThePupilConfirms() throws Exception {
        PayRoutes.issueCard("CD-NEW-0001", 2);
        XSVipCenterActivity centre = openCentre();
        enterCard(centre, "CD-NEW-0001");
        // The confirm dialog's description view appears only once the service has answered for
        // this card.
        AppRunner.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(com.example.ui.R.id.id_dialog_txt_desc) != null);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(text(confirm.getWindow().getDecorView(), com.example.ui.R.id.id_dialog_txt_desc).endsWith("开通卡密类型：年度会员"));

        // Taken before confirming, so the expected expiry can be matched against either the day
        // the card was used or the day the check runs.
        LocalDate today = LocalDate.now();
        confirm.findViewById(com.example.ui.R.id.id_dialog_input_ok).performClick();
        // a year from the day the card was used (the day may turn while the test runs)
        AppRunner.waitFor(() -> text(centre, R.id.tvVipDesc).equals("会员有效期至：" + today.plusDays(365))
                || text(centre, R.id.tvVipDesc).equals("会员有效期至：" + LocalDate.now().plusDays(365)));
        assertTrue(UserInfoConfigs.getInstance().isVip());
        // The card turns the pupil into a VIP, and the latest dialog reports success.
        assertEquals("付款成功！", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), com.example.ui.R.id.id_dialog_txt_message));
    }

    @Test
    public void aUsedCardIsToldAndAnUnknownOneGetsTheServiceMessage() {
        XSVipCenterActivity centre = openCentre();
        enterCard(centre, "CD-USED-0001");
        // A used card gets a toast from the app.
        waitForToast("该卡密已被使用");

        enterCard(centre, "CD-NONE");
        TextView tip = centre.findViewById(R.id.tvErrorTip);
        AppRunner.waitFor(() -> tip.getVisibility() == View.VISIBLE);
        // An unknown card shows the service's message in the error tip under the field.
        assertEquals("卡密不存在，请检查后重新输入", tip.getText().toString());
    }

    @Test
    public void theVipInfoRouteShowsThePageItIsGiven() {
        String url = server.url() + "h5/vip";
        ARouter.getInstance().build("/pay/activity_vip_info").withString("vipinfoactivity.url", url).navigation();
        // The route only starts the activity, so its intent is taken from the shadow application
        // and the activity is built by hand with that intent.
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        VipInfoActivity info = Robolectric.buildActivity(VipInfoActivity.class, intent).setup().get();
        ViewGroup browser = info.findViewById(R.id.line_browser);
        // The page's WebView is the browser container's first child, and it must have loaded
        // exactly the URL the route was given.
        assertEquals(url, Shadows.shadowOf((WebView) browser.getChildAt(0)).getLastLoadedUrl());
    }

    @Test
    public void theMemberCentrePageHandsAlipayItsOrderAndHearsItCancelled() {
        AppHomeActivity home = signIn();
        home.startActivity(new Intent(home, VipCenterActivity.class));
        VipCenterActivity centre = AppRunner.follow(VipCenterActivity.class);
        ViewGroup browser = centre.findViewById(R.id.line_browser);
        assertEquals(server.url() + "h5/#/memberCenter", Shadows.shadowOf((WebView) browser.getChildAt(0)).getLastLoadedUrl());

        // Called as the page's script would, with the order text in payMsg, because Robolectric's
        // WebView runs no script.
        WebViewJavascriptBridge.getInstance().aliPayAction("{\"payMsg\":\"out_trade_no=1&total_amount=198.00\"}");
        waitForToast("支付取消");
        assertFalse(UserInfoConfigs.getInstance().isVip());
    }

    private static AppHomeActivity signIn() {
        LoginActivityTest.signIn(LoginActivityTest.toLogin(), "pupil01", "123456");
        return AppRunner.follow(AppHomeActivity.class);
    }

    /**
     * Signs the pupil in from the app's start and opens the VIP centre with its packages.
     */
    private static XSVipCenterActivity openCentre() {
        AppHomeActivity home = signIn();
        // Navigates from the home activity, so the centre starts from it.
        ARouter.getInstance().build("/pay/activity_vip_center").navigation(home, null);
        XSVipCenterActivity centre = AppRunner.follow(XSVipCenterActivity.class);
        RecyclerView rows = centre.findViewById(R.id.rvDesc);
        // Waits for all three rows, the two packages and the agreement, before any test reads them
        // by position.
        AppRunner.waitFor(() -> rows.getChildCount() == 3);
        return centre;
    }

    /**
     * Agrees to the payment terms, chooses the year package and pays: the payment screen.
     */
    private static XSPayActivity order(XSVipCenterActivity centre) {
        RecyclerView rows = centre.findViewById(R.id.rvDesc);
        // The agreement row is checked first, because the pay button stays disabled without it.
        rows.getChildAt(2).findViewById(R.id.rlCheck).performClick();
        rows.getChildAt(1).performClick();
        centre.findViewById(R.id.tvGoPay).performClick();
        return AppRunner.follow(XSPayActivity.class);
    }

    /**
     * ToastUtils' warning and centre toasts show their text in a view of their own.
     */
    private static void waitForToast(String message) {
        // There may be no toast yet, so null is checked first. The text comes from the toast's own
        // view, not from the toast's plain text.
        AppRunner.waitFor(() -> ShadowToast.getLatestToast() != null
                && message.equals(text(ShadowToast.getLatestToast().getView(), com.ixnevel.corelib.R.id.id_tv_toast)));
    }

    private static void enterCard(XSVipCenterActivity centre, String cdKey) {
        // The card row is tapped before the key is typed and sent with the open button, in the
        // order a pupil would use them.
        centre.findViewById(R.id.rlCard).performClick();
        ((EditText) centre.findViewById(R.id.etCardPwd)).setText(cdKey);
        centre.findViewById(R.id.tvOpen).performClick();
    }

    private static String text(View parent, int id) {
        // Fails with a cast error if the id is not a TextView, or with a null pointer if no view
        // under the parent has that id.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        // Looks up the id anywhere in the activity's window, including views outside its content.
        return text(activity.getWindow().getDecorView(), id);
    }
}
