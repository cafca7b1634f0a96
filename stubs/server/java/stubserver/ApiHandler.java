/*
 * Stand-in for the app's content API (api.ott.tv.example and api.tvapp.example, /ott-api-v4/v4/):
 * channels, home groups, labels, category lists and filters, albums and episodes, PGC videos,
 * search, likes, chase, reservations, play history, carousel channels, welfare, weather, config.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.Shapes.fail;
import static stubserver.Shapes.m;
import static stubserver.Shapes.ok;
import static stubserver.Shapes.ok200;
import static stubserver.Shapes.pageData;

/**
 * handle() sends each endpoint path to a method that reads fixed content from Catalog and per-user
 * data from State, building response maps with the Shapes helpers; an unknown path yields null.
 * Requests to his/manage.json and activity/takeAward.json must pass the signature check first, and
 * so must like/like.json when it carries a verify header. Likes, chases, reservations, history and
 * taken awards change State. Likes are keyed by album id, and PGC video likes by the negated video
 * id. Paged lists are filtered and sorted in memory before Catalog.page cuts out the requested
 * page.
 */
class ApiHandler {

    private final Catalog mCatalog;
    private final State mState;
    private final Shapes mShapes;

    ApiHandler(Catalog catalog, State state, Shapes shapes) {
        mCatalog = catalog;
        mState = state;
        mShapes = shapes;
    }

    Object handle(StubServer.Req r, String path) {
        String verify = r.header("verify");
        boolean mustSign = path.equals("his/manage.json") || path.equals("activity/takeAward.json")
                || path.equals("like/like.json") && verify != null;
        if (mustSign && !r.signed(r.form, verify)) {
            return fail(10001, "签名校验失败");
        }
        switch (path) {
            case "common/channelList.json":
                return channelList();
            case "common/groupList.json":
                return groupList(r.i("channelListId", 0));
            case "common/labelList.json":
                return labelList(r);
            case "common/labelListByGroupId.json":
                return labelList(r);
            case "common/labelInfo.json":
                return labelInfo(r);
            case "common/getConfigInfo.json":
                return config(r.p("key"));
            case "common/getSkinVersion.json":
                return ok(!mState.skinOffered ? m("status", 0, "md5", "", "downloadUrl", "")
                        : m("status", 1, "md5", StubServer.md5(mCatalog.skinFile()),
                        "downloadUrl", "http://download.tvapp.example" + mCatalog.skinPath()));
            case "common/deviceInfo.json":
                return m("status", 0, "message", "success", "data", playsLocally(r.p("model"), r.p("ua")) ? 1 : 0, "extend", m("h265", 0));
            case "common/getAppVersion.json":
                return appVersion(r);
            case "common/msgList.json":
                return messages(r.i("page", 1), r.i("pageSize", 20));
            case "common/subClassify.json":
                return subClassify(r.i("ottCategoryId", 0));
            case "common/categoryListInfo.json":
                return filters(r);
            case "common/ottCategory.json":
                return ottCategories();
            case "common/getProducerInfo.json":
                return producerInfo(r.i("producerId", 0));
            case "common/getStarInfo.json":
                return starInfo(r.i("starId", 0));
            case "common/getRelateProducers.json":
                return relateProducers(r.i("producerId", 0), r.i("count", 20));
            case "common/getHotList.json":
                return hotList(r.i("cateCode", 0));
            case "common/superTheatreInfo.json":
                return superTheatre(r);
            case "common/deskManageList.json":
                return deskManage();
            case "search/albumList.json":
            case "search/ottCategoryList.json":
            case "search/categoryList.json":
                return albumList(r);
            case "video/searchPgcVideoList.json":
            case "album/pgcAlbumList.json":
                return pgcList(r);
            case "search/relateRecomment.json":
                return relate(r.i("albumId", 0), r.i("count", 10));
            case "search/relatePGCRecomment.json":
                return relatePgc(r.i("videoId", 0), r.i("count", 10));
            case "search/personalRecommend.json":
                return personal(r);
            case "search/searchMainsiteTip.json":
                return r.i("type", 2) == 1 ? ok(m("r", tips(r.p("key"), 10))) : ok(hotTips());
            case "search/searchMainsite.json":
                return search(r.p("query"), r.i("type", 0), r.i("page", 1), r.i("pageSize", 10));
            case "search/searchAlbum.json":
                return searchAlbum(r.p("query"));
            case "search/searchStar.json":
                return ok200(m("stars", searchStars(r.p("query"), r.i("needPgc", 0) == 1)));
            case "search/searchVr.json":
                return searchVr(r);
            case "video/videoInfo.json":
                return videoInfo(r.i("tvVerId", 0));
            case "video/pgcVideoInfo.json":
                return pgcInfo(r.i("videoId", 0), r);
            case "album/info.json":
                return albumInfo(r);
            case "album/videos.json":
                return episodes(r.i("albumId", 0), r.i("type", 0), r.i("sortOrder", 1), r.i("page", 1), r.i("pageSize", 10));
            case "album/tvVerVideos.json":
                return trailers(r.i("albumId", 0), r.i("page", 1), r.i("pageSize", 10));
            case "album/pgcVideoLists.json":
                return pgcVideos(r);
            case "like/isliked.json":
                return ok(likers(r.i("albumId", 0)).contains(who(r)));
            case "like/like.json":
                return like(r);
            case "like/likelist.json":
                return likeList(who(r), r.i("page", 1), r.i("pageSize", 18));
            case "like/likerank.json":
                return ok(likeRank(r.p("passport")));
            case "like/likeranklist.json":
                return likeRankList(r.i("page", 1), r.i("pageSize", 10));
            case "user/isChasePlay.json":
                return ok(mState.setOf(mState.chase, r.p("passport")).contains(r.i("aid", 0)) ? 1 : 0);
            case "user/chasePlay.json":
                return chase(r, true);
            case "user/cancelChasePlay.json":
                return chase(r, false);
            case "user/cancelAllChasePlay.json":
                mState.setOf(mState.chase, r.p("passport")).clear();
                return ok(m("result", "SUCCESS"));
            case "user/chasePlayList.json":
                return chaseList(r.p("passport"));
            case "user/reserveAids.json":
                return reserveList(r.p("passport"));
            case "user/addReserve.json":
                return reserve(r, true);
            case "user/cancelReserve.json":
                return reserve(r, false);
            case "user/cancelAllReserve.json":
                return reserveClear(r.p("passport"));
            case "his/get.json":
                return history(r);
            case "his/manage.json":
                return manageHistory(r);
            case "loop/getTime.json":
                return ok(State.now());
            case "loop/loopChannelList.json":
                return loopChannels(r.i("page", 1), r.i("pageSize", 99));
            case "loop/loopVideos.json":
                return loopVideos(r.i("loopChannelId", 0));
            case "activity/getActivityList.json":
                return welfareList(r.p("passport"));
            case "activity/getActivityDetails.json":
                return welfareDetail(r.i("activityId", 0), r.p("passport"));
            case "activity/userAwards.json":
                return welfareHistory(r.p("passport"));
            case "activity/takeAward.json":
                return takeAward(r.i("activityId", 0), r.p("passport"), r.p("token"));
            case "subject/subjectInfo.json":
                return subject(r);
            case "weather/weatherInfo.json":
                return weather(r.p("area"));
            default:
                return null;
        }
    }

    private String who(StubServer.Req r) {
        String passport = r.p("passport");
        return passport.isEmpty() ? "dev:" + r.p("deviceid") : passport;
    }

    private Object channelList() {
        List<Object> tabs = new ArrayList<>();
        int order = 0;
        for (Catalog.Tab t : mCatalog.tabs) {
            order++;
            if (t.deskOnly != 1) {
                tabs.add(tabItem(t, order));
            }
        }
        return ok(tabs);
    }

    private Map<String, Object> tabItem(Catalog.Tab t, int order) {
        Catalog.Category c = mCatalog.category(t.cat);
        return m("id", t.id, "name", t.name, "order", order, "type", t.type, "labelType", t.labelType, "locked", t.locked,
                "cateCode", c == null ? 0 : c.cateCode, "ottCategoryId", t.cat, "subClassifyId", t.sub, "dataType", t.dataType);
    }

    private Object groupList(long channelListId) {
        Catalog.Tab t = mCatalog.tab(channelListId);
        if (t == null) {
            return fail(1, "频道不存在");
        }
        List<Object> groups = new ArrayList<>();
        int g = 0;
        for (Catalog.Group group : t.groups) {
            int groupId = (int) t.id * 10 + g;
            List<Object> contents = new ArrayList<>();
            int order = 0;
            for (JsonObject item : group.items) {
                Map<String, Object> c = mShapes.content(item, groupId, ++order);
                if (c != null) {
                    contents.add(c);
                }
            }
            groups.add(m("id", groupId, "name", group.name, "order", ++g, "ottCategoryId", t.cat == 0 ? null : String.valueOf(t.cat),
                    "type", "1", "channellistId", t.id, "contents", contents));
        }
        return ok(groups);
    }

    private Object labelList(StubServer.Req r) {
        int cat = r.i("ottCategoryId", -1);
        int infoCount = r.i("infoCount", 6);
        List<Object> items = new ArrayList<>();
        List<Catalog.Label> labels = new ArrayList<>(mCatalog.labels);
        Collections.sort(labels, new Comparator<Catalog.Label>() {
            @Override
            public int compare(Catalog.Label x, Catalog.Label y) {
                return labelLikes(y) - labelLikes(x);
            }
        });
        for (Catalog.Label l : labels) {
            List<Catalog.Album> albums = mCatalog.albumsOfLabel(l.id);
            if (cat > 0) {
                List<Catalog.Album> inCat = new ArrayList<>();
                for (Catalog.Album a : albums) {
                    if (a.cat == cat) {
                        inCat.add(a);
                    }
                }
                if (inCat.isEmpty()) {
                    continue;
                }
            }
            List<Object> details = new ArrayList<>();
            for (Catalog.Album a : Catalog.page(albums, 1, infoCount)) {
                details.add(m("id", a.id, "tvName", a.name, "tvHorSmallPic", Catalog.img("album", a.id, "h"),
                        "albumExtendsPic_320_180", Catalog.img("album", a.id, "h")));
            }
            items.add(m("id", l.id, "name", l.name, "smallPicUrl", Catalog.img("label", l.id, "s"), "picUrl", Catalog.img("label", l.id, "h"),
                    "likeCount", String.valueOf(labelLikes(l)), "totalCount", albums.size(),
                    "ottCategoryId", cat > 0 ? cat : albums.isEmpty() ? 0 : albums.get(0).cat, "albumList", details));
        }
        int pageSize = r.i("pageSize", items.size());
        return ok(pageData(items.size(), Catalog.page(items, r.i("page", 1), pageSize)));
    }

    private int labelLikes(Catalog.Label l) {
        int n = 0;
        for (Catalog.Album a : mCatalog.albumsOfLabel(l.id)) {
            n += likeCount(a);
        }
        return n;
    }

    private Object labelInfo(StubServer.Req r) {
        Catalog.Label l = mCatalog.label(r.i("labelId", 0));
        if (l == null) {
            return fail(1, "标签不存在");
        }
        List<Catalog.Album> albums = mCatalog.albumsOfLabel(l.id);
        Map<String, Object> result = m("id", l.id, "name", l.name, "bigPicUrl", Catalog.img("label", l.id, "b"), "channelName", l.name,
                "continuesly", l.continuesly, "albumList", albumItems(Catalog.page(albums, r.i("page", 1), r.i("pageSize", 100))));
        return ok(pageData(albums.size(), result));
    }

    private Object config(String key) {
        switch (key) {
            case "ad_copy":
                return ok(m("pre_paster", mCatalog.adCopy));
            case "initApp":
                return ok(m("vipBtn", m("name", "开通会员", "picUrl", Catalog.img("vip", 1, "h"), "albumId", 9002),
                        "provinceList", provinces()));
            case "about_info":
                Map<String, Object> about = m("weixin_qrcode", Catalog.img("qrcode", "about", "s"));
                about.putAll(mCatalog.about);
                return ok(about);
            case "ComingSoonId":
                return ok(String.valueOf(mCatalog.subjects.get(0).id));
            case "push_switch":
                return ok("0");
            case "payment_page":
                return ok(m("item_pic", Catalog.img("pay", "poster", "h")));
            default:
                return ok(null);
        }
    }

    /** Whether the device (its model, or a model named in its user agent) plays through the local server. */
    private boolean playsLocally(String model, String ua) {
        for (String device : mCatalog.localPlayDevices) {
            if (device.equals(model) || ua.contains(device)) {
                return true;
            }
        }
        return false;
    }

    List<Object> provinces() {
        List<Object> list = new ArrayList<>();
        for (Catalog.Province p : mCatalog.weather) {
            List<Object> cities = new ArrayList<>();
            for (Catalog.City c : p.cities) {
                List<Object> areas = new ArrayList<>();
                for (Catalog.Area a : c.areas) {
                    areas.add(m("id", a.id, "name", a.name));
                }
                cities.add(m("id", c.id, "name", c.name, "areaList", areas));
            }
            list.add(m("id", p.id, "name", p.name, "cityList", cities));
        }
        return list;
    }

    private Object appVersion(StubServer.Req r) {
        boolean patch = "1".equals(r.p("isDifference"));
        State.Update u = patch ? mState.patch : mState.appUpdate;
        if (u == null || (patch && !u.version.equals(r.p("curVersion"))) || (!patch && u.version.equals(r.p("curVersion")))) {
            return ok(m("status", 0, "version", r.p("curVersion"), "targetVersion", r.p("curVersion")));
        }
        String url = "http://download.tvapp.example/" + (patch ? "patch/" : "apk/") + u.version + (patch ? ".patch" : ".apk");
        return ok(m("status", u.status, "version", u.version, "targetVersion", u.version, "newDesc", u.desc,
                "downloadUrl", url, "md5", StubServer.md5(u.file)));
    }

    private Object messages(int page, int pageSize) {
        List<Catalog.Message> list = new ArrayList<>(mCatalog.messages);
        Collections.sort(list, new Comparator<Catalog.Message>() {
            @Override
            public int compare(Catalog.Message x, Catalog.Message y) {
                return Long.compare(Shapes.parseTime(y.time), Shapes.parseTime(x.time));
            }
        });
        List<Object> data = new ArrayList<>();
        for (Catalog.Message msg : Catalog.page(list, page, pageSize)) {
            Map<String, Object> p = m("dataType", 0);
            if (msg.album > 0) {
                p.put("albumId", String.valueOf(msg.album));
                Catalog.Album a = mCatalog.album(msg.album);
                p.put("videoId", String.valueOf(a == null ? 0 : mShapes.firstVid(a)));
            }
            if (msg.label > 0) {
                p.put("labelId", String.valueOf(msg.label));
            }
            data.add(m("id", msg.id, "name", msg.name, "content", msg.content, "type", msg.type, "createTime", msg.time,
                    "picUrl", Catalog.img("msg", msg.id, "s"), "parameter", Shapes.GSON.toJson(p)));
        }
        return ok(data);
    }

    private Object subClassify(int cat) {
        Catalog.Category c = mCatalog.category(cat);
        if (c == null) {
            return fail(1, "分类不存在");
        }
        List<Object> list = new ArrayList<>();
        list.add(m("id", c.id, "name", "全部", "categoryName", c.name));
        for (Catalog.Sub s : c.subs) {
            list.add(m("id", s.id, "name", s.name, "categoryName", c.name));
        }
        return ok(list);
    }

    private Object filters(StubServer.Req r) {
        Catalog.Category c = r.params.containsKey("ott_category_id") ? mCatalog.category(r.i("ott_category_id", 0))
                : mCatalog.categoryByCode(r.i("cateCode", 0));
        if (c == null) {
            return fail(1, "分类不存在");
        }
        List<Object> list = new ArrayList<>();
        for (Catalog.Filter f : mCatalog.filters) {
            List<Object> values = new ArrayList<>();
            values.add(m("cateValue", "全部", "searchKey", ""));
            for (Catalog.Sub s : "subs".equals(f.from) ? c.subs : f.values) {
                values.add(m("cateValue", s.name, "searchKey", String.valueOf(s.id)));
            }
            list.add(m("alias", f.alias, "name", f.name, "cateValues", values));
        }
        return ok(list);
    }

    private Object ottCategories() {
        List<Object> list = new ArrayList<>();
        for (Catalog.Category c : mCatalog.categories) {
            boolean hasLabel = false;
            for (Catalog.Album a : mCatalog.albums) {
                hasLabel |= a.cat == c.id && !a.labels.isEmpty();
            }
            list.add(m("id", c.id, "name", c.name, "ishave_label", hasLabel ? "1" : "0"));
        }
        return ok(list);
    }

    private Object producerInfo(int id) {
        Catalog.Producer p = mCatalog.producer(id);
        if (p == null) {
            return fail(1, "出品人不存在");
        }
        long plays = 0;
        List<Object> albums = new ArrayList<>();
        for (Catalog.Sub s : p.playLists) {
            List<Catalog.Pgc> videos = mCatalog.pgcOfPlayList(s.id);
            for (Catalog.Pgc v : videos) {
                plays += v.playCount;
            }
            albums.add(m("playlistid", s.id, "ptitle", s.name, "videoCount", videos.size(),
                    "cover", Catalog.img("playlist", s.id, "h")));
        }
        return ok(m("id", p.id, "nickName", p.name, "bigPhoto", Catalog.img("producer", p.id, "b"), "smallPhoto",
                Catalog.img("producer", p.id, "s"), "fanCount", p.fanCount, "playCount", plays, "signature", p.signature, "albums", albums));
    }

    private Object starInfo(int id) {
        Catalog.Star s = mCatalog.star(id);
        if (s == null) {
            return fail(1, "明星不存在");
        }
        return ok(m("id", s.id, "name", s.name, "imageSquare", Catalog.img("star", s.id, "b"), "profession", s.profession,
                "introduction", s.intro));
    }

    private Object relateProducers(int producerId, int count) {
        Catalog.Producer self = mCatalog.producer(producerId);
        List<Object> list = new ArrayList<>();
        for (Catalog.Producer p : mCatalog.producers) {
            if (p.id != producerId && (self == null || p.cat == self.cat || list.size() < count)) {
                list.add(m("userId", p.id, "nickName", p.name, "name", p.name, "smallPhoto", Catalog.img("producer", p.id, "s"),
                        "fanCount", p.fanCount, "signature", p.signature));
            }
        }
        return ok(Catalog.page(list, 1, count));
    }

    /** The older search's hot rows: the category's most played albums; this endpoint's ok status is 500. */
    private Object hotList(int cateCode) {
        List<Catalog.Album> list = new ArrayList<>();
        for (Catalog.Album a : mCatalog.albums) {
            if (cateCode == 0 || mCatalog.cateCode(a) == cateCode) {
                list.add(a);
            }
        }
        Catalog.sortAlbums(list, 2);
        Map<String, Object> answer = ok(albumItems(Catalog.page(list, 1, 10)));
        answer.put("status", 500);
        return answer;
    }

    private Object superTheatre(StubServer.Req r) {
        Catalog.Subject s = mCatalog.subject(mCatalog.superTheatres, r.i("superTheatreId", 0));
        if (s == null) {
            return fail(1, "剧场不存在");
        }
        List<Catalog.Album> albums = new ArrayList<>();
        for (int id : s.albums) {
            albums.add(mCatalog.album(id));
        }
        return ok(m("id", s.id, "name", s.name, "count", albums.size(),
                "result", albumItems(Catalog.page(albums, r.i("page", 1), r.i("pageSize", 20)))));
    }

    /**
     * Group order 0: the locked tabs; order 1: the optional tabs offered in batches (the unlocked
     * ones and those offered only here); order 3: the special optional tabs, one added to each batch.
     */
    private Object deskManage() {
        List<Object> forced = new ArrayList<>();
        List<Object> optional = new ArrayList<>();
        List<Object> special = new ArrayList<>();
        int order = 0;
        for (Catalog.Tab t : mCatalog.tabs) {
            order++;
            if (t.type != 11) {
                (t.locked == 1 ? forced : t.special == 1 ? special : optional).add(tabItem(t, order));
            }
        }
        return ok(java.util.Arrays.asList(m("order", 0, "channelLists", forced), m("order", 1, "channelLists", optional),
                m("order", 3, "channelLists", special)));
    }

    List<Object> albumItems(List<Catalog.Album> albums) {
        List<Object> list = new ArrayList<>();
        for (Catalog.Album a : albums) {
            list.add(mShapes.albumItem(a));
        }
        return list;
    }

    private Object albumList(StubServer.Req r) {
        List<Catalog.Album> list = new ArrayList<>();
        int cat = r.params.containsKey("ott_category_id") ? r.i("ott_category_id", 0) : 0;
        if (cat == 0 && r.params.containsKey("cateCode")) {
            Catalog.Category c = mCatalog.categoryByCode(r.i("cateCode", 0));
            cat = c == null ? -1 : c.id;
        }
        int sub = r.i("id", r.i("cat", 0));
        if (mCatalog.category(sub) != null) {
            cat = sub;
            sub = 0;
        }
        Set<Integer> people = new HashSet<>();
        for (String key : new String[]{"actIds", "directorIds", "personIds"}) {
            for (String id : r.p(key).split("[_,]")) {
                if (!id.trim().isEmpty()) {
                    people.add(Integer.parseInt(id.trim()));
                }
            }
        }
        for (Catalog.Album a : mCatalog.albums) {
            if (cat != 0 && a.cat != cat) {
                continue;
            }
            if (sub != 0 && !a.subs.contains(sub)) {
                continue;
            }
            if (r.i("area", 0) != 0 && a.area != r.i("area", 0)) {
                continue;
            }
            if (r.i("year", 0) != 0 && a.year != r.i("year", 0)) {
                continue;
            }
            if (!r.p("fee").isEmpty() && mShapes.tvIsFee(a) != r.i("fee", 0)) {
                continue;
            }
            if (r.i("tType", 0) == 1 && mShapes.tType(a) != 1) {
                continue;
            }
            if (r.i("tvIsEarly", 0) == 1 && a.early != 1) {
                continue;
            }
            if (!people.isEmpty()) {
                boolean hit = false;
                for (int id : people) {
                    hit |= (!r.params.containsKey("directorIds") && a.actors.contains(id))
                            || (!r.params.containsKey("actIds") && a.directors.contains(id));
                }
                if (!hit) {
                    continue;
                }
            }
            list.add(a);
        }
        Catalog.sortAlbums(list, r.i("o", r.i("sortOrder", 2) == 1 ? 1 : 2));
        Object result = albumItems(Catalog.page(list, r.i("page", 1), r.i("pageSize", 20)));
        Map<String, Object> answer = ok(pageData(list.size(), result));
        if (r.params.containsKey("personIds")) {
            answer.put("data", m("count", list.size(), "result", result));
        }
        answer.put("extend", m("id", r.i("id", 0), "subClassifyId", r.i("subClassifyId", r.i("id", 0)), "ottCategoryId", cat));
        return answer;
    }

    private List<Catalog.Pgc> pgcFiltered(int cat, int sub) {
        List<Catalog.Pgc> list = new ArrayList<>();
        for (Catalog.Pgc p : mCatalog.pgc) {
            if ((cat == 0 || p.cat == cat) && (sub == 0 || p.sub == sub)) {
                list.add(p);
            }
        }
        return list;
    }

    private Object pgcList(StubServer.Req r) {
        int sub = r.i("subClassifyId", r.i("cat", 0));
        List<Catalog.Pgc> list = mCatalog.category(sub) != null ? pgcFiltered(sub, 0) : pgcFiltered(r.i("ottCategoryId", 0), sub);
        if (r.i("orderField", 0) == 1 || r.i("order", 0) == 1) {
            Collections.sort(list, new Comparator<Catalog.Pgc>() {
                @Override
                public int compare(Catalog.Pgc x, Catalog.Pgc y) {
                    return Long.compare(y.playCount, x.playCount);
                }
            });
        }
        List<Object> items = new ArrayList<>();
        for (Catalog.Pgc p : Catalog.page(list, r.i("page", 1), r.i("pageSize", 20))) {
            items.add(mShapes.pgcItem(p));
        }
        Map<String, Object> answer = ok(pageData(list.size(), items));
        answer.put("extend", m("id", r.i("subClassifyId", 0), "subClassifyId", r.i("subClassifyId", 0), "ottCategoryId", r.i("ottCategoryId", 0)));
        return answer;
    }

    private Object relate(int albumId, int count) {
        Catalog.Album self = mCatalog.album(albumId);
        List<Catalog.Album> list = new ArrayList<>();
        for (Catalog.Album a : mCatalog.albums) {
            if (self != null && a.id != self.id && (a.cat == self.cat || !Collections.disjoint(a.labels, self.labels))) {
                list.add(a);
            }
        }
        Catalog.sortAlbums(list, 2);
        return ok(albumItems(Catalog.page(list, 1, count)));
    }

    private Object relatePgc(int videoId, int count) {
        Catalog.Pgc self = mCatalog.pgc(videoId);
        List<Object> list = new ArrayList<>();
        for (Catalog.Pgc p : mCatalog.pgc) {
            if (self != null && p.id != self.id && p.cat == self.cat && list.size() < count) {
                list.add(mShapes.pgcItem(p));
            }
        }
        return ok(list);
    }

    private Object personal(StubServer.Req r) {
        String gid = r.p("gid");
        Set<Integer> seen = new HashSet<>();
        for (State.History h : mState.historyOf(gid).values()) {
            seen.add(h.albumId);
        }
        List<Catalog.Album> list = new ArrayList<>();
        for (Catalog.Album a : mCatalog.albums) {
            if (!seen.contains(a.id) && !a.videos.isEmpty()) {
                list.add(a);
            }
        }
        Catalog.sortAlbums(list, 3);
        return ok(albumItems(Catalog.page(list, 1, r.i("count", 5))));
    }

    private List<Object> hotTips() {
        List<Object> list = new ArrayList<>();
        for (String word : mCatalog.hotWords) {
            list.addAll(tips(word, 1));
        }
        return Catalog.page(list, 1, 10);
    }

    private List<Object> tips(String keyword, int max) {
        List<Object> list = new ArrayList<>();
        if (keyword.trim().isEmpty()) {
            return list;
        }
        for (Catalog.Album a : searchAlbums(keyword)) {
            list.add(m("id", a.id, "aid", a.id, "cid", mCatalog.cateCode(a), "n", a.name, "t", a.name, "title", a.name,
                    "pic", Catalog.img("album", a.id, "v"), "horBigPic", Catalog.img("album", a.id, "h"), "pgcUserId", 0));
        }
        for (Catalog.Star s : mCatalog.stars) {
            if (mCatalog.matches(keyword, s.name, s.pinyin)) {
                list.add(m("id", s.id, "aid", 0, "cid", 200, "n", s.name, "t", s.profession, "title", s.name,
                        "pic", Catalog.img("star", s.id, "s"), "horBigPic", Catalog.img("star", s.id, "b"), "pgcUserId", 0));
            }
        }
        for (Catalog.Producer p : mCatalog.producers) {
            if (mCatalog.matches(keyword, p.name, p.pinyin)) {
                list.add(m("id", p.id, "aid", 0, "cid", 35, "n", p.name, "t", "出品人", "title", p.name,
                        "pic", Catalog.img("producer", p.id, "s"), "horBigPic", Catalog.img("producer", p.id, "b"), "pgcUserId", p.id));
            }
        }
        for (Catalog.Pgc v : mCatalog.pgc) {
            if (mCatalog.matches(keyword, v.title, v.pinyin)) {
                list.add(m("id", v.id, "aid", v.playList, "cid", 33, "n", v.title, "t", v.title, "title", v.title,
                        "pic", Catalog.img("pgc", v.id, "h"), "horBigPic", Catalog.img("pgc", v.id, "h"), "pgcUserId", v.producer));
            }
        }
        return Catalog.page(list, 1, max);
    }

    List<Catalog.Album> searchAlbums(String keyword) {
        List<Catalog.Album> list = new ArrayList<>();
        for (Catalog.Album a : mCatalog.albums) {
            if (mCatalog.matches(keyword, a)) {
                list.add(a);
            }
        }
        Catalog.sortAlbums(list, 2);
        return list;
    }

    private List<Object> searchStars(String keyword, boolean needPgc) {
        List<Object> list = new ArrayList<>();
        for (Catalog.Star s : mCatalog.stars) {
            if (mCatalog.matches(keyword, s.name, s.pinyin)) {
                list.add(m("starId", s.id, "name", s.name, "isPgc", false, "verDefaultPic", Catalog.img("star", s.id, "v")));
            }
        }
        if (needPgc) {
            for (Catalog.Producer p : mCatalog.producers) {
                if (mCatalog.matches(keyword, p.name, p.pinyin)) {
                    list.add(m("starId", p.id, "name", p.name, "isPgc", true, "verDefaultPic", Catalog.img("producer", p.id, "v")));
                }
            }
        }
        return list;
    }

    private Object searchVr(StubServer.Req r) {
        List<Object> list = new ArrayList<>();
        for (Catalog.Pgc v : mCatalog.pgc) {
            if (mCatalog.cateCode(v) == 213 && (r.p("query").isEmpty() || mCatalog.matches(r.p("query"), v.title, v.pinyin))) {
                Catalog.Producer producer = mCatalog.producer(v.producer);
                list.add(m("videoId", v.id, "cId", 213, "videoTitle", v.title, "userName", producer == null ? "" : producer.name,
                        "bigPic", Catalog.img("pgc", v.id, "h"), "isPgcVideo", true));
            }
        }
        return ok200(m("count", list.size(), "albums", Catalog.page(list, r.i("page", 1), r.i("pageSize", 10))));
    }

    private Object searchAlbum(String query) {
        List<Object> list = new ArrayList<>();
        for (Catalog.Album a : searchAlbums(query)) {
            list.add(m("albumId", a.id, "albumTitle", a.name, "cId", mCatalog.cateCode(a), "pic_480_660", Catalog.img("album", a.id, "v"),
                    "pic_640_480", Catalog.img("album", a.id, "h"), "playCount", a.playCount, "playOrder", a.videos.size(),
                    "playTimeSecond", a.length, "showDate", a.showDate == null ? String.valueOf(a.year) : a.showDate,
                    "totalEpisode", a.episodes, "tvIsFee", mShapes.tvIsFee(a), "ottFee", String.valueOf(a.ottFee), "cornerType", "0",
                    "tvType", a.episodes == 1 ? 0 : 1));
        }
        return ok200(m("albums", list));
    }

    /** The result tabs' types: 1 movies, 2 series, 3 variety, 4 documentaries, 5 cartoons, 6 self-media (PGC). */
    private static int searchType(int cateCode) {
        switch (cateCode) {
            case 100:
                return 1;
            case 101:
                return 2;
            case 106:
                return 3;
            case 107:
                return 4;
            case 115:
                return 5;
            default:
                return 6;
        }
    }

    private Object search(String query, int type, int page, int pageSize) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Catalog.Album a : searchAlbums(query)) {
            Catalog.Category c = mCatalog.category(a.cat);
            all.add(m("id", a.id, "title", a.name, "dataType", "album", "category", c == null ? "" : c.name, "cid", c == null ? 0 : c.cateCode,
                    "type", searchType(c == null ? 0 : c.cateCode), "pic_480_660", Catalog.img("album", a.id, "v"), "big_pic", Catalog.img("album", a.id, "h"),
                    "introduction", a.desc, "year", String.valueOf(a.year), "play_time_second", a.length, "score", a.score));
        }
        for (Catalog.Pgc v : mCatalog.pgc) {
            if (mCatalog.matches(query, v.title, v.pinyin)) {
                Catalog.Category c = mCatalog.category(v.cat);
                all.add(m("id", v.id, "title", v.title, "dataType", "video", "category", c == null ? "" : c.name, "cid", c == null ? 0 : c.cateCode,
                        "type", 6, "pic_480_660", Catalog.img("pgc", v.id, "h"), "big_pic", Catalog.img("pgc", v.id, "h"),
                        "introduction", v.title, "year", "2019", "play_time_second", v.length, "score", ""));
            }
        }
        List<Object> categories = new ArrayList<>();
        categories.add(m("type", 0, "label", "全部", "count", all.size()));
        List<Integer> seen = new ArrayList<>();
        for (Map<String, Object> item : all) {
            int t = (Integer) item.get("type");
            if (!seen.contains(t)) {
                seen.add(t);
                int n = 0;
                for (Map<String, Object> other : all) {
                    n += ((Integer) other.get("type")) == t ? 1 : 0;
                }
                categories.add(m("type", t, "label", t == 6 ? "自媒体" : item.get("category"), "count", n));
            }
        }
        List<Map<String, Object>> chosen = new ArrayList<>();
        for (Map<String, Object> item : all) {
            if (type == 0 || ((Integer) item.get("type")) == type) {
                chosen.add(item);
            }
        }
        return ok(m("categories", categories, "items", Catalog.page(chosen, page, pageSize),
                "pageInfo", m("total", chosen.size(), "page", page, "pageSize", pageSize)));
    }

    private Object videoInfo(int vid) {
        Catalog.Video v = mCatalog.video(vid);
        if (v == null) {
            return fail(10003, "视频已下线");
        }
        return mShapes.videoInfo(v);
    }

    private Object pgcInfo(int videoId, StubServer.Req r) {
        Catalog.Pgc p = mCatalog.pgc(videoId);
        if (p == null) {
            return fail(10003, "视频已下线");
        }
        Map<String, Object> data = mShapes.pgcVideo(p, likers(-p.id).contains(who(r)));
        data.put("playList", mShapes.pgcPlayList(p));
        data.put("playUrl", Catalog.media(p, 1));
        return ok(data);
    }

    private Object albumInfo(StubServer.Req r) {
        Catalog.Album a = mCatalog.album(r.i("albumId", 0));
        if (a == null) {
            return fail(10004, "专辑不存在");
        }
        String passport = r.p("passport");
        boolean liked = likers(a.id).contains(who(r));
        int chased = !passport.isEmpty() && mState.setOf(mState.chase, passport).contains(a.id) ? 1 : 0;
        Map<String, Object> answer = ok(mShapes.albumInfo(a, liked, chased, likeCount(a)));
        answer.put("extend", m("sortOrder", Shapes.sortOrder(a)));
        return answer;
    }

    private Object episodes(int albumId, int type, int sortOrder, int page, int pageSize) {
        Catalog.Album a = mCatalog.album(albumId);
        if (a == null) {
            return fail(10004, "专辑不存在");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        if (type != 1) {
            for (Catalog.Video v : a.videos) {
                list.add(mShapes.episode(v));
            }
        }
        for (Catalog.Video v : type == 1 ? a.trailerVideos : new ArrayList<Catalog.Video>()) {
            Map<String, Object> e = mShapes.episode(v);
            e.put("videoOrder", v.order);
            list.add(e);
        }
        if (sortOrder != 1) {
            Collections.reverse(list);
        }
        return ok(m("count", list.size(), "page", page, "pageSize", pageSize, "videos", Catalog.page(list, page, pageSize)));
    }

    private Object trailers(int albumId, int page, int pageSize) {
        Catalog.Album a = mCatalog.album(albumId);
        if (a == null) {
            return fail(10004, "专辑不存在");
        }
        List<Object> list = new ArrayList<>();
        for (Catalog.Video v : Catalog.page(a.trailerVideos, page, pageSize)) {
            list.add(mShapes.episode(v));
        }
        return ok(m("count", a.trailerVideos.size(), "result", m("videos", list)));
    }

    private Object pgcVideos(StubServer.Req r) {
        int playListId = r.i("playListId", 0);
        if (playListId == 0) {
            Catalog.Pgc self = mCatalog.pgc(r.i("videoId", 0));
            playListId = self == null ? 0 : self.playList;
        }
        List<Catalog.Pgc> list = mCatalog.pgcOfPlayList(playListId);
        Collections.sort(list, new Comparator<Catalog.Pgc>() {
            @Override
            public int compare(Catalog.Pgc x, Catalog.Pgc y) {
                return x.order - y.order;
            }
        });
        if (r.params.containsKey("sortOrder") && r.i("sortOrder", 1) != 1) {
            Collections.reverse(list);
        }
        int page = r.i("page", 1);
        int pageSize = r.i("pageSize", 20);
        List<Object> videos = new ArrayList<>();
        for (Catalog.Pgc p : Catalog.page(list, page, pageSize)) {
            videos.add(mShapes.pgcVideo(p, false));
        }
        Map<String, Object> answer = ok(m("count", list.size(), "page", page, "pageSize", pageSize, "result", m("videos", videos)));
        answer.put("extend", m("playListId", playListId));
        return answer;
    }

    Set<String> likers(int albumId) {
        Set<String> set = mState.likes.get(albumId);
        if (set == null) {
            set = new HashSet<>();
            mState.likes.put(albumId, set);
        }
        return set;
    }

    int likeCount(Catalog.Album a) {
        return a.likeCount + likers(a.id).size();
    }

    private Object like(StubServer.Req r) {
        int aid = r.i("albumId", 0);
        if (mCatalog.album(aid) == null && mCatalog.pgc(aid) == null) {
            return fail(1, "专辑不存在");
        }
        Set<String> set = likers(mCatalog.album(aid) == null ? -aid : aid);
        if (!set.add(who(r))) {
            return fail(50001, "已经点过赞了");
        }
        return ok(null);
    }

    private Object likeList(String who, int page, int pageSize) {
        List<Object> list = new ArrayList<>();
        for (Catalog.Album a : mCatalog.albums) {
            if (likers(a.id).contains(who)) {
                Map<String, Object> item = mShapes.albumItem(a);
                item.put("likeCount", likeCount(a));
                list.add(item);
            }
        }
        return ok(pageData(list.size(), Catalog.page(list, page, pageSize)));
    }

    private List<Map.Entry<String, Integer>> likeRanking() {
        Map<String, Integer> counts = new java.util.HashMap<>();
        for (Set<String> set : mState.likes.values()) {
            for (String who : set) {
                if (!who.startsWith("dev:")) {
                    counts.put(who, counts.containsKey(who) ? counts.get(who) + 1 : 1);
                }
            }
        }
        List<Map.Entry<String, Integer>> list = new ArrayList<>(counts.entrySet());
        Collections.sort(list, new Comparator<Map.Entry<String, Integer>>() {
            @Override
            public int compare(Map.Entry<String, Integer> x, Map.Entry<String, Integer> y) {
                return y.getValue() - x.getValue();
            }
        });
        return list;
    }

    private long likeRank(String passport) {
        List<Map.Entry<String, Integer>> list = likeRanking();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getKey().equals(passport)) {
                return i + 1;
            }
        }
        return 0;
    }

    private Object likeRankList(int page, int pageSize) {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, Integer> e : likeRanking()) {
            State.Account a = mState.account(e.getKey());
            list.add(m("passport", e.getKey(), "nickName", a == null ? e.getKey() : a.nickname, "picUrl", Catalog.img("user", a == null ? 0 : a.uid, "s"),
                    "likeCount", e.getValue()));
        }
        return ok(pageData(list.size(), Catalog.page(list, page, pageSize)));
    }

    private Object chase(StubServer.Req r, boolean add) {
        String passport = r.p("passport");
        int aid = r.i("aid", 0);
        if (passport.isEmpty() || mCatalog.album(aid) == null) {
            return ok(m("result", "FAILURE"));
        }
        Set<Integer> set = mState.setOf(mState.chase, passport);
        if (add) {
            set.add(aid);
        } else {
            set.remove(aid);
        }
        return ok(m("result", "SUCCESS"));
    }

    private Object chaseList(String passport) {
        List<Object> list = new ArrayList<>();
        List<Integer> ids = new ArrayList<>(mState.setOf(mState.chase, passport));
        Collections.reverse(ids);
        for (int aid : ids) {
            Catalog.Album a = mCatalog.album(aid);
            if (a != null) {
                list.add(mShapes.albumInfo(a, likers(a.id).contains(passport), 1, likeCount(a)));
            }
        }
        return ok(list);
    }

    private Object reserveList(String passport) {
        List<Object> list = new ArrayList<>();
        List<Integer> ids = new ArrayList<>(mState.setOf(mState.reserves, passport));
        Collections.reverse(ids);
        for (int aid : ids) {
            Catalog.Album a = mCatalog.album(aid);
            if (a != null) {
                boolean trailer = a.videos.isEmpty();
                list.add(m("type", trailer ? 1 : 0, "title", mShapes.tvComment(a), "albumInfoResponse", m("id", a.id, "tvName", a.name,
                        "trailerId", a.trailerVideos.isEmpty() ? 0 : a.trailerVideos.get(0).vid,
                        "albumExtendsPic_240_330", Catalog.img("album", a.id, "v"), "tvVerPic", Catalog.img("album", a.id, "v"))));
            }
        }
        return ok(list);
    }

    private Object reserve(StubServer.Req r, boolean add) {
        String passport = r.p("passport");
        boolean done = false;
        List<Object> results = new ArrayList<>();
        for (String id : r.p("aid").split(",")) {
            int aid;
            try {
                aid = Integer.parseInt(id.trim());
            } catch (NumberFormatException e) {
                continue;
            }
            Set<Integer> set = mState.setOf(mState.reserves, passport);
            Catalog.Video trailer = mCatalog.video(aid);
            if (!add && !set.contains(aid) && trailer != null && trailer.trailer) {
                aid = trailer.album.id;
            }
            done = !passport.isEmpty() && mCatalog.album(aid) != null && (add ? set.add(aid) || set.contains(aid) : set.remove(aid));
            results.add(m("aid", aid, "result", done));
        }
        if (results.isEmpty()) {
            results.add(m("aid", 0, "result", false));
        }
        return ok(m("operResult", results));
    }

    private Object reserveClear(String passport) {
        List<Object> results = new ArrayList<>();
        for (int aid : mState.setOf(mState.reserves, passport)) {
            results.add(m("aid", aid, "result", true));
        }
        mState.setOf(mState.reserves, passport).clear();
        if (results.isEmpty()) {
            results.add(m("aid", 0, "result", true));
        }
        return ok(m("operResult", results));
    }

    List<Object> historyRows(String passport, int albumId, int videoId) {
        List<State.History> list = new ArrayList<>(mState.historyOf(passport).values());
        Collections.sort(list, new Comparator<State.History>() {
            @Override
            public int compare(State.History x, State.History y) {
                return Long.compare(y.recordTime, x.recordTime);
            }
        });
        List<Object> rows = new ArrayList<>();
        for (State.History h : list) {
            if ((albumId > 0 && h.albumId != albumId) || (videoId > 0 && h.videoId != videoId)) {
                continue;
            }
            Map<String, Object> row = m("passport", passport, "albumId", h.albumId, "videoId", h.videoId, "dataType", h.dataType,
                    "watchTime", h.watchTime, "recordTime", h.recordTime, "isCommit", 1);
            if (h.dataType == 0) {
                Catalog.Album a = mCatalog.album(h.albumId);
                Catalog.Video v = mCatalog.video(h.videoId);
                if (a != null) {
                    row.put("tvName", a.name);
                    row.put("categoryCode", mCatalog.cateCode(a));
                    row.put("videoVerPic", Catalog.img("album", a.id, "v"));
                    row.put("videoHorPic", Catalog.img("album", a.id, "h"));
                    row.put("fee", a.fee);
                    row.put("ottFee", a.ottFee);
                    row.put("cornerType", 0);
                }
                if (v != null) {
                    row.put("episode", v.name);
                    row.put("videoOrder", v.order);
                    row.put("tvLength", v.length);
                }
            } else {
                Catalog.Pgc p = mCatalog.pgc(h.videoId);
                if (p != null) {
                    row.put("tvName", p.title);
                    row.put("episode", p.title);
                    row.put("categoryCode", mCatalog.cateCode(p));
                    row.put("videoVerPic", Catalog.img("pgc", p.id, "h"));
                    row.put("videoHorPic", Catalog.img("pgc", p.id, "h"));
                    row.put("videoOrder", p.order);
                    row.put("tvLength", p.length);
                    row.put("fee", 0);
                    row.put("ottFee", 0);
                    row.put("cornerType", 0);
                }
            }
            rows.add(row);
        }
        return rows;
    }

    private Object history(StubServer.Req r) {
        List<Object> rows = historyRows(r.p("passport"), r.i("albumId", 0), r.i("videoId", 0));
        return ok(pageData(rows.size(), Catalog.page(rows, r.i("page", 1), r.i("pageSize", 25))));
    }

    private Object manageHistory(StubServer.Req r) {
        String passport = r.p("passport");
        int op = r.i("op", 0);
        if (passport.isEmpty() || op < 1 || op > 3) {
            return fail(1, "参数错误");
        }
        Map<String, State.History> map = mState.historyOf(passport);
        if (op == 3) {
            map.clear();
            return ok(null);
        }
        JsonArray records;
        try {
            records = new JsonParser().parse(r.p("playrecords")).getAsJsonArray();
        } catch (RuntimeException e) {
            return fail(1, "playrecords格式错误");
        }
        for (JsonElement e : records) {
            JsonObject o = e.getAsJsonObject();
            int dataType = o.has("dataType") && !o.get("dataType").isJsonNull() ? o.get("dataType").getAsInt() : 0;
            int albumId = o.has("albumId") && !o.get("albumId").isJsonNull() ? o.get("albumId").getAsInt() : 0;
            int videoId = o.has("videoId") && !o.get("videoId").isJsonNull() ? o.get("videoId").getAsInt() : 0;
            String key = State.historyKey(dataType, albumId, videoId);
            if (op == 2) {
                map.remove(key);
                continue;
            }
            State.History h = new State.History();
            h.dataType = dataType;
            h.albumId = albumId;
            h.videoId = videoId;
            h.watchTime = o.has("watchTime") && !o.get("watchTime").isJsonNull() ? o.get("watchTime").getAsInt() : 0;
            h.recordTime = o.has("recordTime") && !o.get("recordTime").isJsonNull() ? o.get("recordTime").getAsLong() : State.now();
            map.remove(key);
            map.put(key, h);
        }
        return ok(null);
    }

    private Object loopChannels(int page, int pageSize) {
        List<Object> list = new ArrayList<>();
        long now = State.now();
        for (Catalog.LoopChannel ch : mCatalog.loopChannels) {
            Map<String, Object> current = null;
            for (Map<String, Object> entry : schedule(ch, now)) {
                if ((Long) entry.get("startTime") <= now && now < (Long) entry.get("endTime")) {
                    current = entry;
                }
            }
            list.add(m("id", ch.id, "name", ch.name, "comment", ch.comment, "order", ch.order,
                    "videoId", current == null ? 0 : current.get("videoId"), "dataType", current == null ? 0 : current.get("dataType"),
                    "currentVideoName", current == null ? "" : current.get("name"), "startTime", current == null ? 0 : current.get("startTime"),
                    "picUrl", Catalog.img("loop", ch.id, "h")));
        }
        return ok(m("count", list.size(), "result", m("loopChannels", Catalog.page(list, page, pageSize))));
    }

    List<Map<String, Object>> schedule(Catalog.LoopChannel ch, long now) {
        List<Map<String, Object>> programmes = new ArrayList<>();
        long cycle = 0;
        for (JsonObject v : ch.videos) {
            Map<String, Object> p = programme(v);
            if (p != null) {
                programmes.add(p);
                cycle += (Integer) p.get("length") * 1000L;
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        if (cycle == 0) {
            return list;
        }
        long dayStart = now - now % 86400000L;
        long start = dayStart + (now - dayStart) / cycle * cycle - cycle;
        while (start < now + cycle) {
            for (Map<String, Object> p : programmes) {
                long end = start + (Integer) p.get("length") * 1000L;
                if (end > now - cycle) {
                    Map<String, Object> entry = new java.util.LinkedHashMap<>(p);
                    entry.put("startTime", start);
                    entry.put("endTime", end);
                    entry.put("startTimeText", Shapes.time(start));
                    list.add(entry);
                }
                start = end;
            }
        }
        return list;
    }

    private Map<String, Object> programme(JsonObject v) {
        if (v.has("pgc")) {
            Catalog.Pgc p = mCatalog.pgc(v.get("pgc").getAsInt());
            return p == null ? null : m("name", p.title, "videoId", p.id, "albumId", p.playList, "dataType", 2, "length", p.length,
                    "picUrl", Catalog.img("pgc", p.id, "h"));
        }
        Catalog.Album a = mCatalog.album(v.get("album").getAsInt());
        if (a == null) {
            return null;
        }
        Catalog.Video video = v.has("trailer") && !a.trailerVideos.isEmpty() ? a.trailerVideos.get(0)
                : v.has("ep") && v.get("ep").getAsInt() <= a.videos.size() ? a.videos.get(v.get("ep").getAsInt() - 1)
                : a.videos.isEmpty() ? null : a.videos.get(0);
        return video == null ? null : m("name", video.name, "videoId", video.vid, "albumId", a.id, "dataType", 0,
                "length", video.length, "picUrl", Catalog.img("album", a.id, "h"));
    }

    private Object loopVideos(int channelId) {
        Catalog.LoopChannel ch = mCatalog.loopChannel(channelId);
        if (ch == null) {
            return fail(1, "频道不存在");
        }
        return ok(schedule(ch, State.now()));
    }

    private Map<String, Object> welfareItem(Catalog.Welfare w, String passport) {
        long now = State.now();
        long start = Shapes.parseTime(w.start);
        long end = Shapes.parseTime(w.end);
        int status = now < start ? 0 : now > end || w.leftCount <= 0 ? 2 : 1;
        Map<Integer, Long> taken = mState.awards.get(passport);
        return m("id", w.id, "name", w.name, "poster", Catalog.img("welfare", w.id, "h"), "status", status, "type", w.type,
                "totalCount", w.totalCount, "leftCount", w.leftCount, "startTime", start, "endTime", end,
                "cardno", taken != null && taken.containsKey(w.id) ? cardno(w, passport) : null, "order", w.id);
    }

    private String cardno(Catalog.Welfare w, String passport) {
        State.Account a = mState.account(passport);
        return String.format("%d%08d", w.id, a == null ? 0 : a.uid);
    }

    private Object welfareList(String passport) {
        List<Object> list = new ArrayList<>();
        for (Catalog.Welfare w : mCatalog.welfare) {
            list.add(welfareItem(w, passport));
        }
        return ok(m("activityList", list));
    }

    private Object welfareDetail(int id, String passport) {
        for (Catalog.Welfare w : mCatalog.welfare) {
            if (w.id == id) {
                Map<String, Object> item = welfareItem(w, passport);
                item.put("description", w.desc);
                item.put("award", w.award);
                return ok(item);
            }
        }
        return fail(1, "活动不存在");
    }

    private Object welfareHistory(String passport) {
        List<Object> list = new ArrayList<>();
        Map<Integer, Long> taken = mState.awards.get(passport);
        if (taken != null) {
            for (Catalog.Welfare w : mCatalog.welfare) {
                if (taken.containsKey(w.id)) {
                    list.add(m("activityId", w.id, "name", w.name, "cardno", cardno(w, passport), "takeTime", taken.get(w.id)));
                }
            }
        }
        return ok(m("awardList", list));
    }

    private Object takeAward(int id, String passport, String token) {
        State.Account account = mState.byToken(passport, token);
        if (account == null) {
            return fail(40100, "请先登录");
        }
        for (Catalog.Welfare w : mCatalog.welfare) {
            if (w.id == id) {
                Map<Integer, Long> taken = mState.awards.get(passport);
                if (taken == null) {
                    taken = new java.util.LinkedHashMap<>();
                    mState.awards.put(passport, taken);
                }
                if (taken.containsKey(id)) {
                    return fail(2, "已经领取过了");
                }
                if ((Integer) welfareItem(w, passport).get("status") != 1) {
                    return fail(3, "活动已结束");
                }
                if (!mState.grants.contains(passport + ":" + id)) {
                    return fail(4, "暂无领取资格");
                }
                taken.put(id, State.now());
                w.leftCount--;
                if (w.type == 1) {
                    account.tickets++;
                }
                return ok(m("cardno", cardno(w, passport), "award", w.award));
            }
        }
        return fail(1, "活动不存在");
    }

    private Object subject(StubServer.Req r) {
        Catalog.Subject s = mCatalog.subject(mCatalog.subjects, r.i("subjectId", 0));
        if (s == null) {
            return fail(1, "专题不存在");
        }
        Set<Integer> reserved = mState.setOf(mState.reserves, r.p("passport"));
        List<Object> infos = new ArrayList<>();
        for (int aid : s.albums) {
            Catalog.Album a = mCatalog.album(aid);
            if (a == null) {
                continue;
            }
            Map<String, Object> p = m("albumId", String.valueOf(a.id), "tvVerId", String.valueOf(mShapes.firstVid(a)), "score", a.score,
                    "areaName", mCatalog.areaName(a.area), "tvYear", String.valueOf(a.year), "genreName", mCatalog.genreName(a),
                    "act", mCatalog.names(a.actors), "director", mCatalog.names(a.directors));
            infos.add(m("id", a.id, "name", a.name, "comment", a.desc, "picUrl", Catalog.img("album", a.id, "h"),
                    "timeDesc", a.showDate == null ? String.valueOf(a.year) : a.showDate, "parameter", Shapes.GSON.toJson(p),
                    "isReserve", reserved.contains(a.id) ? 1 : 0));
        }
        return ok(m("count", infos.size(), "result", m("id", s.id, "name", s.name,
                "subjectInfos", Catalog.page(infos, r.i("page", 1), r.i("pageSize", 40)))));
    }

    private Object weather(String areaId) {
        Catalog.Area area = areaId.isEmpty() ? null : mCatalog.area(areaId);
        if (area == null) {
            area = mCatalog.weather.get(0).cities.get(0).areas.get(0);
        }
        return ok(m("area", area.name, "areaId", area.id, "temperature", String.valueOf(area.temperature), "weatherId", area.weatherId));
    }
}
