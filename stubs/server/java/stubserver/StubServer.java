/*
 * Stand-in for the app's remote servers (API, user, player, push, ad, image, media and the older
 * version's hosts), which can't be had here. The JVM's proxy settings (http.proxyHost /
 * http.proxyPort) send every plain-HTTP request of the app to this one server, so the request line
 * holds the full URL and requests are dispatched on host and path. Answers are computed from the
 * catalog file stubserver/catalog.json and from what earlier requests stored.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class StubServer {

    static class Req {
        String method;
        String host;
        String path;
        String query;
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, String> form = new LinkedHashMap<>();
        com.sun.net.httpserver.Headers headers;

        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        int i(String key, int def) {
            try {
                return Integer.parseInt(p(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        String header(String... names) {
            for (String name : names) {
                String v = headers.getFirst(name);
                if (v != null && !v.isEmpty()) {
                    return v;
                }
            }
            return null;
        }

        String device() {
            String d = header("gid");
            return d == null ? "" : d;
        }

        /** The app's signature (VerifyUtil): MD5 of the sorted "k=v&..." of the fields with the key appended. */
        boolean signed(Map<String, String> fields, String verify) {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> e : new TreeMap<>(fields).entrySet()) {
                sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
            }
            return verify != null && verify.equals(md5((sb + SIGN_KEY).getBytes(StandardCharsets.UTF_8)));
        }
    }

    /** The placeholder signing key the app's VerifyUtil appends (the real key is not in the tree). */
    static final String SIGN_KEY = "PLACEHOLDER_SIGN_KEY";

    static class Raw {
        final int status;
        final String type;
        final byte[] body;

        Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private final Catalog mCatalog = Catalog.load();
    private final State mState = new State(mCatalog);
    private final Shapes mShapes = new Shapes(mCatalog);
    private final ApiHandler mApi = new ApiHandler(mCatalog, mState, mShapes);
    private final UserHandler mUser = new UserHandler(mCatalog, mState);
    private final OtherHandler mOther = new OtherHandler(mCatalog, mState);
    private final OldHandler mOld = new OldHandler(mCatalog, mState);
    private final CloudHandler mCloud = new CloudHandler(mCatalog, mState);
    private final List<String> mRequests = new ArrayList<>();
    private HttpServer mServer;
    private ExecutorService mExecutor;
    private Channel mChannel;

    /**
     * Starts on the given port (0: any free port) of the loopback address and returns the port: the
     * socket front (Channel) listens there and passes HTTP on to the JDK server on a port of its own.
     */
    public int start(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    dispatch(exchange);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                }
            }
        });
        mExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }
        });
        mServer.setExecutor(mExecutor);
        mServer.start();
        mChannel = new Channel(mState, port, mServer.getAddress().getPort(), mExecutor);
        return mChannel.port();
    }

    /** Starts the server and points this JVM's plain-HTTP traffic at it. */
    public int startAsProxy() throws IOException {
        int port = start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("http.nonProxyHosts", "");
        return port;
    }

    public void stop() {
        if (mServer != null) {
            mChannel.close();
            mServer.stop(0);
            mExecutor.shutdownNow();
            mServer = null;
        }
    }

    public boolean isRunning() {
        return mServer != null;
    }

    /** Test only: the user bought the album (or single video id) aid; permission checks then give a key. */
    public void markPaid(String passport, int aid) {
        synchronized (mState) {
            mState.paid.add(passport + ":" + aid);
            Catalog.Album album = mCatalog.album(aid);
            mState.addOrder(passport, album == null ? String.valueOf(aid) : album.name, mCatalog.filmPrice, "alipay", 4);
        }
    }

    /** Test only: the user's VIP privilege runs for the given days from now (0 ends it). */
    public void markVip(String passport, int days) {
        synchronized (mState) {
            State.Account a = mState.account(passport);
            if (a != null) {
                a.vipUntil = days > 0 ? State.now() + days * 86400000L : 0;
                if (days > 0) {
                    mState.addOrder(passport, days + "天会员", mCatalog.filmPrice * days / 30, "wechat", 4);
                    State.queue(mState.payScans, "renew").add(passport);
                }
            }
        }
    }

    /** Test only: gives the user n viewing tickets. */
    public void giveTicket(String passport, int n) {
        synchronized (mState) {
            State.Account a = mState.account(passport);
            if (a != null) {
                a.tickets += n;
            }
        }
    }

    /** Test only: the user may take the welfare activity's award (without it the take is refused). */
    public void grantAward(String passport, int activityId) {
        synchronized (mState) {
            mState.grants.add(passport + ":" + activityId);
        }
    }

    /** Test only: the user's login tokens expire and devices bound to the user are unbound. */
    public void expireLogin(String passport) {
        synchronized (mState) {
            mState.logout(passport);
        }
    }

    /** Test only: the login QR code of the device (its gid, or "" for any) was scanned by this user. */
    public void scanLogin(String deviceId, String passport) {
        synchronized (mState) {
            State.queue(mState.scans, deviceId == null ? "" : deviceId).add(passport);
        }
    }

    /** Test only: the app version check offers versionName (null: nothing newer again); force makes it a forced update. */
    public void offerAppUpdate(String versionName, String desc, boolean force) {
        synchronized (mState) {
            mState.appUpdate = versionName == null ? null : update(versionName, desc, force ? 2 : 1);
        }
    }

    /** Test only: the hourly patch check offers a patch for the running versionName. */
    public void offerPatch(String versionName) {
        synchronized (mState) {
            mState.patch = update(versionName, "patch", 1);
        }
    }

    /** Test only: the skin check offers the catalog's skin (false: answers "no skin"). */
    public void offerSkin(boolean offered) {
        synchronized (mState) {
            mState.skinOffered = offered;
        }
    }

    /** Test only: queues a push message (JSON text) for the next long poll on the push host (any token). */
    public void deliverPush(String json) {
        synchronized (mState) {
            State.queue(mState.pushes, "").add(new State.Pending(json, State.now()));
            mState.notifyAll();
        }
    }

    /** Test only: a phone scanned the WeChat QR code of the device (its gid, or "" for any): its channel gets a bind, then a play. */
    public void scanWechat(String deviceId) {
        synchronized (mState) {
            Channel.scan(mCatalog, mState, deviceId);
        }
    }

    /** Test only: adds n one-episode albums named name01.. to catalog category cat (lists long enough to page); returns their ids. */
    public List<Integer> addAlbums(String name, int cat, int n) {
        return mCatalog.addAlbums(name, cat, n);
    }

    /** Test only: takes the albums addAlbums added out again. */
    public void removeAlbums(List<Integer> ids) {
        mCatalog.removeAlbums(ids);
    }

    /** Test only: what the log collector (stat.tvapp.example) received, as path?query, oldest first. */
    public List<String> statLogs() {
        synchronized (mState) {
            return mCloud.logs();
        }
    }

    /** Test only: the captcha last sent to a mobile number, or null. */
    public String captchaOf(String mobile) {
        synchronized (mState) {
            return mState.captchas.get(mobile);
        }
    }

    /** Test only: the play history stored for a passport (or device id), newest first, as JSON. */
    public String historyOf(String passport) {
        synchronized (mState) {
            return Shapes.GSON.toJson(mApi.historyRows(passport, 0, 0));
        }
    }

    /** Test only: the viewing tickets a user holds. */
    public int ticketsOf(String passport) {
        synchronized (mState) {
            State.Account a = mState.account(passport);
            return a == null ? 0 : a.tickets;
        }
    }

    /** Test only: the feedback log reports received (gid, logId, passport). */
    public List<Map<String, String>> feedbackReports() {
        synchronized (mState) {
            return new ArrayList<>(mState.feedback);
        }
    }

    /** Test only: the requests received so far whose host and path end with the given text (host/path?{URL params}, no form body). */
    public List<String> requests(String pathEnd) {
        List<String> list = new ArrayList<>();
        synchronized (mRequests) {
            for (String r : mRequests) {
                int q = r.indexOf('?');
                if ((q < 0 ? r : r.substring(0, q)).endsWith(pathEnd)) {
                    list.add(r);
                }
            }
        }
        return list;
    }

    private State.Update update(String version, String desc, int status) {
        State.Update u = new State.Update();
        u.version = version;
        u.desc = desc;
        u.status = status;
        byte[] head = ("stand-in package " + version + " " + desc).getBytes(StandardCharsets.UTF_8);
        u.file = Arrays.copyOf(head, 256 * 1024);
        return u;
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        Req req = new Req();
        req.method = exchange.getRequestMethod();
        req.host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host");
        if (req.host != null && req.host.contains(":")) {
            req.host = req.host.substring(0, req.host.indexOf(':'));
        }
        req.path = uri.getRawPath();
        req.headers = exchange.getRequestHeaders();
        req.query = uri.getRawQuery();
        parse(req.params, req.query);
        String url = req.host + req.path + (req.params.isEmpty() ? "" : "?" + req.params);
        if ("POST".equals(req.method)) {
            String type = req.headers.getFirst("Content-Type");
            byte[] body = readAll(exchange.getRequestBody());
            if (type == null || type.contains("form-urlencoded")) {
                parse(req.form, new String(body, StandardCharsets.UTF_8));
                req.params.putAll(req.form);
            }
        }
        synchronized (mRequests) {
            mRequests.add(url);
        }
        Object answer;
        if (req.host == null) {
            answer = new Raw(400, "text/plain", "no host".getBytes(StandardCharsets.UTF_8));
        } else if (req.host.endsWith("push.tvapp.example") && req.path.startsWith("/ottsub/")) {
            answer = mOther.pushPoll(req);
        } else {
            synchronized (mState) {
                answer = route(req);
            }
        }
        if (answer == null) {
            answer = new Raw(404, "text/plain", ("no handler for " + req.host + req.path).getBytes(StandardCharsets.UTF_8));
        }
        if (answer instanceof Raw) {
            Raw raw = (Raw) answer;
            String range = req.header("Range");
            if (raw.status == 200 && range != null && range.matches("bytes=\\d+-\\d*")) {
                int from = Integer.parseInt(range.substring(6, range.indexOf('-')));
                String end = range.substring(range.indexOf('-') + 1);
                int to = Math.min(raw.body.length - 1, end.isEmpty() ? raw.body.length - 1 : Integer.parseInt(end));
                if (from < raw.body.length) {
                    exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + raw.body.length);
                    send(exchange, 206, raw.type, Arrays.copyOfRange(raw.body, from, to + 1));
                    return;
                }
            }
            exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
            send(exchange, raw.status, raw.type, raw.body);
        } else {
            send(exchange, 200, "application/json;charset=utf-8", Shapes.GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object route(Req req) {
        String host = req.host;
        if (host.equals("api.ott.tv.example") || host.equals("api.tvapp.example")) {
            String prefix = "/ott-api-v4/v4/";
            return req.path.startsWith(prefix) ? mApi.handle(req, req.path.substring(prefix.length())) : null;
        } else if (host.equals("h5.ott.example") || host.equals("h5.tvapp.example")) {
            return mUser.handle(req, req.path.substring(1));
        } else if (mOld.serves(host)) {
            return mOld.handle(req);
        } else if (mCloud.serves(host)) {
            return mCloud.handle(req);
        }
        return mOther.handle(req);
    }

    static void parse(Map<String, String> into, String query) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (Exception e) {
                into.put(key, value);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream os = exchange.getResponseBody();
        os.write(bytes);
        os.close();
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        new StubServer().start(port);
        System.out.println("stub server on 127.0.0.1:" + port + " (use it as the HTTP proxy)");
    }
}
