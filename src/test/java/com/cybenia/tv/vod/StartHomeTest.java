/*
 * Robolectric tests that start the app and drive its splash, home tab strip, home items, top bar,
 * exit dialog, tab-order rule and skins against a server that AppHost starts once for the class.
 * Each test sends key names through its own AppHost instance and waits with AppHost.settle. Server
 * answers land later, so checks poll in bounded loops, mostly through waitFor, which searches the
 * visible view tree for a text. The current pager page is mapped to its fragment by the fragment's
 * "position" argument. Started activities and services are read from Robolectric shadows, whose
 * queues each read empties.
 */
package com.cybenia.tv.vod;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybenia.tv.vod.activity.BootActivity;
import com.cybenia.tv.vod.activity.ComingSoonActivity;
import com.cybenia.tv.vod.activity.GridListActivityNew;
import com.cybenia.tv.vod.activity.GridListTagActivityNew;
import com.cybenia.tv.vod.activity.HomeActivity;
import com.cybenia.tv.vod.activity.ListVideoActivity;
import com.cybenia.tv.vod.activity.LoginActivity;
import com.cybenia.tv.vod.activity.MyMessageActivity;
import com.cybenia.tv.vod.activity.NewVideoDetailActivity;
import com.cybenia.tv.vod.activity.PayActivity;
import com.cybenia.tv.vod.activity.ProducerActivity;
import com.cybenia.tv.vod.activity.SearchInputActivity;
import com.cybenia.tv.vod.activity.TempletActivity;
import com.cybenia.tv.vod.activity.WeatherLocationActivity;
import com.cybenia.tv.vod.activity.WelfareListActivity;
import com.cybenia.tv.vod.activity.CarouselPlayerActivity;
import com.cybenia.tv.vod.data.HomeData;
import com.cybenia.tv.vod.fragment.HomeAllCategoryFragment;
import com.cybenia.tv.vod.fragment.HomeAllLabelFragment;
import com.cybenia.tv.vod.fragment.HomeBaseFragment;
import com.cybenia.tv.vod.fragment.HomeCarouselFragment;
import com.cybenia.tv.vod.fragment.HomeChildFragment;
import com.cybenia.tv.vod.fragment.HomeEpisodeFragment;
import com.cybenia.tv.vod.fragment.HomeMovieFragment;
import com.cybenia.tv.vod.fragment.HomePgcCommonFragment;
import com.cybenia.tv.vod.fragment.HomePgcFragment;
import com.cybenia.tv.vod.fragment.HomeRecommendFragmentNew;
import com.cybenia.tv.vod.fragment.HomeVIPFragment;
import com.cybenia.tv.vod.fragment.HomeVrsCommonFragment;
import com.cybenia.tv.vod.fragment.MyFragment;
import com.cybenia.tv.vod.lib.utils.DeviceConstant;
import com.cybenia.tv.vod.lib.utils.Util;
import com.cybenia.tv.vod.lib.widgets.ViewPager;
import com.cybenia.tv.vod.service.NetworkService;
import com.cybenia.tv.vod.service.PatchDownloadService;
import com.cybenia.tv.vod.ui.ExitAppDialogNew;
import com.cybenia.tv.vod.utils.TableManagerInfoHelper;
import com.cybenia.tv.vod.widget.HomeTabView;
import com.cybenia.tv.vod.widget.HomeVideoView;
import com.cybenia.tv.vod.widget.HomeWheelView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sohu.adsdk.upload.util.CountUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * In paused looper mode, posted and delayed main-thread work does not run when it is posted, so
 * each step that triggers a server call or timer is followed by an AppHost.settle before anything
 * is asserted.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartHomeTest {

    /**
     * Expected tab texts in strip order; an index into this list is also the pager index of that
     * tab, and the tab-order test derives its expected lists by removing entries from a copy.
     */
    private static final List<String> SERVER_TABS = Arrays.asList("轮播", "推荐", "精选", "电影", "VIP", "少儿", "自媒体",
            "分类", "标签", "电视剧", "动作片", "萌宠", "纪录片", "综艺", "我的");

    /**
     * JUnit builds a new test object for each test method, so every test gets its own host while
     * the server below is shared.
     */
    private final AppHost mHost = new AppHost();

    @BeforeClass
    public static void startServer() throws Exception {
        AppHost.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppHost.stopServer();
    }

    /** Job 1: SohuApplication ran SohuAppUtil.init against the stand-ins; the splash counts down and opens Home. */
    @Test
    public void startInitialisesTheAppAndTheSplashCountsDownToHome() {
        Application app = RuntimeEnvironment.getApplication();
        // Polls at most 20 times and stops as soon as the first-run flag is cleared; the assertion
        // further down then fails if it never was.
        for (int i = 0; Util.isFirstEnterApp(app) && i < 20; i++) {
            AppHost.settle(500);
        }
        assertFalse("device id", DeviceConstant.getInstance().getGID().isEmpty());
        assertTrue("Fresco", Fresco.hasBeenInitialized());
        assertTrue("image loader", ImageLoader.getInstance().isInited());
        assertNotNull("ad SDK prepared", CountUtils.mContext);
        assertEquals("ad copy from the server", "广告剩余", HomeData.getAdvertisingCopy().getData().getPre_paster());
        assertFalse("first-run reset done on the server", Util.isFirstEnterApp(app));
        // startedServices empties the shadow's started-service queue, so a second call in the same
        // test would not see PatchDownloadService again.
        assertTrue("patch service started", startedServices(app).contains(PatchDownloadService.class.getName()));
        assertFalse("hourly patch alarm", Shadows.shadowOf((android.app.AlarmManager) app.getSystemService(
                android.content.Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());

        // Taking the launch intent from the package manager checks that the manifest's launcher
        // entry is BootActivity, not just that BootActivity can be built.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(BootActivity.class.getName(), launch.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so the countdown starts
        // here.
        ActivityController<BootActivity> boot = Robolectric.buildActivity(BootActivity.class, launch).setup();
        AppHost.settle(1500);
        assertEquals(View.VISIBLE, boot.get().findViewById(R.id.home_bg).getVisibility());
        // peek leaves the intent queued; 1500 ms in, nothing has been started yet, and after 2000
        // ms more the get below takes the Home intent.
        assertNull("no ad, still counting down", Shadows.shadowOf(boot.get()).peekNextStartedActivity());
        AppHost.settle(2000);
        Intent next = Shadows.shadowOf(boot.get()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(boot.get().isFinishing());
    }

    /** Job 2: the tab strip, revealed by the first content tab, and each tab type's fragment with its server items. */
    @Test
    public void homeTabsShowEachTabTypeWithItsServerItems() {
        HomeActivity home = startHome(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        HomeTabView tabs = home.findViewById(R.id.indicator);
        ViewPager pager = home.findViewById(R.id.pager);
        assertEquals(SERVER_TABS, tabNames(tabs));
        assertEquals(View.VISIBLE, tabs.getVisibility());
        // Index 0 is the carousel tab, so with a carousel present the start page is 1.
        assertEquals("start page after the carousel", 1, pager.getCurrentItem());
        assertTrue("focus given by the recommend tab", home.getCurrentFocus() instanceof HomeVideoView);

        // One row per SERVER_TABS index: the fragment class expected on that page and a text it
        // must show. Rows must stay aligned with SERVER_TABS because the loop uses the same i for
        // both.
        Object[][] pages = {
                {HomeCarouselFragment.class, "剧场频道"},
                {HomeRecommendFragmentNew.class, "星海迷航"},
                {HomeEpisodeFragment.class, "热播剧集"},
                {HomeMovieFragment.class, "即将上映"},
                {HomeVIPFragment.class, "开通会员"},
                {HomeChildFragment.class, "福利社"},
                {HomePgcFragment.class, "笑点工厂"},
                {HomeAllCategoryFragment.class, "纪录片"},
                {HomeAllLabelFragment.class, "动画乐园"},
                {HomeVrsCommonFragment.class, "城市之光"},
                {HomeVrsCommonFragment.class, "极速追击"},
                {HomePgcCommonFragment.class, "猫咪学开门"},
                {HomeVrsCommonFragment.class, "蓝色星球"},
                {HomeVrsCommonFragment.class, "周末大冒险"},
                {MyFragment.class, "播放历史"},
        };
        // UP moves focus from the page to the tab strip; LEFT there then selects the previous tab,
        // e.g. from page 1 to page 0.
        mHost.press("DPAD_UP");
        int tab = pager.getCurrentItem();
        mHost.press("DPAD_LEFT");
        assertEquals("LEFT on the tab strip", tab - 1, pager.getCurrentItem());
        for (int i = 0; i < pages.length; i++) {
            // setTabFocus selects the tab the way the remote does; the pager has to follow, which
            // the next assertion checks.
            tabs.setTabFocus(i);
            AppHost.settle(500);
            assertEquals(i, pager.getCurrentItem());
            Fragment page = page(home);
            assertEquals(SERVER_TABS.get(i), pages[i][0], page.getClass());
            assertNotNull(SERVER_TABS.get(i) + ": " + pages[i][1], waitFor(page.getView(), (String) pages[i][1]));
        }

        // The focused wheel on 电影 marks the title of the page that its timer turns to, and no other.
        tabs.setTabFocus(SERVER_TABS.indexOf("电影"));
        AppHost.settle(1000);
        // The wheel is taken as the first child of the page's home_layout; the cast fails the test
        // if the 电影 layout puts something else first.
        HomeWheelView wheel = (HomeWheelView) ((ViewGroup) page(home).getView().findViewById(R.id.home_layout)).getChildAt(0);
        assertTrue(wheel.requestFocus());
        int first = wheel.getCurrentItem();
        // 3500 ms is enough for the wheel's timer to turn at least once; the check only needs a
        // different item, not a particular one.
        AppHost.settle(3500);
        assertNotEquals(first, wheel.getCurrentItem());
        ViewGroup wheelPages = wheel.findViewById(R.id.viewPager);
        for (int i = 0; i < wheelPages.getChildCount(); i++) {
            View wheelPage = wheelPages.getChildAt(i);
            // A page's index is its left edge divided by the pager width, e.g. left 2000 with
            // width 1000 gives page 2, so only the child laid out at the current item may have its
            // title selected.
            assertEquals(wheelPage.getLeft() / wheelPages.getWidth() == wheel.getCurrentItem(),
                    wheelPage.findViewById(R.id.titleTV).isSelected());
        }
    }

    /** Job 3: home items, top-bar buttons and the weather open their screens with the right extras; the bar's key walk. */
    @Test
    public void homeItemsAndTopBarOpenTheirScreens() {
        HomeActivity home = startHome(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        assertNotNull("weather", waitFor(home.findViewById(R.id.layout_home_weather_msg), "6°"));
        assertNotNull("latest message", waitFor(home.findViewById(R.id.top_bar), "《长安风云》更新至18集"));
        mHost.press("DPAD_UP");
        mHost.press("DPAD_UP");                 // the tab strip, then the top bar
        // keys and focus are parallel: focus[i] is where the key keys[i] must leave focus. The
        // fifth RIGHT stays on the weather view, so the bar's right end does not wrap, and the
        // final LEFT ends on the search button.
        String[] keys = {"LEFT", "RIGHT", "RIGHT", "RIGHT", "RIGHT", "RIGHT", "LEFT", "LEFT", "LEFT", "LEFT"};
        int[] focus = {R.id.btn_search, R.id.userview, R.id.vip_view, R.id.homeMessageView, R.id.layout_home_weather_msg,
                R.id.layout_home_weather_msg, R.id.homeMessageView, R.id.vip_view, R.id.userview, R.id.btn_search};
        for (int i = 0; i < keys.length; i++) {
            mHost.press("DPAD_" + keys[i]);
            assertEquals("key " + i + ": " + keys[i], focus[i], home.getCurrentFocus().getId());
        }

        // A null key checks only which screen opens, not its extras.
        assertOpens(home, home.findViewById(R.id.btn_search), SearchInputActivity.class, null, null);
        assertOpens(home, home.findViewById(R.id.userview), LoginActivity.class, null, null);
        assertOpens(home, home.findViewById(R.id.vip_view), PayActivity.class, null, null);
        assertOpens(home, home.findViewById(R.id.homeMessageView), MyMessageActivity.class, null, null);
        assertOpens(home, home.findViewById(R.id.layout_home_weather_msg), WeatherLocationActivity.class, null, null);

        // Values are compared with equals on boxed objects, so the literal type must match the
        // extra's type: 9002 an Integer, 304L a Long; an Integer 2 never equals a Long 2L.
        assertOpens(home, item(home, "推荐", "星海迷航"), NewVideoDetailActivity.class, "aid", 9002);
        assertOpens(home, item(home, "精选", "热播剧集"), ListVideoActivity.class, "label_id", 304L);
        assertOpens(home, item(home, "精选", "电视剧"), GridListActivityNew.class, "cate_id", 2);
        assertOpens(home, item(home, "精选", "电影"), TempletActivity.class, "cate_id", 1);
        assertOpens(home, item(home, "精选", "剧场频道"), CarouselPlayerActivity.class, "loop_channel_id", 2L);
        assertOpens(home, item(home, "电影", "即将上映"), ComingSoonActivity.class, "subject_id", 401);
        assertOpens(home, item(home, "VIP", "开通会员"), PayActivity.class, null, null);
        assertOpens(home, item(home, "少儿", "福利社"), WelfareListActivity.class, null, null);
        // Expects a label_id extra of 0L, different from the 304L that the 热播剧集 item above must
        // carry.
        assertOpens(home, item(home, "少儿", "观影券专区"), ListVideoActivity.class, "label_id", 0L);
        assertOpens(home, item(home, "少儿", "全部标签"), GridListTagActivityNew.class, null, null);
        assertOpens(home, item(home, "自媒体", "笑点工厂"), ProducerActivity.class, "producer_id", 7001);
        assertOpens(home, item(home, "自媒体", "段子"), GridListActivityNew.class, "subcate", 1101);
    }

    /** Job 4: BACK off the home page goes back to it; BACK on it shows the exit dialog; confirming exits the app. */
    @Test
    public void backOnHomeShowsTheExitDialogAndConfirmingExits() {
        Application app = RuntimeEnvironment.getApplication();
        HomeActivity home = startHome(new Intent(app, HomeActivity.class));
        ViewPager pager = home.findViewById(R.id.pager);
        mHost.press("DPAD_UP");
        // RIGHT on the strip moves past the start page, so BACK below must first return the pager
        // to page 1 without opening a dialog.
        mHost.press("DPAD_RIGHT");
        assertTrue(pager.getCurrentItem() > 1);
        mHost.press("BACK");
        assertEquals(1, pager.getCurrentItem());
        assertNull(AppHost.dialog());

        mHost.press("BACK");
        Dialog dialog = AppHost.dialog();
        assertTrue(String.valueOf(dialog), dialog instanceof ExitAppDialogNew);
        // The dialog's recommendations come from the server, so their text is polled in the
        // dialog's own window rather than in Home.
        assertNotNull("recommendations", waitFor(dialog.getWindow().getDecorView(), "蓝色星球"));

        // Focus is put on the exit button first so that DPAD_CENTER clicks it and not another
        // dialog button.
        dialog.findViewById(R.id.exit_play).requestFocus();
        mHost.press("DPAD_CENTER");
        assertTrue("exitApp closed the screens", home.isFinishing());
        assertTrue("exitApp stopped the network service", stoppedServices(app).contains(NetworkService.class.getName()));

        // The user-info answer that each resume asks for may land after Home is gone; it refreshes the top bar.
        mHost.destroyAll();
        home.setAvert();
    }

    /** The tab rule: locked tabs in server order, then the saved optional tabs (else the server's unlocked ones,
     *  unless forced tabs are saved), "My" last; the start page is the channel_name tab, else 1 with a carousel. */
    @Test
    public void tabOrderFollowsLockedOptionalAndSavedChoices() {
        Application app = RuntimeEnvironment.getApplication();
        TableManagerInfoHelper saved = new TableManagerInfoHelper(app);
        // Only 综艺 is saved as an optional tab, so 纪录片, the other tab absent from the saved list,
        // drops out while every other tab keeps its server order.
        saved.putOptionalTabs("[{\"id\":114,\"name\":\"综艺\",\"type\":12,\"locked\":0,\"ottCategoryId\":3,\"cateCode\":102}]");
        // The channel_name extra chooses the start page by tab text, so the pager must open on
        // 综艺's index in the shortened list.
        HomeActivity home = startHome(new Intent(app, HomeActivity.class).putExtra("channel_name", "综艺"));
        List<String> expected = new ArrayList<>(SERVER_TABS);
        expected.remove("纪录片");
        assertEquals(expected, tabNames((HomeTabView) home.findViewById(R.id.indicator)));
        assertEquals(expected.indexOf("综艺"), ((ViewPager) home.findViewById(R.id.pager)).getCurrentItem());

        saved.clearOptionalTabs();
        // With forced tabs saved and no optional ones, the server's unlocked tabs are not used, so
        // 综艺 drops out as well and the start page falls back to 1.
        saved.putForcedTabs("[{\"id\":101,\"name\":\"轮播\",\"type\":5,\"locked\":1}]");
        // The first Home is finished before a second one is started, so the next assertions read
        // only the new activity's views.
        home.finish();
        home = startHome(new Intent(app, HomeActivity.class));
        expected.remove("综艺");
        assertEquals(expected, tabNames((HomeTabView) home.findViewById(R.id.indicator)));
        assertEquals(1, ((ViewPager) home.findViewById(R.id.pager)).getCurrentItem());
        // Removes the forced tabs this test saved.
        saved.clearForcedTabs();
    }

    /** Skins: a start that the server offers a skin downloads it and re-colours Home; a start with an equal md5
     *  reuses the file; a start answered "no skin" restores the default colours. */
    @Test
    public void skinOfferedAtStartRecoloursHomeUntilTheServerWithdrawsIt() {
        Application app = RuntimeEnvironment.getApplication();
        HomeActivity home = startHome(new Intent(app, HomeActivity.class));
        View root = home.findViewById(R.id.root);
        TextView desk = home.findViewById(R.id.desk_text);
        // Default background colour before any skin is offered; the same value is expected again
        // once the skin is withdrawn.
        assertEquals(0xFF16202C, color(root.getBackground()));

        AppHost.SERVER.offerSkin(true);
        // Calling the application's onCreate again repeats the start sequence, including the skin
        // request that offerSkin now answers.
        app.onCreate();
        for (int i = 0; color(root.getBackground()) != 0xFF5A1E3C && i < 20; i++) {
            AppHost.settle(500);
        }
        assertEquals("skin background", 0xFF5A1E3C, color(root.getBackground()));
        assertEquals("skin tab text", 0xFFF0C080, desk.getCurrentTextColor());
        assertEquals(0xFFE0A030, color(((ImageView) home.findViewById(R.id.btn_search)).getDrawable()));
        // Exactly one request for the skin file so far; the second start below must not add
        // another.
        assertEquals(1, AppHost.SERVER.requests("/skin/skin.apk").size());

        Drawable loaded = root.getBackground();
        app.onCreate();
        // The colour stays the same when the file is loaded again, so this loop waits for a new
        // background drawable object (compared by reference) instead of a colour change.
        for (int i = 0; root.getBackground() == loaded && i < 20; i++) {
            AppHost.settle(500);
        }
        assertEquals("equal md5: the file is loaded again", 0xFF5A1E3C, color(root.getBackground()));
        assertEquals("not downloaded again", 1, AppHost.SERVER.requests("/skin/skin.apk").size());

        AppHost.SERVER.offerSkin(false);
        app.onCreate();
        for (int i = 0; color(root.getBackground()) != 0xFF16202C && i < 20; i++) {
            AppHost.settle(500);
        }
        assertEquals("no skin: default background", 0xFF16202C, color(root.getBackground()));
        assertEquals(0xFFB0B0B0, desk.getCurrentTextColor());
        // The stored skin md5 must be cleared once the server answers "no skin".
        assertEquals("", Util.getSkinMd5(app));
    }

    /**
     * Fails with ClassCastException if the drawable is not a GradientDrawable; getColor returns a
     * ColorStateList and its default colour is what is compared.
     */
    private static int color(Drawable d) {
        return ((GradientDrawable) d).getColor().getDefaultColor();
    }

    private HomeActivity startHome(Intent intent) {
        HomeActivity home = mHost.start(HomeActivity.class, intent);
        AppHost.settle(2000);
        return home;
    }

    private static List<String> tabNames(HomeTabView tabs) {
        List<String> names = new ArrayList<>();
        // The strip is the tab view's first child, and each of its children is a TextView in tab
        // order; any other child type would fail the cast.
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            names.add(((TextView) strip.getChildAt(i)).getText().toString());
        }
        return names;
    }

    /** The fragment of the pager's current page. */
    private static Fragment page(HomeActivity home) {
        int current = ((ViewPager) home.findViewById(R.id.pager)).getCurrentItem();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // Fragments without a "position" argument read -1, which never equals a pager index,
            // so only page fragments can match; the first match is returned.
            if (f instanceof HomeBaseFragment && f.getArguments().getInt("position", -1) == current) {
                return f;
            }
        }
        throw new AssertionError("no fragment for page " + current);
    }

    /** Focuses the named tab (as the remote does), then finds the clickable item showing the text on its page. */
    private static View item(HomeActivity home, String tab, String text) {
        HomeTabView tabs = home.findViewById(R.id.indicator);
        tabs.setTabFocus(tabNames(tabs).indexOf(tab));
        AppHost.settle(500);
        // The page is read only after the settle, so page() sees the fragment of the newly focused
        // tab.
        View found = waitFor(page(home).getView(), text);
        assertNotNull(tab + ": " + text, found);
        // The matched view is often a TextView inside a card, so the walk goes up to the nearest
        // ancestor that has a click listener; performClick is then called on that ancestor.
        while (!found.hasOnClickListeners()) {
            found = (View) found.getParent();
        }
        return found;
    }

    /** The view showing the text once the page's server answer is drawn (up to 10 s), or null. */
    private static View waitFor(View page, String text) {
        View found = find(page, text);
        // Up to 20 more searches, each after a settle of 500 ms, stopping at the first hit.
        for (int i = 0; found == null && i < 20; i++) {
            AppHost.settle(500);
            found = find(page, text);
        }
        return found;
    }

    private static View find(View view, String text) {
        // A hidden view hides its whole subtree, so text on an invisible page or dialog is never
        // found.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The text is trimmed and matched by its end, so a label such as "  最新：热播剧集 " matches
        // "热播剧集". The search is depth-first and returns the first match in child order.
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().endsWith(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void assertOpens(Activity from, View view, Class<? extends Activity> screen, String key, Object value) {
        // performClick returns false when the view has no click listener, which fails here with
        // the view's description.
        assertTrue(String.valueOf(view), view.performClick());
        // getNextStartedActivity removes the intent from the queue, so each consecutive
        // assertOpens sees only the screen its own click opened.
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull(screen.getSimpleName(), next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        if (key != null) {
            assertEquals(screen.getSimpleName() + " " + key, value, next.getExtras().get(key));
        }
    }

    private static List<String> startedServices(Application app) {
        List<String> names = new ArrayList<>();
        ShadowApplication shadow = Shadows.shadowOf(app);
        Intent i;
        // Empties the started-service queue; a service started twice is listed twice.
        while ((i = shadow.getNextStartedService()) != null) {
            names.add(i.getComponent().getClassName());
        }
        return names;
    }

    private static List<String> stoppedServices(Application app) {
        List<String> names = new ArrayList<>();
        ShadowApplication shadow = Shadows.shadowOf(app);
        Intent i;
        // Empties the stopped-service queue in the same way, one name per stop request.
        while ((i = shadow.getNextStoppedService()) != null) {
            names.add(i.getComponent().getClassName());
        }
        return names;
    }
}
