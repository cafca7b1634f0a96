/*
 * Stand-in for the older "work" generation's own servers: the user centre's cloud records
 * (favourites, play history, subscriptions, kept per passport), the upgrade check (nothing newer
 * unless a test offers an update), the log collector (records what it receives) and a plain HLS
 * origin on the loopback address (a playlist per catalog video, its TS segments built in code),
 * which the app's HLS proxies reach with raw sockets that do not use the JVM's HTTP proxy.
 */
package stubserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Shapes.m;

class CloudHandler {

    private static final List<String> HOSTS = Arrays.asList("usercenter.tvapp.example", "update.tvapp.example",
            "stat.tvapp.example", "127.0.0.1", "localhost");
    private static final int SEGMENT_SECONDS = 10;

    static class Record {
        long id;
        int vid;
        int sid;
        int cid;
        int type;
        long playTime;
        boolean complete;
        long time;
        int remind;
    }

    private final Catalog mCatalog;
    private final State mState;
    /** kind ("favorite", "playhistory", "subscribe") -> passport -> vid -> record, newest last. */
    private final Map<String, Map<String, LinkedHashMap<Integer, Record>>> mRecords = new LinkedHashMap<>();
    private final List<String> mLogs = new ArrayList<>();
    private long mNextId = 1;

    CloudHandler(Catalog catalog, State state) {
        mCatalog = catalog;
        mState = state;
    }

    boolean serves(String host) {
        return HOSTS.contains(host);
    }

    List<String> logs() {
        return new ArrayList<>(mLogs);
    }

    Object handle(StubServer.Req r) {
        if (r.host.equals("stat.tvapp.example")) {
            mLogs.add(r.path + "?" + (r.query == null ? "" : r.query));
            return new StubServer.Raw(200, "image/png", Media.png(1, 1, 0xFFFFFF));
        } else if (r.host.equals("update.tvapp.example")) {
            return r.path.equals("/tv/upgrade.json") ? upgrade(r) : null;
        } else if (r.host.equals("usercenter.tvapp.example") && r.path.startsWith("/tv/")) {
            String[] parts = r.path.substring(4).split("/");
            return parts.length == 2 ? userCenter(parts[0], parts[1], r) : null;
        }
        return hls(r.path);
    }

    private Object upgrade(StubServer.Req r) {
        State.Update u = mState.appUpdate;
        boolean offer = u != null && !u.version.equals(r.p("version"));
        return m("status", 200, "data", m("latestver", offer ? u.version : r.p("version"),
                "updateurl", offer ? "http://download.tvapp.example/apk/" + u.version + ".apk" : "",
                "upgrade", offer ? (u.status == 2 ? 2 : 1) : 0, "updatetip", offer ? u.desc : "", "isInsideApp", 0));
    }

    private Object userCenter(String kind, String action, StubServer.Req r) {
        if (!Arrays.asList("favorite", "playhistory", "subscribe").contains(kind)) {
            return null;
        }
        boolean subscribe = kind.equals("subscribe");
        int ok = subscribe ? 0 : 200;
        if (mState.account(r.p("passport")) == null) {
            return m("status", 40100, "data", null);
        }
        LinkedHashMap<Integer, Record> records = records(kind, r.p("passport"));
        switch (action) {
            case "add.json": {
                Record rec = put(records, r.i("vid", 0), r.i("sid", 0), r.i("cid", 0));
                rec.type = r.i("type", 0);
                rec.playTime = r.i("play_time", 0);
                rec.complete = r.i("complete", 0) == 1;
                if (subscribe) {
                    return m("status", ok, "data", m("favorite_id", String.valueOf(rec.id)));
                }
                return m("status", ok, "data", kind.equals("favorite")
                        ? m("data", m("status", 1, "favorite_id", String.valueOf(rec.id))) : m("status", 200));
            }
            case "upload.json":
                for (String each : r.p("vs").split(";")) {
                    String[] f = each.split("\\|");
                    if (f.length >= 3 && kind.equals("favorite")) {
                        put(records, num(f[0]), num(f[1]), num(f[2]));
                    } else if (f.length >= 4) {
                        put(records, num(f[0]), num(f[3]), 0).playTime = num(f[1]);
                    }
                }
                return m("status", ok, "data", m("status", 200));
            case "delete.json": {
                List<String> gone = Arrays.asList((r.p("favorite_id") + "," + r.p("vs")).split("[,;]"));
                List<Integer> vids = new ArrayList<>();
                for (Record rec : records.values()) {
                    if (gone.contains(String.valueOf(rec.id)) || gone.contains(rec.vid + "|" + rec.sid)) {
                        vids.add(rec.vid);
                    }
                }
                records.keySet().removeAll(vids);
                return m("status", vids.isEmpty() ? 404 : ok, "data", subscribe ? m() : m("status", 200));
            }
            case "clear.json":
                records.clear();
                return m("status", ok, "data", m("status", 200));
            case "check.json": {
                Record rec = subscribe ? bySid(records, r.i("sid", 0)) : records.get(r.i("vid", 0));
                String id = rec == null ? "0" : String.valueOf(rec.id);
                if (subscribe) {
                    return m("status", ok, "data", m("is_sub", rec == null ? 0 : 1, "favorite_id", id));
                }
                return m("status", ok, "data", m("status", 200, "data", m("is_favorite", rec == null ? 0 : 1, "favorite_id", id)));
            }
            case "consume.json": {
                Record rec = bySid(records, r.i("sid", 0));
                if (rec != null) {
                    rec.remind = 0;
                }
                return m("status", ok, "data", m());
            }
            case "count.json":
                return m("status", ok, "data", m("count", records.size()));
            case "list.json": {
                List<Record> all = new ArrayList<>(records.values());
                java.util.Collections.reverse(all);
                List<Object> videos = new ArrayList<>();
                for (Record rec : Catalog.page(all, r.i("page", 1), r.i("page_size", 30))) {
                    videos.add(kind.equals("favorite") ? favorite(rec) : played(rec));
                }
                return m("status", ok, "data", m("status", 0, "total", all.size(), "videos", videos));
            }
            default:
                return null;
        }
    }

    private LinkedHashMap<Integer, Record> records(String kind, String passport) {
        Map<String, LinkedHashMap<Integer, Record>> byUser = mRecords.get(kind);
        if (byUser == null) {
            byUser = new LinkedHashMap<>();
            mRecords.put(kind, byUser);
        }
        LinkedHashMap<Integer, Record> records = byUser.get(passport);
        if (records == null) {
            records = new LinkedHashMap<>();
            byUser.put(passport, records);
        }
        return records;
    }

    private Record put(LinkedHashMap<Integer, Record> records, int vid, int sid, int cid) {
        Record rec = records.remove(vid);
        if (rec == null) {
            rec = new Record();
            rec.id = mNextId++;
            rec.vid = vid;
        }
        rec.sid = sid;
        rec.cid = cid;
        rec.time = State.now();
        records.put(vid, rec);
        return rec;
    }

    private static Record bySid(Map<Integer, Record> records, int sid) {
        for (Record rec : records.values()) {
            if (rec.sid == sid) {
                return rec;
            }
        }
        return null;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private Map<String, Object> album(Record rec, Catalog.Album a) {
        return m("cate_code", a == null ? rec.cid : mCatalog.cateCode(a), "album_id", rec.sid,
                "album_title", a == null ? "" : a.name);
    }

    private Object favorite(Record rec) {
        Catalog.Video v = mCatalog.video(rec.vid);
        Catalog.Album a = v != null ? v.album : mCatalog.album(rec.sid);
        return m("video_id", rec.vid, "video_title", v == null ? "" : v.name, "episode", v == null ? "" : String.valueOf(v.order),
                "period", "", "video_url", v == null ? "" : Catalog.media(v, 1), "time_length", v == null ? 0 : v.length,
                "hor_big_pic", Catalog.img("video", rec.vid, "h"), "hor_small_pic", Catalog.img("video", rec.vid, "h"),
                "ver_small_pic", Catalog.img("album", rec.sid, "v"), "album", album(rec, a),
                "attachment", m("favorite_id", String.valueOf(rec.id)));
    }

    private Object played(Record rec) {
        Catalog.Video v = mCatalog.video(rec.vid);
        Catalog.Album a = v != null ? v.album : mCatalog.album(rec.sid);
        Map<String, Object> album = album(rec, a);
        album.put("cate_code", String.valueOf(album.get("cate_code")));
        album.put("album_id", String.valueOf(album.get("album_id")));
        return m("video_id", rec.vid, "video_title", v == null ? "" : v.name, "episode", v == null ? "" : String.valueOf(v.order),
                "period", "", "time_length", v == null ? 0 : v.length, "video_hor_pic", Catalog.img("video", rec.vid, "h"),
                "video_ver_pic", Catalog.img("album", rec.sid, "v"), "album", album,
                "attachment", m("add_time", String.valueOf(rec.time), "play_time", String.valueOf(rec.complete ? -1 : rec.playTime)));
    }

    /** /hls/VID.m3u8: a media playlist of the video in SEGMENT_SECONDS pieces; /hls/VID/N.ts: one piece. */
    private Object hls(String path) {
        if (!path.startsWith("/hls/")) {
            return null;
        }
        String name = path.substring(5);
        if (name.endsWith(".m3u8")) {
            Catalog.Video v = mCatalog.video(num(name.substring(0, name.length() - 5)));
            if (v == null) {
                return null;
            }
            StringBuilder sb = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + SEGMENT_SECONDS
                    + "\n#EXT-X-MEDIA-SEQUENCE:0\n");
            for (int i = 0, left = v.length; left > 0; i++, left -= SEGMENT_SECONDS) {
                sb.append("#EXTINF:").append(Math.min(SEGMENT_SECONDS, left)).append(".0,\n")
                        .append(v.vid).append('/').append(i).append(".ts\n");
            }
            sb.append("#EXT-X-ENDLIST\n");
            return new StubServer.Raw(200, "application/vnd.apple.mpegurl", sb.toString().getBytes(StandardCharsets.UTF_8));
        } else if (name.endsWith(".ts") && name.contains("/") && mCatalog.video(num(name.substring(0, name.indexOf('/')))) != null) {
            return new StubServer.Raw(200, "video/mp2t", nullPackets(8));
        }
        return null;
    }

    /** n MPEG-TS null packets (sync byte 0x47, PID 0x1FFF). */
    private static byte[] nullPackets(int n) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < n; i++) {
            byte[] packet = new byte[188];
            Arrays.fill(packet, (byte) 0xFF);
            packet[0] = 0x47;
            packet[1] = 0x1F;
            packet[2] = (byte) 0xFF;
            packet[3] = (byte) (0x10 | (i & 0x0F));
            out.write(packet, 0, packet.length);
        }
        return out.toByteArray();
    }
}
