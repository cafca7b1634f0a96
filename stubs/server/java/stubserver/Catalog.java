/*
 * Stand-in for the remote servers' catalog: reads stubserver/catalog.json (channels, albums with
 * episodes, PGC videos, labels, people, producers, carousel channels, messages, users ...) and
 * turns its entries into the JSON objects the app's models parse.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Loads catalog.json from the classpath with Gson into lists of plain records, then index() builds
 * each album's episode and trailer videos from its counts: an episode gets the id album id times
 * 100 plus its number, and a trailer gets album id times 100 plus 80 plus its number. The system
 * property stubserver.wechatScan can switch wechatScan on after loading. The lookup methods scan
 * the lists in order and return null when nothing matches. addAlbums and removeAlbums build a new
 * album list under the instance lock and then swap it in.
 */
class Catalog {

    static final String IMG = "http://img.tvapp.example/";
    static final String MEDIA = "http://media.tvapp.example/";
    static final int[] VERSIONS = {2, 1, 21, 31};
    static final String[] VERSION_NAMES = {"流畅", "高清", "超清", "原画"};
    static final int TRIAL_SECONDS = 300;

    static class Category {
        int id;
        String name;
        int cateCode;
        int dataType;
        List<Sub> subs = new ArrayList<>();
    }

    static class Sub {
        int id;
        String name;
    }

    static class Filter {
        String alias;
        String name;
        String from;
        List<Sub> values = new ArrayList<>();
    }

    static class Album {
        int id;
        String name;
        String pinyin;
        int cat;
        List<Integer> subs = new ArrayList<>();
        int year;
        int area;
        String score;
        String doubanScore;
        List<Integer> actors = new ArrayList<>();
        List<Integer> directors = new ArrayList<>();
        List<Integer> labels = new ArrayList<>();
        long playCount;
        int likeCount;
        String desc;
        int episodes;
        int latest;
        int length;
        int trailers;
        int fee;
        int ottFee;
        int paidFrom;
        int early;
        boolean periods;
        String showDate;
        int superTheatreId;
        String station;
        List<Integer> hosts = new ArrayList<>();
        transient List<Video> videos = new ArrayList<>();
        transient List<Video> trailerVideos = new ArrayList<>();
    }

    static class Video {
        int vid;
        String name;
        int order;
        int length;
        int setFee;
        boolean trailer;
        transient Album album;
    }

    static class Star {
        int id;
        String name;
        String pinyin;
        String profession;
        String intro;
    }

    static class Label {
        int id;
        String name;
        int kind;
        int continuesly;
    }

    static class Producer {
        int id;
        String name;
        String pinyin;
        long fanCount;
        String signature;
        int cat;
        List<Sub> playLists = new ArrayList<>();
    }

    static class Pgc {
        int id;
        String title;
        String pinyin;
        int producer;
        int playList;
        int cat;
        int sub;
        int order;
        int length;
        long playCount;
        int likeCount;
    }

    static class LoopChannel {
        int id;
        String name;
        String comment;
        int order;
        List<JsonObject> videos = new ArrayList<>();
    }

    static class Subject {
        int id;
        String name;
        List<Integer> albums = new ArrayList<>();
    }

    static class Message {
        long id;
        String name;
        String content;
        String type;
        String time;
        int album;
        int label;
    }

    static class Push {
        long id;
        String device = "";
        String type;
        String name;
        String content;
        int album;
        int video;
        int after;
    }

    static class Phone {
        boolean wechatScan;
        int album;
        int video;
    }

    static class Welfare {
        int id;
        String name;
        int type;
        int totalCount;
        int leftCount;
        String start;
        String end;
        String desc;
        String award;
    }

    static class User {
        String passport;
        String password;
        long uid;
        String nickname;
        String mobile;
        String email;
        int gender;
        String birthday;
        List<Integer> chase = new ArrayList<>();
        List<Integer> reserves = new ArrayList<>();
        List<Integer> likes = new ArrayList<>();
        List<Seen> history = new ArrayList<>();
    }

    /** A play record the user had on the server before this device (recordTime hoursAgo before start). */
    static class Seen {
        int albumId;
        int videoId;
        int dataType;
        int watchTime;
        int hoursAgo;
    }

    static class Commodity {
        int id;
        String name;
        int days;
        int price;
        int oriPrice;
        int privilegeId;
    }

    static class Province {
        String id;
        String name;
        List<City> cities = new ArrayList<>();
    }

    static class City {
        String id;
        String name;
        List<Area> areas = new ArrayList<>();
    }

    static class Area {
        String id;
        String name;
        int temperature;
        int weatherId;
    }

    static class Tab {
        long id;
        String name;
        int type;
        int labelType;
        int locked;
        int special;
        int deskOnly;
        int cat;
        int sub;
        int dataType;
        List<Group> groups = new ArrayList<>();
    }

    static class Group {
        String name;
        List<JsonObject> items = new ArrayList<>();
    }

    static class Skin {
        boolean offered;
        String file;
    }

    List<Category> categories = new ArrayList<>();
    List<Filter> filters = new ArrayList<>();
    List<Album> albums = new ArrayList<>();
    List<Star> stars = new ArrayList<>();
    List<Label> labels = new ArrayList<>();
    List<Producer> producers = new ArrayList<>();
    List<Pgc> pgc = new ArrayList<>();
    List<LoopChannel> loopChannels = new ArrayList<>();
    List<Subject> subjects = new ArrayList<>();
    List<Subject> superTheatres = new ArrayList<>();
    List<Message> messages = new ArrayList<>();
    List<Push> pushes = new ArrayList<>();
    Phone phone = new Phone();
    List<Welfare> welfare = new ArrayList<>();
    List<String> hotWords = new ArrayList<>();
    List<User> users = new ArrayList<>();
    List<Commodity> commodities = new ArrayList<>();
    int filmPrice;
    Map<String, String> about = new LinkedHashMap<>();
    String adCopy;
    List<Province> weather = new ArrayList<>();
    List<Tab> tabs = new ArrayList<>();
    List<String> localPlayDevices = new ArrayList<>();
    Skin skin;

    static Catalog load() {
        try (Reader reader = new InputStreamReader(Catalog.class.getResourceAsStream("catalog.json"), StandardCharsets.UTF_8)) {
            Catalog catalog = new Gson().fromJson(reader, Catalog.class);
            catalog.index();
            catalog.phone.wechatScan |= Boolean.getBoolean("stubserver.wechatScan");
            return catalog;
        } catch (Exception e) {
            throw new IllegalStateException("cannot read stubserver/catalog.json", e);
        }
    }

    /** The skin package the build makes with aapt (build/resources.sh), read where the catalog names it. */
    byte[] skinFile() {
        try {
            return Files.readAllBytes(Paths.get(skin.file));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the skin " + skin.file, e);
        }
    }

    /** The skin's path on the download host. */
    String skinPath() {
        return "/skin/" + Paths.get(skin.file).getFileName();
    }

    private void index() {
        for (Album a : albums) {
            a.videos = new ArrayList<>();
            a.trailerVideos = new ArrayList<>();
            int released = a.latest > 0 ? a.latest : a.episodes;
            for (int i = 1; i <= released; i++) {
                Video v = new Video();
                v.vid = a.id * 100 + i;
                v.order = i;
                v.name = a.episodes == 1 ? a.name : a.periods ? a.name + " 第" + i + "期" : a.name + " 第" + i + "集";
                v.length = a.length;
                v.setFee = a.paidFrom > 0 && i >= a.paidFrom ? 1 : 0;
                v.album = a;
                a.videos.add(v);
            }
            for (int i = 1; i <= a.trailers; i++) {
                Video v = new Video();
                v.vid = a.id * 100 + 80 + i;
                v.order = i;
                v.name = a.name + " 预告片" + i;
                v.length = 120;
                v.trailer = true;
                v.album = a;
                a.trailerVideos.add(v);
            }
        }
    }

    /** Adds n one-episode albums named name01, name02, ... to category cat; returns their ids. */
    synchronized List<Integer> addAlbums(String name, int cat, int n) {
        List<Album> list = new ArrayList<>(albums);
        List<Integer> ids = new ArrayList<>();
        int id = 0;
        for (Album a : list) {
            id = Math.max(id, a.id);
        }
        for (int i = 1; i <= n; i++) {
            Album a = new Album();
            a.id = ++id;
            a.name = String.format(Locale.ROOT, "%s%02d", name, i);
            a.cat = cat;
            a.year = 2015;
            a.score = "6.0";
            a.doubanScore = "6.0";
            a.desc = a.name;
            a.episodes = 1;
            a.length = 600;
            list.add(a);
            ids.add(a.id);
        }
        albums = list;
        index();
        return ids;
    }

    synchronized void removeAlbums(List<Integer> ids) {
        List<Album> list = new ArrayList<>();
        for (Album a : albums) {
            if (!ids.contains(a.id)) {
                list.add(a);
            }
        }
        albums = list;
    }

    Category category(int id) {
        for (Category c : categories) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    Category categoryByCode(int cateCode) {
        for (Category c : categories) {
            if (c.cateCode == cateCode) {
                return c;
            }
        }
        return null;
    }

    Album album(int id) {
        for (Album a : albums) {
            if (a.id == id) {
                return a;
            }
        }
        return null;
    }

    Video video(int vid) {
        for (Album a : albums) {
            for (Video v : a.videos) {
                if (v.vid == vid) {
                    return v;
                }
            }
            for (Video v : a.trailerVideos) {
                if (v.vid == vid) {
                    return v;
                }
            }
        }
        return null;
    }

    Star star(int id) {
        for (Star s : stars) {
            if (s.id == id) {
                return s;
            }
        }
        return null;
    }

    Label label(int id) {
        for (Label l : labels) {
            if (l.id == id) {
                return l;
            }
        }
        return null;
    }

    Producer producer(int id) {
        for (Producer p : producers) {
            if (p.id == id) {
                return p;
            }
        }
        return null;
    }

    Producer producerOfPlayList(int playListId) {
        for (Producer p : producers) {
            for (Sub s : p.playLists) {
                if (s.id == playListId) {
                    return p;
                }
            }
        }
        return null;
    }

    Pgc pgc(int id) {
        for (Pgc p : pgc) {
            if (p.id == id) {
                return p;
            }
        }
        return null;
    }

    LoopChannel loopChannel(int id) {
        for (LoopChannel c : loopChannels) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    Subject subject(List<Subject> list, int id) {
        for (Subject s : list) {
            if (s.id == id) {
                return s;
            }
        }
        return null;
    }

    Tab tab(long id) {
        for (Tab t : tabs) {
            if (t.id == id) {
                return t;
            }
        }
        return null;
    }

    Area area(String id) {
        for (Province p : weather) {
            for (City c : p.cities) {
                if (c.id.equals(id) && !c.areas.isEmpty()) {
                    return c.areas.get(0);
                }
                for (Area a : c.areas) {
                    if (a.id.equals(id)) {
                        return a;
                    }
                }
            }
        }
        return null;
    }

    List<Album> albumsOfLabel(int labelId) {
        List<Album> list = new ArrayList<>();
        for (Album a : albums) {
            if (a.labels.contains(labelId)) {
                list.add(a);
            }
        }
        return list;
    }

    List<Pgc> pgcOfPlayList(int playListId) {
        List<Pgc> list = new ArrayList<>();
        for (Pgc p : pgc) {
            if (p.playList == playListId) {
                list.add(p);
            }
        }
        return list;
    }

    String areaName(int area) {
        for (Filter f : filters) {
            if ("area".equals(f.alias)) {
                for (Sub s : f.values) {
                    if (s.id == area) {
                        return s.name;
                    }
                }
            }
        }
        return "";
    }

    String genreName(Album a) {
        Category c = category(a.cat);
        StringBuilder sb = new StringBuilder();
        if (c != null) {
            for (Sub s : c.subs) {
                if (a.subs.contains(s.id)) {
                    sb.append(sb.length() > 0 ? "," : "").append(s.name);
                }
            }
        }
        return sb.toString();
    }

    String names(List<Integer> starIds) {
        StringBuilder sb = new StringBuilder();
        for (int id : starIds) {
            Star s = star(id);
            if (s != null) {
                sb.append(sb.length() > 0 ? "," : "").append(s.name);
            }
        }
        return sb.toString();
    }

    int cateCode(Album a) {
        Category c = category(a.cat);
        return c == null ? 0 : c.cateCode;
    }

    int cateCode(Pgc p) {
        Category c = category(p.cat);
        return c == null ? 0 : c.cateCode;
    }

    static String img(String kind, Object id, String shape) {
        return IMG + kind + "/" + id + "_" + shape + ".png";
    }

    static String media(Video v, int version) {
        return MEDIA + "vod/play.mp4?vid=" + v.vid + "&ver=" + version;
    }

    static String media(Pgc p, int version) {
        return MEDIA + "pgc/play.mp4?vid=" + p.id + "&ver=" + version;
    }

    boolean matches(String keyword, String... texts) {
        String k = keyword.toLowerCase(Locale.ROOT).trim();
        if (k.isEmpty()) {
            return false;
        }
        for (String t : texts) {
            if (t != null && t.toLowerCase(Locale.ROOT).contains(k)) {
                return true;
            }
        }
        return false;
    }

    boolean matches(String keyword, Album a) {
        if (matches(keyword, a.name, a.pinyin)) {
            return true;
        }
        for (int id : a.actors) {
            Star s = star(id);
            if (s != null && matches(keyword, s.name, s.pinyin)) {
                return true;
            }
        }
        for (int id : a.directors) {
            Star s = star(id);
            if (s != null && matches(keyword, s.name, s.pinyin)) {
                return true;
            }
        }
        return false;
    }

    static <T> List<T> page(List<T> list, int page, int pageSize) {
        if (pageSize <= 0) {
            return list;
        }
        int from = Math.max(0, (Math.max(page, 1) - 1) * pageSize);
        if (from >= list.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + pageSize)));
    }

    static void sortAlbums(List<Album> list, final int order) {
        Collections.sort(list, new Comparator<Album>() {
            @Override
            public int compare(Album x, Album y) {
                if (order == 1 || order == 11) {
                    return y.year != x.year ? y.year - x.year : y.id - x.id;
                } else if (order == 3) {
                    return Double.compare(score(y.score), score(x.score));
                }
                return Long.compare(y.playCount, x.playCount);
            }
        });
    }

    static double score(String s) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return 0;
        }
    }
}
