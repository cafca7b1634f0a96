/*
 * Drives the search screens under Robolectric with the main looper paused. Each test starts an
 * activity through an AppHost, presses remote keys, takes the activity a press opened or returned
 * to with follow(), and checks the window's text. AppHost.startServer runs once for the whole
 * class. Search history lives in the greenDAO database, and tests that count or list its rows
 * clear it first. Some checks call SearchUtil.jumpSearch and ActionUtil.keyEventAction directly
 * and read the started intents from Robolectric's queue.
 */
package com.cybenia.tv.vod.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cybenia.tv.vod.AppHost;
import com.cybenia.tv.vod.R;
import com.cybenia.tv.vod.lib.db.greendao.DaoSessionInstance;
import com.cybenia.tv.vod.lib.db.greendao.SearchHistory;
import com.cybenia.tv.vod.lib.db.greendao.SearchHistoryDao;
import com.cybenia.tv.vod.lib.model.HotSearchNew;
import com.cybenia.tv.vod.utils.ActionUtil;
import com.cybenia.tv.vod.utils.SearchUtil;
import com.google.gson.Gson;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Search: typing on the T9 and full keyboards with server suggestions, hot searches and
 * the search history, the result tabs and grid, the older search screen and the command dispatch.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SearchTest {

    /**
     * JUnit builds a new instance for every test method, so each test gets its own AppHost, while
     * the server started below is shared by all of them.
     */
    private final AppHost mHost = new AppHost();

    @BeforeClass
    public static void startServer() throws Exception {
        AppHost.startServer();
    }

    /** Job 1: T9 key, its letter pop and the full keyboard type; each change asks the server again. */
    @Test
    public void typingOnTheT9AndFullKeyboardsUpdatesTheSuggestions() {
        // Nothing is typed yet, so the hot-search heading is expected.
        Activity search = startSearchInput();
        assertTrue(screen(search), screen(search).contains("热门搜索"));

        mHost.press("DPAD_UP");                 // from "5 JKL" to "2 ABC"
        // The letter pop opens on the key's middle letter, with the digit above it: for "2 ABC"
        // focus lands on B, so one RIGHT reaches C; the last test uses UP from U to reach 8 on "8
        // TUV".
        mHost.press("DPAD_CENTER");
        View pop = search.findViewById(R.id.tnine_keyboard_pop_layout);
        assertEquals(View.VISIBLE, pop.getVisibility());
        assertTrue(AppHost.text(pop), AppHost.text(pop).contains("A"));
        mHost.press("DPAD_RIGHT");              // B -> C
        mHost.press("DPAD_CENTER");
        // Choosing a letter closes the pop and appends that letter to the query.
        assertEquals(View.GONE, pop.getVisibility());
        assertEquals("C", typed(search));
        // The suggestions come back from the server after the key press, so the screen is read
        // only once their heading has appeared.
        AppHost.waitForText(search.getWindow().getDecorView(), "搜索建议");
        String text = screen(search);
        assertTrue(text, text.contains("搜索建议") && text.contains("长安风云") && text.contains("城市之光"));

        mHost.press("DPAD_DOWN");
        mHost.press("DPAD_DOWN");
        mHost.press("DPAD_DOWN");               // from "2" to the T9 keyboard button
        mHost.press("DPAD_RIGHT");              // full keyboard button
        // The typed "C" survives the keyboard switch, which is why the full keyboard's Z gives
        // "CZ" below.
        mHost.press("DPAD_CENTER");
        assertEquals(View.VISIBLE, search.findViewById(R.id.full_keyboard_layout).getVisibility());
        for (String key : new String[]{"DPAD_UP", "DPAD_UP", "DPAD_LEFT", "DPAD_LEFT", "DPAD_LEFT", "DPAD_CENTER"}) {
            mHost.press(key);                   // up to "9", then "3", left to "Z"
        }
        assertEquals("CZ", typed(search));
        AppHost.waitForText(search.getWindow().getDecorView(), "出租车奇遇");
        text = screen(search);
        // The longer query replaces the old suggestions, so a title that matched only "C" is gone.
        assertTrue(text, text.contains("出租车奇遇") && !text.contains("长安风云"));
        for (String key : new String[]{"DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_CENTER"}) {
            mHost.press(key);                   // along "Z 1 2 3 4", the row's right edge
        }
        // Four RIGHT presses from Z pass 1, 2 and 3 and stop on 4, giving "CZ4".
        assertEquals("CZ4", typed(search));
    }

    /** Job 2: hot searches with nothing typed; an opened entry goes to the history, the latest first. */
    @Test
    public void openingAHotSearchSavesItToTheHistoryLatestFirst() {
        SearchHistoryDao dao = DaoSessionInstance.getDaoSession(RuntimeEnvironment.getApplication()).getSearchHistoryDao();
        // History is emptied so that the count of 2 below counts only the two entries this test
        // opens.
        dao.deleteAll();
        Activity search = startSearchInput();
        String text = screen(search);
        assertTrue(text, text.contains("热门搜索") && text.contains("长安风云") && text.contains("山河行"));
        // With an empty history the history section is not shown at all.
        assertFalse(text, text.contains("搜索历史"));

        mHost.press("DPAD_RIGHT");
        mHost.press("DPAD_RIGHT");              // from the keyboard's right column into the first hot entry
        mHost.press("DPAD_CENTER");
        Activity detail = mHost.follow();
        assertEquals(NewVideoDetailActivity.class, detail.getClass());
        assertEquals(9004, detail.getIntent().getIntExtra("aid", 0));
        mHost.press("BACK");
        // BACK returns to the same search instance, so the history checked later is on the
        // activity that was already open.
        assertEquals(search, mHost.follow());

        mHost.press("DPAD_RIGHT");              // second hot entry
        mHost.press("DPAD_CENTER");
        assertEquals(9001, mHost.follow().getIntent().getIntExtra("aid", 0));
        mHost.press("BACK");
        mHost.follow();

        // Sorting by ClickCount in descending order puts the entry opened second (山河行, aid 9001)
        // ahead of the first (aid 9004).
        List<SearchHistory> history = dao.queryBuilder().orderDesc(SearchHistoryDao.Properties.ClickCount).list();
        assertEquals(2, history.size());
        assertEquals("山河行", history.get(0).getAlbumTitle());
        RecyclerView list = search.findViewById(R.id.search_no_input_view);
        // The history section is at the end of the no-input list, so the list is scrolled to its
        // last item and given time to bind its rows before its text is read.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppHost.settle(500);
        text = screen(search);
        assertTrue(text, text.contains("搜索历史"));
        // Both titles are looked up after the history heading, so their earlier places in the hot
        // list don't count.
        assertTrue(text, text.indexOf("山河行", text.indexOf("搜索历史")) < text.indexOf("长安风云", text.indexOf("搜索历史")));

        // SearchUtil.jumpSearch, which hot and suggested entries use: actor, producer, play list, album.
        SearchUtil.jumpSearch(search, entry("{cid:200,id:8001,n:'林青山'}"));
        // getNextStartedActivity removes the intent it returns, so each check below sees only the
        // intent from the jumpSearch call just before it.
        Intent actor = Shadows.shadowOf(search).getNextStartedActivity();
        assertEquals(ActorListActivity.class.getName(), actor.getComponent().getClassName());
        assertEquals(8001, actor.getIntExtra("actor_id", 0));
        assertEquals("林青山", actor.getStringExtra("actor_name"));
        SearchUtil.jumpSearch(search, entry("{cid:35,id:7001,pgcUserId:'7001'}"));
        Intent producer = Shadows.shadowOf(search).getNextStartedActivity();
        assertEquals(ProducerActivity.class.getName(), producer.getComponent().getClassName());
        assertEquals(7001, producer.getIntExtra("producer_id", 0));
        SearchUtil.jumpSearch(search, entry("{cid:33,id:5004,aid:6003,pgcUserId:'7002'}"));
        Intent playList = Shadows.shadowOf(search).getNextStartedActivity();
        // With cid 33 the string pgcUserId '7002' becomes the int producer_id 7002, and aid 6003
        // becomes producer_sub_id.
        assertEquals(7002, playList.getIntExtra("producer_id", 0));
        assertEquals(6003, playList.getIntExtra("producer_sub_id", 0));
        SearchUtil.jumpSearch(search, entry("{cid:115,id:9008,aid:9008}"));
        Intent album = Shadows.shadowOf(search).getNextStartedActivity();
        assertEquals(NewVideoDetailActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(9008, album.getIntExtra("aid", 0));
        // A cid that is not 200, 35 or 33 (here 115) opens the album detail, with
        // new_video_detail_from set to 3.
        assertEquals(3, album.getIntExtra("new_video_detail_from", 0));
    }

    /** Job 3: result tabs from the server's categories, a tab's own count, paging, items open detail. */
    @Test
    public void resultsHaveCategoryTabsPagingAndOpenTheirItems() {
        Application app = RuntimeEnvironment.getApplication();
        // The query goes in through the search_txt extra.
        Activity results = mHost.start(SearchResultActivity.class, new Intent(app, SearchResultActivity.class).putExtra("search_txt", "l"));
        String text = screen(results);
        assertTrue(text, text.contains("搜索“l”结果  12个"));
        // The tabs come in the server's category order, with 全部 first.
        assertTrue(text, text.contains("全部\n电视剧\n综艺\n动漫\n纪录片\n电影\n自媒体\n"));
        RecyclerView grid = results.findViewById(R.id.searchResultRecyclerView);
        // The count is one title row plus the first page of 10 results out of 12.
        assertEquals("title + 10 of 12 on page 1", 11, grid.getAdapter().getItemCount());

        // Moving focus to a tab switches the grid at once, and the heading then shows that tab's
        // own count, 2 for 电视剧.
        mHost.press("DPAD_DOWN");               // tab 电视剧
        assertTrue(screen(results), screen(results).contains("搜索“l”结果  2个"));
        mHost.press("DPAD_UP");                 // back to 全部
        mHost.press("DPAD_RIGHT");
        mHost.press("DPAD_DOWN");
        mHost.press("DPAD_DOWN");
        mHost.press("DPAD_DOWN");               // scrolling near the end loads page 2
        // Page 2 adds the remaining 2 of the 12 results: 1 + 12 = 13.
        assertEquals(13, grid.getAdapter().getItemCount());

        // A fresh results screen starts with focus on the tab column again, away from where the
        // paging run ended.
        mHost.start(SearchResultActivity.class, new Intent(app, SearchResultActivity.class).putExtra("search_txt", "l"));
        mHost.press("DPAD_RIGHT");
        mHost.press("DPAD_CENTER");             // an album: a big picture
        Activity detail = mHost.follow();
        assertEquals(9004, detail.getIntent().getIntExtra("aid", 0));
        // An album opens with video_type 0, and the PGC video below opens with 2.
        assertEquals(0, detail.getIntent().getIntExtra("video_type", 0));
        mHost.press("BACK");
        results = mHost.follow();
        mHost.press("DPAD_LEFT");               // back on its tab
        // From 全部 at index 0, six DOWN presses reach 自媒体, the seventh tab in the order checked
        // above.
        for (int i = 0; i < 6; i++) {
            mHost.press("DPAD_DOWN");           // tab 自媒体
        }
        assertTrue(screen(results), screen(results).contains("猫咪抢零食"));
        mHost.press("DPAD_RIGHT");
        mHost.press("DPAD_CENTER");             // a PGC video: a small picture
        detail = mHost.follow();
        assertEquals(5005, detail.getIntent().getIntExtra("aid", 0));
        assertEquals(2, detail.getIntent().getIntExtra("video_type", 0));
        // unique() expects at most one history row for album 5005. The row stores the same type 2
        // as the detail intent.
        SearchHistory saved = DaoSessionInstance.getDaoSession(app).getSearchHistoryDao().queryBuilder()
                .where(SearchHistoryDao.Properties.AlbumId.eq(5005)).unique();
        assertEquals(Integer.valueOf(2), saved.getTvType());

        mHost.start(SearchResultActivity.class, new Intent(app, SearchResultActivity.class).putExtra("search_txt", "s"));
        for (String key : new String[]{"DPAD_RIGHT", "DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "DPAD_DOWN", "DPAD_CENTER"}) {
            // Under 全部 for "s" the album rows come first, so four DOWN presses pass them and land
            // on the first video, 5001.
            mHost.press(key);                   // 全部: down the album rows onto the first video
        }
        assertEquals(5001, mHost.follow().getIntent().getIntExtra("aid", 0));
    }

    /** Job 4: the older search screen: hot rows, album/star/VR results, history kept for the album. */
    @Test
    public void olderSearchScreenFindsAlbumsStarsAndVrAndKeepsTheHistory() {
        // History is emptied so that the list opened later holds only the album opened here and
        // the row inserted below.
        DaoSessionInstance.getDaoSession(RuntimeEnvironment.getApplication()).getSearchHistoryDao().deleteAll();
        Activity search = mHost.start(SearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        String text = screen(search);
        assertTrue(text, text.contains("热门电视剧\n长安风云\n城市之光") && text.contains("热门电影\n山河行"));

        mHost.press("DPAD_RIGHT");
        mHost.press("DPAD_RIGHT");
        mHost.press("DPAD_CENTER");             // "C"
        text = screen(search);
        // Typing "C" replaces the hot rows with result sections, each showing its count.
        assertTrue(text, text.contains("明星（2）/ 出品人（2）") && text.contains("影视（5）") && text.contains("VR（1）"));
        assertFalse(text, text.contains("热门电视剧"));

        for (String key : new String[]{"DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_RIGHT", "DPAD_DOWN", "DPAD_CENTER"}) {
            mHost.press(key);                   // past "F" into the stars, down to the first album
        }
        assertEquals(9004, mHost.follow().getIntent().getIntExtra("aid", 0));
        // The row is free under TvIsFee but has OttFee 1, and the corner asserted below follows
        // OttFee.
        SearchHistory ottOnly = new SearchHistory();   // free on TV, paid on OTT
        ottOnly.setAlbumId(9003);
        ottOnly.setAlbumTitle("会员专享片");
        ottOnly.setTvIsFee(0);
        ottOnly.setOttFee(1);
        DaoSessionInstance.getDaoSession(RuntimeEnvironment.getApplication()).getSearchHistoryDao().insert(ottOnly);
        mHost.press("BACK");
        mHost.follow();
        // The history button shows the saved list in the same activity.
        search.findViewById(R.id.button_search_history_container).performClick();
        AppHost.settle(500);
        assertTrue(screen(search), screen(search).contains("搜索历史\n长安风云"));
        ArrayList<View> titles = new ArrayList<>();
        search.getWindow().getDecorView().findViewsWithText(titles, "会员专享片", View.FIND_VIEWS_WITH_TEXT);
        View item = titles.get(0);
        // Climbs from the title's TextView to the nearest ancestor that holds a poster image,
        // which is that history item.
        while (item.findViewById(R.id.search_poster_image) == null) {
            item = (View) item.getParent();
        }
        // The corner drawable is read by reflection from the poster view's mCornerDrawable field.
        // Robolectric's shadow then tells which resource it was made from.
        Drawable corner = ReflectionHelpers.getField(item.findViewById(R.id.search_poster_image), "mCornerDrawable");
        assertNotNull("the OTT fee shows the member corner", corner);
        assertEquals(R.drawable.item_corner_20, Shadows.shadowOf(corner).getCreatedFromResId());
    }

    /** ActionUtil: the commands it knows open their screens; other text searches; a bad message is dropped. */
    @Test
    public void actionUtilRoutesCommandsToTheirScreens() {
        Application app = RuntimeEnvironment.getApplication();
        // A command is comma-separated, and these text commands carry -2 as their second field.
        ActionUtil.keyEventAction(app, "HOME,-2");
        Intent home = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("推荐", home.getStringExtra(ActionUtil.CHANNEL_NAME));

        // The third field picks the video_type: "…,4" gives 0 and "5004,5004,5" below gives 2,
        // with the first two fields becoming aid and vid.
        ActionUtil.keyEventAction(app, "9004,1,4");
        Intent play = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(NewVideoDetailActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(9004, play.getIntExtra("aid", 0));
        assertEquals(1, play.getIntExtra("vid", 0));
        assertEquals(0, play.getIntExtra("video_type", -1));
        ActionUtil.keyEventAction(app, "5004,5004,5");
        assertEquals(2, Shadows.shadowOf(app).getNextStartedActivity().getIntExtra("video_type", -1));

        ActionUtil.keyEventAction(app, "开通超级会员,-2");
        assertEquals(PayActivity.class.getName(), Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        ActionUtil.keyEventAction(app, "打开电视剧频道,-2");
        assertEquals("电视剧", Shadows.shadowOf(app).getNextStartedActivity().getStringExtra(ActionUtil.CHANNEL_NAME));
        // A channel phrase it does not map opens home on 推荐, the same as HOME.
        ActionUtil.keyEventAction(app, "打开动画频道,-2");
        assertEquals("推荐", Shadows.shadowOf(app).getNextStartedActivity().getStringExtra(ActionUtil.CHANNEL_NAME));

        // Text that is not a known command opens the search results for that text.
        ActionUtil.keyEventAction(app, "长安风云,-2");
        Activity results = mHost.follow();
        assertEquals(SearchResultActivity.class, results.getClass());
        assertTrue(screen(results), screen(results).contains("长安风云"));

        // A message with no comma, or with nothing around the comma, starts no activity, so the
        // queue read below is empty.
        ActionUtil.keyEventAction(app, "长安风云");
        ActionUtil.keyEventAction(app, ",");
        assertEquals(null, Shadows.shadowOf(app).getNextStartedActivity());
    }

    /** Checked once: an emptied query shows the hot list again; a query matching nothing shows "no result". */
    @Test
    public void emptyQueryDoesNotSearchAndNoMatchShowsNoResultWithRecommendations() {
        Activity search = startSearchInput();
        // DOWN from "5 JKL" reaches "8 TUV". Its pop opens on U, and UP reaches the digit 8.
        mHost.press("DPAD_DOWN");               // "8 TUV"
        mHost.press("DPAD_CENTER");
        mHost.press("DPAD_UP");                 // U -> 8
        mHost.press("DPAD_CENTER");
        assertEquals("8", typed(search));
        String text = screen(search);
        // "8" matches nothing, so the screen prompts to try the hot searches and lists them.
        assertTrue(text, text.contains("试试下面的热门搜索") && text.contains("热门搜索") && text.contains("长安风云"));

        search.findViewById(R.id.clear_ll).performClick();
        // The wait lets any pending request finish, so the plain hot list seen next is the final
        // state.
        AppHost.settle(1000);
        assertEquals("", typed(search));
        text = screen(search);
        assertTrue(text, text.contains("热门搜索") && !text.contains("试试下面的热门搜索") && !text.contains("搜索建议"));
        // Backspace on an empty query leaves it empty.
        search.findViewById(R.id.backspace_ll).performClick();
        AppHost.settle(1000);
        assertEquals("", typed(search));

        Activity results = mHost.start(SearchResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class).putExtra("search_txt", "qqq"));
        // A query with no match shows the no-result layout and hides the grid.
        assertEquals(View.VISIBLE, results.findViewById(R.id.searchNoResultLayout).getVisibility());
        assertEquals(View.GONE, results.findViewById(R.id.searchResultRecyclerView).getVisibility());
    }

    private Activity startSearchInput() {
        Activity search = mHost.start(SearchInputActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchInputActivity.class));
        // Every key press in these tests moves from the focused view, so the screen must start
        // with one.
        assertNotNull(search.getWindow().getDecorView().findFocus());
        return search;
    }

    private static String typed(Activity search) {
        return ((TextView) search.findViewById(R.id.search_content_tv)).getText().toString();
    }

    private static String screen(Activity a) {
        return AppHost.text(a.getWindow().getDecorView());
    }

    /**
     * Gson's default lenient parsing accepts the unquoted names and single-quoted strings used in
     * these entries.
     */
    private static HotSearchNew.DataBean entry(String json) {
        return new Gson().fromJson(json, HotSearchNew.DataBean.class);
    }
}
