package com.cybenia.tv.vod;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calmelia.tv.TestSohuApplication;
import com.cybenia.FunnySystem.FunnyServer;
import com.cybenia.tv.vod.account.login.LoginApi;
import com.cybenia.tv.vod.activity.CarouselPlayerActivity;
import com.cybenia.tv.vod.activity.HomeActivity;
import com.cybenia.tv.vod.activity.PayActivity;
import com.cybenia.tv.vod.activity.PlayerActivity;
import com.cybenia.tv.vod.activity.PlayerFunnyActivity;
import com.cybenia.tv.vod.activity.PlayerSohuActivity;
import com.cybenia.tv.vod.activity.VrPlayerActivity;
import com.cybenia.tv.vod.lib.db.greendao.PlayHistory;
import com.cybenia.tv.vod.lib.service.PlayHistoryService;
import com.cybenia.tv.vod.lib.utils.LoginUserInformationHelper;
import com.cybenia.tv.vod.lib.utils.MD5Utils;
import com.cybenia.tv.vod.utils.ActivityLauncher;
import com.cybenia.tv.vod.utils.DefinitionHelper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Playback. The players play the stand-in server's media through the player SDK stand-in
 * (android.media.MediaPlayer; the host gives Robolectric's MediaPlayer the duration the server
 * serves), so these tests look at what the media player was given and where it is.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PlaybackTest {

    private static final String MEDIA = "http://media.tvapp.example/";
    private static final String USER = "tester@tv.example";
    /** The server serves the first 300 s of a paid video to whoever has no key. */
    private static final int TRIAL_MS = 300 * 1000;

    private final AppHost mHost = new AppHost();
    private final List<MediaPlayer> mPlayers = new ArrayList<>();
    private Application mApp;
    private Activity mCaller;

    @BeforeClass
    public static void startServer() throws Exception {
        AppHost.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppHost.stopServer();
    }

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        LoginUserInformationHelper.getHelper(mApp).clearLoginStatus();
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                mPlayers.add(player);
            }
        });
    }

    /** Job 1 (and its other versions, jobs 7 and 8). */
    @Test
    public void episodesAndVideosPlayTheDefinitionsUrlAfterTheEmptyPreRoll() {
        // A VRS episode as a list item starts it: loading shows, the pre-roll (free video, so it
        // is asked for) ends with no ad, then the 高清 stream (player flag 2 = server version 1) plays.
        ActivityLauncher.startVideoPlayerActivity(caller(), 0, 900501, 9005, 0, 0);
        Intent intent = Shadows.shadowOf(caller()).getNextStartedActivity();
        final ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        final View loading = controller.get().findViewById(R.id.progressbar);
        assertTrue("loading view before playback", waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return loading.getVisibility() == View.VISIBLE && playing() == null;
            }
        }, 3000));
        assertTrue("playing", waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return playing() != null;
            }
        }, 5000));
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(MEDIA + "vod/play.mp4?vid=900501&ver=1", url(playing()));
        assertEquals(2700 * 1000, playing().getMediaInfo().duration);
        assertEquals("城市之光 第1集", textOf(controller.get(), R.id.tv_controller_title));
        controller.pause().stop().destroy();

        // A PGC video (pgcVideoInfo + play.do) as the episode list starts it.
        mHost.start(PlayerActivity.class, playerIntent(PlayerActivity.class, 6003, 5005, 2));
        assertEquals(MEDIA + "pgc/play.mp4?vid=5005&ver=1", url(playing()));
        assertEquals("猫咪抢零食", textOf(mHost.current(), R.id.tv_controller_title));
        mHost.destroyAll();

        // A VR video (category 213) through the same player.
        mHost.start(VrPlayerActivity.class, playerIntent(VrPlayerActivity.class, 6004, 5007, 2).putExtra("mode", 1));
        assertEquals(MEDIA + "pgc/play.mp4?vid=5007&ver=1", url(playing()));
        mHost.destroyAll();

        // The older players, started directly: the SDK player plays; the local-server player asks the
        // local stream server (this device's start started none) for the stream, and says it failed.
        mHost.start(PlayerSohuActivity.class, playerIntent(PlayerSohuActivity.class, 9005, 900502, 0));
        assertEquals(MEDIA + "vod/play.mp4?vid=900502&ver=1", url(playing()));
        mHost.destroyAll();
        mHost.start(PlayerFunnyActivity.class, playerIntent(PlayerFunnyActivity.class, 9005, 900503, 0));
        assertNull(playing());
        assertEquals("播放失败！", ShadowToast.getTextOfLatestToast());
    }

    /** A device on the server's list: the app's start starts the local server, and the players play through it. */
    @Test
    @Config(application = ListedDevice.class)
    public void listedDevicePlaysThroughTheLocalServer() {
        assertTrue("local server", waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return FunnyServer.getInstance().getFunnyId() != 0;
            }
        }, 5000));
        String local = "http://127.0.0.1:" + FunnyServer.getInstance().getFunnyId() + "/";
        ActivityLauncher.startVideoPlayerActivity(caller(), 0, 900501, 9005, 0, 0);
        mHost.follow();
        assertTrue(url(playing()), url(playing()).startsWith(local) && url(playing()).endsWith(MEDIA + "vod/play.mp4?vid=900501&ver=1"));
        assertEquals(2700 * 1000, playing().getMediaInfo().duration);
        mHost.destroyAll();
        mHost.start(PlayerFunnyActivity.class, playerIntent(PlayerFunnyActivity.class, 9005, 900503, 0));
        assertTrue(url(playing()), url(playing()).startsWith(local) && url(playing()).endsWith(MEDIA + "vod/play.mp4?vid=900503&ver=1"));
        FunnyServer.getInstance().stopFunny();
    }

    /** The app as it starts on a device model of the server's local-play list. */
    public static class ListedDevice extends TestSohuApplication {
        @Override
        public void onCreate() {
            ShadowBuild.setModel("TVBOX-L1");
            super.onCreate();
        }
    }

    /** Job 2: pause/resume, seeking, the menu's definitions and episodes, next episode at the end. */
    @Test
    public void controlsPauseSeekSwitchDefinitionAndEpisodeAndGoOnAtTheEnd() {
        ActivityLauncher.startVideoPlayerActivity(caller(), 0, 900501, 9005, 0, 0);
        Activity player = mHost.follow();
        ShadowMediaPlayer media = playing();
        assertNotNull(media);

        mHost.press("DPAD_CENTER");
        assertEquals(ShadowMediaPlayer.State.PAUSED, media.getState());
        mHost.press("DPAD_CENTER");
        assertEquals(ShadowMediaPlayer.State.STARTED, media.getState());

        int before = media.getCurrentPositionRaw();
        mHost.press("DPAD_RIGHT");
        int after = media.getCurrentPositionRaw();
        assertTrue(before + " -> " + after, after >= before + 10000);
        assertTrue(textOf(player, R.id.player_time), textOf(player, R.id.player_time)
                .matches("00:00:(1\\d|2\\d) / 00:45:00"));
        mHost.press("DPAD_LEFT");
        assertTrue(media.getCurrentPositionRaw() < after - 5000);

        // MENU: the definition row above the episodes; 超清 (server 21, player flag 4).
        int position = media.getCurrentPositionRaw();
        mHost.press("MENU");
        mHost.press("DPAD_UP");
        mHost.press("DPAD_RIGHT");
        mHost.press("DPAD_CENTER");
        assertEquals(MEDIA + "vod/play.mp4?vid=900501&ver=21", url(playing()));
        assertTrue("definition switch keeps the place", playing().getCurrentPositionRaw() >= position);

        // MENU: episode 2 from the episode row, which holds the album's 12 episodes.
        mHost.press("MENU");
        String menu = AppHost.text(player.getWindow().getDecorView());
        assertTrue(menu, menu.contains("\n12\n1-10\n11-12\n"));
        mHost.press("DPAD_RIGHT");
        mHost.press("DPAD_CENTER");
        assertTrue(url(playing()), url(playing()).startsWith(MEDIA + "vod/play.mp4?vid=900502&"));

        // At the end of episode 2, episode 3 follows.
        runFor(playing().getMediaInfo().duration);
        assertTrue(url(playing()), url(playing()).startsWith(MEDIA + "vod/play.mp4?vid=900503&"));
    }

    /** Job 3: the played position goes to the local table and the server; playing again resumes. */
    @Test
    public void historyRecordsThePositionLocallyAndOnTheServerAndReplayResumes() {
        logIn();
        ActivityLauncher.startVideoPlayerActivity(caller(), 0, 900503, 9005, 0, 0);
        mHost.follow();
        runFor(60 * 1000);
        mHost.destroyAll();
        AppHost.settle(2000);

        List<PlayHistory> local = new PlayHistoryService(mApp).getPlayHistoryFromDB(0, 9005);
        assertEquals(1, local.size());
        assertEquals(900503, local.get(0).getVideoId().intValue());
        int watched = local.get(0).getWatchTime();
        assertTrue(String.valueOf(watched), watched >= 60 && watched < 70);
        String server = AppHost.SERVER.historyOf(USER);
        assertTrue(server, server.contains("900503"));

        ActivityLauncher.startVideoPlayerActivity(caller(), 0, 900503, 9005, 0, 0);
        mHost.follow();
        assertTrue(String.valueOf(playing().getCurrentPositionRaw()), playing().getCurrentPositionRaw() >= watched * 1000);
    }

    /** Job 4: the pay gate stays shut without the server's key. */
    @Test
    public void paidEpisodeOpensPayAndPaidAlbumIsATrialThatEndsInPay() {
        // Logged out, an episode sold by itself (tvSetIsFee): nothing plays, the pay screen opens.
        ActivityLauncher.startVideoPlayerActivity(caller(), 0, 900413, 9004, 0, 0);
        assertEquals(PayActivity.class, mHost.follow().getClass());
        assertNull(playing());
        // One pay screen: BACK returns to the player, whose hint asks to buy; OK opens pay again.
        mHost.press("BACK");
        Activity player = mHost.follow();
        assertEquals(PlayerActivity.class, player.getClass());
        assertEquals(mApp.getString(R.string.player_pay_hint_text_small_screen_buy), textOf(player, R.id.pay_hint_text));
        mHost.press("DPAD_CENTER");
        assertEquals(PayActivity.class, mHost.follow().getClass());
        mHost.destroyAll();

        // Logged out, a paid album (fee 2): the trial plays with the hint; its end opens pay.
        ActivityLauncher.startVideoPlayerActivity(caller(), 0, 900201, 9002, 0, 0);
        player = mHost.follow();
        assertEquals(TRIAL_MS, playing().getMediaInfo().duration);
        assertEquals(mApp.getString(R.string.player_pay_hint_text_small_screen_try), textOf(player, R.id.pay_hint_text));
        runFor(TRIAL_MS);
        assertEquals(PayActivity.class, mHost.follow().getClass());
        mHost.destroyAll();

        // Logged in, the permission check answers unpaid: the same as logged out.
        logIn();
        ActivityLauncher.startVideoPlayerActivity(caller(), 0, 900413, 9004, 0, 0);
        assertEquals(PayActivity.class, mHost.follow().getClass());
        assertNull(playing());
        mHost.destroyAll();

        // Once bought, the key opens the whole episode.
        AppHost.SERVER.markPaid(USER, 9004);
        ActivityLauncher.startVideoPlayerActivity(caller(), 0, 900413, 9004, 0, 0);
        assertEquals(PlayerActivity.class, mHost.follow().getClass());
        assertTrue(url(playing()), url(playing()).contains("&mkey="));
        assertEquals(2700 * 1000, playing().getMediaInfo().duration);
    }

    /** Job 5: the simplified player's previews on coming soon, the templet page and Home's VIP tab. */
    @Test
    public void previewsPlayOnComingSoonTempletAndHome() {
        ActivityLauncher.startCommingSoonActivity(caller(), 401);
        mHost.follow();
        // The preview prefers 超清 (server 21) and plays the album's trailer.
        assertEquals(MEDIA + "vod/play.mp4?vid=901281&ver=21", url(playing()));
        // At its end the page's next subject plays.
        runFor(playing().getMediaInfo().duration);
        assertEquals(MEDIA + "vod/play.mp4?vid=900201&ver=21", url(playing()));
        mHost.destroyAll();

        ActivityLauncher.startTempletActivity(caller(), 1, 0, "电影");
        mHost.follow();
        assertEquals(MEDIA + "vod/play.mp4?vid=900101&ver=21", url(playing()));
        mHost.destroyAll();

        mHost.start(HomeActivity.class, new Intent(mApp, HomeActivity.class).putExtra("channel_name", "VIP"));
        assertEquals(MEDIA + "vod/play.mp4?vid=900281&ver=21", url(playing()));
    }

    /** Job 6: carousel channels, full screen and on Home's carousel tab. */
    @Test
    public void carouselPlaysTheProgrammeAtTheServersTimeAndSwitchesChannels() throws Exception {
        ActivityLauncher.startCarouselPlayerActivity(caller(), 2L);
        Activity carousel = mHost.follow();
        assertEquals(CarouselPlayerActivity.class, carousel.getClass());
        JsonObject channel = loopChannel(2);
        long offset = channel.get("serverTime").getAsLong() - channel.get("startTime").getAsLong();
        assertEquals(MEDIA + "vod/play.mp4?vid=" + channel.get("videoId").getAsInt() + "&ver=1", url(playing()));
        assertTrue(playing().getCurrentPositionRaw() + " vs " + offset,
                Math.abs(playing().getCurrentPositionRaw() - offset) < 15000);
        assertTrue(AppHost.text(carousel.getWindow().getDecorView()).contains("2 剧场频道"));

        // DOWN: the next channel.
        mHost.press("DPAD_DOWN");
        JsonObject next = loopChannel(3);
        assertEquals(MEDIA + "pgc/play.mp4?vid=" + next.get("videoId").getAsInt() + "&ver=1", url(playing()));

        // OK opens the channel list on the playing channel; DOWN, OK picks the one below it.
        mHost.press("DPAD_CENTER");
        View focused = carousel.getWindow().getDecorView().findFocus();
        String row = AppHost.text(focused);
        assertTrue(row, row.contains(next.get("name").getAsString()) && !row.contains(channel.get("name").getAsString()));
        mHost.press("DPAD_DOWN");
        mHost.press("DPAD_CENTER");
        JsonObject first = loopChannel(1);
        assertEquals(MEDIA + "vod/play.mp4?vid=" + first.get("videoId").getAsInt() + "&ver=1", url(playing()));
        mHost.destroyAll();

        mHost.start(HomeActivity.class, new Intent(mApp, HomeActivity.class).putExtra("channel_name", "轮播"));
        assertEquals(MEDIA + "vod/play.mp4?vid=" + loopChannel(1).get("videoId").getAsInt() + "&ver=1", url(playing()));
    }

    /** The rules the jobs rest on: definition mapping, resume position, and an unknown video. */
    @Test
    public void definitionMappingResumeRulesAndUnknownVideo() {
        int[][] serverToPlayer = {{2, 1}, {263, 1}, {1, 2}, {261, 2}, {21, 4}, {265, 4}, {31, 8}, {267, 8}, {32, 16}, {51, 32}};
        for (int[] pair : serverToPlayer) {
            assertEquals(pair[1], DefinitionHelper.getPlayerDefinitionByServerDefinition(pair[0], -1));
        }
        assertEquals(4, DefinitionHelper.getPlayerDefinitionByServerDefinition(7));
        int[][] playerToServer = {{1, 2}, {2, 1}, {4, 21}, {8, 31}, {16, 32}, {32, 51}};
        for (int[] pair : playerToServer) {
            assertEquals(pair[1], DefinitionHelper.getServerDefinitionByPlayerDefinition(pair[0], -1));
        }
        assertEquals(1, DefinitionHelper.getServerDefinitionByPlayerDefinition(0, 1));

        // A free episode resumes where the history says; a trial resumes only under 300 s.
        PlayHistoryService history = new PlayHistoryService(mApp);
        history.addPlayHistory(record(9005, 900504, 400));
        history.addPlayHistory(record(9002, 900201, 400));
        ActivityLauncher.startVideoPlayerActivity(caller(), 0, 900504, 9005, 0, 0);
        mHost.follow();
        assertTrue(String.valueOf(playing().getCurrentPositionRaw()), playing().getCurrentPositionRaw() >= 400 * 1000);
        mHost.destroyAll();
        ActivityLauncher.startVideoPlayerActivity(caller(), 0, 900201, 9002, 0, 0);
        mHost.follow();
        assertTrue(String.valueOf(playing().getCurrentPositionRaw()), playing().getCurrentPositionRaw() < 60 * 1000);
        mHost.destroyAll();

        // Leaving within the last 29 s stores 0, so the next play starts from the beginning.
        ActivityLauncher.startVideoPlayerActivity(caller(), 0, 900504, 9005, 0, 0);
        mHost.follow();
        runFor(playing().getMediaInfo().duration - 400 * 1000 - 20 * 1000);
        mHost.destroyAll();
        assertEquals(0, history.getPlayHistoryFromDB(0, 9005).get(0).getWatchTime().intValue());

        // A video the server doesn't hold: the player says so, nothing plays.
        ActivityLauncher.startVideoPlayerActivity(caller(), 0, 999999, 9005, 0, 0);
        Activity player = mHost.follow();
        assertEquals(mApp.getString(R.string.data_err), textOf(player, R.id.scale_player_hint));
        assertNull(playing());
    }

    private static PlayHistory record(int aid, int vid, int watchTime) {
        PlayHistory h = new PlayHistory();
        h.setDataType(0);
        h.setAlbumId(aid);
        h.setVideoId(vid);
        h.setWatchTime(watchTime);
        return h;
    }

    /** The screen the launchers are called from (list, detail, Home...): any activity. */
    private Activity caller() {
        if (mCaller == null) {
            mCaller = Robolectric.buildActivity(Activity.class).setup().get();
        }
        return mCaller;
    }

    private Intent playerIntent(Class<? extends Activity> cls, int aid, int vid, int videoType) {
        return new Intent(mApp, cls).putExtra("aid", aid).putExtra("vid", vid).putExtra("video_type", videoType);
    }

    private void logIn() {
        LoginApi.login(mApp, USER, MD5Utils.crypt("123456"), null);
        AppHost.settle(1500);
        assertTrue(LoginUserInformationHelper.getHelper(mApp).getIsLogin());
    }

    /** The media player that is playing now, or null. */
    private ShadowMediaPlayer playing() {
        for (int i = mPlayers.size() - 1; i >= 0; i--) {
            ShadowMediaPlayer shadow = Shadows.shadowOf(mPlayers.get(i));
            if (shadow.getState() == ShadowMediaPlayer.State.STARTED) {
                return shadow;
            }
        }
        return null;
    }

    private static String url(ShadowMediaPlayer player) {
        assertNotNull("nothing plays", player);
        return ReflectionHelpers.getField(player.getDataSource(), "dataSource");
    }

    private static String textOf(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Lets the given time of playback pass, then lets what it started settle. */
    private static void runFor(long millis) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        AppHost.settle(3000);
    }

    private static boolean waitFor(BooleanSupplier condition, long millis) {
        for (long t = 0; t <= millis; t += 100) {
            if (condition.getAsBoolean()) {
                return true;
            }
            AppHost.settle(100);
        }
        return false;
    }

    /** The server's current programme of a carousel channel, with the server's time. */
    private static JsonObject loopChannel(int id) throws Exception {
        String base = "http://api.tvapp.example/ott-api-v4/v4/loop/";
        long serverTime = get(base + "getTime.json").getAsJsonObject().get("data").getAsLong();
        for (JsonElement e : get(base + "loopChannelList.json?page=1&pageSize=99").getAsJsonObject()
                .getAsJsonObject("data").getAsJsonObject("result").getAsJsonArray("loopChannels")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                JsonObject channel = e.getAsJsonObject();
                channel.addProperty("serverTime", serverTime);
                return channel;
            }
        }
        throw new AssertionError("no channel " + id);
    }

    private static JsonElement get(String url) throws Exception {
        InputStreamReader in = new InputStreamReader(new URL(url).openStream(), StandardCharsets.UTF_8);
        try {
            return new JsonParser().parse(in);
        } finally {
            in.close();
        }
    }
}
