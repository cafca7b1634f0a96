/*
 * Stand-in for the app's other remote hosts: the player's play-list API (api.my.tv.example), the
 * image and media servers, the push server (token, long poll, acknowledgement), the ad servers
 * (which answer: no ad), the IP lookup and the download server for offered updates and the offered skin.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Shapes.m;

class OtherHandler {

    private final Catalog mCatalog;
    private final State mState;
    private int mNextPushToken = 1;

    OtherHandler(Catalog catalog, State state) {
        mCatalog = catalog;
        mState = state;
    }

    Object handle(StubServer.Req r) {
        String host = r.host;
        String path = r.path;
        if (host.equals("api.my.tv.example") && path.equals("/v2/video/play.do")) {
            return playList(r.i("id", 0));
        } else if (host.equals("img.tvapp.example")) {
            return image(path);
        } else if (host.equals("media.tvapp.example")) {
            return media(r);
        } else if (host.equals("push.tvapp.example")) {
            if (path.endsWith("/createToken.do")) {
                Map<String, String> fields = new LinkedHashMap<>(r.params);
                fields.remove("verify");
                if (!r.signed(fields, r.params.get("verify"))) {
                    return new StubServer.Raw(403, "text/plain;charset=utf-8", "verify mismatch".getBytes(StandardCharsets.UTF_8));
                }
                return text("pt" + (mNextPushToken++) + "-" + r.p("gid"));
            } else if (path.endsWith("/backMsg.do")) {
                return text("ok");
            }
        } else if (host.equals("ads.example") || host.equals("ad.tvapp.example") || host.equals("mqs.example")) {
            return m("status", 0, "message", "no ad", "data", new ArrayList<>());
        } else if (host.equals("ipinfo-service.example")) {
            return m("status", 0, "ip", "127.0.0.1", "area", mCatalog.weather.get(0).name);
        } else if (host.equals("download.tvapp.example")) {
            if (mState.skinOffered && path.equals(mCatalog.skinPath())) {
                return new StubServer.Raw(200, "application/vnd.android.package-archive", mCatalog.skinFile());
            }
            State.Update u = path.startsWith("/patch/") ? mState.patch : mState.appUpdate;
            if (u != null && path.endsWith("/" + u.version + (path.startsWith("/patch/") ? ".patch" : ".apk"))) {
                return new StubServer.Raw(200, "application/octet-stream", u.file);
            }
        }
        return null;
    }

    private static StubServer.Raw text(String s) {
        return new StubServer.Raw(200, "text/plain;charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
    }

    private Object playList(int id) {
        List<Object> list = new ArrayList<>();
        Catalog.Pgc p = mCatalog.pgc(id);
        if (p != null) {
            for (int i = 0; i < 3; i++) {
                list.add(m("versionCode", Catalog.VERSIONS[i], "m3u8PlayUrl", Catalog.media(p, Catalog.VERSIONS[i])));
            }
        }
        return m("status", 200, "message", p == null ? "video not found" : "success", "playinfo", list);
    }

    private Object image(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        int w = 160;
        int h = 90;
        if (name.endsWith("_v.png")) {
            w = 96;
            h = 132;
        } else if (name.endsWith("_s.png")) {
            w = 64;
            h = 64;
        }
        int hash = path.hashCode();
        int rgb = (0x40 + (hash & 0x7F)) << 16 | (0x40 + (hash >> 8 & 0x7F)) << 8 | (0x40 + (hash >> 16 & 0x7F));
        return new StubServer.Raw(200, "image/png", Media.png(w, h, rgb));
    }

    private Object media(StubServer.Req r) {
        int vid = r.i("vid", 0);
        int seconds;
        boolean full;
        if (r.path.startsWith("/pgc/")) {
            Catalog.Pgc p = mCatalog.pgc(vid);
            if (p == null) {
                return null;
            }
            seconds = p.length;
            full = true;
        } else {
            Catalog.Video v = mCatalog.video(vid);
            if (v == null) {
                return null;
            }
            seconds = v.length;
            boolean fee = v.setFee == 1 || (v.album.fee == 2 && !v.trailer);
            full = !fee || String.valueOf(v.album.id).equals(mState.mkeys.get(r.p("mkey")));
        }
        return new StubServer.Raw(200, "video/mp4", Media.mp4(full ? seconds : Math.min(seconds, Catalog.TRIAL_SECONDS)));
    }

    /**
     * The long poll of a push token (/ottsub/TOKEN): the messages due for that token and for any
     * token, one JSON text a line, waiting at most 1 s for one.
     */
    Object pushPoll(StubServer.Req r) {
        String token = r.path.substring(r.path.lastIndexOf('/') + 1);
        StringBuilder sb = new StringBuilder();
        synchronized (mState) {
            long end = State.now() + 1000;
            String text;
            while ((text = mState.takeDue(mState.pushes, token)) == null && State.now() < end) {
                try {
                    mState.wait(mState.untilDue(mState.pushes, token, end - State.now()));
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            for (; text != null; text = mState.takeDue(mState.pushes, token)) {
                sb.append(text).append('\n');
            }
        }
        return text(sb.toString());
    }

    /** The app set a push token for a device: the catalog's pushes for that device (or any) go to the token's poll, each `after` seconds later. */
    static void pushToken(Catalog catalog, State state, String token, String device) {
        long now = State.now();
        for (Catalog.Push p : catalog.pushes) {
            if (p.device.isEmpty() || p.device.equals(device)) {
                String data = Shapes.GSON.toJson(m("aid", p.album, "vid", p.video, "title", p.name, "desc", p.content,
                        "cover", Catalog.img("msg", p.id, "s")));
                State.queue(state.pushes, token).add(new State.Pending(Shapes.GSON.toJson(
                        m("messageId", p.id, "messageType", p.type, "expire", now + p.after * 1000L, "data", data)), now + p.after * 1000L));
            }
        }
        state.notifyAll();
    }
}
