/*
 * Robolectric tests that open each browse screen the way the app does, press remote keys and check
 * the screen's text, list sizes and the intents the keys request. open() runs an ActivityLauncher
 * method from a throwaway caller, takes the recorded intent and starts that activity in AppHost.
 * screen() reads the current activity and any popup over it. Screens asked for by key presses are
 * only recorded, so started() inspects them while the test stays on the same screen. One server
 * runs for the whole class and its state carries over between tests; login is process-wide, so
 * each test is followed by a sign-out.
 */
package com.cybenia.tv.vod;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cybenia.tv.vod.activity.GridListActivity;
import com.cybenia.tv.vod.activity.LoginActivity;
import com.cybenia.tv.vod.activity.NewVideoDetailActivity;
import com.cybenia.tv.vod.activity.ListVideoActivity;
import com.cybenia.tv.vod.activity.PlayerActivity;
import com.cybenia.tv.vod.account.login.LoginApi;
import com.cybenia.tv.vod.lib.model.DeskManagerEvent;
import com.cybenia.tv.vod.lib.utils.LoginUserInformationHelper;
import com.cybenia.tv.vod.lib.utils.MD5Utils;
import com.cybenia.tv.vod.utils.ActivityLauncher;
import com.cybenia.tv.vod.utils.TableManagerInfoHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Browse screens: each screen is started with the intent its ActivityLauncher method
 * builds, against the stand-in server's catalog, and driven with remote keys.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BrowseTest {

    /**
     * JUnit builds a new instance for every test method, so each test gets its own host and
     * activity stack.
     */
    private final AppHost mHost = new AppHost();

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class: bookings, granted awards and remaining counts changed by one
        // test stay on the server for the next.
        AppHost.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppHost.stopServer();
    }

    /** The next test, of this class or another, starts signed out. */
    @After
    public void leaveSignedOut() {
        // An @After method runs even when the test failed, so a failed signed-in test still leaves
        // the next one signed out.
        signOut();
    }

    /**
     * Has the shape of the static ActivityLauncher methods that take a Context first, so a lambda
     * or a method reference such as ActivityLauncher::startWelfareActivity fits.
     */
    private interface Launch {
        void from(Context context);
    }

    /** Starts the screen a launcher method asks for, from a plain activity standing for its caller. */
    private Activity open(Launch launch) {
        // A set-up activity is needed as the Context so that its shadow records the startActivity
        // call instead of moving to another screen.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        launch.from(caller);
        // Takes the intent the launcher recorded; the launcher must start a screen, otherwise this
        // is null and the next line fails.
        Intent intent = Shadows.shadowOf(caller).getNextStartedActivity();
        try {
            // Starts the class named by the intent's component with that same intent, so every
            // extra the launcher put in reaches the screen.
            return mHost.start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            // Rethrown unchecked so that neither this helper nor the tests need a throws clause.
            throw new IllegalStateException(e);
        }
    }

    /** The text of the screen and of a popup showing over it. */
    private String screen() {
        Activity a = mHost.current();
        View popup = AppHost.popup(a);
        // Popup text is appended after the window's text, which is why the filter rows checked
        // after MENU appear in screen().
        return AppHost.text(a.getWindow().getDecorView()) + (popup == null ? "" : AppHost.text(popup));
    }

    private static int count(Activity a, int listId) {
        // Counts the adapter's items, not the rows laid out, so items a second page added count
        // even while they are off screen.
        return ((RecyclerView) a.findViewById(listId)).getAdapter().getItemCount();
    }

    /** The screen the last keys asked for, without starting it. */
    private Intent started(Activity a) {
        // Each call consumes one recorded intent, and the current screen does not change, so later
        // keys still go to it.
        Intent intent = Shadows.shadowOf(a).getNextStartedActivity();
        assertNotNull("a screen was started", intent);
        return intent;
    }

    /** The login helper is a process-wide singleton: a login of an earlier test would still hold. */
    private static void signOut() {
        LoginUserInformationHelper.getHelper(RuntimeEnvironment.getApplication()).clearLoginStatus();
    }

    private static void signIn() {
        // The password is passed through MD5Utils.crypt before LoginApi.login is called.
        LoginApi.login(RuntimeEnvironment.getApplication(), "tester@tv.example", MD5Utils.crypt("123456"), null);
        // The login answer arrives asynchronously, so time is allowed to pass before the helper is
        // checked.
        AppHost.settle(2000);
        assertTrue(LoginUserInformationHelper.getHelper(RuntimeEnvironment.getApplication()).getIsLogin());
    }

    @Test
    public void categoryGridListsSubCategoriesHeaderTagsAndRowsAndOpensADetail() {
        Activity grid = open(c -> ActivityLauncher.startGridListActivity(c, 1, true, 0, -1L, 0));
        String text = screen();
        // The first sub-category entry ("全部") is the filter button; the others are listed.
        assertTrue(text, text.contains("动作\n喜剧\n科幻\n电影\n"));
        assertTrue(text, text.contains("热血冒险") && text.contains("院线大片"));
        assertTrue(text, text.contains("山河行") && text.contains("极速追击") && text.contains("1行"));
        // Category 1 unfiltered holds four films.
        assertEquals(4, count(grid, R.id.rv_grid_list));

        // Once the grid had focus, LEFT goes back to the filter button and DOWN onto the sub-categories.
        mHost.press("DPAD_RIGHT");
        mHost.press("DPAD_LEFT");
        mHost.press("DPAD_DOWN");
        // DOWN from the filter button lands on the first listed sub-category, 动作, which reloads
        // the grid to two films and hides the tag header.
        assertEquals("the 动作 sub-category", 2, count(grid, R.id.rv_grid_list));
        assertEquals(View.GONE, grid.findViewById(R.id.rv_grid_header).getVisibility());
        mHost.press("DPAD_RIGHT");
        // With two films on a single row, the row indicator reads "1 / 1行".
        assertTrue(screen(), screen().contains("电影\n1\n/\n1行"));
        mHost.press("DPAD_CENTER");
        Intent detail = started(grid);
        assertEquals(NewVideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The category grid sends detail screens from-code 2; the label grid sends 18 and the
        // producer screen 11.
        assertEquals(9001, detail.getIntExtra("aid", 0));
        assertEquals(2, detail.getIntExtra("new_video_detail_from", 0));
    }

    @Test
    public void gridAddsTheNextPageNearTheEndAndAnEmptySubCategoryShowsTheEmptyView() {
        Activity grid = open(c -> ActivityLauncher.startGridListActivity(c, 6, false, 0, -1L, 0));
        // 24 films, 20 a page: the rows shown reach within four rows of the end at once.
        assertEquals("the second page is added", 24, count(grid, R.id.rv_grid_list));
        // With 24 films loaded, the row total reads 5行.
        assertTrue(screen(), screen().contains("短片集二十四") && screen().contains("5行"));
        mHost.press("DPAD_RIGHT");
        mHost.press("DPAD_DOWN");
        mHost.press("DPAD_DOWN");
        mHost.press("DPAD_DOWN");
        mHost.press("DPAD_DOWN");
        // Four DOWN presses take the focus from row 1 to the last row, so the indicator reads "5 /
        // 5行".
        assertTrue(screen(), screen().contains("5\n/\n5行") && screen().contains("短片集一\n"));

        // Sub-category 603 has no films: the list is hidden and the empty text is shown instead.
        Activity empty = open(c -> ActivityLauncher.startGridListActivityWithSub(c, 6, 603, false, 0, -1L, 0));
        assertTrue(screen(), screen().contains("暂无数据"));
        assertEquals(View.GONE, empty.findViewById(R.id.rv_grid_list).getVisibility());
    }

    @Test
    public void filterValuesReloadTheGridAndAllClearsOne() {
        Activity grid = open(c -> ActivityLauncher.startGridListActivity(c, 1, true, 0, -1L, 0));
        mHost.press("MENU");
        // MENU opens the filter popup; its rows are part of screen() because of the popup text.
        assertTrue(screen(), screen().contains("类型\n全部\n动作\n喜剧\n科幻\n地区"));
        mHost.press("DPAD_RIGHT");
        mHost.press("DPAD_CENTER");
        // RIGHT moves from 全部 to 动作 and CENTER picks it; closing the popup with BACK is what
        // reloads the grid.
        mHost.press("BACK");
        assertEquals("类型 = 动作", 2, count(grid, R.id.rv_grid_list));
        assertTrue(screen(), screen().contains("山河行") && !screen().contains("星海迷航"));

        mHost.press("MENU");
        // LEFT returns to 全部, which clears the 类型 value and brings back all four films.
        mHost.press("DPAD_LEFT");
        mHost.press("DPAD_CENTER");
        mHost.press("BACK");
        assertEquals("类型 = 全部", 4, count(grid, R.id.rv_grid_list));
    }

    @Test
    public void labelGridListsTheAttributeAndAllTagsListsTagsByCategory() {
        Activity labels = open(c -> ActivityLauncher.startLabelGridListActivity(c, 100, "area=1", "内地"));
        String text = screen();
        // Only films carrying the attribute area=1 are listed.
        assertTrue(text, text.contains("内地") && text.contains("山河行") && text.contains("快乐一家") && !text.contains("星海迷航"));
        mHost.press("DPAD_CENTER");
        Intent detail = started(labels);
        assertEquals(9001, detail.getIntExtra("aid", 0));
        assertEquals(18, detail.getIntExtra("new_video_detail_from", 0));

        open(c -> ActivityLauncher.startLabelGridListActivity(c, 100, "area=4", "英国"));
        // This screen shows the load-failure text for an empty result, not the 暂无数据 text that the
        // category grid uses.
        assertTrue("no film of that attribute: the empty view\n" + screen(), screen().contains("加载失败"));

        Activity tags = open(c -> ActivityLauncher.startGridListTagActivity(c, -1L));
        text = screen();
        assertTrue(text, text.contains("全部标签\n电影\n电视剧\n综艺\n动漫\n纪录片\n"));
        assertFalse("categories without tags are left out", text.contains("短片"));
        // The first entry, 全部标签, shows six tags.
        assertEquals(6, count(tags, R.id.rv_tag_list));
        mHost.press("DPAD_DOWN");
        mHost.press("DPAD_DOWN");
        // Two DOWN presses go from 全部标签 past 电影 to 电视剧, whose list shrinks to three tags.
        assertEquals("电视剧 has three tags", 3, count(tags, R.id.rv_tag_list));
        mHost.press("DPAD_RIGHT");
        mHost.press("DPAD_CENTER");
        Intent list = started(tags);
        assertEquals(ListVideoActivity.class.getName(), list.getComponent().getClassName());
        // Label 304 is the one the video-list test below opens as 热播剧集.
        assertEquals(304L, list.getLongExtra("label_id", 0));
        mHost.press("DPAD_LEFT");
        // LEFT out of the tag list gives the focus back to the category that was chosen, not to
        // the top entry.
        assertEquals("back on the chosen category", "电视剧\n", AppHost.text(tags.getCurrentFocus()));
    }

    @Test
    public void templetShowsLabelsPagesAndPreviewsTheSelectedItem() {
        Activity templet = open(c -> ActivityLauncher.startTempletActivity(c, 1, 0, "电影"));
        String text = screen();
        // The page reads title, then label column, then the first film, which is also previewed.
        assertTrue(text, text.startsWith("电影\n全部\n动作\n喜剧\n科幻\n山河行\n"));
        TextView preview = (TextView) templet.findViewById(R.id.cs_title);
        // cs_title follows the selected item: the first film at start.
        assertEquals("山河行", preview.getText().toString());
        mHost.press("DPAD_DOWN");
        mHost.press("DPAD_CENTER");
        // DOWN then CENTER selects the second film, and the preview title changes with it.
        assertEquals("星海迷航", preview.getText().toString());
        mHost.press("DPAD_RIGHT");
        mHost.press("DPAD_DOWN");
        ViewPager pages = (ViewPager) templet.findViewById(R.id.pager);
        // RIGHT moves to the label column; DOWN onto 动作 turns the pager to page 1.
        assertEquals("the 动作 page", 1, pages.getCurrentItem());
        // Only the current page's view is read, so films of other labels must be absent.
        text = AppHost.text(pages.getChildAt(pages.getCurrentItem()));
        assertTrue(text, text.contains("山河行") && text.contains("极速追击") && !text.contains("快乐一家"));

        open(c -> ActivityLauncher.startTempletActivity(c, 11, 1, "短片"));
        // A PGC item previews its play count and producer line instead of the film fields.
        assertTrue("PGC preview\n" + screen(), screen().contains("\n办公室的一天\n23万人看过\n出品人：笑点工厂\n"));
    }

    @Test
    public void videoListsOfALabelTheTicketZoneAnActorADirectorAndAProducer() {
        open(c -> ActivityLauncher.startListVideoActivity(c, -1L, 304L, 0));
        // The page indicator reads "1 /2" for this label's list.
        assertTrue(screen(), screen().startsWith("热播剧集\n") && screen().contains("\n1\n/2\n"));
        Activity playOn = open(c -> ActivityLauncher.startListVideoActivity(c, -1L, 305L, 0));
        mHost.press("DPAD_CENTER");
        Intent play = started(playOn);
        assertEquals("a label that plays on opens the player", PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(900801, play.getIntExtra("vid", 0));
        // This label starts the player directly, passing the label as tagid beside the episode's
        // vid.
        assertEquals(305, play.getIntExtra("tagid", 0));
        // The launcher with no ids opens the ticket zone.
        open(c -> ActivityLauncher.startListVideoActivity(c));
        assertTrue(screen(), screen().startsWith("观影券专区\n") && screen().contains("\n1\n/1\n会员\n星海迷航"));

        open(c -> ActivityLauncher.startActorListActivity(c, 8001, "林青山"));
        assertTrue(screen(), screen().contains("长安风云") && screen().contains("山河行"));
        open(c -> ActivityLauncher.startActorListActivity(c, 8010, true, "Tom Hill"));
        String text = screen();
        // Actor 8010 with the true flag lists a different set of films than actor 8001 does.
        assertTrue(text, text.contains("星海迷航") && text.contains("长安风云") && !text.contains("山河行"));

        Activity producer = open(c -> ActivityLauncher.startProducerActivity(c, 7001));
        assertTrue(screen(), screen().contains("笑点工厂\n粉丝 12.5万") && screen().contains("办公室的一天"));
        mHost.press("DPAD_DOWN");
        // DOWN switches the producer's play list, which replaces the videos shown.
        assertTrue("the second play list", screen().contains("你最怕什么") && !screen().contains("办公室的一天"));
        mHost.press("DPAD_RIGHT");
        mHost.press("DPAD_CENTER");
        Intent detail = started(producer);
        assertEquals(5003, detail.getIntExtra("aid", 0));
        assertEquals(11, detail.getIntExtra("new_video_detail_from", 0));
    }

    @Test
    public void comingSoonBooksForASignedInUserOnlyAndThenShowsItBooked() {
        // Signed out here as well, so the booking button must first ask for login.
        signOut();
        Activity soon = open(c -> ActivityLauncher.startCommingSoonActivity(c, 401));
        assertTrue(screen(), screen().contains("极速追击") && screen().contains("2020-05-01") && screen().contains("立即预约"));
        mHost.press("DPAD_RIGHT");
        mHost.press("DPAD_CENTER");
        // Booking while signed out only requests the login screen; nothing is booked.
        assertEquals(LoginActivity.class.getName(), started(soon).getComponent().getClassName());

        signIn();
        mHost.press("DPAD_CENTER");
        // Signed in, the same focused button books, and its label changes to 取消预约.
        assertTrue(screen(), screen().contains("取消预约"));
        open(c -> ActivityLauncher.startCommingSoonActivity(c, 401));
        // A freshly opened screen reads its state from the server, so the booking shown here was
        // stored there.
        assertTrue("the server keeps the booking", screen().contains("取消预约\n2018\n星海迷航"));
        mHost.press("DPAD_RIGHT");
        mHost.press("DPAD_CENTER");
        // Pressing the button again cancels on the server, and the label returns to 立即预约.
        assertTrue("cancelled", screen().contains("立即预约\n2018\n星海迷航"));
    }

    public static class DeskEvents {
        int count;

        @Subscribe
        public void onEvent(DeskManagerEvent event) {
            count++;
        }
    }

    @Test
    public void deskManagerMovesAnOptionalTabAndStoresTheChoiceForHome() {
        DeskEvents events = new DeskEvents();
        // Registered before the screen opens, so the event posted when it finishes is caught.
        EventBus.getDefault().register(events);
        try {
            Activity desk = open(c -> ActivityLauncher.startTableManagerActivity(c, 120));
            String text = screen();
            // The locked tabs, then a batch of five optional tabs and a special one, "My" last.
            assertTrue(text, text.contains("萌宠\n纪录片\n综艺\n动漫\n短片\n段子\nVR\n我的\n换一批\n完成"));
            mHost.press("DPAD_CENTER");
            mHost.press("DPAD_RIGHT");
            mHost.press("DPAD_DOWN");
            mHost.press("DPAD_RIGHT");
            mHost.press("DPAD_CENTER");
            // Confirming with 完成 finishes the screen and posts exactly one event.
            assertTrue(desk.isFinishing());
            assertEquals(1, events.count);
            // The stored optional tabs are read back through TableManagerInfoHelper, as Home reads
            // them.
            String optional = new TableManagerInfoHelper(desk).getOptionalTabs();
            assertTrue(optional, optional.indexOf("综艺") < optional.indexOf("纪录片") && optional.contains("VR"));
            // The stored string holds only optional tabs: neither the special tab nor 我的 is
            // written there.
            assertFalse(optional, optional.contains("萌宠") || optional.contains("我的"));
        } finally {
            // Unregistered in finally because the default bus is shared by the whole process.
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void welfareDetailTakesAnAwardThatTheHistoryThenLists() {
        signOut();
        Activity list = open(ActivityLauncher::startWelfareActivity);
        assertTrue(screen(), screen().contains("观影券免费领\n剩余42/100") && screen().contains("连续签到七天"));
        mHost.press("DPAD_CENTER");
        // follow() starts the detail screen the key asked for and makes it current.
        mHost.follow();
        assertTrue(screen(), screen().contains("观影券免费领\n2019.11.01 - 2030.12.31\n剩余42/100"));
        mHost.press("DPAD_CENTER");
        // The detail screen asks for login, so its intent is read from the current activity, not
        // from the list.
        assertEquals("signed out: the login screen", LoginActivity.class.getName(), started(mHost.current()).getComponent().getClassName());

        signIn();
        mHost.press("DPAD_CENTER");
        // Signed in but without a grant, the server refuses: the count stays and no card number
        // appears.
        assertTrue("no grant: refused", screen().contains("剩余42/100") && !screen().contains("卡号"));
        AppHost.SERVER.grantAward("tester@tv.example", 501);
        mHost.press("DPAD_CENTER");
        // After the grant the award is taken: the remaining count drops from 42 to 41 and the card
        // number shows.
        assertTrue(screen(), screen().contains("剩余41/100") && screen().contains("卡号"));
        // The list stays open under the detail, so BACK returns to it and it reloads with the new
        // count.
        assertFalse(list.isFinishing());
        mHost.press("BACK");
        assertTrue("the list loads again\n" + screen(), screen().contains("观影券免费领\n剩余41/100"));
        open(ActivityLauncher::startWelfareHistoryActivity);
        // The history screen lists the award just taken, with its card number.
        assertTrue(screen(), screen().contains("观影券免费领") && screen().contains("卡号"));
    }

    @Test
    public void olderGridStartedDirectlyListsTheCategoryAndOpensADetail() {
        // Started directly with extras, without any ActivityLauncher method.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GridListActivity.class)
                .putExtra("cate_id", 1).putExtra("cate_name", "全部电影").putExtra("cate_show_header", true);
        Activity grid = mHost.start(GridListActivity.class, intent);
        String text = screen();
        // The header line follows the category title and lists the category's tags.
        assertTrue(text, text.startsWith("电影\n热血冒险\n"));
        assertTrue(text, text.contains("山河行") && text.contains("极速追击"));
        mHost.press("DPAD_DOWN");
        mHost.press("DPAD_CENTER");
        Intent detail = started(grid);
        assertEquals(9001, detail.getIntExtra("aid", 0));

        // The filter's wheels stand side by side: RIGHT goes to the next one, DOWN steps its value.
        mHost.press("MENU");
        mHost.press("DPAD_RIGHT");
        mHost.press("DPAD_DOWN");
        text = screen();
        // After the wheel steps 地区 to 内地, the title shows （内地） and the film without that area
        // leaves the grid.
        assertTrue(text, text.startsWith("电影\n（内地）\n") && text.contains("地区\n<  内地  >") && !text.contains("星海迷航"));
    }
}
