/*
 * Drives the TV app's screens end to end under Robolectric with a paused main looper. Each test
 * launches activities through an AppHost, feeds key presses and clicks, lets time pass with
 * settle, and asserts what the views, intents, dialogs and local records show. The data comes from
 * a local server started once for the class. Tests that add albums or offer an update undo it in a
 * finally block so later tests see the default catalogue. The helpers at the end read view text,
 * pick the grid and popup list, seed play history and pull started services out of the
 * application's queue.
 */
package com.calmelia.tv;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.calmelia.tv.service.CalmeLiaService;
import com.calmelia.tv.update.UpdateApkTask;
import com.cybenia.tv.vod.AppHost;
import com.sohu.app.database.helper.DBExecListener;
import com.sohu.app.database.impl.CollectAccess;
import com.sohu.app.database.impl.PlayHistoryAccess;
import com.sohu.app.entity.Collect;
import com.sohu.app.entity.PlayHistory;
import com.sohu.app.entity.Video;
import com.sohu.app.play.PlayData;
import com.sohu.app.play.entity.DefinitionType;
import com.sohu.app.sharepreferences.ConfigurationSharedPreferences;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The older version's screens (com.calmelia.tv on the com.sohu.app / com.sohu.common library),
 * started as the host starts them, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OlderVersionTest {

    /**
     * A fresh host for each test, because JUnit builds a new instance for every test method, while
     * the server stays up for the whole class through the static hooks.
     */
    private final AppHost mHost = new AppHost();

    /**
     * Runs once before any test, since every test reads catalogue, user and update data from this
     * server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        AppHost.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppHost.stopServer();
    }

    @Test
    public void homePageShowsTabsAndGalleryAndOpensWhatIsChosen() {
        // The home screen must come up past its welcome overlay with the first gallery title
        // already loaded, and that title pins the server's first featured album.
        Activity home = mHost.start(HomePageActivity.class, intent(HomePageActivity.class));
        String text = text(home);
        assertTrue(text, text.contains("电视剧") && text.contains("观看历史"));
        assertEquals(View.GONE, home.findViewById(R.id.welcome_layout).getVisibility());
        assertEquals("长安风云", ((TextView) home.findViewById(R.id.gallery_image_title)).getText().toString());
        // A first BACK must not close the app but show an exit confirmation carrying exit_content.
        // The second BACK is sent while that dialog is up, and the D-pad steps below expect focus
        // back on the home screen.
        mHost.press("BACK");
        assertFalse(home.isFinishing());
        assertTrue(text(AppHost.dialogOver(home).getWindow().getDecorView()).contains(home.getString(R.string.exit_content)));
        mHost.press("BACK");

        // From the initial focus, one step right and then centre opens the category screen for the
        // TV tab, which is passed as a string resource id in the category extra.
        mHost.press("DPAD_RIGHT");
        mHost.press("DPAD_CENTER");
        Activity category = mHost.follow();
        assertEquals(CategoryActivity.class, category.getClass());
        assertEquals(R.string.tv, category.getIntent().getIntExtra("category", 0));
        assertTrue(text(category), text(category).contains("城市之光"));

        // After the category screen finishes, down, right and centre reach a gallery tile and open
        // the detail screen with a serialized Video for that album.
        category.finish();
        mHost.press("DPAD_DOWN");
        mHost.press("DPAD_RIGHT");
        mHost.press("DPAD_CENTER");
        Activity detail = mHost.follow();
        assertEquals(VideoDetailActivity.class, detail.getClass());
        assertEquals("城市之光", ((Video) detail.getIntent().getSerializableExtra("video")).getSubjectTitle());
    }

    @Test
    public void categoryListsAChannelPagesFiltersSortsAndShowsTopics() {
        // Adds albums under a shared title prefix for the paging checks; the returned ids are kept
        // so finally can remove them and leave later tests with the default catalogue.
        List<Integer> added = AppHost.SERVER.addAlbums("翻页动画", 4, 21);
        try {
            Activity cartoon = mHost.start(CategoryActivity.class, intent(CategoryActivity.class).putExtra("category", R.string.cartoon));
            // The first page holds 21 items. Selecting the last one (index 20) must load the next
            // page, and 23 afterwards means two more albums were appended to the same grid.
            assertEquals(21, grid(cartoon).getCount());
            grid(cartoon).setSelection(20);
            AppHost.settle(1500);
            assertEquals(23, grid(cartoon).getCount());

            // The type button opens a popup list whose row 0 is the all-types entry; choosing one
            // type reloads the grid filtered to it, here leaving a single album.
            cartoon.findViewById(R.id.btn_type_category).performClick();
            AppHost.settle(1000);
            ListView types = popupList();
            assertEquals("全部类型", types.getItemAtPosition(0));
            int puzzle = indexOf(types, "益智");
            types.performItemClick(null, puzzle, puzzle);
            AppHost.settle(1000);
            assertEquals(1, grid(cartoon).getCount());
            assertEquals("小小探险家", ((Video) grid(cartoon).getItemAtPosition(0)).getSubjectTitle());

            // Row 0 resets the type filter before the sort popup opens. Sorting by hottest keeps
            // the full first page of 21 and must put the two named albums first, in that order.
            cartoon.findViewById(R.id.btn_type_category).performClick();
            AppHost.settle(1000);
            popupList().performItemClick(null, 0, 0);
            cartoon.findViewById(R.id.btn_query_category).performClick();
            ListView sorts = popupList();
            int hottest = indexOf(sorts, cartoon.getString(R.string.hotest));
            sorts.performItemClick(null, hottest, hottest);
            AppHost.settle(1000);
            assertEquals(21, grid(cartoon).getCount());
            assertEquals("小小探险家", ((Video) grid(cartoon).getItemAtPosition(0)).getSubjectTitle());
            assertEquals("火焰少年", ((Video) grid(cartoon).getItemAtPosition(1)).getSubjectTitle());
        } finally {
            AppHost.SERVER.removeAlbums(added);
        }

        // The recommend category shows a tab row with more than one entry; clicking the second tab
        // must reload the grid and still yield items.
        Activity topics = mHost.start(CategoryActivity.class, intent(CategoryActivity.class).putExtra("category", R.string.recommend));
        ViewGroup row = (ViewGroup) topics.findViewById(R.id.tab_layout_category);
        assertTrue(row.getChildCount() > 1);
        int first = grid(topics).getCount();
        row.getChildAt(1).performClick();
        AppHost.settle(1000);
        assertTrue(first > 0 && grid(topics).getCount() > 0);
    }

    @Test
    public void searchShowsHotWordsSuggestionsAndHistoryAndOpensResults() {
        // On start the search screen fills exactly five hot-word buttons, and the first one is the
        // top album title.
        SearchActivity search = mHost.start(SearchActivity.class, intent(SearchActivity.class));
        ViewGroup hot = (ViewGroup) search.findViewById(R.id.first_hot_container);
        assertEquals(5, hot.getChildCount());
        assertEquals("长安风云", ((Button) hot.getChildAt(0)).getText().toString());

        // Typing into the input starts a suggestion request; after settling, the first suggestion
        // button must be the album whose title begins with the typed text.
        search.et_input_search.setText("长安");
        AppHost.settle(1000);
        ViewGroup hints = (ViewGroup) search.findViewById(R.id.search_ll_associational_word);
        assertEquals("长安风云", ((Button) hints.getChildAt(0)).getText().toString());

        // The search button opens the result screen with the typed text as keyWord. One match
        // fills the grid, and DPAD_CENTER on it must start the detail screen, checked through the
        // next started activity intent.
        search.btn_search.performClick();
        AppHost.settle(500);
        Activity results = mHost.follow();
        assertEquals(SearchResultActivity.class, results.getClass());
        assertEquals("长安", results.getIntent().getStringExtra("keyWord"));
        assertEquals(1, grid(results).getCount());
        assertTrue(text(results), text(results).contains("长安风云"));
        mHost.press("DPAD_CENTER");
        assertEquals(VideoDetailActivity.class.getName(), Shadows.shadowOf(results).getNextStartedActivity().getComponent().getClassName());

        // A new search screen must list the previous keyword first in its history row, which
        // proves the search above was stored.
        SearchActivity again = mHost.start(SearchActivity.class, intent(SearchActivity.class));
        ViewGroup history = (ViewGroup) again.findViewById(R.id.first_history_container);
        assertEquals("长安", ((Button) history.getChildAt(0)).getText().toString());

        // Adds two groups of albums sharing the search prefix; the single-album group is the one
        // the film tab must show below.
        List<Integer> added = AppHost.SERVER.addAlbums("翻页剧", 2, 21);
        added.addAll(AppHost.SERVER.addAlbums("翻页片", 1, 1));
        try {
            SearchResultActivity many = mHost.start(SearchResultActivity.class,
                    intent(SearchResultActivity.class).putExtra("keyWord", "翻页"));
            // With matches in more than one kind, the tab row appears with the labels all, film
            // and TV in that order; buttons joins them with single spaces.
            View tabs = many.findViewById(R.id.tab_layout_category);
            assertEquals(View.VISIBLE, tabs.getVisibility());
            assertEquals(many.getString(R.string.search_result_all) + " " + many.getString(R.string.search_result_film) + " "
                    + many.getString(R.string.search_result_tv), buttons(tabs));
            // Results show 20 per page. Selecting index 19 loads the second page, and a count of 2
            // (22 results minus 20) means that page replaces the grid rather than being appended
            // to it, unlike the category screen.
            assertEquals(20, grid(many).getCount());
            grid(many).setSelection(19);
            AppHost.settle(1500);
            assertEquals(2, grid(many).getCount());
            ((ViewGroup) tabs).getChildAt(1).performClick();
            AppHost.settle(1000);
            // Tab 1 filters to films and leaves only the single album added in that group, whose
            // entity title ends in 01.
            assertEquals(1, grid(many).getCount());
            assertEquals("翻页片01", ((VideoEntity) grid(many).getItemAtPosition(0)).getSubjectTitle());
        } finally {
            AppHost.SERVER.removeAlbums(added);
        }
    }

    @Test
    public void videoDetailShowsInfoEpisodesRelatedContinuesFromHistoryAndTogglesFavourite() {
        // Seeds a history record for album 9004 at episode 12, played time 95, category 2, then
        // settles so the write lands before the detail screen reads it.
        played("9004", "900412", "12", "95", "2");
        AppHost.settle(500);

        // Eighteen episodes in groups of ten give the group buttons 1-10 and 11-18, and the
        // episode row starts with group one; related albums must appear in likeness_layout.
        VideoDetailActivity detail = mHost.start(VideoDetailActivity.class,
                intent(VideoDetailActivity.class).putExtra("subjectid", 9004L));
        String text = text(detail);
        assertTrue(text, text.contains("长安风云") && text.contains("导演：Tom Hill") && text.contains("类型：古装"));
        assertEquals("1-10 11-18", buttons(detail.findViewById(R.id.ji_layout_first_row)));
        assertEquals("1 2 3 4 5 6 7 8 9 10", buttons(detail.findViewById(R.id.ji_layout_second_row)));
        assertTrue(text(detail.likeness_layout).contains("城市之光"));

        ((ViewGroup) detail.findViewById(R.id.ji_layout_first_row)).getChildAt(1).performClick();
        // Clicking the second group button replaces the episode row with episodes 11 to 18.
        AppHost.settle(1000);
        assertEquals("11 12 13 14 15 16 17 18", buttons(detail.findViewById(R.id.ji_layout_second_row)));

        // Because history exists, the button reads play_continuous, and its intent carries
        // PlayData resuming at episode 12 from time 95, the values seeded above.
        Button play = (Button) detail.findViewById(R.id.play_video_detail);
        assertEquals(detail.getString(R.string.play_continuous), play.getText().toString());
        play.performClick();
        Intent player = Shadows.shadowOf(detail).getNextStartedActivity();
        PlayData data = (PlayData) player.getSerializableExtra(PlayerActivity.PLAYDATA);
        assertEquals(12, data.getPlayOrder());
        assertEquals(95, data.getStartTime());

        // The favourite button toggles. The first click stores the album and shows favorites_done,
        // and the second removes it and shows favorites_collect again; each click waits for the
        // store to answer.
        detail.collect_button.performClick();
        AppHost.settle(500);
        assertEquals(detail.getString(R.string.favorites_done), detail.collect_button.getText().toString());
        detail.collect_button.performClick();
        AppHost.settle(500);
        assertEquals(detail.getString(R.string.favorites_collect), detail.collect_button.getText().toString());

        // For album 9006, station and host lines replace director and type. Its single group reads
        // 8-1 because issues are listed newest first, which the index comparisons confirm.
        detail = mHost.start(VideoDetailActivity.class, intent(VideoDetailActivity.class).putExtra("subjectid", 9006L));
        text = text(detail);
        assertTrue(text, text.contains("电视台：晴川卫视") && text.contains("主持人：何乐乐"));
        assertEquals("8-1", buttons(detail.findViewById(R.id.ji_layout_first_row)));
        assertTrue(text, text.indexOf("周末大冒险 第8期") < text.indexOf("周末大冒险 第7期")
                && text.indexOf("周末大冒险 第2期") < text.indexOf("周末大冒险 第1期"));

        // Album 9002's score is split over two text views, and joined they must read 7.6.
        detail = mHost.start(VideoDetailActivity.class, intent(VideoDetailActivity.class).putExtra("subjectid", 9002L));
        assertEquals("7.6", ((TextView) detail.findViewById(R.id.text_score1)).getText().toString()
                + ((TextView) detail.findViewById(R.id.text_score2)).getText());
    }

    @Test
    public void playerPlaysSwitchesDefinitionAndEpisodeAndRecordsHistory() {
        // Gives the shadow media player a 600000 ms duration and a 300 ms preparation delay for
        // URLs under the media host prefix; any other data source gets null.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                // Reads the URL string held in the DataSource's dataSource field by reflection.
                String url = ReflectionHelpers.getField(source, "dataSource");
                return url.startsWith("http://media.tvapp.example/") ? new ShadowMediaPlayer.MediaInfo(600000, 300) : null;
            }
        });
        // Album 9008's play button starts the player at episode 1. Its URL must carry vid 900801,
        // and the background cover must be hidden while playback runs.
        VideoDetailActivity detail = mHost.start(VideoDetailActivity.class,
                intent(VideoDetailActivity.class).putExtra("subjectid", 9008L));
        detail.findViewById(R.id.play_video_detail).performClick();
        PlayerActivity player = (PlayerActivity) mHost.follow();
        assertTrue(player.valsaRoView.isPlaying());
        assertTrue(player.currentPlayUrl, player.currentPlayUrl.contains("vid=900801"));
        assertEquals(View.GONE, player.linearLayBgVideo.getVisibility());

        // Plays for 12000 ms, then MENU opens the settings screen with the system player
        // preselected. Picking super definition and confirming must return to the same player.
        AppHost.settle(12000);
        mHost.press("MENU");
        SetActivity set = (SetActivity) mHost.follow();
        assertTrue(((RadioButton) set.findViewById(R.id.rb_player_system)).isChecked());
        ((RadioButton) set.findViewById(R.id.rb_super_definition)).setChecked(true);
        set.findViewById(R.id.confirm_btn).performClick();
        assertEquals(player, mHost.follow());
        // The new definition must switch the URL to ver 21 and keep playing from at least 6000 ms,
        // so the switch resumes near the old position instead of restarting at 0.
        assertEquals(DefinitionType.SUPERDEFINITION, player.currentDefinitionType);
        assertTrue(player.currentPlayUrl, player.currentPlayUrl.contains("vid=900801&ver=21"));
        assertTrue(player.valsaRoView.isPlaying());
        assertTrue(String.valueOf(player.valsaRoView.getCurrentPosition()), player.valsaRoView.getCurrentPosition() >= 6000);

        // DPAD_DOWN asks to move to the next episode; confirming the dialog must load episode 2
        // with vid 900802.
        mHost.press("DPAD_DOWN");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(2500);
        assertEquals(2, player.playData.getPlayOrder());
        assertTrue(player.currentPlayUrl, player.currentPlayUrl.contains("vid=900802"));
        assertTrue(player.valsaRoView.isPlaying());

        // BACK asks to leave. Confirming, then driving onStop by hand, is what makes the player
        // write the history record the history screen lists next.
        mHost.press("BACK");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(player);
        AppHost.settle(500);
        PlayHistoryActivity history = mHost.start(PlayHistoryActivity.class, intent(PlayHistoryActivity.class));
        // Scans every record and keeps the last one whose subject is 9008.
        PlayHistory recorded = null;
        for (PlayHistory each : history.historyAdapter.getItem()) {
            recorded = "9008".equals(each.getSubjectId()) ? each : recorded;
        }
        // The stored title is the album title followed by the episode label for episode 2.
        assertEquals("2", recorded.getEpisode());
        assertEquals("小小探险家 第2集", recorded.getTitle());
    }

    @Test
    public void favouritesAndHistoryListDeleteOneAndClearAll() {
        // Empties both stores so counts start from zero, then adds a favourite and a history
        // record for albums 9004 and 9005; each history record is at episode 1, time 30, with no
        // category.
        CollectAccess.deleteAll(null);
        PlayHistoryAccess.deleteAll(null);
        for (int id : new int[]{9004, 9005}) {
            Collect collect = new Collect();
            collect.setSubjectId(id);
            collect.setSubjectTitle("album " + id);
            collect.setCategoryId(2);
            CollectAccess.addCollect(collect, null);
            played(String.valueOf(id), id + "01", "1", "30", null);
        }
        AppHost.settle(500);

        // For favourites, a tap in edit mode deletes the tapped item at once, dropping 2 to 1.
        // Clear asks for confirmation, then empties the list, shows the no-record layout and
        // disables edit, and a fresh screen confirms the store is empty.
        CollectActivity favourites = mHost.start(CollectActivity.class, intent(CollectActivity.class));
        assertEquals(2, favourites.gridViewCollect.getCount());
        favourites.btnEdit.performClick();
        favourites.gridViewCollect.performItemClick(null, 0, 0);
        AppHost.settle(500);
        assertEquals(1, favourites.gridViewCollect.getCount());
        favourites.btnClear.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(500);
        assertEquals(View.VISIBLE, favourites.relalayNorecord.getVisibility());
        assertFalse(favourites.btnEdit.isEnabled());
        assertEquals(0, mHost.start(CollectActivity.class, intent(CollectActivity.class)).gridViewCollect.getCount());

        // For history, a tap in edit mode only marks an item, and clear deletes it without a
        // dialog, leaving 1. A second edit-and-clear pass asks for confirmation and removes the
        // rest, after which a fresh screen hides the grid.
        PlayHistoryActivity history = mHost.start(PlayHistoryActivity.class, intent(PlayHistoryActivity.class));
        assertEquals(2, history.gridViewPlayHistory.getCount());
        history.btnEdit.performClick();
        history.gridViewPlayHistory.performItemClick(null, 0, 0);
        history.btnClear.performClick();
        AppHost.settle(500);
        assertEquals(1, history.gridViewPlayHistory.getCount());
        history.btnEdit.performClick();
        history.btnClear.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle(500);
        assertEquals(View.VISIBLE, history.relalayNorecord.getVisibility());
        assertEquals(View.GONE, mHost.start(PlayHistoryActivity.class, intent(PlayHistoryActivity.class))
                .gridViewPlayHistory.getVisibility());
    }

    @Test
    public void loginAndRegisterAgainstTheServersUsers() {
        // With a wrong password the server rejects the pair, an error dialog with
        // wrong_name_or_password appears, and the screen stays open.
        LoginActivity login = mHost.start(LoginActivity.class, intent(LoginActivity.class));
        login.mEtUserName.setText("tester@tv.example");
        login.mEtPassWord.setText("wrong");
        login.findViewById(R.id.login_btn).performClick();
        AppHost.settle(1000);
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView()),
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(login.getString(R.string.wrong_name_or_password)));
        assertFalse(login.isFinishing());

        // The right password logs in, finishes the screen and sets the login flag. Reopening login
        // then shows the part of the account name before the @, and logout clears the flag.
        login.mEtPassWord.setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        AppHost.settle(1000);
        assertTrue(login.isFinishing());
        assertTrue(ConfigurationSharedPreferences.getIsLogin(login));
        Activity loggedIn = mHost.start(LoginActivity.class, intent(LoginActivity.class));
        assertEquals("tester", ((TextView) loggedIn.findViewById(R.id.userNameText)).getText().toString());
        loggedIn.findViewById(R.id.userLogoutBtn).performClick();
        assertFalse(ConfigurationSharedPreferences.getIsLogin(loggedIn));

        // A successful sign-up from the login screen finishes the register screen, and once it is
        // followed the login screen must be finishing too.
        Activity signUp = mHost.start(LoginActivity.class, intent(LoginActivity.class));
        signUp.findViewById(R.id.regist_btn).performClick();
        RegistActivity regist = (RegistActivity) mHost.follow();
        regist.mEtUserName.setText("newviewer");
        regist.mEtPassWord.setText("secret1");
        regist.mEtConfirmPw.setText("secret1");
        regist.mEtCheckCode.setText("abcd");
        regist.findViewById(R.id.regist_btn).performClick();
        AppHost.settle(1500);
        assertTrue(regist.isFinishing());
        mHost.follow();
        assertTrue("a registration closes the login screen", signUp.isFinishing());

        // Registering the same name again keeps the screen open and shows the server's name-taken
        // message as a toast.
        RegistActivity again = mHost.start(RegistActivity.class, intent(RegistActivity.class));
        again.mEtUserName.setText("newviewer");
        again.mEtPassWord.setText("secret1");
        again.mEtConfirmPw.setText("secret1");
        again.mEtCheckCode.setText("abcd");
        again.findViewById(R.id.regist_btn).performClick();
        AppHost.settle(1000);
        assertFalse(again.isFinishing());
        assertEquals("用户名已存在", ShadowToast.getTextOfLatestToast());

        // The new account can log in, which proves the server stored it.
        LoginActivity newcomer = mHost.start(LoginActivity.class, intent(LoginActivity.class));
        newcomer.mEtUserName.setText("newviewer");
        newcomer.mEtPassWord.setText("secret1");
        newcomer.findViewById(R.id.login_btn).performClick();
        AppHost.settle(1000);
        assertTrue(newcomer.isFinishing());
    }

    @Test
    public void anOfferedUpdateRunsUpdateApkTaskThroughTheReceiverAndTheService() throws Exception {
        // Offers version 6.5.0 as optional; finally withdraws the offer so other tests see no
        // update.
        AppHost.SERVER.offerAppUpdate("6.5.0", "新版本：更快更稳定", false);
        try {
            // Home shows the offer text in its update dialog. Accepting must start
            // CalmeLiaService, which Robolectric only records, so the test builds and starts the
            // service itself from the recorded intent.
            HomePageActivity home = mHost.start(HomePageActivity.class, intent(HomePageActivity.class));
            AlertDialog offer = (AlertDialog) home.currentUpdateDialog;
            assertTrue(text(offer.getWindow().getDecorView()), text(offer.getWindow().getDecorView()).contains("新版本：更快更稳定"));
            offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppHost.settle(1000);
            Intent start = startedService(CalmeLiaService.class);
            CalmeLiaService service = Robolectric.buildService(CalmeLiaService.class, start).create().startCommand(0, 1).get();
            // Waits at most 50 rounds of 200 ms, about 10 s, for the service to stop itself.
            for (int i = 0; i < 50 && !Shadows.shadowOf(service).isStoppedBySelf(); i++) {
                AppHost.settle(200);
            }
            assertTrue(Shadows.shadowOf(service).isStoppedBySelf());
            // The task must leave the offered version, and a download state other than not-done,
            // in default preferences.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(home);
            assertEquals("6.5.0", prefs.getString(UpdateApkTask.APK_VERSION, null));
            assertFalse(UpdateApkTask.APK_DOWNLOAD_NOT_DONE.equals(prefs.getString(UpdateApkTask.APK_DOWNLOAD_STATE, null)));

            // Stops the first home screen before a forced 6.6.0 offer. That dialog cannot be
            // cancelled, and its negative button finishes home.
            InstrumentationRegistry.getInstrumentation().callActivityOnStop(home);
            AppHost.SERVER.offerAppUpdate("6.6.0", "必须升级", true);
            HomePageActivity forced = mHost.start(HomePageActivity.class, intent(HomePageActivity.class));
            AlertDialog must = (AlertDialog) forced.currentUpdateDialog;
            assertFalse(Shadows.shadowOf(must).isCancelable());
            must.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            AppHost.settle(200);
            assertTrue(forced.isFinishing());
        } finally {
            AppHost.SERVER.offerAppUpdate(null, null, false);
        }
    }

    @Test
    public void aFinishedEpisodeMovesOnAndAFinishedSeriesStartsAgainFromTheFirst() {
        // Every source gets a 3000 ms duration and a 100 ms preparation delay, so each episode
        // ends about 3.1 s after it starts.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(3000, 100);
            }
        });
        // Opens album 9005, switches to the second episode group and plays its first entry, which
        // is episode 11.
        VideoDetailActivity detail = mHost.start(VideoDetailActivity.class,
                intent(VideoDetailActivity.class).putExtra("subjectid", 9005L));
        ((ViewGroup) detail.findViewById(R.id.ji_layout_first_row)).getChildAt(1).performClick();
        AppHost.settle(1000);
        ((ViewGroup) detail.findViewById(R.id.ji_layout_second_row)).getChildAt(0).performClick();
        PlayerActivity player = (PlayerActivity) mHost.follow();
        assertEquals(11, player.playData.getPlayOrder());
        // After 4000 ms, episode 11 has ended and the player is on 12 (vid 900512). After 5500 ms
        // more, episode 12 has ended too and the player finishes, since there is no next episode.
        AppHost.settle(4000);
        assertEquals(12, player.playData.getPlayOrder());
        assertTrue(player.currentPlayUrl, player.currentPlayUrl.contains("vid=900512"));
        AppHost.settle(5500);
        assertTrue(player.isFinishing());
        // onStop is what writes history for the finished run.
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(player);
        AppHost.settle(500);

        // A finished series offers plain play again, from episode 1 at time 0.
        VideoDetailActivity again = mHost.start(VideoDetailActivity.class,
                intent(VideoDetailActivity.class).putExtra("subjectid", 9005L));
        assertEquals(again.getString(R.string.play), ((Button) again.findViewById(R.id.play_video_detail)).getText().toString());
        assertEquals("1", again.mPlayOrder);
        assertEquals("0", again.mPlayContinuousTime);

        // A history time of -1 marks episode 3 of 9004 as watched to the end, so the detail screen
        // offers to continue from episode 4 at time 0.
        played("9004", "900403", "3", "-1", null);
        AppHost.settle(500);
        VideoDetailActivity next = mHost.start(VideoDetailActivity.class,
                intent(VideoDetailActivity.class).putExtra("subjectid", 9004L));
        assertEquals(next.getString(R.string.play_continuous), ((Button) next.findViewById(R.id.play_video_detail)).getText().toString());
        assertEquals("4", next.mPlayOrder);
        assertEquals("0", next.mPlayContinuousTime);
    }

    /**
     * Pulls intents off the application's started-service queue until one names cls. Intents
     * before it are consumed and lost, and an empty queue ends in an AssertionError.
     */
    private static Intent startedService(Class<?> cls) {
        Intent next;
        while ((next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (next.getComponent() != null && cls.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        throw new AssertionError(cls.getName() + " was not started");
    }

    /** Stores a record in the older version's play history, as its player does. */
    private static void played(String subject, String play, String episode, String time, String category) {
        // Sets only the fields the tests read. The listener ignores the result, so callers settle
        // before reading the store.
        PlayHistory history = new PlayHistory();
        history.setSubjectId(subject);
        history.setPlayId(play);
        history.setEpisode(episode);
        history.setPlayedTime(time);
        // A null category leaves the record's category unset.
        if (category != null) {
            history.setCategoryId(category);
        }
        PlayHistoryAccess.addOrUpdate(history, new DBExecListener() {
            @Override
            public void onResult(boolean result) {
            }
        });
    }

    /**
     * Explicit intent built on the application context, as every screen start here uses.
     */
    private static Intent intent(Class<? extends Activity> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    private static String text(Activity a) {
        return AppHost.text(a.getWindow().getDecorView());
    }

    private static String text(View v) {
        return AppHost.text(v);
    }

    /**
     * Joins the texts of a row's children with single spaces, so two group buttons give "1-10
     * 11-18"; every child must be a TextView.
     */
    private static String buttons(View row) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
            sb.append(i > 0 ? " " : "").append(((TextView) ((ViewGroup) row).getChildAt(i)).getText());
        }
        return sb.toString();
    }

    /**
     * Every list screen here uses the same grid id.
     */
    private static GridView grid(Activity a) {
        return (GridView) a.findViewById(R.id.grid_view_category);
    }

    /**
     * Takes the latest popup shown anywhere in the app and returns its list, failing if no popup
     * has appeared.
     */
    private static ListView popupList() {
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        return (ListView) popup.getContentView().findViewById(R.id.listview_category_popu);
    }

    /**
     * Returns the position of the first row equal to item, or throws an AssertionError.
     */
    private static int indexOf(ListView list, String item) {
        for (int i = 0; i < list.getCount(); i++) {
            if (item.equals(list.getItemAtPosition(i))) {
                return i;
            }
        }
        throw new AssertionError(item + " not in the list");
    }
}
