package com.cybenia.tv.vod;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.cybenia.tv.vod.account.login.LoginApi;
import com.cybenia.tv.vod.activity.HomeActivity;
import com.cybenia.tv.vod.activity.ListUserRelatedActivity;
import com.cybenia.tv.vod.activity.ListVideoActivity;
import com.cybenia.tv.vod.activity.MyMessageActivity;
import com.cybenia.tv.vod.activity.NewVideoDetailActivity;
import com.cybenia.tv.vod.activity.PayActivity;
import com.cybenia.tv.vod.lib.db.greendao.PushMessageData;
import com.cybenia.tv.vod.lib.db.greendao.PushMessageDataDao;
import com.cybenia.tv.vod.service.SohuPushMessageService;
import com.sohu.push.service.PushMessageService;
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

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UserRecordsTest {

    /** A catalog user whose chase list, bookings, likes and play history the server already holds. */
    private static final String USER = "13800000003";

    private final AppHost mHost = new AppHost();
    private Application mApp;
    private LoginUserInformationHelper mHelper;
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
        logIn(USER, "123456");
        Activity page = mHost.start(ListUserRelatedActivity.class, userPage(ListUserRelatedActivity.LIST_INDEX_HISTORY));
        shows(records(page), "长安风云 第3集", "观看至00:22:05", "已看完", "办公室的一天");
        assertEquals(3, localHistory(USER).size());

        menu(page).findViewById(R.id.btn_dialog_clear_item).performClick();
        AppHost.settle(500);
        record(page, "长安风云 第3集").performClick();
        gone(records(page), "长安风云");
        assertFalse(AppHost.SERVER.historyOf(USER), AppHost.SERVER.historyOf(USER).contains("900403"));
        assertEquals(2, localHistory(USER).size());

        menu(page).findViewById(R.id.btn_dialog_clear_all).performClick();
        shows(screen(page), mApp.getString(R.string.txt_fragment_history_empty_msg));
        assertEquals("[]", AppHost.SERVER.historyOf(USER));
        assertEquals(0, localHistory(USER).size());

        page.findViewById(R.id.item_collection).requestFocus();
        String text = shows(records(page), "长安风云", "小小探险家");
        assertTrue(text, text.indexOf("长安风云") < text.indexOf("小小探险家"));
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

        page.findViewById(R.id.item_favor).requestFocus();
        until(records(page), t -> t.contains("城市之光") && t.contains("火焰少年") && t.matches("(?s).*\\d+人点赞.*"));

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
        shows(screen(page), mApp.getString(R.string.txt_fragment_book_empty_msg), mApp.getString(R.string.txt_fragment_hfc_coming_soon_btn));

        mHost.destroyAll();
        page = mHost.start(ListUserRelatedActivity.class, userPage(ListUserRelatedActivity.LIST_INDEX_COLLECTION));
        shows(screen(page), mApp.getString(R.string.txt_fragment_collection_empty_msg));
    }

    @Test
    public void deviceHistoryStaysLocalCappedAt50AndClearingAnEmptyListKeepsTheEmptyView() {
        String gid = DeviceConstant.getGid(mApp);
        PlayHistoryService service = new PlayHistoryService(mApp);
        service.deleteAllPlayHistory(null);
        for (int i = 1; i <= 53; i++) {
            service.addPlayHistory(played(100 + i, 10000 + i, "记录" + i, 30 * i));
            AppHost.settle(100);
        }
        service.addPlayHistory(played(101, 10001, "记录1重看", 700));
        assertEquals(53, localHistory(gid).size());

        Activity page = mHost.start(ListUserRelatedActivity.class, userPage(ListUserRelatedActivity.LIST_INDEX_HISTORY));
        String text = shows(records(page), "记录1重看", "观看至00:11:40", "记录53");
        assertTrue(text, text.indexOf("记录1重看") < text.indexOf("记录53"));
        List<PlayHistory> rows = localHistory(gid);
        assertEquals(50, rows.size());
        for (PlayHistory row : rows) {
            assertTrue(row.getTvName(), row.getAlbumId() == 101 || row.getAlbumId() > 104);
            assertEquals(1, (int) row.getIsCommit());
        }
        assertEquals(1, service.getPlayHistoryFromDB(0, 110).size());
        assertEquals(0, service.getPlayHistoryFromDB(0, 102).size());

        menu(page).findViewById(R.id.btn_dialog_clear_item).performClick();
        AppHost.settle(500);
        record(page, "记录1重看").performClick();
        gone(records(page), "记录1重看");
        assertEquals(49, localHistory(gid).size());
        assertEquals("[]", AppHost.SERVER.historyOf(gid));

        menu(page).findViewById(R.id.btn_dialog_clear_all).performClick();
        shows(screen(page), mApp.getString(R.string.txt_fragment_history_login_msg));
        assertEquals(0, localHistory(gid).size());
        Dialog dialog = menu(page);
        assertTrue(AppHost.text(dialog.getWindow().getDecorView()).contains(mApp.getString(R.string.txt_fragment_hfc_clear_empty)));
        dialog.findViewById(R.id.btn_dialog_clear_ok).performClick();
        AppHost.settle(500);
        assertFalse(dialog.isShowing());
        shows(screen(page), mApp.getString(R.string.txt_fragment_history_login_msg));
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_my_empty_view).getVisibility());
    }

    @Test
    public void loggedInPlaysAreUploadedAndTheCloudPagesReplaceTheLocalRows() {
        String passport = "tester@tv.example";
        logIn(passport, "123456");
        final PlayHistoryService service = new PlayHistoryService(mApp);
        service.deleteAllPlayHistory(null);
        AppHost.settle(1500);
        assertEquals("[]", AppHost.SERVER.historyOf(passport));

        service.addPlayHistory(played(9001, 900101, "山河行", 600));
        AppHost.settle(1500);
        assertTrue(AppHost.SERVER.historyOf(passport), AppHost.SERVER.historyOf(passport).contains("900101"));
        assertEquals(1, (int) localHistory(passport).get(0).getIsCommit());

        PlayHistory stale = played(9003, 900301, "快乐一家", 60);
        stale.setPassport(passport);
        stale.setIsCommit(1);
        stale.setRecordTime(1L);
        mHistoryDao.insert(stale);
        StringBuilder records = new StringBuilder("[");
        for (int i = 1; i <= 60; i++) {
            records.append(i > 1 ? "," : "").append("{\"watchTime\":").append(i).append(",\"albumId\":0,\"videoId\":")
                    .append(5000 + i).append(",\"recordTime\":").append(1000L * i).append(",\"dataType\":2}");
        }
        java.util.Map<String, String> params = new java.util.HashMap<>();
        params.put("passport", passport);
        params.put("op", "1");
        params.put("playrecords", records.append("]").toString());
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
        pushed.deleteAll();
        PushMessageData old = new PushMessageData();
        old.setMsgId(800L);
        old.setAid(9001);
        old.setTitle("很久以前的推送");
        old.setDesc("早已过期");
        old.setExpire(System.currentTimeMillis() - 31L * 24 * 3600 * 1000);
        pushed.insert(old);

        Activity home = mHost.start(HomeActivity.class, new Intent(mApp, HomeActivity.class));
        View mark = home.findViewById(R.id.newMsgIV);
        shows(home.findViewById(R.id.homeMessageView), "《长安风云》更新至18集");
        assertEquals(View.VISIBLE, mark.getVisibility());
        Activity messages = openMessages(home);
        String text = shows(screen(messages), "热血冒险专题上线");
        assertTrue(text, text.indexOf("《长安风云》更新至18集") < text.indexOf("热血冒险专题上线"));
        assertFalse(text, text.contains("很久以前的推送"));
        assertEquals(0, pushed.queryBuilder().where(PushMessageDataDao.Properties.MsgId.eq(800L)).count());
        home = homeAgain();
        mark = home.findViewById(R.id.newMsgIV);
        shows(home.findViewById(R.id.homeMessageView), "《长安风云》更新至18集");
        assertEquals(View.GONE, mark.getVisibility());

        long now = System.currentTimeMillis();
        push("{\"messageId\":901,\"messageType\":\"video_reserve\",\"expire\":" + (now - 60000)
                + ",\"data\":\"{\\\"aid\\\":9012,\\\"title\\\":\\\"你预约的《极速追击》上线了\\\",\\\"desc\\\":\\\"现在就去看\\\"}\"}");
        push("{\"messageId\":902,\"messageType\":\"video_update\",\"expire\":" + now
                + ",\"data\":\"{\\\"aid\\\":9008,\\\"vid\\\":900820,\\\"title\\\":\\\"《小小探险家》更新至20集\\\",\\\"desc\\\":\\\"追剧时间到\\\"}\"}");
        push("{\"messageId\":902,\"messageType\":\"video_update\",\"expire\":" + now
                + ",\"data\":\"{\\\"aid\\\":9008,\\\"vid\\\":900820,\\\"title\\\":\\\"《小小探险家》更新至20集\\\",\\\"desc\\\":\\\"追剧时间到\\\"}\"}");
        push("{\"messageId\":903,\"messageType\":\"other\",\"expire\":" + now + ",\"data\":\"{}\"}");
        assertEquals(2, pushed.count());
        assertEquals(900820, (int) pushed.queryBuilder().where(PushMessageDataDao.Properties.MsgId.eq(902L)).unique().getVid());
        shows(home.findViewById(R.id.homeMessageView), "《小小探险家》更新至20集");
        assertEquals(View.VISIBLE, mark.getVisibility());

        messages = openMessages(home);
        text = shows(screen(messages), "你预约的《极速追击》上线了", "现在就去看", "《小小探险家》更新至20集");
        assertTrue(text, text.indexOf("《小小探险家》更新至20集") < text.indexOf("你预约的《极速追击》上线了"));
        assertTrue(text, text.indexOf("你预约的《极速追击》上线了") < text.indexOf("《长安风云》更新至18集"));
        assertStarts(messages, "你预约的《极速追击》上线了", NewVideoDetailActivity.class, "aid", 9012);
        assertStarts(messages, "热血冒险专题上线", ListVideoActivity.class, "label_id", 301L);
        assertStarts(messages, "开通会员看独家大片", PayActivity.class, null, null);
        home = homeAgain();
        shows(home.findViewById(R.id.homeMessageView), "《小小探险家》更新至20集");
        assertEquals(View.GONE, home.findViewById(R.id.newMsgIV).getVisibility());
    }

    /** Home as the user finds it on coming back (a new instance: the running one's animations make a resume slow here). */
    private Activity homeAgain() {
        mHost.destroyAll();
        return mHost.start(HomeActivity.class, new Intent(mApp, HomeActivity.class));
    }

    private Activity openMessages(Activity home) {
        home.findViewById(R.id.homeMessageView).performClick();
        Activity messages = mHost.follow();
        assertEquals(MyMessageActivity.class, messages.getClass());
        return messages;
    }

    /** Delivers a push message to the app's push service as the push SDK does. */
    private void push(String json) {
        Intent intent = new Intent(PushMessageService.ACTION_MESSAGE).setClass(mApp, SohuPushMessageService.class)
                .putExtra(PushMessageService.EXTRA_MESSAGE, json).putExtra(PushMessageService.EXTRA_FROM, "test");
        mApp.startService(intent);
        mHost.followServices();
        AppHost.settle(500);
    }

    /** Clicks the message with the title and checks the screen it asks for. */
    private static void assertStarts(Activity messages, String title, Class<?> screen, String key, Object value) {
        RecyclerView list = (RecyclerView) messages.findViewById(R.id.listview_message);
        View row = null;
        for (int i = 0; i < list.getChildCount() && row == null; i++) {
            row = AppHost.text(list.getChildAt(i)).contains(title) ? list.getChildAt(i) : null;
        }
        assertNotNull(title, row);
        row.performClick();
        Intent started = org.robolectric.Shadows.shadowOf(messages).getNextStartedActivity();
        assertNotNull(title, started);
        assertEquals(title, screen.getName(), started.getComponent().getClassName());
        if (key != null) {
            assertEquals(title, value, started.getExtras().get(key));
        }
    }

    /** A record as a player writes it when playback stops. */
    private static PlayHistory played(int albumId, int videoId, String name, int watchTime) {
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
        LoginApi.login(mApp, name, MD5Utils.crypt(password), null);
        AppHost.settle(1500);
        assertTrue(mHelper.getIsLogin());
    }

    /** As ActivityLauncher.startListUserRelatedActivity starts it. */
    private Intent userPage(int leftIndex) {
        return new Intent(mApp, ListUserRelatedActivity.class).putExtra("left_index", leftIndex);
    }

    private List<PlayHistory> localHistory(String passport) {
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
