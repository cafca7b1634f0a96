/*
 * Robolectric tests that drive the app's user record pages and several side screens against the
 * server that AppHost starts once for the class. They check both what the screens show and what
 * reaches the server and the local greenDAO tables. loggedOut gives each test a logged-out start
 * and leave destroys what it started, but the server's records carry over from test to test, so
 * the update test puts back the version it offered. Screens update asynchronously, so checks go
 * through until, shows and gone, which let app time pass with AppHost.settle until the text
 * matches or about 10 s have passed.
 */
package com.cybenia.tv.vod;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cybenia.tv.vod.account.login.LoginApi;
import com.cybenia.tv.vod.activity.AboutActivity;
import com.cybenia.tv.vod.activity.BootActivity;
import com.cybenia.tv.vod.activity.FeedbackActivity;
import com.cybenia.tv.vod.activity.HomeActivity;
import com.cybenia.tv.vod.activity.ListUserRelatedActivity;
import com.cybenia.tv.vod.activity.ListVideoActivity;
import com.cybenia.tv.vod.activity.LoginActivity;
import com.cybenia.tv.vod.activity.MyMessageActivity;
import com.cybenia.tv.vod.activity.NewVideoDetailActivity;
import com.cybenia.tv.vod.activity.PayActivity;
import com.cybenia.tv.vod.activity.PlayerActivity;
import com.cybenia.tv.vod.activity.TvHelperActivity;
import com.cybenia.tv.vod.activity.VoiceControlActivity;
import com.cybenia.tv.vod.activity.WechatPublicActivity;
import com.cybenia.tv.vod.activity.WeatherLocationActivity;
import com.cybenia.tv.vod.lib.db.greendao.PushMessageData;
import com.cybenia.tv.vod.lib.db.greendao.PushMessageDataDao;
import com.cybenia.tv.vod.lib.utils.PrefUtil;
import com.cybenia.tv.vod.lib.utils.Util;
import com.cybenia.tv.vod.service.TimingService;
import com.cybenia.tv.vod.service.WebSocketService;
import com.cybenia.tv.vod.utils.WeatherInfoHelper;
import com.cybenia.tv.vod.service.AdPreloadService;
import com.cybenia.tv.vod.service.NetworkService;
import com.cybenia.tv.vod.service.PatchDownloadService;
import com.cybenia.tv.vod.lib.db.greendao.DaoSessionInstance;
import com.cybenia.tv.vod.lib.db.greendao.PlayHistory;
import com.cybenia.tv.vod.lib.db.greendao.PlayHistoryDao;
import com.cybenia.tv.vod.lib.api.NetworkApi;
import com.cybenia.tv.vod.lib.service.PlayHistoryService;
import com.cybenia.tv.vod.lib.utils.DeviceConstant;
import com.cybenia.tv.vod.lib.utils.LoginUserInformationHelper;
import com.cybenia.tv.vod.lib.utils.MD5Utils;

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

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UserRecordsTest {

    /** A catalog user whose chase list, bookings, likes and play history the server already holds. */
    private static final String USER = "13800000003";

    /**
     * JUnit makes a new instance for each test method, so each test gets its own host; leave
     * destroys what that host started.
     */
    private final AppHost mHost = new AppHost();
    private Application mApp;
    /**
     * Set in loggedOut, whose clearLoginStatus call makes every test begin logged out; logIn
     * checks getIsLogin on it.
     */
    private LoginUserInformationHelper mHelper;
    /**
     * History rows are keyed by passport: the user's login name when logged in, or the device GID
     * when logged out, as the localHistory(gid) checks show.
     */
    private PlayHistoryDao mHistoryDao;

    @BeforeClass
    public static void startServer() throws Exception {
        AppHost.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppHost.SERVER.stop();
    }

    @Before
    public void loggedOut() {
        mApp = RuntimeEnvironment.getApplication();
        mHelper = LoginUserInformationHelper.getHelper(mApp);
        mHelper.clearLoginStatus();
        mHistoryDao = DaoSessionInstance.getDaoSession(mApp).getPlayHistoryDao();
    }

    @After
    public void leave() {
        mHost.destroyAll();
    }

    @Test
    public void recordsComeFromTheServerAndDeleteOneAndClearAllReachItAndTheLocalRows() {
        // The server already holds this user's records, so the page fills from it, and three of
        // them also land in the local table under the user's passport.
        logIn(USER, "123456");
        Activity page = mHost.start(ListUserRelatedActivity.class, userPage(ListUserRelatedActivity.LIST_INDEX_HISTORY));
        shows(records(page), "长安风云 第3集", "观看至00:22:05", "已看完", "办公室的一天");
        assertEquals(3, localHistory(USER).size());

        // MENU then DPAD_CENTER puts the focused record into delete mode, shown by its delete
        // mark; BACK leaves that mode and hides the mark.
        mHost.press("MENU");
        mHost.press("DPAD_CENTER");
        focusedRecord(page, "长安风云", View.VISIBLE);
        mHost.press("BACK");
        focusedRecord(page, "长安风云", View.GONE);
        // Moving right and repeating the steps shows that delete mode now marks the next focused
        // record.
        mHost.press("DPAD_RIGHT");
        mHost.press("MENU");
        mHost.press("DPAD_CENTER");
        focusedRecord(page, "蓝色星球", View.VISIBLE);
        // In delete mode a click removes the record from the grid, from the server's history
        // (900403 no longer appears in it) and from the local rows, taking them from 3 to 2.
        record(page, "长安风云 第3集").performClick();
        gone(records(page), "长安风云");
        assertFalse(AppHost.SERVER.historyOf(USER), AppHost.SERVER.historyOf(USER).contains("900403"));
        assertEquals(2, localHistory(USER).size());

        // Clear all empties the grid, the server list ("[]") and every local row for the user.
        menu(page).findViewById(R.id.btn_dialog_clear_all).performClick();
        shows(screen(page), mApp.getString(R.string.txt_fragment_history_empty_msg));
        assertEquals("[]", AppHost.SERVER.historyOf(USER));
        assertEquals(0, localHistory(USER).size());

        // Focusing a left-menu item switches the grid to that list; the chase list must show 长安风云
        // before 小小探险家.
        page.findViewById(R.id.item_collection).requestFocus();
        String text = shows(records(page), "长安风云", "小小探险家");
        assertTrue(text, text.indexOf("长安风云") < text.indexOf("小小探险家"));
        // The clear-item button enters delete mode; the settle lets the dialog close and the grid
        // redraw before the record is clicked.
        menu(page).findViewById(R.id.btn_dialog_clear_item).performClick();
        AppHost.settle(500);
        record(page, "长安风云").performClick();
        gone(records(page), "长安风云");

        page.findViewById(R.id.item_booked).requestFocus();
        shows(records(page), "极速追击", "星海迷航");
        menu(page).findViewById(R.id.btn_dialog_clear_item).performClick();
        AppHost.settle(500);
        record(page, "极速追击").performClick();
        gone(records(page), "极速追击");

        // Likes only need to load with their counts, matched by the "N人点赞" pattern.
        page.findViewById(R.id.item_favor).requestFocus();
        until(records(page), t -> t.contains("城市之光") && t.contains("火焰少年") && t.matches("(?s).*\\d+人点赞.*"));

        // A fresh page opened on the chase list reads the server again, so the deletions above
        // must have reached it.
        mHost.destroyAll();
        page = mHost.start(ListUserRelatedActivity.class, userPage(ListUserRelatedActivity.LIST_INDEX_COLLECTION));
        text = shows(records(page), "小小探险家");
        assertFalse(text, text.contains("长安风云"));
        menu(page).findViewById(R.id.btn_dialog_clear_all).performClick();
        shows(screen(page), mApp.getString(R.string.txt_fragment_collection_empty_msg));

        page.findViewById(R.id.item_booked).requestFocus();
        text = shows(records(page), "星海迷航");
        assertFalse(text, text.contains("极速追击"));
        menu(page).findViewById(R.id.btn_dialog_clear_all).performClick();
        // An empty booking list also shows the coming-soon button.
        shows(screen(page), mApp.getString(R.string.txt_fragment_book_empty_msg), mApp.getString(R.string.txt_fragment_hfc_coming_soon_btn));

        // A third start confirms that clear-all also reached the server.
        mHost.destroyAll();
        page = mHost.start(ListUserRelatedActivity.class, userPage(ListUserRelatedActivity.LIST_INDEX_COLLECTION));
        shows(screen(page), mApp.getString(R.string.txt_fragment_collection_empty_msg));
    }

    /** Focus is on the grid's record with the title, whose delete mark has the given visibility. */
    private static void focusedRecord(Activity page, String title, int mark) {
        View focused = screen(page).findFocus();
        // The focused view must be a direct child of the grid, so focus on any other control fails
        // here, with the focused view's text as the message.
        assertEquals(AppHost.text(focused), records(page), focused.getParent());
        assertTrue(AppHost.text(focused), AppHost.text(focused).contains(title));
        assertEquals(mark, focused.findViewById(R.id.iv_delete_item).getVisibility());
    }

    @Test
    public void deviceHistoryStaysLocalCappedAt50AndClearingAnEmptyListKeepsTheEmptyView() {
        String gid = DeviceConstant.getGid(mApp);
        PlayHistoryService service = new PlayHistoryService(mApp);
        // Starts from an empty history; while logged out, records go under the device GID.
        service.deleteAllPlayHistory(null);
        // Adds 53 plays with albums 101..153, videos 10001..10053 and watch times of 30·i seconds;
        // the settle after each add lets it finish before the next.
        for (int i = 1; i <= 53; i++) {
            service.addPlayHistory(played(100 + i, 10000 + i, "记录" + i, 30 * i));
            AppHost.settle(100);
        }
        // Playing album 101 again replaces its row instead of adding one, so the count stays 53;
        // its 700 s shows as 00:11:40.
        service.addPlayHistory(played(101, 10001, "记录1重看", 700));
        assertEquals(53, localHistory(gid).size());

        // Opening the page trims the table to 50 rows. Album 101 is now the latest play, so the
        // three oldest, albums 102..104, are dropped, and every kept row is marked committed.
        Activity page = mHost.start(ListUserRelatedActivity.class, userPage(ListUserRelatedActivity.LIST_INDEX_HISTORY));
        String text = shows(records(page), "记录1重看", "观看至00:11:40", "记录53");
        assertTrue(text, text.indexOf("记录1重看") < text.indexOf("记录53"));
        List<PlayHistory> rows = localHistory(gid);
        assertEquals(50, rows.size());
        for (PlayHistory row : rows) {
            assertTrue(row.getTvName(), row.getAlbumId() == 101 || row.getAlbumId() > 104);
            assertEquals(1, (int) row.getIsCommit());
        }
        // getPlayHistoryFromDB(0, id) finds album 110, which was kept, and not album 102, which
        // was dropped.
        assertEquals(1, service.getPlayHistoryFromDB(0, 110).size());
        assertEquals(0, service.getPlayHistoryFromDB(0, 102).size());

        menu(page).findViewById(R.id.btn_dialog_clear_item).performClick();
        AppHost.settle(500);
        record(page, "记录1重看").performClick();
        gone(records(page), "记录1重看");
        // Deleting one record leaves 49 rows, and nothing for the GID reaches the server.
        assertEquals(49, localHistory(gid).size());
        assertEquals("[]", AppHost.SERVER.historyOf(gid));

        // Once empty, a logged-out history shows the login prompt where the records were.
        menu(page).findViewById(R.id.btn_dialog_clear_all).performClick();
        shows(screen(page), mApp.getString(R.string.txt_fragment_history_login_msg));
        assertEquals(0, localHistory(gid).size());
        // MENU on the empty list still opens the dialog, now with the nothing-to-clear text; its
        // OK button closes it and the empty view stays visible.
        Dialog dialog = menu(page);
        assertTrue(AppHost.text(dialog.getWindow().getDecorView()).contains(mApp.getString(R.string.txt_fragment_hfc_clear_empty)));
        dialog.findViewById(R.id.btn_dialog_clear_ok).performClick();
        AppHost.settle(500);
        assertFalse(dialog.isShowing());
        shows(screen(page), mApp.getString(R.string.txt_fragment_history_login_msg));
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_my_empty_view).getVisibility());

        // A record added after the clear shows on a fresh page. After logging in from another
        // screen and returning, the page reloads for the user, and that device record is no longer
        // listed.
        service.addPlayHistory(played(160, 16001, "本机新记录", 90));
        mHost.destroyAll();
        page = mHost.start(ListUserRelatedActivity.class, userPage(ListUserRelatedActivity.LIST_INDEX_HISTORY));
        shows(records(page), "本机新记录");
        Activity login = mHost.start(LoginActivity.class, new Intent(mApp, LoginActivity.class));
        logIn("tester@tv.example", "123456");
        login.finish();
        // Finishing the login screen must bring the record page back on top.
        assertEquals(page, mHost.follow());
        gone(records(page), "本机新记录");
    }

    @Test
    public void loggedInPlaysAreUploadedAndTheCloudPagesReplaceTheLocalRows() {
        String passport = "tester@tv.example";
        logIn(passport, "123456");
        final PlayHistoryService service = new PlayHistoryService(mApp);
        // For a logged-in user, deleting all also empties the server's list, as the next assertion
        // checks.
        service.deleteAllPlayHistory(null);
        AppHost.settle(1500);
        assertEquals("[]", AppHost.SERVER.historyOf(passport));

        // A new play is uploaded and its local row is marked committed.
        service.addPlayHistory(played(9001, 900101, "山河行", 600));
        AppHost.settle(1500);
        assertTrue(AppHost.SERVER.historyOf(passport), AppHost.SERVER.historyOf(passport).contains("900101"));
        assertEquals(1, (int) localHistory(passport).get(0).getIsCommit());

        // A committed row that exists only locally, with the earliest possible record time; the
        // cloud refresh below must drop it.
        PlayHistory stale = played(9003, 900301, "快乐一家", 60);
        stale.setPassport(passport);
        stale.setIsCommit(1);
        stale.setRecordTime(1L);
        mHistoryDao.insert(stale);
        // Builds 60 server-side records of type 2 with album 0, videos 5001..5060, watch times
        // 1..60 and record times of 1000·i ms, and uploads them directly with op 1.
        StringBuilder records = new StringBuilder("[");
        for (int i = 1; i <= 60; i++) {
            records.append(i > 1 ? "," : "").append("{\"watchTime\":").append(i).append(",\"albumId\":0,\"videoId\":")
                    .append(5000 + i).append(",\"recordTime\":").append(1000L * i).append(",\"dataType\":2}");
        }
        java.util.Map<String, String> params = new java.util.HashMap<>();
        params.put("passport", passport);
        params.put("op", "1");
        params.put("playrecords", records.append("]").toString());
        // onNext asserts a status of 0, and any error fails the test through onError.
        NetworkApi.managePlayHistory(params, new io.reactivex.observers.DisposableObserver<PlayHistoryService.ManagePlayHistoryResult>() {
            @Override
            public void onNext(PlayHistoryService.ManagePlayHistoryResult result) {
                assertEquals(0, result.status);
            }

            @Override
            public void onError(Throwable e) {
                throw new AssertionError(e);
            }

            @Override
            public void onComplete() {
            }
        });
        AppHost.settle(1500);

        // getAllPlayHistory must call onSuccess exactly once; any onFail fails the test.
        final List<List<PlayHistory>> answer = new java.util.ArrayList<>();
        service.getAllPlayHistory(new PlayHistoryService.PlayHistoryListener() {
            @Override
            public void onSuccess(List<PlayHistory> results) {
                answer.add(results);
            }

            @Override
            public void onFail(String errMsg, List<PlayHistory> historyList) {
                throw new AssertionError(errMsg);
            }
        });
        AppHost.settle(3000);
        assertEquals(1, answer.size());
        // Of the server's 61 records, 50 come back with 900101 first. By record time the other 49
        // are videos 5060 down to 5012, so 5011 is absent, and the stale local row for album 9003
        // is gone because the cloud pages replace the local rows.
        assertEquals(50, answer.get(0).size());
        assertEquals(900101, (int) answer.get(0).get(0).getVideoId());
        List<PlayHistory> rows = localHistory(passport);
        assertEquals(50, rows.size());
        assertEquals(0, service.getPlayHistoryFromDB(0, 9003).size());
        assertEquals(1, service.getPlayHistoryFromDB(2, 5060).size());
        assertEquals(0, service.getPlayHistoryFromDB(2, 5011).size());
    }

    /** Lets the app run until the text of the view meets the condition (at most about 10 s of its time). */
    private static String until(View view, java.util.function.Predicate<String> condition) {
        // Up to 50 tries of 200 ms of app time make the limit about 10 s; the final assert puts
        // the last text read into the failure message.
        String text = AppHost.text(view);
        for (int i = 0; i < 50 && !condition.test(text); i++) {
            AppHost.settle(200);
            text = AppHost.text(view);
        }
        assertTrue(text, condition.test(text));
        return text;
    }

    private static String shows(View view, String... parts) {
        return until(view, t -> java.util.Arrays.stream(parts).allMatch(t::contains));
    }

    private static String gone(View view, String part) {
        return until(view, t -> !t.contains(part));
    }

    /** The record grid of the page (its text is empty while it is hidden). */
    private static View records(Activity page) {
        return page.findViewById(R.id.rv_hfc_record);
    }

    private static View screen(Activity page) {
        return page.getWindow().getDecorView();
    }

    @Test
    public void messagesMergeServerAndPushedOnesNewestFirstOpenWhatTheirTypeNamesAndClearTheMark() {
        PushMessageDataDao pushed = DaoSessionInstance.getDaoSession(mApp).getPushMessageDataDao();
        // Starts with one pushed message that expired 31 days ago (31·24·3600·1000 ms before now);
        // it must not be listed and must leave the table.
        pushed.deleteAll();
        PushMessageData old = new PushMessageData();
        old.setMsgId(800L);
        old.setAid(9001);
        old.setTitle("很久以前的推送");
        old.setDesc("早已过期");
        old.setExpire(System.currentTimeMillis() - 31L * 24 * 3600 * 1000);
        pushed.insert(old);

        // The app start fetches messages: the home bar shows the newest one with the new-message
        // mark, and message 22 is saved with video 900820.
        Activity home = appStart();
        arrives(home.findViewById(R.id.homeMessageView), "《小小探险家》更新至20集");
        assertEquals(View.VISIBLE, home.findViewById(R.id.newMsgIV).getVisibility());
        assertEquals(900820, (int) pushed.queryBuilder().where(PushMessageDataDao.Properties.MsgId.eq(22L)).unique().getVid());
        Activity messages = openMessages(home);
        // The list merges server and pushed messages newest first, as the three order checks show,
        // and leaves out the expired one.
        String text = shows(screen(messages), "你预约的《极速追击》上线了", "现在就去看", "《小小探险家》更新至20集", "热血冒险专题上线");
        assertTrue(text, text.indexOf("《小小探险家》更新至20集") < text.indexOf("你预约的《极速追击》上线了"));
        assertTrue(text, text.indexOf("你预约的《极速追击》上线了") < text.indexOf("《长安风云》更新至18集"));
        assertTrue(text, text.indexOf("《长安风云》更新至18集") < text.indexOf("热血冒险专题上线"));
        assertFalse(text, text.contains("很久以前的推送"));
        // The expired row is gone, leaving two pushed rows.
        assertEquals(2, pushed.count());
        // Each message type opens its own screen: a booking opens the detail page with its aid, a
        // topic opens the video list with its label id (a Long, hence 301L), and a membership
        // offer opens payment.
        assertStarts(messages, "你预约的《极速追击》上线了", NewVideoDetailActivity.class, "aid", 9012);
        assertStarts(messages, "热血冒险专题上线", ListVideoActivity.class, "label_id", 301L);
        assertStarts(messages, "开通会员看独家大片", PayActivity.class, null, null);
        // The clicks above only record intents, so payment is started here. Two BACK presses close
        // it and the message page and return to Home, whose mark is now cleared.
        mHost.start(PayActivity.class, new Intent(mApp, PayActivity.class));
        mHost.press("BACK");
        mHost.press("BACK");
        assertEquals(home, mHost.current());
        shows(home.findViewById(R.id.homeMessageView), "《小小探险家》更新至20集");
        assertEquals(View.GONE, home.findViewById(R.id.newMsgIV).getVisibility());

        long now = System.currentTimeMillis();
        // Pushes id 22 again, an "other" type and a new booking. The booking's title reaches the
        // bar and the mark returns, while the table grows by one row across all three.
        AppHost.SERVER.deliverPush("{\"messageId\":22,\"messageType\":\"video_update\",\"expire\":" + now + ",\"data\":\"{}\"}");
        AppHost.SERVER.deliverPush("{\"messageId\":903,\"messageType\":\"other\",\"expire\":" + now + ",\"data\":\"{}\"}");
        AppHost.SERVER.deliverPush("{\"messageId\":904,\"messageType\":\"video_reserve\",\"expire\":" + now
                + ",\"data\":\"{\\\"aid\\\":9002,\\\"title\\\":\\\"你预约的《星海迷航》上线了\\\"}\"}");
        arrives(home.findViewById(R.id.homeMessageView), "你预约的《星海迷航》上线了");
        assertEquals(View.VISIBLE, home.findViewById(R.id.newMsgIV).getVisibility());
        assertEquals(3, pushed.count());
    }

    /** The app's own start: the splash, which starts its services, then Home. */
    private Activity appStart() {
        mHost.start(BootActivity.class, mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName()));
        mHost.followServices();
        Activity home = mHost.follow();
        // Polls up to 20 times at 500 ms, about 10 s of app time, for the splash to hand over to
        // Home.
        for (int i = 0; i < 20 && !(home instanceof HomeActivity); i++) {
            AppHost.settle(500);
            home = mHost.follow();
        }
        assertEquals(HomeActivity.class, home.getClass());
        return home;
    }

    /** Lets the app run, starting the services it is asked for (the push SDK hands each message to one), until the view shows the text. */
    private String arrives(View view, String part) {
        // Up to 150 rounds of 200 ms, about 30 s, starting any requested service in each round.
        for (int i = 0; i < 150 && !AppHost.text(view).contains(part); i++) {
            mHost.followServices();
            AppHost.settle(200);
        }
        return shows(view, part);
    }

    /**
     * Home as the user finds it on coming back: a new instance, since resuming the running one
     * makes every step here crawl (its carousel's loading animation restarts itself forever).
     */
    private Activity homeAgain() {
        mHost.destroyAll();
        return mHost.start(HomeActivity.class, new Intent(mApp, HomeActivity.class));
    }

    @Test
    public void aboutShowsTheContactsFindsNoUpdateThenDownloadsAndChecksTheOfferedOne() throws Exception {
        Activity about = mHost.start(AboutActivity.class, new Intent(mApp, AboutActivity.class));
        shows(screen(about), "V" + Util.getVersionName(mApp), "GID : " + DeviceConstant.getInstance().getGID(),
                "客服电话: 400-000-0000", "QQ群: 10000", "微信: tvapp_example");
        // At first the server offers no newer version, so the check shows only the up-to-date
        // toast and opens no dialog.
        about.findViewById(R.id.btn_update).performClick();
        AppHost.settle(1500);
        assertEquals(mApp.getString(R.string.toast_update_ctn), ShadowToast.getTextOfLatestToast());
        assertNull(AppHost.dialogOver(about));

        // The patch service asks for the version with isDifference=1 and, with nothing offered,
        // leaves no patch files.
        mApp.startService(new Intent(mApp, PatchDownloadService.class));
        mHost.followServices();
        AppHost.settle(2000);
        List<String> asked = AppHost.SERVER.requests("common/getAppVersion.json");
        assertTrue(asked.toString(), asked.get(asked.size() - 1).contains("isDifference=1"));
        File patches = new File(mApp.getFilesDir(), "patch");
        assertTrue(!patches.exists() || patches.list().length == 0);

        // The "<br>" in the notes shows as a space in the dialog text.
        AppHost.SERVER.offerAppUpdate("9.9.9", "修复已知问题<br>新增频道", false);
        about.findViewById(R.id.btn_update).performClick();
        AppHost.settle(1500);
        Dialog dialog = AppHost.dialogOver(about);
        assertNotNull(dialog);
        String text = AppHost.text(dialog.getWindow().getDecorView());
        assertTrue(text, text.contains("发现新版本 V9.9.9") && text.contains("修复已知问题 新增频道"));
        dialog.findViewById(R.id.btn_update_ok).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.layout_update_progress).getVisibility());
        // Collects each distinct progress label in the order seen, polling every 100 ms for up to
        // 10 s while the dialog is open.
        java.util.Set<String> seen = new java.util.LinkedHashSet<>();
        TextView progress = (TextView) dialog.findViewById(R.id.tv_update_progress);
        for (int i = 0; i < 100 && dialog.isShowing(); i++) {
            seen.add(progress.getText().toString());
            AppHost.settle(100);
        }
        seen.add(progress.getText().toString());
        assertFalse(dialog.isShowing());
        assertTrue(seen.toString(), seen.contains("正在下载 0%") && seen.contains("正在下载 100%"));
        // The downloaded file is 256·1024 = 262144 bytes, and the install intent views it with the
        // package-archive MIME type.
        File apk = new File(Util.getApkDownloadPath(mApp));
        assertEquals(256 * 1024, apk.length());
        Intent install = org.robolectric.Shadows.shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());
        // Puts the offered version back to the app's own, since the server's state carries over to
        // the other tests in this class.
        AppHost.SERVER.offerAppUpdate(Util.getVersionName(mApp), "", false);
    }

    @Test
    public void feedbackTimesTheReportAndStopShowsTheLogIdAndQrCode() {
        Activity feedback = mHost.start(FeedbackActivity.class, new Intent(mApp, FeedbackActivity.class));
        TextView start = (TextView) feedback.findViewById(R.id.start);
        // Starting a report runs one TimingService. After 5 s the timer reads between 00:00:04 and
        // 00:00:06, which leaves room for scheduling slack.
        start.performClick();
        assertEquals(1, runningTimers());
        AppHost.settle(5000);
        String text = shows(screen(feedback), mApp.getString(R.string.txt_activity_feedback_btn_stop));
        assertTrue(text, text.matches("(?s).*正在上报：00:00:0[4-6].*"));

        // A second click stops the timer. The problem number is the GID followed by the stored
        // report_time, and the same id reaches the server's feedback reports.
        start.performClick();
        assertEquals(0, runningTimers());
        String logId = DeviceConstant.getInstance().getGID() + PrefUtil.getLong(mApp, "report_time", 0);
        text = shows(screen(feedback), "问题编号：" + logId);
        assertFalse(text, text.contains("正在上报"));
        assertEquals(mApp.getString(R.string.txt_activity_feedback_btn_start), start.getText().toString());
        until(screen(feedback), t -> !AppHost.SERVER.feedbackReports().isEmpty());
        assertEquals(logId, AppHost.SERVER.feedbackReports().get(AppHost.SERVER.feedbackReports().size() - 1).get("logId"));
        // Because the default passed is true, this passes only if is_timing was stored as false.
        assertFalse(PrefUtil.getBoolean(mApp, "is_timing", true));

        // BACK returns from the result view to the start view.
        mHost.press("BACK");
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.container1).getVisibility());
        start.performClick();
        assertEquals(1, runningTimers());
        // Advancing the main looper by 1802 s, just past 30 minutes, ends the report without a
        // click and shows a new problem number.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1802));
        AppHost.settle(500);
        assertEquals(0, runningTimers());
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.container2).getVisibility());
        String again = DeviceConstant.getInstance().getGID() + PrefUtil.getLong(mApp, "report_time", 0);
        assertFalse(again.equals(logId));
        shows(screen(feedback), "问题编号：" + again);
    }

    @Test
    public void weatherLocationChosenOnTheWheelsIsWhatHomeAsksFor() {
        Activity home = mHost.start(HomeActivity.class, new Intent(mApp, HomeActivity.class));
        // Home first shows the weather for the starting location, 6°.
        shows(home.findViewById(R.id.layout_home_weather_msg), "6°");
        home.findViewById(R.id.layout_home_weather_msg).performClick();
        Activity wheels = mHost.follow();
        assertEquals(WeatherLocationActivity.class, wheels.getClass());
        shows(screen(wheels), "东城", "海淀");
        // Down, right, right, down on the wheels reaches the list that holds 黄浦 and 浦东.
        for (String key : new String[]{"DPAD_DOWN", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_DOWN"}) {
            mHost.press(key);
        }
        shows(screen(wheels), "黄浦", "浦东");
        // BACK stores the choice: city id 310115 with the name 浦东.
        wheels.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        wheels.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(wheels.isFinishing());
        assertEquals("310115", new WeatherInfoHelper(mApp).getCityId());
        assertEquals("浦东", new WeatherInfoHelper(mApp).getCityName());

        // A new Home asks the server for area 310115 and shows 13°.
        home = homeAgain();
        shows(home.findViewById(R.id.layout_home_weather_msg), "13°");
        List<String> asked = AppHost.SERVER.requests("weather/weatherInfo.json");
        assertTrue(asked.toString(), asked.get(asked.size() - 1).contains("area=310115"));
        home.findViewById(R.id.layout_home_weather_msg).performClick();
        wheels = mHost.follow();
        shows(screen(wheels), "浦东", "黄浦");
        // Reopened, the wheels start on the stored choice, with focus on its province.
        View focused = wheels.getWindow().getDecorView().findFocus();
        assertEquals("上海", AppHost.text(focused).trim());

        // Two steps down reach 广州, and the focused item's vertical centre matches that of the city
        // wheel's border, so the selection sits inside the border.
        mHost.press("DPAD_DOWN");
        mHost.press("DPAD_DOWN");
        focused = wheels.getWindow().getDecorView().findFocus();
        assertEquals("广州", AppHost.text(focused).trim());
        assertEquals(middle(wheels.findViewById(R.id.wheel_city).findViewById(R.id.iv_weather_wheel_border)), middle(focused));
        // Only the key-down is sent here, and the city 荔湾 is already stored.
        wheels.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("荔湾", new WeatherInfoHelper(mApp).getCityName());
    }

    /**
     * Vertical centre on screen: a view at y 300 with height 60 gives 330.
     */
    private static int middle(View view) {
        int[] xy = new int[2];
        view.getLocationOnScreen(xy);
        return xy[1] + view.getHeight() / 2;
    }

    @Test
    public void tvHelperVoiceAndWechatShowTheDevicesQrAndWechatFollowsBindAndPlay() {
        String gid = DeviceConstant.getInstance().getGID();
        Activity helper = mHost.start(TvHelperActivity.class, new Intent(mApp, TvHelperActivity.class));
        // Opening the helper asks for a QR code for this device's GID and then loads its image,
        // whose name holds the absolute value of the GID's hash code.
        assertTrue(AppHost.SERVER.requests("api/wechat/v1/getQrcode.json").toString().contains("deviceId=" + gid));
        until(screen(helper), t -> AppHost.SERVER.requests("/qrcode/wechat_3_" + Math.abs(gid.hashCode()) + "_s.png").size() > 0);

        // The voice page shows the device's IPv4 address and loads one more QR image than had been
        // fetched before it opened.
        int images = AppHost.SERVER.requests("_s.png").size();
        Activity voice = mHost.start(VoiceControlActivity.class, new Intent(mApp, VoiceControlActivity.class));
        shows(screen(voice), Util.getIpv4Addr(mApp));
        until(screen(voice), t -> AppHost.SERVER.requests("_s.png").size() > images);

        // The app is started first so the WeChat page opens over Home; its latest QR request
        // carries a device name.
        appStart();
        final Activity wechat = mHost.start(WechatPublicActivity.class, new Intent(mApp, WechatPublicActivity.class));
        List<String> asked = AppHost.SERVER.requests("api/wechat/v1/getQrcode.json");
        assertTrue(asked.toString(), asked.get(asked.size() - 1).contains("deviceName="));
        final View scanned = wechat.findViewById(R.id.qrcode_scan_success_image);
        assertEquals(View.GONE, scanned.getVisibility());
        // After the server reports a scan, the success image shows and the QR code fades to 0.2
        // alpha.
        AppHost.SERVER.scanWechat(gid);
        until(screen(wechat), t -> scanned.getVisibility() == View.VISIBLE && t.contains("扫描成功"));
        assertEquals(0.2f, wechat.findViewById(R.id.qrcode_image).getAlpha(), 0.01f);
        // Waits up to 100 × 200 ms, about 20 s, for the page to finish and hand over to the player
        // for video 900501.
        for (int i = 0; i < 100 && !wechat.isFinishing(); i++) {
            AppHost.settle(200);
        }
        Activity player = mHost.follow();
        assertEquals(PlayerActivity.class, player.getClass());
        assertEquals(900501, player.getIntent().getIntExtra("vid", 0));
    }

    @Test
    public void bootAndHomeServicesRunAndLosingTheNetworkOpensTheDialogThatItsReturnCloses() {
        // The splash starts the WebSocket service and sends its ad request with this GID; the boot
        // ad file is not found as downloaded.
        mHost.start(BootActivity.class, new Intent(mApp, BootActivity.class));
        List<android.app.Service> running = mHost.followServices();
        assertTrue(running.toString(), running.stream().anyMatch(s -> s instanceof WebSocketService));
        AppHost.settle(1000);
        List<String> asked = AppHost.SERVER.requests("ad.tvapp.example/openload");
        assertTrue(asked.toString(), asked.get(asked.size() - 1).contains("gid=" + DeviceConstant.getInstance().getGID()));
        assertNull(AdPreloadService.checkFiledownloaded("http://ad.tvapp.example/boot.mp4", "mp4"));
        mHost.destroyAll();

        Activity home = mHost.start(HomeActivity.class, new Intent(mApp, HomeActivity.class));
        running = mHost.followServices();
        assertTrue(running.toString(), running.stream().anyMatch(s -> s instanceof NetworkService));
        // Makes ActivityManager report Home as the top task before the network is lost.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = home.getComponentName();
        org.robolectric.Shadows.shadowOf((ActivityManager) mApp.getSystemService(android.content.Context.ACTIVITY_SERVICE))
                .setTasks(java.util.Collections.singletonList(task));
        ConnectivityManager connectivity = (ConnectivityManager) mApp.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // Dropping the active network and broadcasting the change opens the network dialog;
        // restoring the saved info and broadcasting again finishes it.
        org.robolectric.Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        mApp.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppHost.settle(500);
        Activity dialog = mHost.follow();
        assertEquals(NetworkService.NetworkDialogActivity.class, dialog.getClass());
        shows(screen(dialog), "网络未连接");

        org.robolectric.Shadows.shadowOf(connectivity).setActiveNetworkInfo(online);
        mApp.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        AppHost.settle(500);
        assertTrue(dialog.isFinishing());
    }

    private int runningTimers() {
        // Counts the TimingService instances among the services that followServices returns.
        int n = 0;
        for (android.app.Service s : mHost.followServices()) {
            n += s instanceof TimingService ? 1 : 0;
        }
        return n;
    }

    private Activity openMessages(Activity home) {
        home.findViewById(R.id.homeMessageView).performClick();
        Activity messages = mHost.follow();
        assertEquals(MyMessageActivity.class, messages.getClass());
        return messages;
    }

    /** Clicks the message with the title and checks the screen it asks for. */
    private static void assertStarts(Activity messages, String title, Class<?> screen, String key, Object value) {
        // Only rows that are laid out are searched, so the title must be on screen. value is
        // compared with equals, so its boxed type must match the extra's.
        RecyclerView list = (RecyclerView) messages.findViewById(R.id.listview_message);
        View row = null;
        for (int i = 0; i < list.getChildCount() && row == null; i++) {
            row = AppHost.text(list.getChildAt(i)).contains(title) ? list.getChildAt(i) : null;
        }
        assertNotNull(title, row);
        row.performClick();
        // Robolectric records the intent instead of starting it, so the message page stays
        // current.
        Intent started = org.robolectric.Shadows.shadowOf(messages).getNextStartedActivity();
        assertNotNull(title, started);
        assertEquals(title, screen.getName(), started.getComponent().getClassName());
        if (key != null) {
            assertEquals(title, value, started.getExtras().get(key));
        }
    }

    /** A record as a player writes it when playback stops. */
    private static PlayHistory played(int albumId, int videoId, String name, int watchTime) {
        // Type 0, category 100, order 1, and the name used as both title and episode; watchTime is
        // in seconds, as 700 showing as 00:11:40 bears out.
        PlayHistory h = new PlayHistory();
        h.setAlbumId(albumId);
        h.setVideoId(videoId);
        h.setDataType(0);
        h.setTvName(name);
        h.setEpisode(name);
        h.setCategoryCode(100);
        h.setVideoOrder(1);
        h.setWatchTime(watchTime);
        return h;
    }

    private void logIn(String name, String password) {
        // The password is sent in its MD5Utils.crypt form, and 1.5 s of app time lets the login
        // answer arrive before the check.
        LoginApi.login(mApp, name, MD5Utils.crypt(password), null);
        AppHost.settle(1500);
        assertTrue(mHelper.getIsLogin());
    }

    /** As ActivityLauncher.startListUserRelatedActivity starts it. */
    private Intent userPage(int leftIndex) {
        // left_index picks the list the page opens on.
        return new Intent(mApp, ListUserRelatedActivity.class).putExtra("left_index", leftIndex);
    }

    private List<PlayHistory> localHistory(String passport) {
        // Every row stored under the passport, committed or not.
        return mHistoryDao.queryBuilder().where(PlayHistoryDao.Properties.Passport.eq(passport)).list();
    }

    /** Presses MENU on the record page and returns the clear dialog it opens. */
    private Dialog menu(Activity page) {
        mHost.press("MENU");
        Dialog dialog = AppHost.dialogOver(page);
        assertNotNull("clear dialog", dialog);
        return dialog;
    }

    /** The shown record whose title contains the text. */
    private static View record(Activity page, String title) {
        // Only laid-out children are searched; the error message includes the grid's whole text.
        RecyclerView list = (RecyclerView) page.findViewById(R.id.rv_hfc_record);
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            if (AppHost.text(item).contains(title)) {
                return item;
            }
        }
        throw new AssertionError("no record " + title + " in " + AppHost.text(list));
    }
}
