// Stand-in for the account, report and web-page servers the SDK talks to (a plain sign-in
// service on 127.0.0.1 for tests and the example): users, SMS codes, tokens and bindings live in
// memory; each request's sign is checked against the app's key (the online report and traces may
// come unsigned), and every answer, sent unsigned, is computed from the request.
package standin.server;

import com.brivania.core.utils.FYAESUtil;
import com.brivania.core.utils.FYMD5Utils;
import com.brivania.core.utils.FYSignUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class StandInServer {
    public static final int BAD_SIGN = 3100001, BAD_APP = 3100002, BAD_MOBILE = 3100101, BAD_CODE = 3100102,
            BAD_VERIFY_TOKEN = 3100103, BAD_IDENTITY = 3100301, BAD_TOKEN = 3110617,
            DEREGISTERING = 3101408, LAST_BINDING = 3101501, BOUND_ELSEWHERE = 3101502;
    private static final long CODE_LIFE_MS = 5 * 60 * 1000L, DEREGISTER_WAIT_MS = 15L * 24 * 3600 * 1000;

    /** One account; tests may read it or set its status / certification. */
    public static final class User {
        public final String unionId = uuid(), openId = uuid(), username;
        public String mobile = "", qqId = "", qqNickname = "", wechatId = "", wechatNickname = "";
        public String name = "", birthday = "", deviceId = "";
        public int isTrial, status, certificationStatus = -1;
        public long deregisterAt;
        public final Set<String> appIds = new LinkedHashSet<>();

        User(String username) {
            this.username = username;
        }

        int bindings() {
            return (mobile.isEmpty() ? 0 : 1) + (qqId.isEmpty() ? 0 : 1) + (wechatId.isEmpty() ? 0 : 1);
        }
    }

    private static final class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** The app settings /init answers with (login switches, limits); tests may change them. */
    public final Map<String, Object> config = new LinkedHashMap<>();
    /** What /privacy/config answers. */
    public String privacyVersion = "1";
    public int privacyIsApply = 1;
    private final Map<String, String> appKeys = new HashMap<>();
    private final List<User> users = new ArrayList<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, String[]> codes = new HashMap<>(); // mobile|type -> code, expiry
    private final Map<String, String[]> verifyTokens = new HashMap<>(); // token -> mobile, type
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Map<String, Integer> counts = new HashMap<>();
    private final Map<String, Map<String, String>> lastParams = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUsername = 80000001;
    private HttpServer http;

    private StandInServer() {
        config.put("enable_trial_login", 1);
        config.put("enable_mobile_login", 1);
        config.put("enable_qq_login", 1);
        config.put("enable_wechat_login", 1);
        config.put("enable_certification", 1);
        config.put("trial_time", 3600);
        config.put("online_report_interval", 60);
    }

    public static StandInServer start() {
        StandInServer server = new StandInServer();
        try {
            server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    public static StandInServer start(String appId, String appKey) {
        return start().addApp(appId, appKey);
    }

    public synchronized StandInServer addApp(String appId, String appKey) {
        appKeys.put(appId, appKey);
        return this;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Every host key of the SDK's dev setting, pointing at this server. */
    public Map<String, String> devUrlMap() {
        Map<String, String> map = new HashMap<>();
        for (String key : new String[]{"FY_PLATFORM_API_URL", "FY_PLATFORM_WEB_URL", "FY_TRACE_URL",
                "FY_PRIVACY_URL", "FY_ADREPORT_URL", "FY_ADMEDIATION_URL"}) {
            map.put(key, baseUrl());
        }
        map.put("FY_PLATFORM_REPORT_URL", baseUrl() + "/ps");
        return map;
    }

    public synchronized String lastCode(String mobile) {
        return lastCodes.get(mobile);
    }

    public synchronized int count(String path) {
        Integer n = counts.get(path);
        return n == null ? 0 : n;
    }

    public synchronized Map<String, String> lastParams(String path) {
        return lastParams.get(path);
    }

    /** The account with this union id, mobile or pass number, or null. */
    public synchronized User user(String key) {
        for (User u : users) {
            if (u.unionId.equals(key) || u.mobile.equals(key) || u.username.equals(key)) {
                return u;
            }
        }
        return null;
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> p = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        parseForm(read(ex.getRequestBody()), p);
        int code = 200;
        String out, contentType = "application/json; charset=utf-8";
        synchronized (this) {
            counts.put(path, count(path) + 1);
            lastParams.put(path, p);
            String page = page(path, p);
            if (page != null) {
                out = page;
                contentType = "text/html; charset=utf-8";
            } else {
                try {
                    out = answer(0, "success", route(path, p));
                } catch (Fail f) {
                    out = answer(f.status, f.getMessage(), new JSONObject());
                } catch (JSONException | RuntimeException e) {
                    out = answer(500, String.valueOf(e), new JSONObject());
                }
                if (out == null) {
                    code = 404;
                    out = answer(404, "no such path: " + path, new JSONObject());
                }
            }
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static String answer(int status, String message, JSONObject data) {
        if (data == null) {
            return null;
        }
        try {
            return new JSONObject().put("status", status).put("message", message).put("data", data).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    /** The data of a successful answer, null for an unknown path; a refusal throws Fail. */
    private JSONObject route(String path, Map<String, String> p) throws JSONException {
        boolean unsigned = path.equals("/ps") || path.startsWith("/trace");
        String key = appKeys.get(p.get("app_id"));
        if (key == null && !unsigned) {
            throw new Fail(BAD_APP, "应用不存在");
        }
        if (p.containsKey("sign") || !unsigned) {
            if (key == null || !FYSignUtils.sign(new HashMap<>(p), key).equals(p.get("sign"))) {
                throw new Fail(BAD_SIGN, "签名错误");
            }
        }
        purgeDeregistered();
        JSONObject data = new JSONObject();
        User u;
        switch (path) {
            case "/init":
                for (Map.Entry<String, Object> e : config.entrySet()) {
                    data.put(e.getKey(), e.getValue());
                }
                return data.put("service_url", baseUrl() + "/agreement/service")
                        .put("privacy_url", baseUrl() + "/agreement/privacy")
                        .put("deregistration_url", baseUrl() + "/account-cancel")
                        .put("game_section", new JSONArray());
            case "/trial/login":
                u = null;
                for (User x : users) {
                    if (x.isTrial == 1 && x.deviceId.equals(p.get("device_id"))) {
                        u = x;
                    }
                }
                if (u == null) {
                    u = newUser();
                    u.isTrial = 1;
                    u.deviceId = String.valueOf(p.get("device_id"));
                }
                return login(u, p, key);
            case "/vcode/send": {
                String mobile = mobile(p, key);
                u = byUnionId(p.get("union_id"));
                if (u != null && u.status != 0 && !"login".equals(p.get("type"))) {
                    throw new Fail(DEREGISTERING, "您已发起账号注销请求，无法执行此操作");
                }
                // No text message is sent here, unlike an SMS verification service. The six-digit
                // code is only stored under mobile|type with a five-minute expiry and copied into
                // lastCodes. A caller must therefore read it with lastCode(mobile) before it can
                // pass /vcode/verify.
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(mobile + "|" + p.get("type"), new String[]{code, String.valueOf(System.currentTimeMillis() + CODE_LIFE_MS)});
                lastCodes.put(mobile, code);
                return data;
            }
            case "/vcode/verify": {
                String mobile = checkCode(p, key);
                String token = uuid();
                verifyTokens.put(token, new String[]{mobile, p.get("type")});
                return data.put("verify_token", token);
            }
            case "/mobile/login": {
                String mobile = verified(p.get("verify_token"), "login");
                if (!mobile.equals(mobile(p, key))) {
                    throw new Fail(BAD_VERIFY_TOKEN, "验证信息已失效，请重新获取验证码");
                }
                u = user(mobile);
                if (u == null) {
                    u = newUser();
                    u.mobile = mobile;
                }
                return login(u, p, key);
            }
            case "/oneClick/login": {
                String mobile = oneKeyMobile(p.get("access_token"));
                u = user(mobile);
                if (u == null) {
                    u = newUser();
                    u.mobile = mobile;
                }
                return login(u, p, key);
            }
            case "/qq/login":
            case "/wechat/login": {
                boolean qq = path.startsWith("/qq");
                String id = third(p, qq);
                u = null;
                for (User x : users) {
                    if (id.equals(qq ? x.qqId : x.wechatId)) {
                        u = x;
                    }
                }
                if (u == null) {
                    u = newUser();
                    bindThird(u, id, qq);
                }
                return login(u, p, key);
            }
            case "/mobile/checkBind":
            case "/oneClick/verify": {
                u = active(p);
                boolean oneKey = path.startsWith("/oneClick");
                String mobile = oneKey ? oneKeyMobile(p.get("access_token")) : mobile(p, key);
                User other = user(mobile);
                if (oneKey) {
                    String token = uuid();
                    verifyTokens.put(token, new String[]{mobile, "bind"});
                    data.put("mobile", mobile).put("verify_token", token);
                }
                boolean bound = other != null && other != u;
                return data.put("bound", bound ? 1 : 0).put("confirm", bound
                        ? "该手机号已绑定通行证" + other.username + "，继续将切换到该通行证登录" : "");
            }
            case "/mobile/bind": {
                u = active(p);
                String mobile = verified(p.get("verify_token"), "bind");
                if (!mobile.equals(mobile(p, key))) {
                    throw new Fail(BAD_VERIFY_TOKEN, "验证信息已失效，请重新获取验证码");
                }
                User other = user(mobile);
                if (other == null || other == u) {
                    other = u;
                    u.mobile = mobile;
                    u.isTrial = 0;
                }
                return login(other, p, key).put("mobile", mobile).put("is_certificate", other.certificationStatus == 0 ? 1 : 0);
            }
            case "/mobile/rebind": {
                u = active(p);
                String mobile = mobile(p, key);
                if (!verified(p.get("unbind_verify_token"), "unbind").equals(u.mobile)
                        || !verified(p.get("rebind_verify_token"), "rebind").equals(mobile)) {
                    throw new Fail(BAD_VERIFY_TOKEN, "验证信息已失效，请重新获取验证码");
                }
                if (user(mobile) != null) {
                    throw new Fail(BOUND_ELSEWHERE, "该手机号已绑定其他通行证");
                }
                u.mobile = mobile;
                return data.put("mobile", mobile);
            }
            case "/qq/bind":
            case "/wechat/bind": {
                boolean qq = path.startsWith("/qq");
                u = active(p);
                String id = third(p, qq);
                for (User x : users) {
                    if (x != u && id.equals(qq ? x.qqId : x.wechatId)) {
                        throw new Fail(BOUND_ELSEWHERE, qq ? "该QQ已绑定其他账号" : "该微信已绑定其他账号");
                    }
                }
                bindThird(u, id, qq);
                return data.put("nickname", qq ? u.qqNickname : u.wechatNickname);
            }
            case "/qq/unbind":
            case "/wechat/unbind":
                u = active(p);
                if (u.bindings() < 2 || (path.startsWith("/qq") ? u.qqId : u.wechatId).isEmpty()) {
                    throw new Fail(LAST_BINDING, "为了您账号安全，至少保留一种绑定方式");
                }
                if (path.startsWith("/qq")) {
                    u.qqId = u.qqNickname = "";
                } else {
                    u.wechatId = u.wechatNickname = "";
                }
                return data;
            case "/user/info":
                u = byToken(p);
                return data.put("union_id", u.unionId).put("username", u.username).put("mobile", u.mobile)
                        .put("is_trial", u.isTrial).put("is_qq_bind", u.qqId.isEmpty() ? 0 : 1)
                        .put("qq_nickname", u.qqNickname).put("is_wechat_bind", u.wechatId.isEmpty() ? 0 : 1)
                        .put("wechat_nickname", u.wechatNickname).put("name", u.name)
                        .put("certification_status", u.certificationStatus).put("enable_unbind", u.bindings() > 1 ? 1 : 0);
            case "/user/certificate": {
                u = active(p);
                String name = decrypt(p, "name", key), id = decrypt(p, "identity_no", key).toUpperCase();
                String birthday = birthday(id);
                // Identity is judged only by the name pattern and by the number's own check
                // character and birth date. Nothing is matched against a real-name register, as a
                // real-name certification service would do, so any well-formed name and number
                // pass.
                if (!name.matches("^[\\u4e00-\\u9fa5·]{2,30}$") || birthday == null) {
                    throw new Fail(BAD_IDENTITY, "姓名或身份证号码有误，请重新输入");
                }
                u.name = name;
                u.birthday = birthday;
                u.certificationStatus = 0;
                return data.put("birthday_encrypted", FYAESUtil.aesCBCEncrypt(birthday, key));
            }
            case "/user/freeze":
                u = byToken(p);
                if ("1".equals(p.get("status"))) {
                    u.status = 0;
                    u.deregisterAt = 0;
                }
                return data.put("status", u.status);
            case "/user/deregister":
                u = active(p);
                u.status = 1;
                u.deregisterAt = System.currentTimeMillis() + DEREGISTER_WAIT_MS;
                return data.put("deregister_at_str", deregisterText(u));
            case "/user/game/info":
                u = byToken(p);
                return data.put("union_id", u.unionId).put("games", new JSONArray(u.appIds).toString())
                        .put("deregistration_url", baseUrl() + "/clause-cancel");
            case "/privacy/config":
                return data.put("version", privacyVersion).put("is_apply", privacyIsApply);
            case "/ps":
                // Report, ad-report and trace events are neither kept nor forwarded as a report
                // server would. The answer only echoes event_id, and the per-path count and
                // lastParams are the only record of them.
                return data.put("event_id", String.valueOf(p.get("event_id")));
            default:
                if (path.startsWith("/adreport/") || path.startsWith("/trace")) {
                    return data.put("event_id", String.valueOf(p.get("event_id")));
                }
                return null;
        }
    }

    private JSONObject login(User u, Map<String, String> p, String key) throws JSONException {
        String token = uuid();
        tokens.put(token, u);
        u.appIds.add(p.get("app_id"));
        return new JSONObject().put("union_id", u.unionId).put("open_id", u.openId).put("token", token)
                .put("username", u.username).put("is_trial", u.isTrial).put("user_type", u.isTrial == 1 ? 1 : 2)
                .put("status", u.status).put("certification_status", u.certificationStatus)
                .put("birthday_encrypted", u.birthday.isEmpty() ? "" : FYAESUtil.aesCBCEncrypt(u.birthday, key))
                .put("deregister_at_str", u.status == 0 ? "" : deregisterText(u));
    }

    /** An account whose waiting time ran out is gone; signing in with its binding makes a new one. */
    private void purgeDeregistered() {
        for (Iterator<User> it = users.iterator(); it.hasNext(); ) {
            User u = it.next();
            if (u.status != 0 && u.deregisterAt > 0 && u.deregisterAt < System.currentTimeMillis()) {
                it.remove();
                tokens.values().removeIf(x -> x == u);
            }
        }
    }

    private User newUser() {
        User u = new User(String.valueOf(nextUsername++));
        users.add(u);
        return u;
    }

    private User byUnionId(String unionId) {
        for (User u : users) {
            if (u.unionId.equals(unionId)) {
                return u;
            }
        }
        return null;
    }

    private User byToken(Map<String, String> p) {
        User u = tokens.get(p.get("token"));
        if (u == null) {
            throw new Fail(BAD_TOKEN, "登录已失效，请重新登录");
        }
        return u;
    }

    /** The signed-in account, refused while it awaits deregistration. */
    private User active(Map<String, String> p) {
        User u = byToken(p);
        if (u.status != 0) {
            throw new Fail(DEREGISTERING, "您已发起账号注销请求，无法执行此操作");
        }
        return u;
    }

    private static void bindThird(User u, String id, boolean qq) {
        if (id.isEmpty()) {
            return;
        }
        String nickname = (qq ? "QQ用户" : "微信用户") + FYMD5Utils.md5(id).substring(0, 4);
        if (qq) {
            u.qqId = id;
            u.qqNickname = nickname;
        } else {
            u.wechatId = id;
            u.wechatNickname = nickname;
        }
        u.isTrial = 0;
    }

    /**
     * The QQ access token or WeChat authorization code is used as the account's id as it stands.
     * It is never exchanged with QQ or WeChat for a user id, as their login APIs require, so each
     * new token value signs in or binds as a new identity.
     */
    private static String third(Map<String, String> p, boolean qq) {
        String id = p.get(qq ? "access_token" : "authorization_code");
        if (id == null || id.isEmpty()) {
            throw new Fail(BAD_VERIFY_TOKEN, qq ? "QQ授权失败" : "微信授权失败");
        }
        return id;
    }

    /** The number a one-key token stands for (this device's number in the one-key stand-in). */
    private static String oneKeyMobile(String token) {
        if (token == null || token.isEmpty()) {
            throw new Fail(BAD_VERIFY_TOKEN, "一键登录授权失败");
        }
        // The number comes from the token alone: MD5 of the token, taken mod 10^9, zero-padded to
        // nine digits and prefixed with 13. No carrier lookup is made as one-key login does, so a
        // given token always maps to the same 11-digit number starting with 13.
        return "13" + String.format("%09d", new BigInteger(FYMD5Utils.md5(token), 16).mod(BigInteger.valueOf(1000000000L)));
    }

    private String mobile(Map<String, String> p, String key) {
        String mobile = decrypt(p, "mobile", key);
        if (!mobile.matches("^1\\d{10}$")) {
            throw new Fail(BAD_MOBILE, "手机号错误，请输入正确的手机号");
        }
        return mobile;
    }

    private String checkCode(Map<String, String> p, String key) {
        String mobile = mobile(p, key);
        String[] code = codes.get(mobile + "|" + p.get("type"));
        if (code == null || !code[0].equals(p.get("vcode")) || Long.parseLong(code[1]) < System.currentTimeMillis()) {
            throw new Fail(BAD_CODE, "验证码错误，请重新输入");
        }
        codes.remove(mobile + "|" + p.get("type"));
        return mobile;
    }

    private String verified(String token, String type) {
        String[] v = token == null ? null : verifyTokens.remove(token);
        if (v == null || !type.equals(v[1])) {
            throw new Fail(BAD_VERIFY_TOKEN, "验证信息已失效，请重新获取验证码");
        }
        return v[0];
    }

    private static String decrypt(Map<String, String> p, String name, String key) {
        String cipher = p.get(name + "_encrypted");
        String plain = cipher == null || cipher.isEmpty() ? null : FYAESUtil.aesCBCEDecrypt(cipher, key);
        return plain == null ? "" : plain.trim();
    }

    /** yyyyMMdd of an 18-character identity number with a valid check character, else null. */
    private static String birthday(String id) {
        if (!id.matches("^\\d{17}[\\dX]$")) {
            return null;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        if ("10X98765432".charAt(sum % 11) != id.charAt(17)) {
            return null;
        }
        String birthday = id.substring(6, 14);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setLenient(false);
        try {
            return format.parse(birthday).getTime() < System.currentTimeMillis() ? birthday : null;
        } catch (java.text.ParseException e) {
            return null;
        }
    }

    private static String deregisterText(User u) {
        return "您的账号已申请注销，将于" + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(u.deregisterAt))
                + "完成注销；继续登录将撤销注销申请";
    }

    private static String uuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8.name());
    }

    /** The plain web pages, or null when the path is not a page. */
    private String page(String path, Map<String, String> p) {
        switch (path) {
            case "/agreement/service":
                return html("用户协议", "<p>使用本服务即表示您同意按本协议使用账号、登录与支付功能。</p>");
            case "/agreement/privacy":
                return html("隐私政策", "<p>我们仅为登录、实名认证与防沉迷收集必要的账号与设备信息。</p>");
            case "/clause-cancel":
                return html("注销须知", "<p>注销后账号下的游戏数据、绑定关系与实名信息将被删除且无法恢复。"
                        + "申请后15天内再次登录可撤销注销。</p>");
            case "/account-cancel":
                return html("账号注销", ACCOUNT_CANCEL);
            // No payment is taken on this page. It lists the request's parameters, and its button
            // only hands a fixed unpaid result back through the FYPayJSInterface bridge, where a
            // payment service would charge the order.
            case "/pay": {
                StringBuilder rows = new StringBuilder();
                for (Map.Entry<String, String> e : p.entrySet()) {
                    rows.append("<tr><td>").append(escape(e.getKey())).append("</td><td>")
                            .append(escape(e.getValue())).append("</td></tr>");
                }
                return html("支付", "<table>" + rows + "</table><p>订单状态：未支付</p><button id=\"pay\">支付</button>"
                        + "<p>计费服务的替身：不扣款，订单保持未支付。</p><script>document.getElementById('pay').onclick="
                        + "function(){window._dsbridge.call('FYPayJSInterface.asynHandler',JSON.stringify({data:JSON.stringify("
                        + "{action:'aliPayResult',data:{status:320106,message:'订单未支付'}})}));};</script>");
            }
            default:
                return null;
        }
    }

    /** The cancel page: it reaches LogoutJsBridge through the FYDWebView bridge and posts /user/deregister. */
    private static final String ACCOUNT_CANCEL = "<p id=\"games\"></p><p><a id=\"terms\">注销须知</a></p>"
            + "<button id=\"cancel\">确认注销</button> <button id=\"close\">关闭</button><p id=\"msg\"></p><script>"
            + "var n=0,params={};function $(i){return document.getElementById(i);}"
            + "function bridge(action,data,cb){var f='fycb'+(n++);window[f]=function(v){delete window[f];cb(JSON.parse(v||'{}'));};"
            + "window._dsbridge.call('FYPlatformJSInterface.asynHandler',JSON.stringify({data:JSON.stringify({action:action,data:data}),_dscbstub:f}));}"
            + "bridge('getParams',{},function(p){params=p;$('games').textContent='通行证关联游戏：'+p.games;$('terms').href=p.deregistration_url;});"
            + "$('close').onclick=function(){bridge('closeWebView',{},null);};"
            + "$('cancel').onclick=function(){var q={};for(var k in params){if(k!=='games'&&k!=='deregistration_url')q[k]=params[k];}"
            + "q.timestamp=String(Math.floor(Date.now()/1000));q.sign_nonce=Math.random().toString(16).slice(2,10);"
            + "bridge('getSign',{originalString:JSON.stringify(q)},function(r){q.sign=r.sign;var x=new XMLHttpRequest();"
            + "x.open('POST','/user/deregister');x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');"
            + "x.onload=function(){var a=JSON.parse(x.responseText);if(a.status===0){bridge('cancellationComplete',{},null);}"
            + "else{$('msg').textContent=a.message;}};x.send(Object.keys(q).map(function(k){"
            + "return encodeURIComponent(k)+'='+encodeURIComponent(q[k]);}).join('&'));});};</script>";

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width,initial-scale=1\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
