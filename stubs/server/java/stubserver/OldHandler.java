/*
 * Stand-in for the older version's servers (the hosts of assets/info.properties and the ones
 * URLFactory names directly): home focus list, channel lists with filters and sort, topics, video
 * and episode details, hot words, suggestions, search, login, registration, the update check (no
 * update unless a test offers one) and the fee check (unpaid unless a test marked the album paid).
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static stubserver.Shapes.m;

class OldHandler {

    private static final List<String> HOSTS = Arrays.asList("m.yule.tvapp.example", "v.m.tvapp.example", "his.tvapp.example",
            "passport.tvapp.example", "video.m.tvapp.example", "my.tvapp.example", "m.yule.vendor.example", "m.search.example",
            "my.tv.vendor.example", "update.example", "v.m.vendor.example");
    private static final int[][] CIDS = {{1, 1}, {2, 2}, {16, 4}, {7, 3}, {8, 5}};

    private final Catalog mCatalog;
    private final State mState;

    OldHandler(Catalog catalog, State state) {
        mCatalog = catalog;
        mState = state;
    }

    boolean serves(String host) {
        return HOSTS.contains(host);
    }

    Object handle(StubServer.Req r) {
        String path = r.path;
        if (path.endsWith("/tvhome.action")) {
            return m("status", 200, "data", videos(top(Math.max(7, r.i("n", 7)))));
        } else if (path.endsWith("/client/tv/list.action")) {
            return list(r);
        } else if (path.endsWith("/listtypemobile.action")) {
            return names(subsOf(r.i("c", 0)));
        } else if (path.endsWith("/areasmobile.action")) {
            return names(filter("area"));
        } else if (path.endsWith("/yearsmobile.action")) {
            return names(filter("year"));
        } else if (path.endsWith("/topics.action")) {
            List<Object> topics = new ArrayList<>();
            for (Catalog.Label l : mCatalog.labels) {
                topics.add(m("id", l.id, "name", l.name, "url", String.valueOf(l.id), "apiVersion", 1));
            }
            return m("status", 200, "data", m("topics", Catalog.page(topics, 1, r.i("n", 10))));
        } else if (path.endsWith("/listtopic.action") || path.endsWith("/listtopicmobile.action")) {
            List<Catalog.Album> albums = mCatalog.albumsOfLabel(r.i("customTopicId", 0));
            return m("c", albums.size(), "r", videos(Catalog.page(albums, r.i("p", 1), r.i("n", 20))));
        } else if (path.endsWith("/getvideo.action")) {
            Catalog.Album a = mCatalog.album(r.i("subjectId", 0));
            return a == null ? m("status", 404) : video(a);
        } else if (path.endsWith("/listvideo.action")) {
            return episodes(r);
        } else if (path.endsWith("/getvideodetail.action")) {
            Catalog.Video v = mCatalog.video(r.i("playId", 0));
            return v == null ? m("status", 404) : detail(v);
        } else if (path.endsWith("/api/searchRecommend.action")) {
            Catalog.Album self = mCatalog.album(r.i("subjectId", 0));
            List<Catalog.Album> list = new ArrayList<>();
            for (Catalog.Album a : mCatalog.albums) {
                if (self != null && a.id != self.id && a.cat == self.cat) {
                    list.add(a);
                }
            }
            return m("c", list.size(), "r", videos(Catalog.page(list, r.i("p", 1), r.i("s", 10))));
        } else if (path.endsWith("/api/hotlist.action")) {
            List<Object> hot = new ArrayList<>();
            for (String w : mCatalog.hotWords) {
                hot.add(m("name", w));
            }
            return m("hotKey", m("name", mCatalog.hotWords.get(0)), "hotList", hot);
        } else if (path.endsWith("/searchhint.action")) {
            List<Object> list = new ArrayList<>();
            for (Catalog.Album a : search(r.p("v"))) {
                list.add(m("keyword", a.name, "tvName", a.name));
            }
            return Catalog.page(list, 1, r.i("n", 10));
        } else if (path.endsWith("/search/tv/search.action")) {
            return search(r);
        } else if (path.endsWith("/authUserMethod.action")) {
            return login(r.p("user"), r.p("pwd"));
        } else if (path.endsWith("/getCheckPic.action") || path.endsWith("/regUser.action") && r.p("user").isEmpty()) {
            return new StubServer.Raw(200, "image/png", Media.png(120, 40, 0x336699));
        } else if (path.endsWith("/regUser.action")) {
            return register(r.p("user"), r.p("pwd"));
        } else if (path.endsWith("/flag.action")) {
            State.Update u = mState.appUpdate;
            boolean offer = u != null && !u.version.equals(r.p("sver"));
            return m("upflag", offer ? (u.status == 2 ? 2 : 3) : 1, "tip", offer ? u.desc : "", "sver", offer ? u.version : r.p("sver"),
                    "url", offer ? "http://download.tvapp.example/apk/" + u.version + ".apk" : "", "onflag", 0, "uid", r.p("uid"));
        } else if (path.endsWith("/checkUserForFeeVideo.action")) {
            boolean paid = mState.isPaid(r.p("ppt"), r.i("subjectId", 0)) || mState.isPaid(r.p("ppt"), r.i("vid", 0));
            return m("state", paid ? 1 : 0, "antileechkey", paid ? mState.mkey(r.p("ppt"), r.i("subjectId", 0)) : "");
        } else if (path.endsWith("/encrypt.action")) {
            String url = r.query.substring(r.query.indexOf("url=") + 4);
            return new StubServer.Raw(200, "text/plain;charset=utf-8", url.getBytes(StandardCharsets.UTF_8));
        }
        return null;
    }

    private static int category(int cid) {
        for (int[] pair : CIDS) {
            if (pair[0] == cid) {
                return pair[1];
            }
        }
        return 0;
    }

    private static int cid(int category) {
        for (int[] pair : CIDS) {
            if (pair[1] == category) {
                return pair[0];
            }
        }
        return 0;
    }

    private List<Catalog.Album> top(int n) {
        List<Catalog.Album> list = new ArrayList<>();
        for (Catalog.Album a : mCatalog.albums) {
            if (!a.videos.isEmpty()) {
                list.add(a);
            }
        }
        Catalog.sortAlbums(list, 2);
        return Catalog.page(list, 1, n);
    }

    private List<Catalog.Sub> subsOf(int cid) {
        Catalog.Category c = mCatalog.category(category(cid));
        return c == null ? new ArrayList<Catalog.Sub>() : c.subs;
    }

    private List<Catalog.Sub> filter(String alias) {
        for (Catalog.Filter f : mCatalog.filters) {
            if (alias.equals(f.alias)) {
                return f.values;
            }
        }
        return new ArrayList<>();
    }

    private Object names(List<Catalog.Sub> subs) {
        StringBuilder sb = new StringBuilder("不限");
        for (Catalog.Sub s : subs) {
            sb.append(',').append(s.name);
        }
        return new StubServer.Raw(200, "text/plain;charset=utf-8", sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The id of the named filter value: 0 (no filter) for "all", "" or 不限; -1 (matches nothing) for an unknown name. */
    private static int idOf(List<Catalog.Sub> subs, String name) {
        if (name.isEmpty() || "all".equals(name) || "不限".equals(name)) {
            return 0;
        }
        for (Catalog.Sub s : subs) {
            if (s.name.equals(name)) {
                return s.id;
            }
        }
        return -1;
    }

    private Map<String, Object> video(Catalog.Album a) {
        return m("subjectId", a.id, "sid", a.id, "subjectTitle", a.name, "cid", cid(a.cat), "categoryId", cid(a.cat),
                "smallPic", Catalog.img("album", a.id, "v"), "verBigPic", Catalog.img("album", a.id, "v"),
                "bigPic", Catalog.img("album", a.id, "h"), "horBigPic", Catalog.img("album", a.id, "h"),
                "horSmallPic", Catalog.img("album", a.id, "h"), "fscore", a.score, "playNum", String.valueOf(a.playCount),
                "tvYear", String.valueOf(a.year), "area", mCatalog.areaName(a.area), "source", a.station,
                "director", mCatalog.names(a.hosts.isEmpty() ? a.directors : a.hosts),
                "mainActor", mCatalog.names(a.actors), "typeName", mCatalog.genreName(a), "des", a.desc, "total", a.videos.size(), "totalSet", a.episodes, "mobileVcount", a.videos.size(),
                "timeLength", a.length, "vid", a.videos.isEmpty() ? 0 : a.videos.get(0).vid,
                "tvIsFee", a.fee == 2 ? 1 : 0, "fee", a.fee == 2 ? 1 : 0, "upTime", String.valueOf(a.year));
    }

    private List<Object> videos(List<Catalog.Album> albums) {
        List<Object> list = new ArrayList<>();
        for (Catalog.Album a : albums) {
            list.add(video(a));
        }
        return list;
    }

    private Map<String, Object> detail(Catalog.Video v) {
        String url = Catalog.media(v, 1);
        return m("playId", v.vid, "videoId", v.vid, "pid", v.album.id, "detailsubjectId", v.album.id, "playOrder", v.order,
                "videoTitle", v.name, "url", url, "highUrl", Catalog.media(v, 21), "lowUrl", Catalog.media(v, 2),
                "mobileUrl", url, "mp4Url", url, "url31", Catalog.media(v, 31), "timeLength", v.length,
                "smallPic", Catalog.img("video", v.vid, "h"), "bigPic", Catalog.img("video", v.vid, "h"), "des", v.album.desc,
                "tv_start_time", 0, "tv_end_time", 0, "fileSize", 0, "webVideoUrl", url);
    }

    private Object episodes(StubServer.Req r) {
        Catalog.Album a = mCatalog.album(r.params.containsKey("subjectId") ? r.i("subjectId", 0) : r.i("id", 0));
        List<Object> list = new ArrayList<>();
        if (a != null) {
            List<Catalog.Video> videos = new ArrayList<>(a.videos);
            if (a.periods) {
                Collections.reverse(videos);
            }
            for (Catalog.Video v : Catalog.page(videos, r.i("p", 1), r.i("n", 10))) {
                list.add(detail(v));
            }
        }
        return m("count", a == null ? 0 : a.videos.size(), "details", list);
    }

    private Object list(StubServer.Req r) {
        int cat = category(r.i("c", 0));
        int type = idOf(subsOf(r.i("c", 0)), r.p("tn"));
        int area = idOf(filter("area"), r.p("a"));
        int year = idOf(filter("year"), r.p("year"));
        List<Catalog.Album> list = new ArrayList<>();
        for (Catalog.Album a : mCatalog.albums) {
            if ((cat == 0 || a.cat == cat) && (type == 0 || a.subs.contains(type)) && (area == 0 || a.area == area)
                    && (year == 0 || a.year == year) && (r.i("fee", 0) != 1 || a.fee == 2) && !a.videos.isEmpty()) {
                list.add(a);
            }
        }
        String order = r.p("order");
        Catalog.sortAlbums(list, "upTime".equals(order) ? 1 : "fscore".equals(order) ? 3 : 2);
        return m("c", list.size(), "r", videos(Catalog.page(list, r.i("p", 1), r.i("n", 21))));
    }

    private List<Catalog.Album> search(String keyword) {
        List<Catalog.Album> list = new ArrayList<>();
        for (Catalog.Album a : mCatalog.albums) {
            if (mCatalog.matches(keyword, a) && !a.videos.isEmpty()) {
                list.add(a);
            }
        }
        return list;
    }

    private Object search(StubServer.Req r) {
        List<Catalog.Album> all = search(r.p("v"));
        int cat = category(r.i("c", 0));
        Map<String, Object> answer = m("v", r.p("v"), "p", r.i("p", 1), "n", r.i("n", 20));
        int[] counts = new int[22];
        List<Catalog.Album> chosen = new ArrayList<>();
        for (Catalog.Album a : all) {
            counts[Math.min(21, cid(a.cat))]++;
            if (cat == 0 || a.cat == cat) {
                chosen.add(a);
            }
        }
        answer.put("c", all.size());
        Map<String, Object> detail = m();
        for (int c : new int[]{1, 2, 6, 7, 8, 9, 16, 21}) {
            detail.put("c" + c, counts[c]);
        }
        answer.put("c_detail", detail);
        answer.put("details", videos(Catalog.page(chosen, r.i("p", 1), r.i("n", 20))));
        return answer;
    }

    private Object login(String user, String pwd) {
        String name = user.contains("@") || user.matches("\\d{11}") ? user : user + "@mail.example";
        State.Account a = mState.account(name);
        String local = user.contains("@") ? user.substring(0, user.indexOf('@')) : user;
        for (State.Account each : mState.accounts.values()) {
            if (a == null && (local.equals(each.mobile) || (each.passport + "@").startsWith(local + "@"))) {
                a = each;
            }
        }
        if (a == null || !(pwd.equalsIgnoreCase(StubServer.md5(a.password.getBytes(StandardCharsets.UTF_8))) || pwd.equalsIgnoreCase(a.password))) {
            return m("status", "3");
        }
        return m("status", "0", "id", String.valueOf(a.uid), "passport", a.passport, "nickName", a.nickname, "mobile", a.mobile,
                "mail", a.email, "sex", String.valueOf(a.gender), "birthday", a.birthday, "level", "1", "score", "0",
                "smallPhoto", Catalog.img("user", a.uid, "s"), "feeStatus", mState.isVip(a) ? "1" : "0");
    }

    private Object register(String user, String pwd) {
        String text;
        if (user.isEmpty() || pwd.isEmpty()) {
            text = "0|1|用户名和密码不能为空";
        } else if (mState.account(user.contains("@") ? user : user + "@mail.example") != null) {
            text = "0|2|用户名已存在";
        } else {
            State.Account a = mState.register(user.contains("@") ? user : user + "@mail.example", pwd);
            a.email = a.passport;
            a.mobile = "";
            a.nickname = user.contains("@") ? user.substring(0, user.indexOf('@')) : user;
            text = "1|" + a.passport + "|注册成功";
        }
        return new StubServer.Raw(200, "text/plain;charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }
}
