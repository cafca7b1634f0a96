/*
 * Stand-in for the app's user and pay server (h5.ott.example and h5.tvapp.example, /api/...):
 * sign-in over the catalog's users, registration with a captcha, tokens, device binding, QR scans,
 * tickets, orders and the pay checks, which answer "unpaid" unless a test marked the item paid.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static stubserver.Shapes.fail;
import static stubserver.Shapes.m;
import static stubserver.Shapes.ok200;

class UserHandler {

    private final Catalog mCatalog;
    private final State mState;
    private final Random mRandom = new Random(7);

    UserHandler(Catalog catalog, State state) {
        mCatalog = catalog;
        mState = state;
    }

    Object handle(StubServer.Req r, String path) {
        if (path.endsWith(".jpg") || path.endsWith(".png")) {
            if (path.equals("api/feedback/reportQrCode.png")) {
                mState.feedback.add(new java.util.LinkedHashMap<>(m2("gid", r.p("gid"), "logId", r.p("logId"), "passport", r.p("passport"))));
            }
            int w = Math.min(Math.max(r.i("width", 200), 16), 600);
            int h = Math.min(Math.max(r.i("height", 200), 16), 600);
            return new StubServer.Raw(200, "image/png", Media.png(w, h, 0x202020 + (path + r.params).hashCode() % 0x4040));
        }
        switch (path) {
            case "api/v1/user/login.json":
                return login(r);
            case "api/v1/user/getBindInfo.json":
                return bindInfo(r);
            case "api/v1/user/login/token.json":
                return refresh(r.p("passport"), r.p("token"));
            case "api/v1/user/logout.json":
                return logout(r);
            case "api/v1/user/sendCaptcha.json":
                return captcha(r.p("mobile"), r.i("type", 1));
            case "api/v1/user/signUp.json":
                return signUp(r);
            case "api/v1/device/getCfgInfo.json":
                return ok200(m("rtime", 3000));
            case "api/v1/user/getScanInfo.json":
                return scanInfo(r);
            case "api/v1/device/qrcode/quit.json":
                return ok200(null);
            case "api/v1/user/ticket.json":
                return ticket(r.p("passport"), r.p("token"));
            case "api/v1/pay/ticket/use.json":
                return useTicket(r);
            case "api/v1/pay/film/getCommodities.json":
                return filmCommodities(r);
            case "api/v1/pay/privilege/getCommodities.json":
                return commodities();
            case "api/security/film/checkpermission.json":
                return permission(r);
            case "api/v1/user/orders.json":
                return orders(r);
            case "api/wechat/v1/getQrcode.json":
                if (mCatalog.phone.wechatScan) {
                    Channel.scan(mCatalog, mState, r.p("deviceId"));
                }
                return ok200(Catalog.IMG + "qrcode/wechat_" + r.p("type") + "_" + Math.abs(r.p("deviceId").hashCode()) + "_s.png");
            case "api/v1/device/push/token/set.json":
                OtherHandler.pushToken(mCatalog, mState, r.p("token"), r.p("deviceId"));
                return ok200(null);
            case "api/v1/device/resetData.json":
            case "api/v1/device/setDeviceInfo.json":
                return ok200(null);
            case "api/v1/device/getTime.json":
                return ok200(State.now());
            default:
                return null;
        }
    }

    private static Map<String, String> m2(String... kv) {
        Map<String, String> map = new java.util.LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        return map;
    }

    Map<String, Object> loginData(State.Account a, String token) {
        List<Object> privileges = new ArrayList<>();
        if (mState.isVip(a)) {
            long left = (a.vipUntil - State.now()) / 1000;
            privileges.add(m("id", 3, "name", "影视会员", "time", String.valueOf(a.vipUntil), "expire_in", left));
        }
        return m("uid", a.uid, "passport", a.passport, "nickname", a.nickname, "smallimg", Catalog.img("user", a.uid, "s"),
                "email", a.email, "mobile", a.mobile, "gender", a.gender, "birthday", a.birthday, "utype", a.utype,
                "auth_token", token, "expire_in", 30L * 86400, "privileges", privileges,
                "ticket", m("title", "观影券", "description", "可用于兑换付费影片", "number", a.tickets > 0 ? String.valueOf(a.tickets) : "",
                        "operation", "", "action_url", ""));
    }

    private boolean passwordMatches(State.Account a, String given) {
        String md5 = StubServer.md5(a.password.getBytes(StandardCharsets.UTF_8));
        try {
            String gbk = StubServer.md5(a.password.getBytes("GBK"));
            return given.equalsIgnoreCase(md5) || given.equalsIgnoreCase(gbk);
        } catch (Exception e) {
            return given.equalsIgnoreCase(md5);
        }
    }

    private Object login(StubServer.Req r) {
        State.Account a = mState.account(r.p("passport").trim());
        if (a == null || !passwordMatches(a, r.p("password"))) {
            return fail(40001, "用户名或密码错误");
        }
        String token = mState.newToken(a);
        mState.bindings.put(r.device(), a.passport);
        return ok200(loginData(a, token));
    }

    private Object bindInfo(StubServer.Req r) {
        State.Account a = mState.account(mState.bindings.get(r.device()));
        if (a == null) {
            return fail(501, "设备未绑定用户");
        }
        String token = mState.tokenOf(a.passport);
        return ok200(loginData(a, token == null ? mState.newToken(a) : token));
    }

    private Object refresh(String passport, String token) {
        State.Account a = mState.byToken(passport, token);
        if (a == null) {
            return fail(40100, "登录已过期，请重新登录");
        }
        return ok200(loginData(a, token));
    }

    private Object logout(StubServer.Req r) {
        String passport = mState.bindings.get(r.device());
        if (passport != null) {
            mState.logout(passport);
        }
        mState.bindings.remove(r.device());
        return ok200(null);
    }

    private Object captcha(String mobile, int type) {
        if (!mobile.matches("\\d{11}")) {
            return fail(1, "手机号格式错误");
        }
        if (type == 1 && mState.account(mobile) != null) {
            return fail(2, "该手机号已注册");
        }
        String code = String.format("%06d", mRandom.nextInt(1000000));
        mState.captchas.put(mobile, code);
        return Shapes.ok(null);
    }

    private Object signUp(StubServer.Req r) {
        String mobile = r.p("mobile");
        if (mState.account(mobile) != null) {
            return fail(40002, "该手机号已注册");
        }
        String code = mState.captchas.get(mobile);
        if (code == null || !code.equals(r.p("captcha"))) {
            return fail(40003, "验证码错误");
        }
        if (r.p("password").isEmpty()) {
            return fail(40004, "密码不能为空");
        }
        mState.captchas.remove(mobile);
        State.Account a = mState.register(mobile, r.p("password"));
        mState.bindings.put(r.device(), a.passport);
        return ok200(loginData(a, mState.newToken(a)));
    }

    private Object scanInfo(StubServer.Req r) {
        Map<String, Object> scan = m("login", null, "renew", null, "tpay", null);
        Map<String, Object> userInfo = null;
        String device = r.device();
        String scanned = State.queue(mState.scans, device).poll();
        if (scanned == null) {
            scanned = State.queue(mState.scans, "").poll();
        }
        State.Account a = mState.account(scanned);
        if (a != null) {
            scan.put("login", "ok");
            mState.bindings.put(device, a.passport);
            userInfo = loginData(a, mState.newToken(a));
        } else {
            State.Account self = mState.byToken(r.p("passport"), r.p("token"));
            if (self != null && State.queue(mState.payScans, "renew").remove(self.passport)) {
                scan.put("renew", "ok");
                userInfo = loginData(self, r.p("token"));
            } else if (self != null && mState.isPaid(self.passport, r.i("aid", 0))) {
                scan.put("tpay", "ok");
            }
        }
        int stateInfo = 0;
        State.Account self = mState.byToken(r.p("passport"), r.p("token"));
        if (self != null && r.i("aid", 0) > 0 && mState.isPaid(self.passport, r.i("aid", 0))) {
            stateInfo = 1;
        }
        return ok200(m("scanResult", scan, "userInfo", userInfo, "stateInfo", stateInfo));
    }

    private Object ticket(String passport, String token) {
        State.Account a = mState.byToken(passport, token);
        if (a == null) {
            return fail(40100, "登录已过期，请重新登录");
        }
        return ok200(m("title", "观影券", "description", "可用于兑换付费影片", "number", a.tickets > 0 ? String.valueOf(a.tickets) : ""));
    }

    private Object useTicket(StubServer.Req r) {
        State.Account a = mState.byToken(r.p("passport"), r.p("token"));
        if (a == null) {
            return fail(40100, "登录已过期，请重新登录");
        }
        int aid = r.i("aid", 0);
        Catalog.Album album = mCatalog.album(aid);
        if (album == null) {
            return fail(40005, "影片不存在");
        }
        if (mState.isPaid(a.passport, aid)) {
            return fail(40006, "该影片已购买，无需使用观影券");
        }
        if (a.tickets <= 0) {
            return fail(40007, "你暂时没有观影券");
        }
        a.tickets--;
        mState.paid.add(a.passport + ":" + aid);
        mState.addOrder(a.passport, album.name, 0, "ticket", 4);
        return ok200(m("aid", aid, "left", a.tickets));
    }

    private Map<String, Object> userInfo(StubServer.Req r) {
        State.Account a = mState.byToken(r.p("passport"), r.p("token"));
        boolean paid = a != null && mState.isPaid(a.passport, r.i("aid", 0));
        return m("expire_in", paid ? 30L * 86400 : 0, "buy_status", paid ? 1 : 0, "buy_type", paid ? 1 : 0);
    }

    private Object filmCommodities(StubServer.Req r) {
        Catalog.Album album = mCatalog.album(r.i("aid", 0));
        if (album == null) {
            return fail(40005, "影片不存在");
        }
        State.Account a = mState.byToken(r.p("passport"), r.p("token"));
        boolean paid = a != null && (mState.isPaid(a.passport, album.id) || album.paidFrom > 0 && mState.isVip(a));
        List<Object> buttons = new ArrayList<>();
        String require = "";
        String tips = "";
        if (!paid && (album.fee == 2 || album.paidFrom > 0)) {
            require = album.fee == 2 ? "album" : "video";
            tips = album.fee == 2 ? "本片为付费影片，可试看5分钟" : "第" + album.paidFrom + "集起为会员专享";
            if (!mState.isVip(a)) {
                buttons.add(m("type", "member", "name", "开通会员", "desc", "会员免费看", "data", m("count", 0)));
            }
            if (album.fee == 2) {
                buttons.add(m("type", "album", "name", "单片购买", "desc", mCatalog.filmPrice / 100 + "元", "data", m("count", mCatalog.filmPrice)));
                int tickets = a == null ? 0 : a.tickets;
                buttons.add(m("type", "ticket", "name", "使用观影券", "desc", "剩余" + tickets + "张", "data", m("count", tickets)));
            }
        }
        List<Object> prices = new ArrayList<>();
        prices.add(m("privilegeAmount", 2, "price", mCatalog.filmPrice, "name", album.name));
        return ok200(m("play_require", require, "tips", tips, "cate_comodities", prices, "buttons", buttons, "user_info", userInfo(r)));
    }

    private Object commodities() {
        List<Object> list = new ArrayList<>();
        for (Catalog.Commodity c : mCatalog.commodities) {
            list.add(m("id", c.id, "name", c.name, "privilegeAmount", c.days, "price", c.price, "oriPrice", c.oriPrice,
                    "privilege_id", c.privilegeId));
        }
        return ok200(list);
    }

    private Object permission(StubServer.Req r) {
        State.Account a = mState.byToken(r.p("passport"), r.p("auth_token"));
        if (a == null) {
            return fail(40100, "登录已过期，请重新登录");
        }
        int aid = r.i("aid", 0);
        int vid = r.i("vid", 0);
        Catalog.Album album = mCatalog.album(aid);
        boolean member = album != null && album.paidFrom > 0 && mState.isVip(a);
        boolean paid = member || mState.isPaid(a.passport, aid) || mState.isPaid(a.passport, vid);
        return ok200(m("mkey", paid ? mState.mkey(a.passport, aid) : ""));
    }

    private Object orders(StubServer.Req r) {
        State.Account a = mState.byToken(r.p("passport"), r.p("token"));
        if (a == null) {
            return fail(40100, "登录已过期，请重新登录");
        }
        List<Map<String, Object>> list = mState.orders.get(a.passport);
        List<Object> content = new ArrayList<>();
        if (list != null) {
            content.addAll(Catalog.page(list, 1, r.i("page_size", 1000)));
        }
        return ok200(m("content", content, "cursor", content.size(), "has_next", false));
    }
}
