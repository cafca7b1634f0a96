/*
 * Stand-in for the remote servers' reply formats: builds, from catalog entries and stored state,
 * the JSON objects (albums, episodes, PGC videos, home contents, play info ...) the app's models read.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class Shapes {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Catalog mCatalog;

    Shapes(Catalog catalog) {
        mCatalog = catalog;
    }

    static Map<String, Object> m(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    static Map<String, Object> ok(Object data) {
        return m("status", 0, "message", "success", "data", data);
    }

    static Map<String, Object> ok200(Object data) {
        return m("status", 200, "message", "success", "data", data);
    }

    static Map<String, Object> fail(int status, String message) {
        return m("status", status, "message", message, "data", null);
    }

    static Map<String, Object> pageData(int count, Object result) {
        return m("count", count, "result", result);
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    static long parseTime(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(text).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    int tvIsFee(Catalog.Album a) {
        return a.fee == 2 || a.paidFrom > 0 ? 1 : 0;
    }

    int tType(Catalog.Album a) {
        return a.fee == 2 && a.episodes == 1 ? 1 : 0;
    }

    String latest(Catalog.Album a) {
        return String.valueOf(a.videos.size());
    }

    int firstVid(Catalog.Album a) {
        if (!a.videos.isEmpty()) {
            return a.videos.get(0).vid;
        }
        return a.trailerVideos.isEmpty() ? 0 : a.trailerVideos.get(0).vid;
    }

    String tvComment(Catalog.Album a) {
        if (a.episodes == 1) {
            return a.desc;
        }
        if (a.videos.isEmpty()) {
            return a.showDate == null ? "" : a.showDate + "上映";
        }
        return a.videos.size() == a.episodes ? a.episodes + (a.periods ? "期全" : "集全") : "更新至" + a.videos.size() + (a.periods ? "期" : "集");
    }

    List<Object> actors(List<Integer> ids, String role) {
        List<Object> list = new ArrayList<>();
        for (int id : ids) {
            Catalog.Star s = mCatalog.star(id);
            if (s != null) {
                list.add(m("id", s.id, "name", s.name, "role", role, "imgURL", Catalog.img("star", s.id, "s"), "fanCount", 1000 + s.id % 100 * 37));
            }
        }
        return list;
    }

    Map<String, Object> albumItem(Catalog.Album a) {
        Catalog.Category c = mCatalog.category(a.cat);
        Map<String, Object> m = m("id", a.id, "tvName", a.name, "tvVerId", firstVid(a), "tvDesc", a.desc,
                "albumExtendsPic_640_360", Catalog.img("album", a.id, "h"), "albumExtendsPic_240_330", Catalog.img("album", a.id, "v"),
                "tvVerPic", Catalog.img("album", a.id, "v"), "tvHorBigPic", Catalog.img("album", a.id, "h"),
                "latestVideoCount", latest(a), "tvSets", a.episodes, "cornerType", 0, "showDate", a.showDate == null ? String.valueOf(a.year) : a.showDate,
                "playCount", a.playCount, "ottFee", a.ottFee, "tvIsFee", tvIsFee(a), "tType", tType(a), "tvIsEarly", a.early,
                "tvYear", a.year, "areaName", mCatalog.areaName(a.area), "cateCode", c == null ? 0 : c.cateCode,
                "cateCodeFirst", c == null ? 0 : c.cateCode, "score", a.score, "doubanScore", a.doubanScore, "scoreSource", "douban",
                "tvComment", tvComment(a), "commont", tvComment(a), "genreName", mCatalog.genreName(a), "act", mCatalog.names(a.actors),
                "director", mCatalog.names(a.directors), "tvUpdateTime", 1500000000000L + a.year * 1000L,
                "likeCount", String.valueOf(a.likeCount), "actors", actors(a.actors, "主演"), "secondCategoryCode", a.subs);
        return m;
    }

    Map<String, Object> pgcItem(Catalog.Pgc p) {
        Catalog.Producer producer = mCatalog.producer(p.producer);
        int cateCode = mCatalog.cateCode(p);
        return m("id", p.id, "videoId", p.id, "tvVerId", p.id, "videoTitle", p.title, "tvName", p.title, "ptitle", playListName(p.playList),
                "videoLength", p.length, "playCount", p.playCount, "cateCode", cateCode, "cateCodeFirst", cateCode,
                "bigCover", Catalog.img("pgc", p.id, "h"), "smallCover", Catalog.img("pgc", p.id, "s"), "plCoverImg169", Catalog.img("pgc", p.id, "h"),
                "albumExtendsPic_640_360", Catalog.img("pgc", p.id, "h"), "tvVerPic", Catalog.img("pgc", p.id, "h"),
                "userName", producer == null ? "" : producer.name, "smallPhoto", Catalog.img("producer", p.producer, "s"),
                "intraduction", p.title, "tvDesc", p.title, "likeCount", String.valueOf(p.likeCount), "secondCategoryCode", new int[]{p.sub});
    }

    String playListName(int playListId) {
        Catalog.Producer producer = mCatalog.producerOfPlayList(playListId);
        if (producer != null) {
            for (Catalog.Sub s : producer.playLists) {
                if (s.id == playListId) {
                    return s.name;
                }
            }
        }
        return "";
    }

    Map<String, Object> pgcVideo(Catalog.Pgc p, boolean liked) {
        Catalog.Producer producer = mCatalog.producer(p.producer);
        int cateCode = mCatalog.cateCode(p);
        return m("videoId", p.id, "videoTitle", p.title, "ptitle", playListName(p.playList), "playListId", p.playList,
                "videoOrder", p.order, "videoLength", p.length, "playCount", p.playCount, "dayPlayCount", p.playCount / 30,
                "likeCount", p.likeCount, "isLiked", liked, "cateCode", cateCode, "cateCodeFirst", cateCode, "cateCodeSecond", p.sub,
                "cover320", Catalog.img("pgc", p.id, "h"), "cover170", Catalog.img("pgc", p.id, "s"), "bigCover", Catalog.img("pgc", p.id, "h"),
                "smallCover", Catalog.img("pgc", p.id, "s"), "userId", p.producer, "publisher", p.producer,
                "userName", producer == null ? "" : producer.name, "smallPhoto", Catalog.img("producer", p.producer, "s"),
                "fanCount", producer == null ? 0 : producer.fanCount, "intraduction", p.title + "，来自" + (producer == null ? "" : producer.name),
                "isPay", 0, "playType", 0, "latestVideoCount", String.valueOf(mCatalog.pgcOfPlayList(p.playList).size()),
                "tags", "", "createDt", 1560000000000L + p.id, "uploadDt", 1560000000000L + p.id, "updateDt", 1560000000000L + p.id,
                "logoInfo", m("logo", 0, "logoleft", 0, "dimension", ""));
    }

    List<Object> pgcPlayList(Catalog.Pgc p) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            list.add(m("versionId", Catalog.VERSIONS[i], "name", Catalog.VERSION_NAMES[i], "order", i + 1, "tvVerId", p.id, "hasLogo", 0,
                    "m3u8Url", Catalog.media(p, Catalog.VERSIONS[i]), "url", Catalog.media(p, Catalog.VERSIONS[i]),
                    "mp4Url", Catalog.media(p, Catalog.VERSIONS[i])));
        }
        return list;
    }

    List<Object> playInfo(Catalog.Video v) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < Catalog.VERSIONS.length; i++) {
            list.add(m("versionId", Catalog.VERSIONS[i], "name", Catalog.VERSION_NAMES[i], "order", i + 1, "tvVerId", v.vid,
                    "hasLogo", 1, "url", Catalog.media(v, Catalog.VERSIONS[i]), "m3u8Url", Catalog.media(v, Catalog.VERSIONS[i])));
        }
        return list;
    }

    Map<String, Object> albumInfo(Catalog.Album a, boolean liked, int chased, int likeCount) {
        Map<String, Object> m = albumItem(a);
        Catalog.Category c = mCatalog.category(a.cat);
        m.put("tvSubName", a.desc);
        m.put("videoOrder", a.videos.isEmpty() ? 0 : a.videos.get(a.videos.size() - 1).order);
        m.put("tvYear", String.valueOf(a.year));
        m.put("tvSets", String.valueOf(a.episodes));
        m.put("tvHorSmallPic", Catalog.img("album", a.id, "h"));
        m.put("tvLength", a.length);
        m.put("dayPlayCount", a.playCount / 30);
        m.put("maxVideoOrder", String.valueOf(a.videos.size()));
        m.put("trailerId", a.trailerVideos.isEmpty() ? 0 : a.trailerVideos.get(0).vid);
        m.put("trailerCount", a.trailerVideos.size());
        m.put("hasTrailer", !a.trailerVideos.isEmpty());
        m.put("trailerAppendCount", 0);
        m.put("episodeType", a.periods ? 2 : 1);
        m.put("tvAreaId", a.area);
        m.put("superTheatreId", a.superTheatreId);
        m.put("updateNotification", a.videos.size() < a.episodes ? "每周更新" : "");
        m.put("likeCount", String.valueOf(likeCount));
        m.put("isLiked", liked);
        m.put("chased", chased);
        m.put("tvIsIntrest", 0);
        m.put("logoInfo", m("logo", 1, "logoleft", 1, "dimension", "1"));
        m.put("directors", actors(a.directors, "导演"));
        m.put("pgcProducer", "");
        m.put("userId", 0);
        m.put("cateCode", c == null ? 0 : c.cateCode);
        return m;
    }

    Map<String, Object> episode(Catalog.Video v) {
        Catalog.Album a = v.album;
        Catalog.Category c = mCatalog.category(a.cat);
        return m("id", a.id, "tvVerId", v.vid, "tvName", v.name, "tvSubName", v.trailer ? "预告" : "", "tvDesc", a.desc,
                "categoryId", a.cat, "cateCodeFirst", c == null ? 0 : c.cateCode, "fee", v.trailer ? 0 : a.fee, "tvIsFee", String.valueOf(tvIsFee(a)),
                "tvSetIsFee", v.setFee, "tvOttIsFee", v.trailer ? 0 : a.ottFee, "videoOrder", v.order, "tvFormalOrder", v.trailer ? 0 : v.order,
                "tvLength", v.length, "tvStype", v.trailer ? 2 : 1, "tvVideoType", v.trailer ? 1 : 0, "tvIsVr", c != null && c.cateCode == 213 ? 1 : 0,
                "varietyPeriod", a.periods ? String.valueOf(20191100 + v.order) : "", "videoExtendsPic_160_90", Catalog.img("video", v.vid, "h"), "videoExtendsPic_320_180", Catalog.img("video", v.vid, "h"),
                "videoExtendsPic_240_330", Catalog.img("album", a.id, "v"), "isSyncBroadcast", 0, "points", "",
                "tvUpdateTime", 1500000000000L + v.vid, "logoInfo", m("logo", 1, "logoleft", 1, "dimension", "1"), "playInfo", playInfo(v));
    }

    static int sortOrder(Catalog.Album a) {
        return a.videos.size() < a.episodes ? 1 : 0;
    }

    Map<String, Object> videoInfo(Catalog.Video v) {
        Catalog.Album a = v.album;
        Catalog.Category c = mCatalog.category(a.cat);
        Map<String, Object> data = episode(v);
        data.put("id", v.vid);
        data.put("playlistId", a.id);
        data.put("categoryCode", c == null ? 0 : c.cateCode);
        data.put("tvIsEarly", a.early);
        data.put("episodeType", 1);
        data.put("unpaidVideoCount", a.paidFrom > 0 ? a.paidFrom - 1 : a.videos.size());
        data.put("tvPlayType", 0);
        data.put("tvIsFee", tvIsFee(a));
        Map<String, Object> extend = m("tvVerPic", Catalog.img("album", a.id, "v"), "albumTVName", a.name,
                "trailerTVName", v.trailer ? v.name : "", "maxVideoOrder", a.videos.size(),
                "trailerAppendCount", 0, "trailerCount", a.trailerVideos.size(), "sortOrder", sortOrder(a));
        return m("status", 0, "message", "success", "data", data, "extend", extend);
    }

    Map<String, Object> content(JsonObject item, int groupId, int order) {
        Map<String, Object> c = m("id", groupId * 100 + order, "groupId", groupId, "order", order, "needLabel", true,
                "dataType", 0, "albumId", 0, "recommendStrategyId", 0, "trackPosition", null);
        Map<String, Object> p = new LinkedHashMap<>();
        String type;
        String name = null;
        String pic = null;
        String vertical = null;
        if (item.has("album") || item.has("video")) {
            Catalog.Album a = mCatalog.album(item.has("album") ? item.get("album").getAsInt() : item.get("video").getAsInt());
            if (a == null) {
                return null;
            }
            Catalog.Category cat = mCatalog.category(a.cat);
            type = item.has("album") ? "1" : "5";
            name = a.name;
            pic = Catalog.img("album", a.id, item.has("pic") ? item.get("pic").getAsString() : "h");
            vertical = Catalog.img("album", a.id, "v");
            int vid = firstVid(a);
            if (item.has("ep") && item.get("ep").getAsInt() <= a.videos.size()) {
                vid = a.videos.get(item.get("ep").getAsInt() - 1).vid;
            } else if (item.has("trailer") && !a.trailerVideos.isEmpty()) {
                vid = a.trailerVideos.get(0).vid;
            }
            c.put("albumId", a.id);
            c.put("ottCategoryId", String.valueOf(a.cat));
            c.put("tvComment", tvComment(a));
            c.put("tvSets", String.valueOf(a.episodes));
            c.put("latestVideoCount", latest(a));
            c.put("albumParam", m("ottFee", String.valueOf(a.ottFee), "tvIsFee", String.valueOf(tvIsFee(a)), "cornerType", "0",
                    "cateCode", String.valueOf(cat == null ? 0 : cat.cateCode), "type", "0", "tvSets", String.valueOf(a.episodes),
                    "latestVideoCount", latest(a), "showDate", a.showDate == null ? String.valueOf(a.year) : a.showDate,
                    "doubanScore", a.doubanScore, "score", a.score, "scoreSource", "douban", "tType", String.valueOf(tType(a)),
                    "tvIsEarly", String.valueOf(a.early)));
            p.put("albumId", String.valueOf(a.id));
            p.put("tvVerId", String.valueOf(vid));
            p.put("cateCode", String.valueOf(cat == null ? 0 : cat.cateCode));
            p.put("dataType", 0);
        } else if (item.has("pgc")) {
            Catalog.Pgc v = mCatalog.pgc(item.get("pgc").getAsInt());
            if (v == null) {
                return null;
            }
            type = "1";
            name = v.title;
            pic = Catalog.img("pgc", v.id, "h");
            c.put("dataType", 2);
            c.put("albumId", v.playList);
            c.put("ottCategoryId", String.valueOf(v.cat));
            c.put("tvComment", playListName(v.playList));
            p.put("videoId", String.valueOf(v.id));
            p.put("albumId", String.valueOf(v.playList));
            p.put("tvVerId", String.valueOf(v.id));
            p.put("cateCodeFirst", String.valueOf(mCatalog.cateCode(v)));
            p.put("dataType", 2);
        } else if (item.has("label")) {
            Catalog.Label l = mCatalog.label(item.get("label").getAsInt());
            if (l == null) {
                return null;
            }
            type = "0";
            name = l.name;
            pic = Catalog.img("label", l.id, "h");
            List<Object> top = new ArrayList<>();
            List<Catalog.Album> albums = mCatalog.albumsOfLabel(l.id);
            if (l.kind == 2) {
                Catalog.sortAlbums(albums, 3);
            }
            for (Catalog.Album a : albums) {
                top.add(m("aid", a.id, "cateCode", mCatalog.cateCode(a), "tvName", a.name, "latestVideoCount", latest(a),
                        "tvSets", String.valueOf(a.episodes), "score", a.score, "doubanScore", a.doubanScore, "scoreSource", "douban"));
            }
            p.put("labelId", String.valueOf(l.id));
            p.put("type", l.kind);
            p.put("content", top);
        } else if (item.has("category") || item.has("sub")) {
            Catalog.Category cat = mCatalog.category(item.has("category") ? item.get("category").getAsInt()
                    : item.get("sub").getAsJsonArray().get(0).getAsInt());
            if (cat == null) {
                return null;
            }
            name = cat.name;
            pic = Catalog.img("category", cat.id, "h");
            c.put("ottCategoryId", String.valueOf(cat.id));
            c.put("dataType", cat.dataType == 0 ? 0 : 2);
            p.put("ottCategoryId", String.valueOf(cat.id));
            p.put("cateCode", String.valueOf(cat.cateCode));
            p.put("dataType", cat.dataType == 0 ? 0 : 2);
            if (item.has("sub")) {
                int subId = item.get("sub").getAsJsonArray().get(1).getAsInt();
                type = "7";
                for (Catalog.Sub s : cat.subs) {
                    if (s.id == subId) {
                        name = s.name;
                    }
                }
                pic = Catalog.img("sub", subId, "h");
                p.put("subClassifyId", subId);
            } else {
                type = "2";
                p.put("showType", item.has("templet") ? 1 : 0);
            }
        } else if (item.has("producer")) {
            Catalog.Producer pr = mCatalog.producer(item.get("producer").getAsInt());
            if (pr == null) {
                return null;
            }
            type = "8";
            name = pr.name;
            pic = Catalog.img("producer", pr.id, "s");
            p.put("uid", String.valueOf(pr.id));
            p.put("fanCount", String.valueOf(pr.fanCount));
            p.put("ottCategoryId", String.valueOf(pr.cat));
        } else if (item.has("loop")) {
            Catalog.LoopChannel ch = mCatalog.loopChannel(item.get("loop").getAsInt());
            if (ch == null) {
                return null;
            }
            type = "15";
            name = ch.name;
            pic = Catalog.img("loop", ch.id, "h");
            p.put("loopChannelId", String.valueOf(ch.id));
            p.put("order", String.valueOf(ch.order));
            p.put("comment", ch.comment);
        } else if (item.has("subject")) {
            Catalog.Subject s = mCatalog.subject(mCatalog.subjects, item.get("subject").getAsInt());
            if (s == null) {
                return null;
            }
            type = "12";
            name = s.name;
            pic = Catalog.img("subject", s.id, "h");
            p.put("subjectId", s.id);
            p.put("subjectType", 1);
        } else if (item.has("welfare")) {
            type = "4";
            name = "福利社";
            pic = Catalog.img("welfare", 0, "h");
        } else if (item.has("allLabels")) {
            type = "10";
            name = "全部标签";
            pic = Catalog.img("label", 0, "h");
        } else if (item.has("ticketZone")) {
            type = "11";
            name = "观影券专区";
            pic = Catalog.img("ticket", 0, "h");
        } else if (item.has("vipBuy")) {
            type = "13";
            name = "开通会员";
            pic = Catalog.img("vip", 0, "h");
        } else {
            return null;
        }
        if (item.has("name")) {
            name = item.get("name").getAsString();
        }
        c.put("type", type);
        c.put("name", name);
        c.put("picUrl", pic);
        p.put("albumExtendsPic_320_180", pic);
        p.put("albumExtendsPic_480_660", vertical == null ? pic : vertical);
        p.put("albumExtendsPic_640_360", pic);
        p.put("cover320_180", pic);
        p.put("cover540_360", pic);
        p.put("cover600_400", pic);
        c.put("parameter", GSON.toJson(p));
        return c;
    }
}
