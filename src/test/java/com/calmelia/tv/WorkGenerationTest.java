/*
 * Exercises components that work without a screen, against the local server. The HLS proxy
 * rewrites a playlist so its segments go through a local TS proxy. The logger keeps an item on
 * disk while offline and sends it once connected. Cloud favourites run an add, check, list and
 * delete cycle reported through callbacks, and the update checker is queried before and after an
 * update is offered. The server starts once for the class, and tests that change its state reset
 * it in finally.
 */
package com.calmelia.tv;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calmelia.tv.entity.Video;
import com.calmelia.tv.util.logsystem.LogService;
import com.calmelia.tv.util.logsystem.Logger;
import com.calmelia.tv.util.logsystem.bean.VideoPlayLogItem;
import com.calmelia.tv.work.hlsplayer.proxy.m3u8.HttpM3U8GetProxy;
import com.calmelia.tv.work.update.UpdateChecker;
import com.calmelia.tv.work.update.UpdateResponseMesssage;
import com.calmelia.tv.work.usercenter.cloud.CloudCallbackImpl;
import com.calmelia.tv.work.usercenter.cloud.CloudCollect;
import com.calmelia.tv.work.usercenter.utils.UserUtils;
import com.cybenia.tv.vod.AppHost;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The older version's "work" generation pieces that are built without a screen of their own: the
 * HLS proxy, the log system, the cloud records and the update checker, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WorkGenerationTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppHost.startServer();
    }

    @AfterClass
    public static void stopServer() {
        AppHost.stopServer();
    }

    @Test
    public void hlsProxyServesThePlaylistWithItsSegmentsThroughTheLocalTsProxy() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        HttpM3U8GetProxy proxy = new HttpM3U8GetProxy(context);
        // The source URL uses the port in the http.proxyPort system property. The local URL is
        // taken before asynStartProxy is called, the order this test relies on.
        String local = proxy.getLocalURL("http://127.0.0.1:" + System.getProperty("http.proxyPort") + "/hls/900401.m3u8");
        proxy.asynStartProxy();
        try {
            // NO_PROXY sends the request straight to the local proxy, bypassing any JVM-wide HTTP
            // proxy setting.
            HttpURLConnection player = (HttpURLConnection) new URL(local).openConnection(Proxy.NO_PROXY);
            String playlist = read(player.getInputStream());
            assertTrue(playlist, playlist.startsWith("#EXTM3U"));
            // Segment 0 must point at the TS proxy's own local port rather than at the server.
            assertTrue(playlist, playlist.contains("http://127.0.0.1:" + proxy.getTsProxy().localPort + "/hls/900401/0.ts"));
            assertTrue(playlist, playlist.contains("#EXT-X-ENDLIST"));
        } finally {
            // Closed in finally so a failed assertion still shuts the proxy down.
            proxy.closeProxy();
        }
    }

    @Test
    public void logSystemStoresAnItemItCannotSendAndSendsItLater() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Saves the current network, fakes a disconnected Wi-Fi one and counts the server's stat
        // logs, so the later checks compare against that count.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = cm.getActiveNetworkInfo();
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        int before = AppHost.SERVER.statLogs().size();

        // Logging starts LogService. The loop discards other queued service intents until it
        // reaches that one, which the test starts itself because Robolectric only records it.
        Logger.log(new VideoPlayLogItem());
        Intent start;
        do {
            start = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!LogService.class.getName().equals(start.getComponent().getClassName()));
        Robolectric.buildService(LogService.class, start).create().startCommand(0, 1);
        // dir.list() is null until the logger directory exists, so the loop waits at most 15 s of
        // wall time for it.
        File dir = new File(context.getFilesDir(), "logger");
        for (long end = System.currentTimeMillis() + 15000; dir.list() == null && System.currentTimeMillis() < end; ) {
            AppHost.settle(200);
        }
        // While offline, the item must be kept as exactly one file, and nothing must reach the
        // server.
        assertEquals(1, dir.list().length);
        assertEquals(before, AppHost.SERVER.statLogs().size());

        // Restores the network, then advances the paused main looper by two minutes so delayed
        // tasks posted within that span run; after that, it waits at most 15 s for the directory
        // to empty.
        Shadows.shadowOf(cm).setActiveNetworkInfo(connected);
        ShadowLooper.idleMainLooper(2, TimeUnit.MINUTES);
        for (long end = System.currentTimeMillis() + 15000; dir.list().length > 0 && System.currentTimeMillis() < end; ) {
            AppHost.settle(200);
        }
        assertEquals(0, dir.list().length);
        List<String> logs = AppHost.SERVER.statLogs();
        // Exactly one new stat log must arrive, and its path must start with the play-log type 1
        // prefix.
        assertEquals(before + 1, logs.size());
        assertTrue(logs.get(before), logs.get(before).startsWith("/mvv.gif?type=1&"));
    }

    @Test
    public void cloudFavouritesRoundTripThroughTheServer() {
        // Fakes a logged-in account so the cloud calls run as user 10001.
        UserUtils.putLoginPassport("tester@tv.example");
        UserUtils.putUserId("10001");
        UserUtils.putLoginToken("token");
        UserUtils.setIsLogin(true);
        // Callbacks append in call order, so indexes 0 to 3 hold add, first check, delete and
        // second check; the list call adds nothing here.
        final List<Object> results = new ArrayList<>();
        CloudCollect cloud = new CloudCollect(RuntimeEnvironment.getApplication(), new CloudCallbackImpl() {
            @Override
            public void addRecord(boolean isSuccess, boolean isAddLocal, Object extra) {
                results.add("add " + isSuccess + " " + extra);
            }

            @Override
            public void deleteRecord(boolean isSuccess, boolean isClearAll, Object extra) {
                results.add("delete " + isSuccess + " " + extra);
            }

            @Override
            public void isSubscribe(boolean isSuccess, boolean isSubscribed, long favoriteId) {
                results.add("check " + isSuccess + " " + isSubscribed + " " + favoriteId);
            }
        });
        Video video = new Video();
        video.setPlayId(900401);
        video.setSubjectId("9004");
        video.setCategoryId("101");

        cloud.addCloudCollect(video);
        AppHost.settle(1000);
        String added = (String) results.get(0);
        assertTrue(added, added.startsWith("add true "));
        // The add callback's extra carries the new favourite id, parsed from after the prefix, and
        // the check must report that same id.
        long favoriteId = Long.parseLong(added.substring("add true ".length()));
        cloud.isCollected(900401);
        AppHost.settle(1000);
        assertEquals("check true true " + favoriteId, results.get(1));

        // Listing the cloud favourites must fill the application's id map from play id 900401 to
        // that favourite id.
        cloud.getCloudCollectList();
        AppHost.settle(1000);
        assertEquals(Long.valueOf(favoriteId), SohuApplication.getIdMap().get(900401L));
        // Delete echoes the play id as its extra, and a later check reports not subscribed with id
        // 0.
        cloud.deleteSingleRecord(900401L);
        AppHost.settle(1000);
        assertEquals("delete true 900401", results.get(2));
        cloud.isCollected(900401);
        AppHost.settle(1000);
        assertEquals("check true false 0", results.get(3));
    }

    @Test
    public void updateCheckerSeesAnOfferedVersion() {
        // With no offer the checker reports 0. After 7.0.0 is offered it reports 1, that version,
        // and a file name made of the version plus .apk.
        UpdateResponseMesssage none = new UpdateChecker().checkUpdate();
        assertEquals(0, none.getUpGrade());
        AppHost.SERVER.offerAppUpdate("7.0.0", "新版本", false);
        try {
            UpdateResponseMesssage offered = new UpdateChecker().checkUpdate();
            assertEquals(1, offered.getUpGrade());
            assertEquals("7.0.0", offered.getLatesTVer());
            assertEquals("7.0.0.apk", offered.getFileName());
        } finally {
            AppHost.SERVER.offerAppUpdate(null, null, false);
        }
    }

    /**
     * Copies the stream in 4096-byte chunks until read returns no data, then closes it and decodes
     * the bytes as UTF-8.
     */
    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
