/*
 * Stand-in for the remote servers' stored data: accounts, logins and tokens, device bindings, play
 * history, likes, chase and reservation lists, tickets, purchases, captchas, scans, pushes (per push
 * token, "" for any), phone channel messages (per device, "" for any), feedback.
 * Held in memory for the life of the server; tests change it only through StubServer's Java methods.
 */
package stubserver;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class State {

    static class Account {
        String passport;
        String password;
        long uid;
        String nickname;
        String mobile;
        String email;
        int gender;
        String birthday;
        int utype;
        long vipUntil;
        int tickets;
    }

    static class History {
        int albumId;
        int videoId;
        int dataType;
        int watchTime;
        long recordTime;
    }

    static class Pending {
        final String text;
        final long at;

        Pending(String text, long at) {
            this.text = text;
            this.at = at;
        }
    }

    static class Update {
        String version;
        String desc;
        int status;
        byte[] file;
    }

    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, String> bindings = new HashMap<>();
    final Map<String, LinkedHashMap<String, History>> history = new HashMap<>();
    final Map<Integer, Set<String>> likes = new HashMap<>();
    final Map<String, LinkedHashSet<Integer>> chase = new HashMap<>();
    final Map<String, LinkedHashSet<Integer>> reserves = new HashMap<>();
    final Set<String> paid = new HashSet<>();
    final Map<String, String> mkeys = new HashMap<>();
    final Map<String, List<Map<String, Object>>> orders = new HashMap<>();
    final Map<String, String> captchas = new HashMap<>();
    final Map<String, Deque<String>> scans = new HashMap<>();
    final Map<String, Deque<String>> payScans = new HashMap<>();
    final Map<String, Map<Integer, Long>> awards = new HashMap<>();
    final Set<String> grants = new HashSet<>();
    final Map<String, Deque<Pending>> pushes = new HashMap<>();
    final Map<String, Deque<Pending>> phone = new HashMap<>();
    final List<Map<String, String>> feedback = new ArrayList<>();
    Update appUpdate;
    Update patch;
    boolean skinOffered;
    private int mNextUid = 20001;
    private int mNextToken = 1;
    private int mNextOrder = 1;

    State(Catalog catalog) {
        skinOffered = catalog.skin.offered || Boolean.getBoolean("stubserver.skin");
        for (Catalog.User u : catalog.users) {
            Account a = new Account();
            a.passport = u.passport;
            a.password = u.password;
            a.uid = u.uid;
            a.nickname = u.nickname;
            a.mobile = u.mobile;
            a.email = u.email;
            a.gender = u.gender;
            a.birthday = u.birthday;
            accounts.put(a.passport, a);
            setOf(chase, a.passport).addAll(u.chase);
            setOf(reserves, a.passport).addAll(u.reserves);
            for (int aid : u.likes) {
                Set<String> set = likes.get(aid);
                if (set == null) {
                    set = new HashSet<>();
                    likes.put(aid, set);
                }
                set.add(a.passport);
            }
            for (int i = u.history.size() - 1; i >= 0; i--) {
                Catalog.Seen seen = u.history.get(i);
                History h = new History();
                h.albumId = seen.albumId;
                h.videoId = seen.videoId;
                h.dataType = seen.dataType;
                h.watchTime = seen.watchTime;
                h.recordTime = now() - seen.hoursAgo * 3600000L;
                historyOf(a.passport).put(historyKey(h.dataType, h.albumId, h.videoId), h);
            }
        }
    }

    /**
     * The server's own wall clock. In the app's Robolectric tests System.currentTimeMillis is the
     * sandbox's paused clock; java.time is not rewritten there, so this stays the real time.
     */
    static long now() {
        return java.time.Instant.now().toEpochMilli();
    }

    Account account(String name) {
        if (name == null) {
            return null;
        }
        Account a = accounts.get(name);
        if (a != null) {
            return a;
        }
        for (Account each : accounts.values()) {
            if (name.equals(each.mobile) || name.equalsIgnoreCase(each.email)) {
                return each;
            }
        }
        return null;
    }

    Account register(String mobile, String password) {
        Account a = new Account();
        a.passport = mobile;
        a.mobile = mobile;
        a.email = "";
        a.password = password;
        a.uid = mNextUid++;
        a.nickname = "用户" + mobile.substring(Math.max(0, mobile.length() - 4));
        a.birthday = "";
        accounts.put(a.passport, a);
        return a;
    }

    String newToken(Account a) {
        String token = "tk" + (mNextToken++) + "x" + Integer.toHexString(a.passport.hashCode());
        tokens.put(token, a.passport);
        return token;
    }

    String tokenOf(String passport) {
        for (Map.Entry<String, String> e : tokens.entrySet()) {
            if (e.getValue().equals(passport)) {
                return e.getKey();
            }
        }
        return null;
    }

    Account byToken(String passport, String token) {
        if (token == null || !tokens.containsKey(token)) {
            return null;
        }
        String owner = tokens.get(token);
        if (passport != null && !passport.isEmpty() && !passport.equals(owner)) {
            return null;
        }
        return accounts.get(owner);
    }

    void logout(String passport) {
        tokens.values().removeIf(p -> p.equals(passport));
        bindings.values().removeIf(p -> p.equals(passport));
    }

    boolean isVip(Account a) {
        return a != null && a.vipUntil > State.now();
    }

    boolean isPaid(String passport, int aid) {
        return passport != null && paid.contains(passport + ":" + aid);
    }

    String mkey(String passport, int aid) {
        String key = "mk" + Integer.toHexString((passport + ":" + aid).hashCode());
        mkeys.put(key, String.valueOf(aid));
        return key;
    }

    void addOrder(String passport, String title, int price, String payMethod, int status) {
        List<Map<String, Object>> list = orders.get(passport);
        if (list == null) {
            list = new ArrayList<>();
            orders.put(passport, list);
        }
        long now = State.now();
        list.add(0, Shapes.m("orderSn", "SN" + now + (mNextOrder++), "title", title, "price", price, "payMethod", payMethod,
                "status", status, "createdAt", now, "updatedAt", now));
    }

    LinkedHashMap<String, History> historyOf(String passport) {
        LinkedHashMap<String, History> map = history.get(passport);
        if (map == null) {
            map = new LinkedHashMap<>();
            history.put(passport, map);
        }
        return map;
    }

    static String historyKey(int dataType, int albumId, int videoId) {
        return dataType == 0 ? "a" + albumId : "v" + videoId;
    }

    LinkedHashSet<Integer> setOf(Map<String, LinkedHashSet<Integer>> map, String passport) {
        LinkedHashSet<Integer> set = map.get(passport);
        if (set == null) {
            set = new LinkedHashSet<>();
            map.put(passport, set);
        }
        return set;
    }

    /** Takes the first message of the key's queue, or else of the "" queue (any key), whose time has come; null if none. */
    String takeDue(Map<String, Deque<Pending>> map, String key) {
        for (String k : new String[]{key, ""}) {
            Pending p = queue(map, k).peek();
            if (p != null && p.at <= now()) {
                return queue(map, k).poll().text;
            }
        }
        return null;
    }

    /** Millis until the next message of those queues is due, at most max. */
    long untilDue(Map<String, Deque<Pending>> map, String key, long max) {
        for (String k : new String[]{key, ""}) {
            Pending p = queue(map, k).peek();
            if (p != null) {
                max = Math.min(max, p.at - now());
            }
        }
        return Math.max(1, max);
    }

    static <T> Deque<T> queue(Map<String, Deque<T>> map, String key) {
        Deque<T> q = map.get(key);
        if (q == null) {
            q = new ArrayDeque<>();
            map.put(key, q);
        }
        return q;
    }
}
