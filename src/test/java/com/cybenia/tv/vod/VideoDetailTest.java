/*
 * Robolectric tests that drive the video detail page against a test server that AppHost starts
 * once for the class. Each test opens a page through open(), which mimics a home screen item, or
 * through mHost.start(). With the main looper paused, queued work only runs when the test calls
 * AppHost.settle, so every click or page change is followed by one before asserting. The helpers
 * scroll the detail RecyclerView row by row to read its text or click into it, and they read the
 * small player's state by reflection. Sign-in state lives in the LoginUserInformationHelper
 * singleton, so tests that sign in clear it before they return.
 */
package com.cybenia.tv.vod;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cybenia.tv.vod.account.login.LoginApi;
import com.cybenia.tv.vod.activity.ActorListActivity;
import com.cybenia.tv.vod.activity.LabelGridListActivity;
import com.cybenia.tv.vod.activity.LoginActivity;
import com.cybenia.tv.vod.activity.NewVideoDetailActivity;
import com.cybenia.tv.vod.activity.PayActivity;
import com.cybenia.tv.vod.activity.PlayerActivity;
import com.cybenia.tv.vod.activity.VideoDetailActivity;
import com.cybenia.tv.vod.lib.api.NetworkApi;
import com.cybenia.tv.vod.lib.model.AlbumInfo;
import com.cybenia.tv.vod.lib.model.ChasePlayModel;
import com.cybenia.tv.vod.lib.model.EpisodeVideos;
import com.cybenia.tv.vod.lib.utils.LoginUserInformationHelper;
import com.cybenia.tv.vod.ui.EpisodeLayoutNew;
import com.cybenia.tv.vod.utils.ActivityLauncher;
import com.cybenia.tv.vod.view.ScaleScreenView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.observers.TestObserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The video detail page: NewVideoDetailActivity as ActivityLauncher
 * opens it, its episode picker, like and chase, the screens it leads to, and the older
 * VideoDetailActivity.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VideoDetailTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own host for
     * starting and following activities.
     */
    private final AppHost mHost = new AppHost();

    @BeforeClass
    public static void startServer() throws Exception {
        AppHost.startServer();
    }

    @AfterClass
    public static void stopServer() {
        // Runs once, after the last test.
        AppHost.SERVER.stop();
    }

    @Test
    public void albumDetailShowsTheServersAlbum() {
        Activity detail = open(9004, 0);
        String text = AppHost.text(detail.getWindow().getDecorView());
        assertTrue(text, text.contains("长安风云"));
        assertTrue(text, text.contains("评分 8.0"));
        assertTrue(text, text.contains("2019 | 内地 | 古装 | 更新至18集/共24集"));
        assertTrue(text, text.contains("导演：Tom Hill    主演：林青山 王志远"));
        assertTrue(text, text.contains("盛世长安城中"));
        assertTrue(text, text.contains("VIP\n内地\n古装\n2019\n5600\n追剧\n开通会员"));
        String rows = allRows(detail);
        assertTrue(rows, rows.contains("花絮·预告"));
        assertTrue(rows, rows.contains("演职人员\nTom Hill\n导演\n林青山\n主演\n王志远\n主演"));
        assertTrue(rows, rows.contains("相关推荐\n城市之光"));
        assertTrue(rows, rows.contains("主创的其他作品\n小小探险家\n山河行"));
        assertTrue(rows, rows.contains("超级影院\n城市之光\n山河行"));
        // playing() returns {album id, video id, 1 if full screen}; with no history the page
        // starts on the album's first episode.
        int[] playing = playing(detail);
        assertEquals(9004, playing[0]);
        assertEquals(900401, playing[1]);
    }

    @Test
    public void episodesPageByRangeAndTheChosenOnePlays() {
        Activity detail = open(9004, 0);
        EpisodeLayoutNew episodes = (EpisodeLayoutNew) detail.findViewById(R.id.episode_layout);
        ViewPager pager = (ViewPager) episodes.getPagerView();
        // Eighteen episodes in pages of ten, newest first: page 0 covers 18 down to 9 (ten items),
        // page 1 covers 8 down to 1 (eight items).
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("18-9", pager.getAdapter().getPageTitle(0));
        assertEquals("8-1", pager.getAdapter().getPageTitle(1));
        // The settle lets the pager lay out the page, so page() can find it by its left offset.
        pager.setCurrentItem(0);
        AppHost.settle(2000);
        ViewGroup page = page(pager, 0);
        assertEquals(10, visibleChildren(page));
        for (int i = 0; i < 10; i++) {
            EpisodeVideos.Video video = (EpisodeVideos.Video) page.getChildAt(i).getTag();
            assertEquals(18 - i, video.videoOrder);
            View vip = page.getChildAt(i).findViewById(R.id.episode_btn_logo);
            // The VIP badge must show on episodes 13 to 18 and be hidden on the others.
            assertEquals("episode " + video.videoOrder, video.videoOrder >= 13, vip.getVisibility() == View.VISIBLE);
        }
        // Child 3 of page 0 is episode 18 - 3 = 15, so 900415 must play, and playing[2] == 1 shows
        // that picking an episode switches the player to full screen.
        page.getChildAt(3).performClick();
        AppHost.settle(2000);
        int[] playing = playing(detail);
        assertEquals(9004, playing[0]);
        assertEquals(900415, playing[1]);
        assertEquals(1, playing[2]);

        // The trailer row pages the album's trailers, newest first.
        ((ScaleScreenView) detail.findViewById(R.id.player_view)).setFullScreen(false);
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.detail_list);
        // Row 1 has no view holder until it has been scrolled into view and laid out, and
        // findViewHolderForAdapterPosition returns null without one.
        list.scrollToPosition(1);
        AppHost.settle(1000);
        EpisodeLayoutNew trailers = (EpisodeLayoutNew) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.episode);
        page = page((ViewPager) trailers.getPagerView(), 0);
        // Two trailers fit one page titled "2-1"; its first child is the newest, video 900482.
        assertEquals("2-1", ((ViewPager) trailers.getPagerView()).getAdapter().getPageTitle(0));
        page.getChildAt(0).performClick();
        AppHost.settle(2000);
        assertEquals(900482, playing(detail)[1]);
    }

    @Test
    public void likeAddsOneAndChaseTogglesForTheSignedInUser() {
        LoginUserInformationHelper login = LoginUserInformationHelper.getHelper(RuntimeEnvironment.getApplication());
        // Starting signed out makes the like belong to this device rather than to an account.
        login.clearLoginStatus();
        Activity detail = open(9005, 0);
        // The expected value comes from the count the page shows plus one, so the test does not
        // depend on the count it starts from.
        String liked = String.valueOf(Integer.parseInt(text(detail, R.id.detail_like_count)) + 1);
        detail.findViewById(R.id.detail_like).performClick();
        AppHost.settle(2000);
        assertEquals(liked, text(detail, R.id.detail_like_count));
        assertTrue(detail.findViewById(R.id.detail_like_icon).isSelected());
        // Logged out, the like was stored for this device: the page opened again shows it.
        detail = open(9005, 0);
        assertEquals(liked, text(detail, R.id.detail_like_count));
        assertTrue(detail.findViewById(R.id.detail_like_icon).isSelected());

        // Chasing needs a signed-in user.
        detail.findViewById(R.id.detail_chase).performClick();
        // follow() returns the activity the click started; for a signed-out user that must be the
        // login screen.
        Activity loginScreen = mHost.follow();
        assertTrue(String.valueOf(loginScreen), loginScreen instanceof LoginActivity);
        loginScreen.finish();
        // Signs in through LoginApi directly instead of through the login screen that was just
        // closed.
        signIn();
        detail = open(9005, 0);
        assertEquals("追剧", text(detail, R.id.detail_chase));
        detail.findViewById(R.id.detail_chase).performClick();
        AppHost.settle(2000);
        assertEquals("已追剧", text(detail, R.id.detail_chase));
        // chaseList() asks the server, so this checks the toggle was saved there and not only on
        // the button label.
        assertEquals(Collections.singletonList(9005), chaseList());
        detail.findViewById(R.id.detail_chase).performClick();
        AppHost.settle(2000);
        assertEquals("追剧", text(detail, R.id.detail_chase));
        assertEquals(Collections.emptyList(), chaseList());
        // Cleared so later tests start signed out.
        login.clearLoginStatus();
    }

    /** Signed in on the login screen, the user's history (长安风云 第3集 at 00:22:05) resumes on the detail page. */
    @Test
    public void detailResumesTheHistorysEpisodeAndPlace() {
        mHost.start(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        for (String key : "DPAD_DOWN,DPAD_RIGHT,1,3,8,0,0,0,0,0,0,0,3,DPAD_DOWN,1,2,3,4,5,6,DPAD_DOWN,DPAD_CENTER".split(",")) {
            // Keys go one by one through the host; the sequence ends with DPAD_CENTER, which
            // submits the login form.
            mHost.press(key);
        }
        Activity detail = open(9004, 0);
        // The history's episode 3 is video 900403 in place of the first episode.
        assertEquals(900403, playing(detail)[1]);
        // UP then CENTER on the player starts playback, and the time shown must begin at the
        // history's position.
        mHost.press("DPAD_UP");
        mHost.press("DPAD_CENTER");
        assertTrue(text(detail, R.id.player_time), text(detail, R.id.player_time).startsWith("00:22:"));
        LoginUserInformationHelper.getHelper(RuntimeEnvironment.getApplication()).clearLoginStatus();
    }

    /** The signed-in user's chase list as the records screen loads it. */
    private static List<Integer> chaseList() {
        // Collects what NetworkApi passes to its observer, so the result can be read once it
        // arrives.
        TestObserver<ChasePlayModel> observer = new TestObserver<>();
        NetworkApi.getChasePlayList(LoginUserInformationHelper.getHelper(RuntimeEnvironment.getApplication())
                .getLoginPassport(), observer);
        // Waits at most 30 × 100 ms and stops at the first value; if none arrives, get(0) below
        // throws and the test fails.
        for (int i = 0; i < 30 && observer.valueCount() == 0; i++) {
            AppHost.settle(100);
        }
        List<Integer> ids = new ArrayList<>();
        // Reads only the first model the call emitted.
        for (AlbumInfo.DataEntity album : observer.values().get(0).data) {
            ids.add(album.id);
        }
        return ids;
    }

    @Test
    public void fromDetailOnwardToPlayerLabelActorRecommendationAndPay() {
        Activity detail = open(9004, 0);
        // The intro's full screen button must switch the player to full screen; it is turned back
        // to the small size before the rows are clicked.
        detail.findViewById(R.id.detail_intro_fullscreen).performClick();
        AppHost.settle(1000);
        assertEquals(1, playing(detail)[2]);
        ((ScaleScreenView) detail.findViewById(R.id.player_view)).setFullScreen(false);

        // A label opens the category grid, filtered by cate code 101 and "area=1".
        Activity next = clickThrough(detail, "内地");
        assertEquals(LabelGridListActivity.class, next.getClass());
        assertEquals(101, next.getIntent().getIntExtra("video_cate_code", 0));
        assertEquals("area=1", next.getIntent().getStringExtra("video_filter"));
        String grid = AppHost.text(next.getWindow().getDecorView());
        assertTrue(grid, grid.contains("长安风云") && grid.contains("城市之光"));
        next.finish();

        // Cast entries pass their id as actor_id; director entries use director_id instead.
        next = clickThrough(detail, "林青山");
        assertEquals(ActorListActivity.class, next.getClass());
        assertEquals(8001, next.getIntent().getIntExtra("actor_id", 0));
        next.finish();
        next = clickThrough(detail, "Tom Hill");
        assertEquals(8010, next.getIntent().getIntExtra("director_id", 0));
        next.finish();

        // A recommendation opens another detail page, here for album 9005.
        next = clickThrough(detail, "城市之光");
        assertEquals(NewVideoDetailActivity.class, next.getClass());
        assertEquals(9005, next.getIntent().getIntExtra("aid", 0));
        assertTrue(AppHost.text(next.getWindow().getDecorView()).contains("四个年轻人在大城市打拼"));
        next.finish();

        next = clickThrough(detail, "开通会员");
        assertEquals(PayActivity.class, next.getClass());
    }

    @Test
    public void pgcVideoVarietyUpcomingAndUnknownAlbumTakeTheirBranches() {
        // A PGC video: its producer, its play list as episodes, related producers; no like or chase.
        Activity detail = open(5002, 2);
        // Data type 2 opens the page as a PGC video.
        String text = AppHost.text(detail.getWindow().getDecorView());
        assertTrue(text, text.contains("出租车奇遇\n笑点工厂"));
        assertEquals(View.GONE, detail.findViewById(R.id.detail_like).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.detail_chase).getVisibility());
        // Pressing right from the intro must not move focus into the labels, since a PGC video has
        // none.
        mHost.press("DPAD_RIGHT");
        assertFalse("no label to focus", detail.findViewById(R.id.detail_labels).hasFocus());
        String rows = allRows(detail);
        assertTrue(rows, rows.contains("相关出品人\n萌宠日记"));
        ViewGroup page = shownPage(detail);
        // The play list's second item reads "第1集" and plays video 5001.
        assertEquals("第1集", ((TextView) page.getChildAt(1).findViewById(R.id.episode_pgc_tv)).getText().toString());
        page.getChildAt(1).performClick();
        AppHost.settle(2000);
        assertEquals(5001, playing(detail)[1]);

        // A variety show lists its periods.
        detail = open(9006, 0);
        page = shownPage(detail);
        // A variety show names its periods by date; the third item plays 900603.
        assertEquals("20191101", ((TextView) page.getChildAt(0).findViewById(R.id.episode_pgc_tv)).getText().toString());
        page.getChildAt(2).performClick();
        AppHost.settle(2000);
        assertEquals(900603, playing(detail)[1]);

        // An album with no episode yet plays its trailer in the small player.
        detail = open(9012, 0);
        // Album 9012 has no episodes, so the picker is hidden and trailer 901281 plays.
        assertEquals(View.GONE, detail.findViewById(R.id.episode_layout).getVisibility());
        assertEquals(901281, playing(detail)[1]);

        // An album the server does not hold shows the error view.
        detail = open(9999, 0);
        // Album 9999 is not on the server, so the error view and its message show.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.err_view).getVisibility());
        assertEquals("数据加载失败，请稍后重试", text(detail, R.id.error_hint));
    }

    @Test
    public void olderDetailScreenShowsTheAlbumAndItsEpisodeStartsThePlayer() {
        // The older screen is started directly with its extras, not through ActivityLauncher.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class);
        intent.putExtra("aid", 9004);
        intent.putExtra("video_type", 0);
        Activity detail = mHost.start(VideoDetailActivity.class, intent);
        // From the episodes past their last column onto the first trailer: OK plays it.
        for (String key : new String[]{"DPAD_DOWN", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_CENTER"}) {
            mHost.press(key);
        }
        // OK on the first trailer must start the player with the trailer extra set.
        Activity trailer = mHost.follow();
        assertEquals(PlayerActivity.class, trailer.getClass());
        assertTrue(trailer.getIntent().getBooleanExtra("trailer", false));
        trailer.finish();
        // Called after the trailer player closes; its result is not used.
        mHost.follow();
        String rows = allRows(detail);
        assertTrue(rows, rows.contains("长安风云\n8.5\n2019\n内地\n古装"));
        assertTrue(rows, rows.contains("盛世长安城中"));
        assertTrue(rows, rows.contains("1-18\n1\n2\n3"));
        assertTrue(rows, rows.contains("演员\n林青山"));
        assertTrue(rows, rows.contains("相关推荐\n740万\n城市之光"));
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains "5" and ignores case, so the
        // loop clicks only the Buttons whose text is exactly "5".
        detail.getWindow().getDecorView().findViewsWithText(found, "5", View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v instanceof Button && "5".equals(((TextView) v).getText().toString())) {
                v.performClick();
            }
        }
        Activity player = mHost.follow();
        assertEquals(PlayerActivity.class, player.getClass());
        assertEquals(9004, player.getIntent().getIntExtra("aid", 0));
        // Episode button 5 of album 9004 maps to video 900405.
        assertEquals(900405, player.getIntent().getIntExtra("vid", 0));
        assertEquals(0, player.getIntent().getIntExtra("video_type", -1));
    }

    /** The page of the intro's episode picker that is shown. */
    private static ViewGroup shownPage(Activity detail) {
        ViewPager pager = (ViewPager) ((EpisodeLayoutNew) detail.findViewById(R.id.episode_layout)).getPagerView();
        // Picks the laid-out page at the pager's current position.
        return page(pager, pager.getCurrentItem());
    }

    /** Clicks the item showing this text in the detail rows and returns the screen it starts. */
    private Activity clickThrough(Activity detail, String text) {
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.detail_list);
        // Every row is scrolled into view and given time to bind, since an off-screen row has no
        // holder and yields no matches.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AppHost.settle(300);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            ArrayList<View> found = new ArrayList<>();
            if (holder != null) {
                holder.itemView.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            }
            for (View v : found) {
                // Climbs from the matched text view to its nearest clickable ancestor, stopping at
                // the row's root view, which is never clicked.
                while (v != holder.itemView && !v.isClickable()) {
                    v = (View) v.getParent();
                }
                // isShown() skips a match that is hidden itself or sits under a hidden parent.
                if (v != holder.itemView && v.isShown()) {
                    v.performClick();
                    AppHost.settle(500);
                    Activity next = mHost.follow();
                    AppHost.settle(2000);
                    // Fails if follow() hands back the detail page instead of a new screen.
                    assertTrue(text, next != detail);
                    return next;
                }
            }
        }
        // Reached only when no row holds a shown, clickable item with this text.
        throw new AssertionError("no item " + text);
    }

    private void signIn() {
        // The password is sent as its MD5 hex digest; the last argument is passed as null.
        LoginApi.login(RuntimeEnvironment.getApplication(), "tester@tv.example",
                md5("123456"), null);
        AppHost.settle(2000);
        // The login must finish within the settle, or this assertion fails.
        assertTrue(LoginUserInformationHelper.getHelper(RuntimeEnvironment.getApplication()).getIsLogin());
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) {
                // Masking with 0xFF turns each signed byte into 0..255, and %02x writes it as two
                // lowercase hex digits, so the 16-byte digest becomes 32 characters.
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            // Wraps the checked exceptions of the digest and encoding lookups so a failure ends
            // the test.
            throw new AssertionError(e);
        }
    }

    private static String text(Activity a, int id) {
        // Fails with ClassCastException if the id does not belong to a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the detail page as a home screen item does (HomeViewJump, action 1 = home). */
    private Activity open(int id, int dataType) {
        // A bare Activity serves as the launching context; follow() then returns the activity
        // ActivityLauncher started.
        Activity home = mHost.start(Activity.class, new Intent());
        ActivityLauncher.startVideoDetailActivity(home, 1L, id, dataType, 0, 1);
        Activity a = mHost.follow();
        assertTrue(String.valueOf(a), a instanceof NewVideoDetailActivity);
        // Gives the page time to load the album from the server before the caller reads it.
        AppHost.settle(2000);
        return a;
    }

    /** The text of every row of the detail list, scrolling it row by row. */
    private static String allRows(Activity detail) {
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.detail_list);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            // Each row gets 500 ms to bind before its text is read.
            AppHost.settle(500);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null) {
                text.append(AppHost.text(holder.itemView));
            }
        }
        return text.toString();
    }

    private static ViewGroup page(ViewPager pager, int position) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // ViewPager places page n at left = n × pager width (page 1 of a 960-pixel-wide pager
            // starts at 960), so a page is found by its offset and not by child order.
            if (child.getLeft() == position * pager.getWidth()) {
                return (ViewGroup) child;
            }
        }
        throw new AssertionError("page " + position + " not laid out");
    }

    private static int visibleChildren(ViewGroup group) {
        int n = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            // Counts only VISIBLE children; INVISIBLE and GONE ones are left out.
            n += group.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return n;
    }

    /** The small player's album, video and whether it plays full screen. */
    private static int[] playing(Activity detail) {
        ScaleScreenView player = (ScaleScreenView) detail.findViewById(R.id.player_view);
        // The album and video ids are private fields of the player, read by reflection.
        return new int[]{field(player, "mAid"), field(player, "mVid"), player.isFullScreen() ? 1 : 0};
    }

    private static int field(Object o, String name) {
        try {
            // getDeclaredField searches only the runtime class itself, not its superclasses, so
            // the field must be declared on that exact class.
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            // getInt works only on a field whose type widens to int; any reflection failure
            // becomes an AssertionError.
            return f.getInt(o);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
