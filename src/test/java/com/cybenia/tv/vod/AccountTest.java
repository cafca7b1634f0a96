/*
 * Drives the account screens end to end under Robolectric. Each test starts activities through an
 * AppHost, acts on them with clicks, text and remote keys, and lets the main looper and the
 * server's answers run with AppHost.settle. It then checks toasts, the LoginUserInformationHelper
 * state, the login preferences, the greenDAO user table and the requests the server recorded. The
 * server is started once per class, and every test begins logged out with fresh helper and DAO
 * singletons. Tests change server state (VIP, tickets, paid albums) directly, so the app's own
 * polling or refresh is what must notice the change.
 */
package com.cybenia.tv.vod;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.cybenia.tv.vod.account.common.Listener;
import com.cybenia.tv.vod.account.login.LoginApi;
import com.cybenia.tv.vod.account.payment.PayApi;
import com.cybenia.tv.vod.account.payment.PermissionCheck;
import com.cybenia.tv.vod.activity.HomeActivity;
import com.cybenia.tv.vod.activity.ListUserRelatedActivity;
import com.cybenia.tv.vod.activity.LoginActivity;
import com.cybenia.tv.vod.activity.PayActivity;
import com.cybenia.tv.vod.activity.TicketUseActivity;
import com.cybenia.tv.vod.lib.db.greendao.DaoSessionInstance;
import com.cybenia.tv.vod.lib.db.greendao.User;
import com.cybenia.tv.vod.lib.db.greendao.UserDao;
import com.cybenia.tv.vod.lib.utils.DeviceConstant;
import com.cybenia.tv.vod.lib.utils.LoginUserInformationHelper;
import com.cybenia.tv.vod.lib.utils.MD5Utils;
import com.cybenia.tv.vod.lib.utils.PrefUtil;
import com.cybenia.tv.vod.utils.FormatUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * In PAUSED mode, main-looper tasks run only when AppHost.settle steps the clock, so every wait in
 * these tests goes through settle rather than sleeping.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AccountTest {

    /**
     * An account the server accepts; the per-test setup expires its server-side login, so only a
     * login made inside the test counts.
     */
    private static final String NAME = "13800000002";
    /**
     * Plain text here; the app stores and sends MD5Utils.crypt of it, which is what the database
     * assertions compare.
     */
    private static final String PASSWORD = "abc123";

    /**
     * JUnit builds a new instance per test, so each test gets its own activity stack, and the
     * AppHost constructor reinstalls the media and forgets tracked surfaces.
     */
    private final AppHost mHost = new AppHost();
    private Application mApp;
    private LoginUserInformationHelper mHelper;

    @BeforeClass
    public static void startServer() throws Exception {
        // Starts the server only if it is not already running, then clears the helper, DAO session
        // and DeviceConstant singletons before the app's first requests.
        AppHost.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppHost.SERVER.stop();
    }

    /** Each test runs as a new process would: the app's singletons open this test's files. */
    @Before
    public void loggedOut() throws Exception {
        // The app start's own requests (bind info, token) answer first, as they would before a user acts.
        AppHost.settle(3000);
        // Nulling these cached singletons makes getHelper and getDaoSession build new ones on this
        // test's application; DeviceConstant is reset only once per class, in startServer.
        Field helper = LoginUserInformationHelper.class.getDeclaredField("sHelper");
        Field session = DaoSessionInstance.class.getDeclaredField("sDaoSession");
        helper.setAccessible(true);
        session.setAccessible(true);
        helper.set(null, null);
        session.set(null, null);
        mApp = RuntimeEnvironment.getApplication();
        mHelper = LoginUserInformationHelper.getHelper(mApp);
        // Clearing local status alone would not suffice, because a token left on the server from
        // an earlier test could still be honoured; the two expireLogin calls remove that.
        mHelper.clearLoginStatus();
        AppHost.SERVER.expireLogin(NAME);
        AppHost.SERVER.expireLogin("tester@tv.example");
    }

    @After
    public void leave() {
        // destroyAll pauses, stops and destroys every screen and drains pending start requests, so
        // a screen asked for late cannot leak into the next test.
        mHost.destroyAll();
    }

    @Test
    public void inputLoginFromTheTopBarStoresTheUserAndRefreshesHome() {
        // start() runs setup and settles three seconds, so the home screen's startup requests have
        // answered before the logged-out button is checked.
        Activity home = mHost.start(HomeActivity.class, new Intent(mApp, HomeActivity.class));
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_userview_default).getVisibility());
        home.findViewById(R.id.userview).performClick();
        // follow() starts the activity the click requested and returns the new top screen.
        Activity login = mHost.follow();
        assertEquals(LoginActivity.class, login.getClass());
        // An arrow key the screen leaves unhandled makes AppHost move focus as a remote would; the
        // register test needs two presses.
        mHost.press("DPAD_DOWN");
        EditText name = (EditText) login.findViewById(R.id.login_user_name_btn);
        EditText password = (EditText) login.findViewById(R.id.login_pwd_btn);
        View button = login.findViewById(R.id.login_btn);

        // The order of checks is tested: an empty name is reported first, and the password is
        // checked only once a name is present.
        button.performClick();
        AppHost.settle(1500);
        assertEquals(mApp.getString(R.string.txt_activity_input_login_user_name_blank_tip), ShadowToast.getTextOfLatestToast());
        name.setText(NAME);
        button.performClick();
        AppHost.settle(1500);
        assertEquals(mApp.getString(R.string.txt_activity_input_login_password_blank_tip), ShadowToast.getTextOfLatestToast());

        // A rejected password must leave the helper logged out and keep the login screen open for
        // another try.
        password.setText("wrong");
        button.performClick();
        AppHost.settle(2000);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(mHelper.getIsLogin());
        assertFalse(login.isFinishing());

        password.setText(PASSWORD);
        button.performClick();
        // Four seconds covers the login answer and the follow-up work before the screen finishes.
        AppHost.settle(4000);
        assertTrue(login.isFinishing());
        assertTrue(mHelper.getIsLogin());
        assertEquals(NAME, mHelper.getLoginPassport());
        assertFalse(mHelper.getLoginToken().isEmpty());
        assertEquals("小明", mHelper.getNickName());
        assertFalse(mHelper.isVip());
        // The helper also persists to the "login_user_information" preferences; userGrade is 0 for
        // an ordinary user and 1 for VIP, as the user-page test shows.
        assertEquals(NAME, PrefUtil.getString(mApp, "login_user_information", "loginPassport", ""));
        assertEquals(0, PrefUtil.getInt(mApp, "login_user_information", "userGrade", -1));
        UserDao users = DaoSessionInstance.getDaoSession(mApp).getUserDao();
        // Exactly one row per passport; the stored password is the MD5 hash, and the row's token
        // matches the helper's.
        List<User> rows = users.queryBuilder().where(UserDao.Properties.Passport.eq(NAME)).list();
        assertEquals(1, rows.size());
        assertEquals(MD5Utils.crypt(PASSWORD), rows.get(0).getPassword());
        assertEquals(mHelper.getLoginToken(), rows.get(0).getAuthToken());
        // The server keeps the request lines for each path, so searching them for the parameter
        // name shows the password went in the body.
        List<String> asked = AppHost.SERVER.requests("api/v1/user/login.json");
        assertFalse(asked.isEmpty());
        assertFalse("the password stays out of the URL", asked.toString().contains("password"));

        // current() skips finishing activities, so the finished login screen no longer counts and
        // home is back on top.
        assertEquals(home, mHost.current());
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_userview).getVisibility());
        String text = AppHost.text(home.getWindow().getDecorView());
        assertTrue(text, text.contains("小明"));
    }

    @Test
    public void qrLoginPollsUntilTheServerMarksTheScanDone() {
        // With no user action, the login screen only polls; nothing logs in until the server marks
        // a scan.
        Activity login = mHost.start(LoginActivity.class, new Intent(mApp, LoginActivity.class));
        AppHost.settle(2000);
        assertFalse(mHelper.getIsLogin());
        assertFalse(login.isFinishing());

        // The scan is tied to the device's GID, the same id the login screen polls with, so the
        // next poll within four seconds completes the login.
        AppHost.SERVER.scanLogin(DeviceConstant.getInstance().getGID(), "tester@tv.example");
        AppHost.settle(4000);
        assertTrue(login.isFinishing());
        assertTrue(mHelper.getIsLogin());
        assertEquals("tester@tv.example", mHelper.getLoginPassport());
        assertEquals(1, DaoSessionInstance.getDaoSession(mApp).getUserDao().queryBuilder()
                .where(UserDao.Properties.Passport.eq("tester@tv.example")).count());
    }

    @Test
    public void registerANewMobileLogsInAndATakenOneIsRefused() {
        Activity login = mHost.start(LoginActivity.class, new Intent(mApp, LoginActivity.class));
        mHost.press("DPAD_DOWN");
        mHost.press("DPAD_DOWN");
        EditText mobile = (EditText) login.findViewById(R.id.register_user_name_btn);
        EditText captcha = (EditText) login.findViewById(R.id.captcha_btn);
        EditText password = (EditText) login.findViewById(R.id.register_pwd_btn);

        // A taken number gets a refusal toast, no captcha is issued for it, and registering anyway
        // with a made-up captcha fails.
        mobile.setText(NAME);
        login.findViewById(R.id.get_captcha).performClick();
        AppHost.settle(1500);
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        assertNull(AppHost.SERVER.captchaOf(NAME));
        captcha.setText("123456");
        password.setText("pw1");
        login.findViewById(R.id.register_btn).performClick();
        AppHost.settle(1500);
        assertEquals("注册失败", ShadowToast.getTextOfLatestToast());
        assertFalse(mHelper.getIsLogin());

        // For example, nanoTime % 90000000 = 12345678 gives 22345678, so the number is
        // "13922345678", eleven digits and unlikely to be registered already.
        String fresh = "139" + (10000000 + System.nanoTime() % 90000000);
        mobile.setText(fresh);
        login.findViewById(R.id.get_captcha).performClick();
        AppHost.settle(1500);
        assertEquals(mApp.getString(R.string.txt_activity_register_get_captcha_tip), ShadowToast.getTextOfLatestToast());
        // The captcha is read from what the server issued for this number, as a user would read it
        // from a message.
        captcha.setText(AppHost.SERVER.captchaOf(fresh));
        password.setText("pw1");
        login.findViewById(R.id.register_btn).performClick();
        AppHost.settle(2000);
        assertTrue(login.isFinishing());
        assertTrue(mHelper.getIsLogin());
        assertEquals(fresh, mHelper.getLoginPassport());
        List<User> rows = DaoSessionInstance.getDaoSession(mApp).getUserDao().queryBuilder()
                .where(UserDao.Properties.Passport.eq(fresh)).list();
        // The stored password is the hash of the registration password, the same rule as for input
        // login.
        assertEquals(MD5Utils.crypt("pw1"), rows.get(0).getPassword());
        List<String> asked = AppHost.SERVER.requests("api/v1/user/signUp.json");
        assertFalse(asked.isEmpty());
        assertFalse("the password stays out of the URL", asked.toString().contains("password"));
    }

    @Test
    public void userPageShowsTheAccountAndLogOutClearsIt() {
        // Starting as an ordinary user makes the first page show the non-VIP texts.
        AppHost.SERVER.markVip("tester@tv.example", 0);
        logIn("tester@tv.example", "123456");
        // The expected count is read before the gift, so the check holds whatever tickets earlier
        // tests left.
        int tickets = AppHost.SERVER.ticketsOf("tester@tv.example") + 2;
        AppHost.SERVER.giveTicket("tester@tv.example", 2);
        Activity home = mHost.start(HomeActivity.class, new Intent(mApp, HomeActivity.class));
        String text = AppHost.text(home.getWindow().getDecorView());
        assertTrue(text, text.contains("测试用户"));
        home.findViewById(R.id.userview).performClick();
        Activity page = mHost.follow();
        assertEquals(ListUserRelatedActivity.class, page.getClass());
        text = AppHost.text(page.getWindow().getDecorView());
        assertTrue(text, text.contains("测试用户"));
        assertTrue(text, text.contains("普通用户"));
        assertTrue(text, text.contains("冻结券" + tickets + "张"));
        assertTrue(text, text.contains("搜狐账号登录"));
        assertTrue(text, text.contains("退出登录"));

        // Marking VIP only on the server; reopening the user page must refresh the helper, which
        // then reports VIP and stores userGrade 1.
        AppHost.SERVER.markVip("tester@tv.example", 30);
        page.finish();
        home.findViewById(R.id.userview).performClick();
        page = mHost.follow();
        text = AppHost.text(page.getWindow().getDecorView());
        assertTrue(mHelper.isVip());
        assertEquals(1, PrefUtil.getInt(mApp, "login_user_information", "userGrade", -1));
        assertTrue(text, text.contains(mApp.getString(R.string.txt_fragment_my_user_vip_btn)));
        assertTrue(text, text.contains(tickets + "张"));
        // The expiry date shown is the helper's VIP time passed through FormatUtils.formatDate.
        assertTrue(text, text.contains(FormatUtils.formatDate(Long.valueOf(mHelper.getVipTime()))));

        // On a logged-in page this button logs out, which must clear the helper and preferences
        // and refresh both the page and the home screen below.
        page.findViewById(R.id.btn_my_login).performClick();
        AppHost.settle(1500);
        assertFalse(mHelper.getIsLogin());
        assertEquals("", mHelper.getLoginPassport());
        assertFalse(mHelper.isVip());
        // The default "x" tells a stored empty passport apart from a missing key.
        assertEquals("", PrefUtil.getString(mApp, "login_user_information", "loginPassport", "x"));
        assertEquals(0, PrefUtil.getInt(mApp, "login_user_information", "userGrade", -1));
        text = AppHost.text(page.getWindow().getDecorView());
        assertTrue(text, text.contains("未登录"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_userview_default).getVisibility());
        text = AppHost.text(home.getWindow().getDecorView());
        assertFalse(text, text.contains("测试用户"));
        // Reset so later tests using this account begin as an ordinary user.
        AppHost.SERVER.markVip("tester@tv.example", 0);
    }

    @Test
    public void tokenRefreshAtStartKeepsOrDropsTheLoginAsTheServerAnswers() {
        logIn(NAME, PASSWORD);
        Activity home = mHost.start(HomeActivity.class, new Intent(mApp, HomeActivity.class));
        assertTrue(mHelper.getIsLogin());
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_userview).getVisibility());
        // Destroying every screen while keeping the helper stands for leaving and reopening the
        // app; the next home start checks the stored token again.
        mHost.destroyAll();

        // With the server's login expired, the token refresh at start must drop the login, show
        // the toast and restore the default button.
        AppHost.SERVER.expireLogin(NAME);
        home = mHost.start(HomeActivity.class, new Intent(mApp, HomeActivity.class));
        assertFalse(mHelper.getIsLogin());
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_userview_default).getVisibility());
        String text = AppHost.text(home.getWindow().getDecorView());
        assertFalse(text, text.contains("小明"));
    }

    @Test
    public void payPageShowsTheOffersAndPollingUnlocksNothingTheServerCallsUnpaid() {
        // Without extras the pay page offers membership; polling sees the server's VIP flag, shows
        // the success toast and finishes.
        AppHost.SERVER.markVip(NAME, 0);
        logIn(NAME, PASSWORD);
        Activity vip = mHost.start(PayActivity.class, new Intent(mApp, PayActivity.class));
        AppHost.settle(4000);
        String text = AppHost.text(vip.getWindow().getDecorView());
        assertTrue(text, text.contains("小明"));
        assertTrue(text, text.contains(mApp.getString(R.string.txt_activity_has_login_common_user)));
        assertTrue(text, text.contains("扫码开通会员"));
        assertTrue(vip.findViewById(R.id.operation_image).getPaddingLeft() != 140);
        assertFalse(vip.isFinishing());
        assertFalse(mHelper.isVip());
        AppHost.SERVER.markVip(NAME, 30);
        AppHost.settle(4000);
        assertEquals(mApp.getString(R.string.txt_activity_pay_member_success_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(mHelper.isVip());
        assertTrue(vip.isFinishing());
        // Resetting VIP and logging in again refreshes the helper to ordinary before the
        // single-purchase case.
        AppHost.SERVER.markVip(NAME, 0);
        mHost.destroyAll();
        logIn(NAME, PASSWORD);
        assertFalse(mHelper.isVip());

        // pay_type 1 with album ids opens the single-purchase offer, and the helper's
        // single-purchase flag is set while it is shown.
        Activity single = mHost.start(PayActivity.class, payPage(9002, 900201, "星海迷航"));
        AppHost.settle(4000);
        text = AppHost.text(single.getWindow().getDecorView());
        assertTrue(text, text.contains("星海迷航"));
        assertTrue(text, text.contains("6" + mApp.getString(R.string.txt_activity_pay_unit)));
        assertFalse(single.isFinishing());
        assertTrue(mHelper.getIsSinglePurchase());
        // An array holds the result because the anonymous listener may only capture effectively
        // final locals.
        final String[] mkey = {null};
        PayApi.getFilmCheckPermission(NAME, mHelper.getLoginToken(), 9002, 900201, 0L, new Listener<PermissionCheck>() {
            @Override
            public void onSuccess(PermissionCheck permissionCheck) {
                mkey[0] = permissionCheck.data.mkey;
            }

            @Override
            public void onError(Throwable e) {
            }
        });
        AppHost.settle(1000);
        // An empty mkey is the server's answer for an album not yet paid; the open pay page's
        // polling sees the same answer and stays open.
        assertEquals("", mkey[0]);

        // Once the server records the payment, polling must show the success toast, close the page
        // and clear the single-purchase flag without granting VIP.
        AppHost.SERVER.markPaid(NAME, 9002);
        AppHost.settle(4000);
        assertEquals(mApp.getString(R.string.txt_activity_pay_single_purchase_success_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(single.isFinishing());
        assertFalse(mHelper.getIsSinglePurchase());
        assertFalse(mHelper.isVip());
    }

    @Test
    public void ticketUseAnswersAsTheServersTicketStateSays() {
        logIn("tester@tv.example", "123456");
        int held = AppHost.SERVER.ticketsOf("tester@tv.example");
        // Giving minus the held count brings the tickets to zero whatever earlier tests left.
        AppHost.SERVER.giveTicket("tester@tv.example", -held);
        // With no tickets the dialog hides cancel, and ok only closes it.
        Activity none = mHost.start(TicketUseActivity.class, ticketPage(9002));
        String text = AppHost.text(none.getWindow().getDecorView());
        assertTrue(text, text.contains("你暂时没有观影券!"));
        assertEquals(View.GONE, none.findViewById(R.id.cancel).getVisibility());
        none.findViewById(R.id.ok).performClick();
        assertTrue(none.isFinishing());

        AppHost.SERVER.giveTicket("tester@tv.example", 1);
        Activity one = mHost.start(TicketUseActivity.class, ticketPage(9002));
        text = AppHost.text(one.getWindow().getDecorView());
        assertTrue(text, text.contains("你有1观影券"));
        // The helper keeps the count as display text with its unit.
        assertEquals("1张", mHelper.getUserTicketNumber());
        one.findViewById(R.id.ok).performClick();
        AppHost.settle(1500);
        assertEquals(mApp.getString(R.string.video_detail_ticket_ok), ShadowToast.getTextOfLatestToast());
        assertTrue(one.isFinishing());
        // Using a ticket consumes exactly one on the server.
        assertEquals(0, AppHost.SERVER.ticketsOf("tester@tv.example"));

        // The album was bought with the previous ticket, so the server refuses a second use and
        // the new ticket stays.
        AppHost.SERVER.giveTicket("tester@tv.example", 1);
        Activity again = mHost.start(TicketUseActivity.class, ticketPage(9002));
        again.findViewById(R.id.ok).performClick();
        AppHost.settle(1500);
        assertEquals("该影片已购买，无需使用观影券", ShadowToast.getTextOfLatestToast());
        assertEquals(1, AppHost.SERVER.ticketsOf("tester@tv.example"));
    }

    @Test
    public void consumeRecordsListTheUsersOrdersFromTheServer() {
        logIn(NAME, PASSWORD);
        // The paid album must appear in the records with its title and price.
        AppHost.SERVER.markPaid(NAME, 9003);
        Activity page = mHost.start(ListUserRelatedActivity.class, userPage(1));
        // The records load when their menu item takes focus, so focus is requested before
        // settling.
        page.findViewById(R.id.item_purchase).requestFocus();
        AppHost.settle(2000);
        String text = AppHost.text(page.getWindow().getDecorView());
        assertTrue(text, text.contains("快乐一家"));
        assertTrue(text, text.contains("6.0"));
    }

    /** As ActivityLauncher.startPayActivity(context, aid, vid, albumTitle) starts it. */
    private Intent payPage(int aid, int vid, String title) {
        Intent intent = new Intent(mApp, PayActivity.class);
        intent.putExtra("aid", aid);
        intent.putExtra("vid", vid);
        intent.putExtra("album_title", title);
        intent.putExtra("album_poster", "");
        // The value 1 selects the single-purchase offer, as the pay test shows through
        // getIsSinglePurchase.
        intent.putExtra("pay_type", 1);
        return intent;
    }

    /** As ActivityLauncher.startTicketUseActivity starts it. */
    private Intent ticketPage(long aid) {
        // The album id is passed as both aid and vid, as long extras.
        return new Intent(mApp, TicketUseActivity.class).putExtra("aid", aid).putExtra("vid", aid)
                .putExtra("album_poster", "").putExtra("album_title", "星海迷航");
    }

    /** As ActivityLauncher.startListUserRelatedActivity starts it. */
    private Intent userPage(int leftIndex) {
        return new Intent(mApp, ListUserRelatedActivity.class).putExtra("left_index", leftIndex);
    }

    private void logIn(String name, String password) {
        // Passes the hash as the app does, with no listener; success is judged only by the helper
        // after settling.
        LoginApi.login(mApp, name, MD5Utils.crypt(password), null);
        AppHost.settle(1500);
        assertTrue(mHelper.getIsLogin());
    }
}
