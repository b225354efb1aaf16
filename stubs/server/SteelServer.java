// Stand-in for the app's server: answers the app's index.php, price.php, shpi.php and apple.php
// actions from in-memory users, tokens and codes and from the prices.csv data file, and serves the
// trend pictures and the update APK it hands out. Loopback only; state lives in memory.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.Filter;
import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SteelServer {

    private static final Charset GB2312 = Charset.forName("GB2312");
    /** The mod each action belongs to; index.php takes every action, X.php only those of mod X. */
    private static final Map<String, String> MODS = new HashMap<>();

    static {
        for (String a : new String[]{"Login", "existMobile", "Register", "deregist", "ResetPassword"}) MODS.put(a, "appinit");
        for (String a : new String[]{"GetToken", "GetConstToken", "SendMobileCheckedCode", "UnbindPhone"}) MODS.put(a, "system");
        MODS.put("GetChannelOrderNo", "news");
        for (String a : new String[]{"GetCitys", "GetSimplePriceInfo", "GetPriceDetailInfo"}) MODS.put(a, "price");
        for (String a : new String[]{"GetShpiSimpleInfo", "GetShpiDetailInfo"}) MODS.put(a, "shpi");
        for (String a : new String[]{"CheckLastVersion", "SystemVersionUpdate"}) MODS.put(a, "apple");
    }

    private static final double MEMBER_FEE = 98.0;

    private static final class User {
        String phone, passwordMd5, trueName, uid;
        /** SignCS of the device the account is bound to (first successful login), or null. */
        String device;
        /** GUID of the current login, or null. */
        String guid;
        boolean member;
        String expiredDate = "";
    }

    private final HttpServer http;
    private final ExecutorService executor;
    private final PriceBook book;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();

    private final Map<String, User> users = new LinkedHashMap<>();    // by phone
    private final Map<String, String> constTokens = new HashMap<>();  // by SignCS
    private final Map<String, String> tokens = new HashMap<>();       // by SignCS, used once
    private final Map<String, String> codes = new HashMap<>();        // by phone, the latest
    private int nextUid = 1;
    private int nextOrder = 1;

    private int versionCode = 1;
    private String versionName = "1.0";
    private String versionUrl;
    private String versionDate = LocalDate.now().toString();
    private byte[] apk;

    private final Filter log = new Filter() {
        @Override
        public void doFilter(HttpExchange ex, Chain chain) throws IOException {
            System.out.println("[SteelServer] " + ex.getRequestMethod() + " " + ex.getRequestURI());
            chain.doFilter(ex);
        }

        @Override
        public String description() {
            return "request log";
        }
    };

    private SteelServer(int port) throws IOException {
        try (InputStream in = SteelServer.class.getResourceAsStream("/server/prices.csv")) {
            if (in == null) throw new IOException("/server/prices.csv is not on the classpath");
            book = PriceBook.load(in);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "SteelServer");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        addContext("/", this::handle);
        http.start();
    }

    /** Starts a server on 127.0.0.1; port 0 takes any free port. */
    public static SteelServer start(int port) throws IOException {
        return new SteelServer(port);
    }

    public static void main(String[] args) throws IOException {
        SteelServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        WalletStandIn.register(server);
        PluginStandIn.register(server);
        System.out.println(server.baseUrl());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Adds another stand-in endpoint; its requests are logged like the others. */
    public void addContext(String path, HttpHandler handler) {
        HttpContext context = http.createContext(path, handler);
        context.getFilters().add(log);
    }

    /** Sets the user's IsShpiAppMember (and expiry date); false when the phone is not registered. */
    public synchronized boolean setMember(String phone, boolean member) {
        User u = users.get(phone);
        if (u == null) return false;
        u.member = member;
        u.expiredDate = member ? LocalDate.now().plusYears(1).toString() : "";
        return true;
    }

    /** The latest verification code sent to the phone and not used yet, or null. */
    public synchronized String latestCode(String phone) {
        return codes.get(phone);
    }

    public synchronized void setVersionName(String name) {
        versionName = name;
        versionDate = LocalDate.now().toString();
    }

    /** The VersionUrl CheckLastVersion hands out; null (default) is this server's own download. */
    public synchronized void setVersionUrl(String url) {
        versionUrl = url;
    }

    /** The bytes served as the update APK; null (default) serves a small stand-in file. */
    public synchronized void setApk(byte[] bytes) {
        apk = bytes;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = params(ex);
            String base = "http://" + (ex.getRequestHeaders().getFirst("Host") != null
                    ? ex.getRequestHeaders().getFirst("Host") : "127.0.0.1:" + port()) + "/";
            if (path.startsWith("/pic/")) {
                byte[] png = picture(q);
                send(ex, png == null ? 404 : 200, "image/png", png);
            } else if (path.startsWith("/download/")) {
                byte[] file = download(path.substring("/download/".length()));
                send(ex, file == null ? 404 : 200, "application/vnd.android.package-archive", file);
            } else if (path.endsWith(".php")) {
                String file = path.substring(1);
                String action = q.get("action");
                String mod = MODS.get(action);
                Object answer;
                if (mod == null || !mod.equals(q.get("mod")) || !(file.equals("index.php") || file.equals(mod + ".php"))) {
                    answer = result(0, "未知的接口: " + action);
                } else {
                    answer = act(action, q, base);
                }
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", null);
            }
        } catch (RuntimeException | IOException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (body == null) body = new byte[0];
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** The query parameters, plus the form fields of a POST. */
    static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), q);
        if ("POST".equals(ex.getRequestMethod())) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = ex.getRequestBody();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            parse(new String(body.toByteArray(), StandardCharsets.UTF_8), q);
        }
        return q;
    }

    private static void parse(String s, Map<String, String> q) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (!q.containsKey(key)) q.put(key, value);
        }
    }

    // ---- actions ----

    private synchronized Object act(String action, Map<String, String> q, String base) {
        switch (action) {
            case "Login": return login(q);
            case "existMobile": {
                Map<String, Object> m = result(1, gb(""));
                m.put("Status", users.containsKey(q.get("UserName")) ? "1" : "0");
                return m;
            }
            case "Register": return register(q);
            case "deregist": return deregist(q);
            case "ResetPassword": return resetPassword(q);
            case "GetConstToken": {
                String signCS = q.get("SignCS");
                if (PriceBook.empty(signCS)) return result(0, "缺少设备标识");
                Map<String, Object> m = result(1, "");
                m.put("Token", constTokens.computeIfAbsent(signCS, k -> hex(16)));
                return m;
            }
            case "GetToken": {
                String signCS = q.get("SignCS");
                if (PriceBook.empty(signCS)) return result(0, "缺少设备标识");
                String token = hex(16);
                tokens.put(signCS, token);
                Map<String, Object> m = result(1, "");
                m.put("Token", token);
                return m;
            }
            case "SendMobileCheckedCode": return sendCode(q);
            case "UnbindPhone": return unbind(q);
            case "GetChannelOrderNo": return channelOrder(q);
            case "GetCitys": return book.citys(q.get("Variety"));
            case "GetSimplePriceInfo": return simplePrices(q.get("VarietyCitys"));
            case "GetPriceDetailInfo":
                return book.priceDetail(q.get("Variety"), q.get("Cityid"), range(q), base);
            case "GetShpiSimpleInfo": return book.shpiSimple();
            case "GetShpiDetailInfo":
                return book.shpiDetail(q.get("ShpiType"), q.get("ShpiName"), range(q), base);
            case "CheckLastVersion": {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("Success", "1");
                m.put("Message", "");
                m.put("VersionLast", versionName);
                m.put("VersionUrl", versionUrl != null ? versionUrl : base + "download/" + apkName());
                m.put("VersionDate", versionDate);
                return m;
            }
            case "SystemVersionUpdate": { // the install report; answers the current version
                Map<String, Object> m = result(1, versionName);
                m.put("Status", String.valueOf(versionCode));
                return m;
            }
            default:
                return result(0, "未知的接口: " + action);
        }
    }

    /** LoginType 1: password (as typed); LoginType 2: automatic login with the stored GUID. */
    private Map<String, Object> login(Map<String, String> q) {
        User u = users.get(q.get("UserName"));
        boolean auto = "2".equals(q.get("LoginType"));
        if (auto ? u == null || u.guid == null || !u.guid.equals(q.get("GUID"))
                : u == null || !u.passwordMd5.equals(md5(nz(q.get("PassWord"))))) {
            Map<String, Object> m = result(0, gb(auto ? "登录已失效，请重新登录" : "账号或密码错误，登陆失败[错误代码:1021]"));
            m.put("ErrorCode", auto ? "1022" : "1021");
            return m;
        }
        String device = q.get("SignCS");
        if (u.device != null && !u.device.equals(device)) {
            Map<String, Object> m = result(0, gb("该账号已绑定其他设备[错误代码:1004]，"));
            m.put("ErrorCode", "1004");
            m.put("ErrorPhoneNumber", u.phone);
            return m;
        }
        u.device = device;
        if (!auto) u.guid = UUID.randomUUID().toString();
        Map<String, Object> m = result(1, gb("登录成功"));
        m.put("GUID", u.guid);
        m.put("Result", userInfo(u));
        return m;
    }

    private Map<String, Object> register(Map<String, String> q) {
        String phone = nz(q.get("MobileNumber"));
        if (!phone.matches("[1]\\d{10}")) return result(0, gb("请输入正确的手机号码"));
        if (PriceBook.empty(q.get("PassWord"))) return result(0, gb("密码不能为空"));
        if (users.containsKey(phone)) return result(0, gb("该手机号已注册"));
        User u = new User();
        u.phone = phone;
        u.passwordMd5 = md5(q.get("PassWord"));
        u.trueName = nz(q.get("TrueName"));
        u.uid = String.valueOf(nextUid++);
        users.put(phone, u);
        Map<String, Object> m = result(1, gb("注册成功"));
        m.put("Result", userInfo(u));
        return m;
    }

    /** Messages here are Base64 of UTF-8: the deregister screen decodes them so. */
    private Map<String, Object> deregist(Map<String, String> q) {
        String phone = q.get("MobileNumber");
        User u = users.get(phone);
        if (u == null) return result(0, utf("该手机号未注册"));
        if (u.guid == null || !u.guid.equals(q.get("GUID"))) return result(0, utf("请先登录"));
        if (!useCode(phone, q.get("CheckedCode"))) return result(0, utf("验证码错误"));
        users.remove(phone);
        return result(1, utf("注销成功"));
    }

    /** newPassword arrives as MD5. */
    private Map<String, Object> resetPassword(Map<String, String> q) {
        String phone = q.get("MobileNumber");
        User u = users.get(phone);
        if (u == null) return result(0, gb("该手机号未注册"));
        if (PriceBook.empty(q.get("newPassword"))) return result(0, gb("新密码不能为空"));
        if (!useCode(phone, q.get("MobileCheckCode"))) return result(0, gb("验证码错误"));
        u.passwordMd5 = q.get("newPassword").toLowerCase();
        return result(1, gb("密码修改成功"));
    }

    /** Token must be: the token GetToken issued to SignCS + md5(SignCS) + SignCS's constant token. */
    private Map<String, Object> sendCode(Map<String, String> q) {
        String signCS = q.get("SignCS");
        String issued = tokens.get(signCS);
        String constant = constTokens.get(signCS);
        if (issued == null || constant == null || !(issued + md5(signCS) + constant).equalsIgnoreCase(nz(q.get("Token")))) {
            return result(0, "令牌验证失败");
        }
        tokens.remove(signCS);
        String phone = nz(q.get("MobileNumber"));
        if (!phone.matches("[1]\\d{10}")) return result(0, "请输入正确的手机号码");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("[SteelServer] verification code for " + phone + ": " + code);
        Map<String, Object> m = result(1, "验证码已发送");
        m.put("CheckCode", code);
        return m;
    }

    /** Password arrives as MD5; plain messages (the unbind screen shows them as they are). */
    private Map<String, Object> unbind(Map<String, String> q) {
        String phone = q.get("TelNo");
        User u = users.get(phone);
        if (u == null) return result(0, "该手机号未注册");
        if (!u.passwordMd5.equalsIgnoreCase(nz(q.get("Password")))) return result(0, "密码错误");
        if (!useCode(phone, q.get("CheckCode"))) return result(0, "验证码错误");
        u.device = null;
        u.guid = null;
        return result(1, "解绑成功！");
    }

    private Map<String, Object> channelOrder(Map<String, String> q) {
        User u = byGuid(q.get("GUID"));
        if (u == null) return result(0, "请先登录");
        if (u.member) return result(0, "您已经是会员");
        Map<String, Object> m = result(1, "");
        m.put("ChannelOrderNo", nz(q.get("ChannelId")) + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                + String.format("%04d", nextOrder++));
        m.put("Fee", MEMBER_FEE);
        return m;
    }

    /** VarietyCitys: a JSON list of maps, each naming a variety and its city by Variety/Cityid or as {variety: city}. */
    private Map<String, Object> simplePrices(String varietyCitys) {
        List<String[]> pairs = new ArrayList<>();
        try {
            List<?> list = gson.fromJson(nz(varietyCitys), List.class);
            for (Object o : list) {
                Map<?, ?> map = (Map<?, ?>) o;
                if (book.varieties.containsKey(String.valueOf(map.get("Variety")))) {
                    pairs.add(new String[]{String.valueOf(map.get("Variety")), String.valueOf(map.get("Cityid"))});
                    continue;
                }
                for (Map.Entry<?, ?> e : map.entrySet()) {
                    if (book.varieties.containsKey(String.valueOf(e.getKey()))) {
                        pairs.add(new String[]{String.valueOf(e.getKey()), String.valueOf(e.getValue())});
                    }
                }
            }
        } catch (RuntimeException e) {
            return PriceBook.failure("VarietyCitys 格式不正确");
        }
        return book.simplePrices(pairs);
    }

    /** The dates of a detail query count only for a logged-in member (GUID). */
    private PriceBook.Range range(Map<String, String> q) {
        User u = byGuid(q.get("GUID"));
        return book.range(q.get("PicStartDate"), q.get("PicEndDate"), q.get("TableDate"), u != null && u.member);
    }

    private User byGuid(String guid) {
        if (guid == null) return null;
        for (User u : users.values()) if (guid.equals(u.guid)) return u;
        return null;
    }

    private Map<String, Object> userInfo(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("IsShpiAppMember", u.member ? 1 : 0);
        m.put("Uid", u.uid);
        m.put("UserName", gb(u.phone));
        m.put("TrueName", gb(u.trueName));
        m.put("MobileNumber", u.phone);
        m.put("Mid", "0");
        m.put("ComName", gb(""));
        m.put("UserLevel", "0");
        m.put("ExpiredDate", u.expiredDate);
        m.put("SmsExpiredDate", "");
        m.put("AdminName", gb(""));
        m.put("AdminPhone", "");
        m.put("AdminMobile", "");
        return m;
    }

    private boolean useCode(String phone, String code) {
        String latest = codes.get(phone);
        if (latest == null || !latest.equals(code)) return false;
        codes.remove(phone);
        return true;
    }

    // ---- pictures and the update file ----

    private byte[] picture(Map<String, String> q) throws IOException {
        String[] series = book.series(q);
        if (series == null) return null;
        try {
            return Chart.png(book.between(series, PriceBook.parseDate(q.get("from")), PriceBook.parseDate(q.get("to"))));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private synchronized String apkName() {
        return "app-" + versionName + ".apk";
    }

    private synchronized byte[] download(String name) {
        if (!name.equals(apkName())) return null;
        return apk != null ? apk : ("stand-in update package " + versionName + "\n").getBytes(StandardCharsets.UTF_8);
    }

    // ---- helpers ----

    private static Map<String, Object> result(int success, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Success", success);
        m.put("Message", message);
        return m;
    }

    /** Base64 of GB2312 text, as CommonTools.decode2String reads it. */
    private static String gb(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(GB2312));
    }

    /** Base64 of UTF-8 text, as CommonTools.decode2StringUTF8 reads it. */
    private static String utf(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
