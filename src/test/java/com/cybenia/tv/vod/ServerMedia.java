package com.cybenia.tv.vod;

import android.util.Log;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

/**
 * Host side of playback: Robolectric's MediaPlayer shadow plays only data sources it has media info
 * for. This gives it, for each URL of the stand-in media server, the duration of the file the server
 * serves there (read from the MP4 header, so trials and paid files differ as on a device); a URL the
 * server does not serve gets none, and the player reports an error. A loopback URL (the app's local
 * stream server) is asked there, and its redirect followed: with no local server running, nothing plays.
 */
public final class ServerMedia {

    static final String MEDIA_HOST = "media.tvapp.example";
    private static final String LOOPBACK = "127.0.0.1";
    private static final int PREPARATION_DELAY_MS = 500;

    private ServerMedia() {
    }

    /** Robolectric resets the provider after each test: install it for each. */
    public static void install() {
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                String url = ReflectionHelpers.getField(source, "dataSource");
                int duration = url == null ? -1 : durationMs(url);
                return duration < 0 ? null : new ShadowMediaPlayer.MediaInfo(duration, PREPARATION_DELAY_MS);
            }
        });
    }

    /** The duration of the MP4 the server serves at the URL, or -1 when it serves none there. */
    static int durationMs(String url) {
        try {
            URL u = new URL(url);
            if (LOOPBACK.equals(u.getHost())) {
                HttpURLConnection local = (HttpURLConnection) u.openConnection(Proxy.NO_PROXY);
                local.setInstanceFollowRedirects(false);
                String location = local.getResponseCode() / 100 == 3 ? local.getHeaderField("Location") : null;
                local.disconnect();
                Log.d("ServerMedia", url + " -> " + location);
                return location == null ? -1 : durationMs(location);
            }
            if (!MEDIA_HOST.equals(u.getHost())) {
                return -1;
            }
            HttpURLConnection c = (HttpURLConnection) u.openConnection();
            c.setRequestProperty("Range", "bytes=0-4095");
            if (c.getResponseCode() / 100 != 2) {
                return -1;
            }
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            InputStream in = c.getInputStream();
            byte[] buf = new byte[4096];
            for (int n; head.size() < 4096 && (n = in.read(buf)) > 0; ) {
                head.write(buf, 0, n);
            }
            in.close();
            byte[] b = head.toByteArray();
            for (int i = 0; i + 24 <= b.length; i++) {
                if (b[i] == 'm' && b[i + 1] == 'v' && b[i + 2] == 'h' && b[i + 3] == 'd') {
                    long timescale = u32(b, i + 16);
                    long duration = u32(b, i + 20);
                    return (int) (duration * 1000 / Math.max(1, timescale));
                }
            }
            return -1;
        } catch (Exception e) {
            return -1;
        }
    }

    private static long u32(byte[] b, int i) {
        return (b[i] & 0xFFL) << 24 | (b[i + 1] & 0xFFL) << 16 | (b[i + 2] & 0xFFL) << 8 | (b[i + 3] & 0xFFL);
    }
}
