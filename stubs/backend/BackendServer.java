// BackendServer: a stand-in for the backend server of the app com.cyreto.studentupzm, for local runs
// and tests. The real server is not available; this one implements the API the app calls
// (/work/shared/backend-api.md) and keeps all user data (accounts, tokens, posts, comments, praises,
// favourites, sign-ins, coins, wallet deals, activity exchanges, messages, baby data, tags, uploaded
// files) in memory. Seed content (areas, schools, catchment polygons, communities, tags, albums,
// modules, boards, banners, articles, blackboard items, activities) comes from data.json next to
// this class (class path resource backend/data.json, or the file stubs/backend/data.json).
//
// Usage:
//   BackendServer s = BackendServer.start(0);   // 0 = any free port, bound to 127.0.0.1
//   s.url()   -> "http://127.0.0.1:PORT"; API under s.url() + "/api/..." (any prefix before /api/ works)
//   s.stop();
//   or: java -cp fastjson-1.2.83.jar:<classes> backend.BackendServer [port]   (default 8080)
// API calls: POST (form-urlencoded, UTF-8; query-string params also read), answer 200 JSON with
// statusCode 0 on success. /s/* need a known accessToken (else 20011). WebView pages: GET /api/html/...
// Requests run on a pool of 8 threads; all API state is read and changed under one lock.
// Files: Qiniu form upload = multipart POST to "/" (fields token, key, file; token from /s/getToken.do)
// answering {"hash","key"}; GET /KEY serves the bytes (query strings such as ?imageView2/... ignored);
// seed images under /files/ get a generated PNG.
// X-Reqid: qiniu-android-sdk 7.0.5 counts an upload as done only when the answer has a header named
// exactly "X-Reqid" (case-sensitive compare), but com.sun.net.httpserver.Headers turns names into
// "X-reqid". The header is therefore put straight into the Headers' backing map, reached through
// sun.misc.Unsafe (module jdk.unsupported, no --add-opens needed); if that fails the normalised name
// is sent, and the SDK then reports the (stored) upload as failed.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {
    // The API part of a path starts at "/api/". Anything before it is ignored: for URLs on the host
    // api.example, ZnzHttpClient cuts at the "/api" of the host name, so they arrive as "/api.example/api/...".
    private static final Pattern API = Pattern.compile("(?:^|/)api(?=/)");
    private static final String[] SCHOOL_FIELDS = ("schoolId code schoolName schoolType peopleCount collectionCount logoImage brief "
            + "teachingScore teacherScore facilityScore trafficScore address tips classNumber graded url longitude latitude area "
            + "city province schoolScale nineYear floorArea buildingArea greeningArea studentSize teacherSize bbsId lodge "
            + "studentPlace studentPlaceScore americanScore foodSituation schoolManagement accommodation languageLearning "
            + "homeworkSituation schoolWay teacherPower studentNumber teacherAllocation schoolNature telePhone schoolFee "
            + "homeToSchool specialCourse applicationConditions assessmentCategory hardwareFacility outActivities isCollection "
            + "createDate updateDate score registrationInformation charge studentCount").split(" ");
    private static final String[] COMMUNITY_FIELDS = ("createDate updateDate communityId communityName peopleCount collectionTimes "
            + "communityScore managementScore peripheralScore trafficScore buildType houseAge houseYear mainUnit avgPrice housingRate "
            + "greeningRate developer managementCompany utility parkingRatio parkingFee address logoImage primary middle longitude "
            + "latitude isCompany area city province introduce isCollection").split(" ");
    private static final Set<String> INTERNAL = Set.of("tags", "catchment", "highSchool", "areaId");   // seed keys not sent as such

    private final HttpServer http;
    private final ExecutorService pool;
    private final String url;
    private final Object lock = new Object();
    private final SecureRandom rnd = new SecureRandom();
    private final String seedDate = now();
    private String defaultHead;
    private List<JSONObject> areas, schools, communities, tags, albums, modules, boards, banners, articles, blackboard, activities;

    private final Map<Integer, JSONObject> users = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();              // phone -> last validation code
    private final List<JSONObject> posts = new ArrayList<>(), comments = new ArrayList<>(), praises = new ArrayList<>(),
            favs = new ArrayList<>(), deals = new ArrayList<>(), regs = new ArrayList<>(), messages = new ArrayList<>();
    private final Set<String> uploadTokens = ConcurrentHashMap.newKeySet();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Set<String> seedFiles = ConcurrentHashMap.newKeySet();
    private final Map<String, byte[]> placeholders = new ConcurrentHashMap<>();
    private int seq = 1000;

    // ------------------------------------------------------------------------------------------ lifecycle

    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        url = "http://127.0.0.1:" + http.getAddress().getPort();
        try {
            loadSeed();
        } catch (IOException | RuntimeException e) {
            http.stop(0);
            throw e;
        }
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    public int port() { return http.getAddress().getPort(); }

    public String url() { return url; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] a) throws InterruptedException {
        BackendServer s = start(a.length > 0 ? Integer.parseInt(a[0]) : 8080);
        System.out.println(s.url());
        Thread.currentThread().join();
    }

    private void loadSeed() throws IOException {
        byte[] raw;
        try (InputStream in = BackendServer.class.getResourceAsStream("data.json")) {
            raw = in != null ? in.readAllBytes() : Files.readAllBytes(Path.of("stubs/backend/data.json"));
        }
        JSONObject d = (JSONObject) expand(JSON.parseObject(new String(raw, StandardCharsets.UTF_8)));
        defaultHead = d.getString("defaultHeadImage");
        areas = list(d, "areas"); schools = list(d, "schools"); communities = list(d, "communities"); tags = list(d, "tags");
        albums = list(d, "albums"); modules = list(d, "modules"); boards = list(d, "boards"); banners = list(d, "banners");
        articles = list(d, "articles"); blackboard = list(d, "blackboard"); activities = list(d, "activities");
        pinPosts();
    }

    /** Each module's "pinned" notice becomes a pinned circle post of the circles' helper account. */
    private void pinPosts() {
        JSONObject admin = new JSONObject().fluentPut("userId", ++seq).fluentPut("nickname", "家长圈小助手").fluentPut("sex", "2")
                .fluentPut("headImage", defaultHead).fluentPut("coins", 0).fluentPut("babyTag", new JSONArray());
        users.put(admin.getIntValue("userId"), admin);
        for (JSONObject m : modules) {
            if (blank(m.getString("pinned"))) continue;
            Map<String, String> p = new HashMap<>();
            p.put("moduleId", m.getString("moduleId"));
            p.put("name", m.getString("pinned"));
            p.put("txtContent", "请文明发帖，互相尊重，勿发广告。");
            publish(admin, p, "circle");
            posts.get(posts.size() - 1).put("top", true);
        }
    }

    private static List<JSONObject> list(JSONObject d, String k) {
        List<JSONObject> l = new ArrayList<>();
        JSONArray a = d.getJSONArray(k);
        if (a != null) for (int i = 0; i < a.size(); i++) l.add(a.getJSONObject(i));
        return l;
    }

    /** Seed paths "/files/..." and "/api/..." become absolute URLs on this server. */
    private Object expand(Object o) {
        if (o instanceof JSONObject) {
            JSONObject j = (JSONObject) o;
            for (Map.Entry<String, Object> e : j.entrySet()) e.setValue(expand(e.getValue()));
        } else if (o instanceof JSONArray) {
            JSONArray a = (JSONArray) o;
            for (int i = 0; i < a.size(); i++) a.set(i, expand(a.get(i)));
        } else if (o instanceof String) {
            String s = (String) o;
            if (s.startsWith("/files/")) seedFiles.add(s.substring(1));
            if (s.startsWith("/files/") || s.startsWith("/api/")) return url + s;
        }
        return o;
    }

    // ------------------------------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            Matcher m = API.matcher(path);
            if (m.find()) {
                api(ex, path.substring(m.end()));
            } else if ("POST".equals(method) && path.equals("/")) {
                upload(ex);
            } else if ("GET".equals(method)) {
                file(ex, path);
            } else {
                send(ex, 404, "application/json;charset=UTF-8", err(404, "not found").toJSONString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "application/json;charset=UTF-8", err(500, "服务器错误: " + e).toJSONString().getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) { }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    private void api(HttpExchange ex, String sub) throws IOException {
        Map<String, String> p = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        if (sub.startsWith("/html/")) {
            String html;
            synchronized (lock) { html = htmlPage(sub, p); }
            if (html == null) send(ex, 404, "text/html;charset=UTF-8", "<h1>404</h1>".getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
            return;
        }
        JSONObject r;
        synchronized (lock) { r = route(sub, p); }
        if (r == null) send(ex, 404, "application/json;charset=UTF-8", err(404, "unknown path " + sub).toJSONString().getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, "application/json;charset=UTF-8", r.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    private static void parseForm(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
            String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8);
            p.put(k, v);
        }
    }

    // ------------------------------------------------------------------------------------------ routing

    private JSONObject route(String path, Map<String, String> p) {
        String tk = p.get("accessToken");
        Integer tid = tk == null || !path.startsWith("/s/") ? null : tokens.get(tk);
        JSONObject u = tid == null ? null : users.get(tid);
        if (path.startsWith("/s/")) {
            if (u == null && !(path.equals("/s/getToken.do") && "DEFAULT_ACCESS_TOKEN".equals(tk)))
                return err(20011, "登录已失效，请重新登录");
        }
        switch (path) {
            case "/login.json": return login(p);
            case "/sendValidationCode.json": return sendCode(p);
            case "/register.json": return register(p);
            case "/resetUserPassword.do": return resetPassword(p);
            case "/s/userEdit.do": return userEdit(u, p);
            case "/s/getToken.do": {
                String t = hex(16);
                uploadTokens.add(t);
                return ok().fluentPut("token", t);
            }
            case "/s/bbsList": return bbsList(p);
            case "/s/bbsDetail": {
                JSONObject b = byId(boards, "bbsId", p.get("bbsId"));
                return b == null ? err(40004, "版块不存在") : ok().fluentPut("bbsInfo", boardRow(b));
            }
            case "/s/postList": return postList(p);
            case "/s/postsDetail": return postsDetail(u, p);
            case "/s/submitPost": return submitPost(u, p);
            case "/s/postPraise": return praise(u, p.get("postId"), true);
            case "/s/cancelBbsPraiseRecord.do": return praise(u, p.get("postsId"), false);
            case "/s/praise": return praise(u, p.get("recordId"), !bool(p, "cancel"));
            case "/s/collectionAction.do":
                return collect(u, num(p.get("collectType"), 0), p.get("collectionId"), bool(p, "isDoAction"));
            case "/s/collection": return collect(u, num(p.get("type"), 0), p.get("recordId"), !bool(p, "cancel"));
            case "/s/modules": return modulesList();
            case "/s/posts": return postsList(u, p);
            case "/s/weekManShow": return weekManShow(p);
            case "/s/publishPosts": return publish(u, p, "circle");
            case "/s/reward": return reward(u, p);
            case "/s/commentList": return commentList(p);
            case "/s/commentAll": return commentAll(u, p);
            case "/s/schoolList": return schoolList(p);
            case "/s/schoolDetail": {
                JSONObject s = byId(schools, "schoolId", p.get("schoolId"));
                if (s == null) return err(40004, "学校不存在");
                s.put("peopleCount", s.getIntValue("peopleCount") + 1);
                return ok().fluentPut("school", schoolDetail(s, u));
            }
            case "/s/schoolAlbumList": return album(p, 1, "schoolId");
            case "/s/communityAlbumList": return album(p, 2, "communityId");
            case "/s/recommenedSchoolList": return recommendSchools(p);
            case "/s/schoolAreaCoordinate": return schoolArea(p);
            case "/s/communityList": return communityList(p);
            case "/s/searchCommunityBySchoolId": return communitiesBySchool(p);
            case "/s/communityDetail": {
                JSONObject c = byId(communities, "communityId", p.get("communityId"));
                if (c == null) return err(40004, "小区不存在");
                c.put("peopleCount", c.getIntValue("peopleCount") + 1);
                return ok().fluentPut("communityDetailResponseItem", communityDetail(c, u));
            }
            case "/s/recommenedCommunityList": return recommendCommunities(p);
            case "/s/recomendInfo.json": return recommendInfo(p);
            case "/s/communityChoolCoordinates": return communitySchools(p);
            case "/s/searchTagList": return tagList(p);
            case "/s/backboardList": return blackboardList(p);
            case "/s/activityList.json": return activityList(u, p);
            case "/s/activityDetail.json": {
                JSONObject a = byId(activities, "activityId", p.get("activityId"));
                return a == null ? err(40004, "活动不存在") : ok().fluentPutAll(activityRow(a, u));
            }
            case "/s/exchangeActivity.do": return exchange(u, p);
            case "/s/userActivityList.json": return myActivities(u, p);
            case "/s/userWalletDetail.json": return ok().fluentPut("coinAvailableCount", String.valueOf(u.getIntValue("coins")));
            case "/s/userWalletDealList.json": {
                List<JSONObject> l = filter(deals, d -> d.getIntValue("userWalletId") == uid(u));
                Collections.reverse(l);
                return pageObj("userWalletDealRecordResponseItems", l, p, "pageSum", d -> d);
            }
            case "/s/checkSigned.do": return today().equals(u.getString("lastSignDate")) ? err(20014, "今天已经签到过了") : ok();
            case "/s/userSign.do": return sign(u, p);
            case "/s/unreadMessageCount.json": {
                int[] n = new int[4];
                for (JSONObject m : messages)
                    if (m.getIntValue("userId") == uid(u) && !m.getBooleanValue("read")) n[Math.min(3, m.getIntValue("messageType"))]++;
                return ok().fluentPut("postsCount", "" + n[1]).fluentPut("activityCount", "" + n[2]).fluentPut("systemCount", "" + n[3]);
            }
            case "/s/messageList.json": {
                int type = num(p.get("messageType"), 0);
                List<JSONObject> l = filter(messages, m -> m.getIntValue("userId") == uid(u) && (type == 0 || m.getIntValue("messageType") == type));
                Collections.reverse(l);
                return pageObj("messages", l, p, "pageSum", this::messageRow);
            }
            case "/s/messageDetail.json": {
                JSONObject m = byId(messages, "messageId", p.get("messageId"));
                if (m == null || m.getIntValue("userId") != uid(u)) return err(40004, "消息不存在");
                m.put("read", true);
                return ok();
            }
            case "/s/collections": return collections(u, p);
            case "/s/babyDetail.do": {
                JSONObject b = u.getJSONObject("baby");
                return ok().fluentPut("nickName", b.getString("nickName")).fluentPut("babySex", b.getString("babySex"))
                        .fluentPut("babyBirthday", b.getString("babyBirthday")).fluentPut("headPortrait", b.getString("headPortrait"));
            }
            case "/s/babyEdit.do": return babyEdit(u, p);
            case "/s/updateTag.do": return updateTag(u, p);
            case "/s/getBabyExperienceArticle.json": {
                List<JSONObject> l = filter(articles, a -> "baby".equals(a.getString("kind")));
                l.sort(Comparator.comparing((JSONObject a) -> a.getString("updateDate")).reversed());
                return pageObj("babyExperienceResponseItemPage", l, p, "index", this::articleRow);
            }
            case "/s/articles": {
                List<JSONObject> l = new ArrayList<>(articles);
                l.sort(Comparator.comparing((JSONObject a) -> a.getString("updateDate")).reversed());
                return pageObj("articles", l, p, "pageSum", this::articleRow);
            }
            case "/s/search": return search(u, p);
            case "/s/banners": {
                JSONArray a = new JSONArray();
                for (JSONObject b : banners) a.add(new JSONObject().fluentPut("imageUrl", b.getString("imageUrl")).fluentPut("href", b.getString("href")));
                return ok().fluentPut("banners", a);
            }
            default: return null;
        }
    }

    // ------------------------------------------------------------------------------------------ account

    private JSONObject login(Map<String, String> p) {
        JSONObject u = userByName(p.get("userName"));
        if (u == null) return err(20005, "用户不存在");
        if (!hash(u.getString("salt"), p.getOrDefault("password", "")).equals(u.getString("pwd"))) return err(20006, "密码错误");
        String tk = newToken(u);
        String tag = String.join(",", tagNames(u));
        return ok().fluentPut("userLoginResponseItem", new JSONObject().fluentPut("accessToken", tk)
                .fluentPut("username", u.getString("userName")).fluentPut("uuid", u.getString("uuid"))
                .fluentPut("headImage", u.getString("headImage")).fluentPut("sex", u.getString("sex"))
                .fluentPut("nickname", u.getString("nickname")).fluentPut("babyTag", tag));
    }

    private JSONObject sendCode(Map<String, String> p) {
        String phone = p.get("mobilePhone");
        boolean exists = userByName(phone) != null;
        if ("1".equals(p.get("messageType")) && exists) return err(20002, "该手机号已注册");   // 1 registration, 2 new password
        if (!"1".equals(p.get("messageType")) && !exists) return err(20005, "该手机号未注册");
        String code = String.format("%06d", rnd.nextInt(1_000_000));
        codes.put(phone, code);
        // The registration screen checks the code itself; a new password's code is checked here by
        // /resetUserPassword.do, so it goes only to the phone (printed, as the stand-in's SMS).
        if (!"1".equals(p.get("messageType"))) {
            System.out.println("SMS to " + phone + ": " + code);
            return ok();
        }
        return ok().fluentPut("validateCode", code);
    }

    private JSONObject register(Map<String, String> p) {
        String name = p.get("userName");
        if (userByName(name) != null) return err(20002, "该手机号已注册");
        JSONObject u = new JSONObject();
        int id = ++seq;
        String salt = hex(8);
        String sex = p.get("userGender");
        u.fluentPut("userId", id).fluentPut("userName", name).fluentPut("salt", salt).fluentPut("pwd", hash(salt, p.getOrDefault("password", "")))
                .fluentPut("nickname", p.get("nickName")).fluentPut("sex", "2".equals(sex) ? "2" : "1")
                .fluentPut("headImage", blank(p.get("headImage")) ? defaultHead : p.get("headImage"))
                .fluentPut("uuid", UUID.randomUUID().toString().replace("-", "")).fluentPut("babyTag", new JSONArray())
                .fluentPut("coins", 0).fluentPut("lastSignDate", "")
                .fluentPut("baby", new JSONObject().fluentPut("nickName", "").fluentPut("babySex", "1").fluentPut("babyBirthday", "").fluentPut("headPortrait", ""));
        users.put(id, u);
        deal(u, 9, 10, "首次登录奖励");
        message(u, 3, "欢迎加入！首次登录奖励10花币已到账。", null);
        String tk = newToken(u);
        return ok().fluentPut("item", new JSONObject().fluentPut("accessToken", tk).fluentPut("username", name)
                .fluentPut("nickname", u.getString("nickname")).fluentPut("uuid", u.getString("uuid"))
                .fluentPut("sex", u.getString("sex")).fluentPut("headImage", u.getString("headImage")));
    }

    private JSONObject resetPassword(Map<String, String> p) {
        String name = p.get("mobilePhone");
        JSONObject u = userByName(name);
        if (u == null) return err(20005, "用户不存在");
        if (codes.get(name) == null || !codes.get(name).equals(p.get("validateCode"))) return err(20003, "验证码错误");
        codes.remove(name);
        u.put("salt", hex(8));
        u.put("pwd", hash(u.getString("salt"), p.getOrDefault("password", "")));
        return ok();
    }

    private JSONObject userEdit(JSONObject u, Map<String, String> p) {
        if (!blank(p.get("nickName"))) u.put("nickname", p.get("nickName"));
        if (!blank(p.get("headImage"))) u.put("headImage", p.get("headImage"));
        String g = p.get("userGender");
        if ("1".equals(g) || "2".equals(g)) u.put("sex", g);
        return ok();
    }

    private JSONObject userByName(String name) {
        if (blank(name)) return null;
        for (JSONObject u : users.values()) if (name.trim().equals(u.getString("userName"))) return u;
        return null;
    }

    private String newToken(JSONObject u) {
        String tk = hex(16);
        tokens.put(tk, u.getIntValue("userId"));
        return tk;
    }

    private List<String> tagNames(JSONObject u) {
        List<String> l = new ArrayList<>();
        for (Object o : u.getJSONArray("babyTag")) l.add(String.valueOf(o));
        return l;
    }

    // ------------------------------------------------------------------------------------------ boards and posts

    private JSONObject boardRow(JSONObject b) {
        int id = b.getIntValue("bbsId");
        List<JSONObject> l = filter(posts, x -> x.getIntValue("bbsId") == id);
        Set<Integer> people = new HashSet<>();
        for (JSONObject x : l) people.add(x.getIntValue("userId"));
        JSONObject s = byId(schools, "schoolId", b.getString("schoolId"));
        return new JSONObject().fluentPut("bbsId", "" + id).fluentPut("bbsName", b.getString("bbsName"))
                .fluentPut("bbsType", b.getString("bbsType")).fluentPut("schoolId", s == null ? "" : s.getString("schoolId"))
                .fluentPut("postSize", "" + l.size()).fluentPut("peopleCount", "" + (b.getIntValue("peopleCount") + people.size()))
                .fluentPut("logoImage", b.getString("logoImage")).fluentPut("postName", l.isEmpty() ? "" : l.get(l.size() - 1).getString("title"))
                .fluentPut("code", s == null ? "" : s.getString("code")).fluentPut("schoolType", s == null ? "" : s.getString("schoolType"));
    }

    private JSONObject bbsList(Map<String, String> p) {
        int type = num(p.get("bbsType"), 0);
        String name = p.get("bbsName");
        List<JSONObject> l = filter(boards, b -> (type == 0 || b.getIntValue("bbsType") == type)
                && (blank(name) || b.getString("bbsName").contains(name.trim())));
        JSONObject inner = new JSONObject();
        inner.put("bbsList", rows(page(l, p, inner, "pageCount"), this::boardRow));
        return ok().fluentPut("bbsList", inner);
    }

    private JSONObject postList(Map<String, String> p) {
        String bbs = p.get("bbsId");
        boolean essence = "1".equals(p.get("superType")) || bool(p, "isEssence");
        List<JSONObject> l = filter(posts, x -> "bbs".equals(x.getString("kind")) && (blank(bbs) || x.getString("bbsId").equals(bbs.trim()))
                && (!essence || x.getBooleanValue("essence")));
        Collections.reverse(l);
        JSONObject r = ok();
        r.put("postList", rows(page(l, p, r, "pageCount"), x -> postRow(x, null, false)));
        return r;
    }

    private JSONObject postsDetail(JSONObject u, Map<String, String> p) {
        JSONObject x = byId(posts, "postsId", first(p, "postsId", "postId"));   // circle screens / board screen
        if (x == null) return err(40004, "帖子不存在");
        x.put("views", x.getIntValue("views") + 1);
        JSONObject row = postRow(x, u, true);
        return ok().fluentPut("posts", row).fluentPut("postDetail", row);
    }

    private JSONObject submitPost(JSONObject u, Map<String, String> p) {
        JSONObject b = byId(boards, "bbsId", p.get("bbsId"));
        if (b == null) return err(40004, "版块不存在");
        return publish(u, p, "bbs");
    }

    private JSONObject publish(JSONObject u, Map<String, String> p, String kind) {
        String title = p.get("name");
        String txt = p.getOrDefault("txtContent", "");
        String content = p.get("content");
        if (blank(content)) content = "<p class=\"content\">" + esc(txt) + "</p>";
        String images = first(p, "postsImages", "postImages");   // circle post / board post
        List<String> imgs = new ArrayList<>();
        if (images != null) for (String s : images.split(",")) if (!s.isBlank()) imgs.add(s.trim());
        JSONObject x = new JSONObject();
        int id = ++seq;
        String now = now();
        boolean bbs = "bbs".equals(kind);
        x.fluentPut("postsId", id).fluentPut("kind", kind).fluentPut("bbsId", bbs ? p.get("bbsId").trim() : "")
                .fluentPut("moduleId", bbs ? "" : p.getOrDefault("moduleId", "").trim())
                .fluentPut("bbsName", bbs ? byId(boards, "bbsId", p.get("bbsId")).getString("bbsName") : p.getOrDefault("bbsName", "").trim())
                .fluentPut("userId", uid(u)).fluentPut("title", title.trim()).fluentPut("content", content).fluentPut("txtContent", txt)
                .fluentPut("images", String.join(",", imgs)).fluentPut("essence", false).fluentPut("top", false)
                .fluentPut("views", 0).fluentPut("comments", 0).fluentPut("praises", 0).fluentPut("collections", 0)
                .fluentPut("rewardCoins", 0).fluentPut("rewardCount", 0).fluentPut("createDate", now).fluentPut("updateDate", now);
        posts.add(x);
        boolean rewarded = filter(deals, d -> d.getIntValue("userWalletId") == uid(u) && d.getIntValue("dealType") == 6
                && d.getString("dealCreateDate").startsWith(today())).isEmpty();
        if (rewarded) deal(u, 6, 1, "发帖奖励");
        return ok().fluentPut("isReward", rewarded ? "true" : "false").fluentPut("postsId", "" + id);
    }

    private boolean hot(JSONObject x) { return x.getIntValue("comments") + x.getIntValue("praises") >= 3; }

    /** One row carrying the field names of every post shape the app parses (PostListModel, PostModel,
     *  PostListNewModel, PostNewModel, CirclePostModel). detail = full HTML content. */
    private JSONObject postRow(JSONObject x, JSONObject u, boolean detail) {
        JSONObject a = users.get(x.getIntValue("userId"));
        String id = x.getString("postsId"), txt = x.getString("txtContent"), imgs = x.getString("images");
        String digest = txt.length() > 60 ? txt.substring(0, 60) + "…" : txt;
        boolean fav = u != null && findFav(uid(u), 3, x.getIntValue("postsId")) != null;
        String link = "/html/post?postsId=" + id;
        JSONObject o = new JSONObject();
        o.fluentPut("postsId", id).fluentPut("postId", id).fluentPut("bbsId", x.getString("bbsId"))
                .fluentPut("bbsName", x.getString("bbsName")).fluentPut("title", x.getString("title")).fluentPut("postName", x.getString("title"))
                .fluentPut("digest", digest).fluentPut("content", detail ? x.getString("content") : digest).fluentPut("txtContent", txt)
                .fluentPut("images", imgs).fluentPut("haveImage", tf(!imgs.isEmpty())).fluentPut("essence", tf(x.getBooleanValue("essence")))
                .fluentPut("isEssence", tf(x.getBooleanValue("essence"))).fluentPut("hot", tf(hot(x)))
                .fluentPut("userNickname", a.getString("nickname")).fluentPut("nickName", a.getString("nickname"))
                .fluentPut("userHeadImage", a.getString("headImage")).fluentPut("headImage", a.getString("headImage")).fluentPut("sex", a.getString("sex"))
                .fluentPut("publishDate", x.getString("createDate")).fluentPut("updateDate", x.getString("updateDate"))
                .fluentPut("commentSize", x.getString("comments")).fluentPut("commentCount", x.getString("comments"))
                .fluentPut("broseSize", x.getString("views")).fluentPut("peopleCount", x.getString("views"))
                .fluentPut("praiseSize", x.getString("praises")).fluentPut("praise", x.getString("praises"))
                .fluentPut("collectionSize", x.getString("collections")).fluentPut("collectionCount", x.getString("collections"))
                .fluentPut("rewardSize", x.getString("rewardCount")).fluentPut("rewardCount", x.getString("rewardCount"))
                .fluentPut("fcoin", x.getString("rewardCoins")).fluentPut("url", link).fluentPut("contentUrl", link)
                .fluentPut("collection", tf(fav)).fluentPut("index", tf(!fav))
                .fluentPut("isMine", tf(u != null && x.getIntValue("userId") == uid(u)));
        return o;
    }

    private JSONObject modulesList() {
        JSONArray a = new JSONArray();
        for (JSONObject m : modules) {
            String mid = m.getString("moduleId");
            List<JSONObject> l = filter(posts, x -> mid.equals(x.getString("moduleId")));
            Set<Integer> people = new HashSet<>();
            for (JSONObject x : l) people.add(x.getIntValue("userId"));
            JSONObject last = l.isEmpty() ? null : l.get(l.size() - 1);
            a.add(new JSONObject().fluentPut("moduleId", mid).fluentPut("name", m.getString("name"))
                    .fluentPut("peopleCount", "" + (m.getIntValue("peopleCount") + people.size())).fluentPut("postCount", "" + l.size())
                    .fluentPut("title", last == null ? "" : last.getString("title")).fluentPut("updateDate", last == null ? seedDate : last.getString("createDate")));
        }
        return ok().fluentPut("modules", a);
    }

    private JSONObject postsList(JSONObject u, Map<String, String> p) {
        boolean pub = bool(p, "publish"), rep = bool(p, "reply"), pra = bool(p, "praise"), mine = pub || rep || pra;
        String mod = p.get("moduleId"), area = p.get("areaName"), top = p.get("top");
        int me = uid(u);
        List<JSONObject> l = filter(posts, x -> {
            int pid = x.getIntValue("postsId");
            if (mine) {
                if (pub && x.getIntValue("userId") != me) return false;
                if (rep && comments.stream().noneMatch(c -> c.getIntValue("targetType") == 3 && c.getIntValue("targetId") == pid && c.getIntValue("userId") == me)) return false;
                if (pra && findPraise(me, pid) == null) return false;
            } else if (!"circle".equals(x.getString("kind"))) return false;
            if (!blank(mod) && !"0".equals(mod.trim()) && !mod.trim().equals(x.getString("moduleId"))) return false;
            if (!blank(area) && !area.trim().equals(x.getString("bbsName"))) return false;
            if (bool(p, "essence") && !x.getBooleanValue("essence")) return false;
            if (bool(p, "hot") && !hot(x)) return false;
            if (bool(p, "really") && x.getString("images").isEmpty()) return false;
            if ("true".equals(top) && !x.getBooleanValue("top")) return false;
            return !"false".equals(top) || !x.getBooleanValue("top");
        });
        Comparator<JSONObject> byId = Comparator.comparingInt(x -> x.getIntValue("postsId"));
        l.sort("2".equals(p.get("order")) ? Comparator.comparing((JSONObject x) -> x.getString("updateDate")).thenComparing(byId).reversed() : byId.reversed());
        long today = l.stream().filter(x -> x.getString("createDate").startsWith(today())).count();
        JSONObject inner = new JSONObject().fluentPut("total", l.size());
        inner.put("objects", rows(page(l, p, inner, "pageSum"), x -> postRow(x, u, false)));
        return ok().fluentPut("posts", inner).fluentPut("todaySize", "" + today);
    }

    private JSONObject weekManShow(Map<String, String> p) {
        String mod = p.getOrDefault("moduleId", "").trim();
        String since = fmt(System.currentTimeMillis() - 7L * 86400000L);
        Map<Integer, Integer> score = new LinkedHashMap<>();
        for (JSONObject x : posts) {
            if (!blank(mod) && !mod.equals(x.getString("moduleId"))) continue;
            if (x.getString("createDate").compareTo(since) >= 0) score.merge(x.getIntValue("userId"), 1, Integer::sum);
            for (JSONObject c : comments)
                if (c.getIntValue("targetType") == 3 && c.getIntValue("targetId") == x.getIntValue("postsId") && c.getString("createDate").compareTo(since) >= 0)
                    score.merge(c.getIntValue("userId"), 1, Integer::sum);
        }
        List<Map.Entry<Integer, Integer>> es = new ArrayList<>(score.entrySet());
        es.sort((a, b) -> b.getValue() - a.getValue());
        JSONArray a = new JSONArray();
        for (Map.Entry<Integer, Integer> e : es.subList(0, Math.min(8, es.size()))) {
            JSONObject w = users.get(e.getKey());
            a.add(new JSONObject().fluentPut("headImage", w.getString("headImage")).fluentPut("nickname", w.getString("nickname")).fluentPut("sex", w.getString("sex")));
        }
        return ok().fluentPut("list", a);
    }

    private JSONObject findPraise(int user, int post) {
        for (JSONObject x : praises) if (x.getIntValue("userId") == user && x.getIntValue("postsId") == post) return x;
        return null;
    }

    private JSONObject praise(JSONObject u, String postId, boolean add) {
        JSONObject x = byId(posts, "postsId", postId);
        if (x == null) return err(40004, "帖子不存在");
        JSONObject old = findPraise(uid(u), x.getIntValue("postsId"));
        if (add && old == null) {
            praises.add(new JSONObject().fluentPut("userId", uid(u)).fluentPut("postsId", x.getIntValue("postsId")).fluentPut("createDate", now()));
            x.put("praises", x.getIntValue("praises") + 1);
            if (!x.getBooleanValue("essence") && x.getIntValue("praises") >= 5) {   // well-liked posts become essence posts
                x.put("essence", true);
                JSONObject author = users.get(x.getIntValue("userId"));
                deal(author, 2, 5, "精华帖子奖励");
                message(author, 3, "你的帖子《" + x.getString("title") + "》被评为精华，奖励5花币。", null);
            }
        } else if (!add && old != null) {
            praises.remove(old);
            x.put("praises", Math.max(0, x.getIntValue("praises") - 1));
        }
        return ok();
    }

    private JSONObject reward(JSONObject u, Map<String, String> p) {
        JSONObject x = byId(posts, "postsId", p.get("postsId"));
        if (x == null) return err(40004, "帖子不存在");
        int coin = num(p.get("fCoin"), 0);
        if (x.getIntValue("userId") == uid(u)) return err(20018, "不能打赏自己的帖子");
        int given = 0;
        for (JSONObject d : deals)
            if (d.getIntValue("userWalletId") == uid(u) && d.getIntValue("dealType") == 3 && d.getString("dealCreateDate").startsWith(today()))
                given += d.getIntValue("costCoinCount");
        if (given + coin > 10) return err(20016, "每天打赏不能超过10花币");
        if (u.getIntValue("coins") < coin) return err(20015, "花币余额不足");
        JSONObject author = users.get(x.getIntValue("userId"));
        deal(u, 3, -coin, "打赏帖子《" + x.getString("title") + "》");
        deal(author, 5, coin, u.getString("nickname") + "打赏了你的帖子");
        x.put("rewardCoins", x.getIntValue("rewardCoins") + coin);
        x.put("rewardCount", x.getIntValue("rewardCount") + 1);
        message(author, 1, u.getString("nickname") + "打赏了你的帖子" + coin + "花币", x);
        return ok();
    }

    // ------------------------------------------------------------------------------------------ comments and reviews

    private JSONObject commentList(Map<String, String> p) {
        // The id key tells the target (commentType comes as 0 from one community screen).
        int t = !blank(p.get("postId")) ? 3 : !blank(p.get("schoolId")) ? 1 : 2;
        int target = num(p.get(t == 3 ? "postId" : t == 1 ? "schoolId" : "communityId"), -1);
        List<JSONObject> l = filter(comments, c -> c.getIntValue("targetType") == t && c.getIntValue("targetId") == target);
        if (t != 3) Collections.reverse(l);   // reviews newest first, replies in order
        JSONObject inner = new JSONObject();
        inner.put("commentList", rows(page(l, p, inner, "pageCount"), c -> {
            JSONObject a = users.get(c.getIntValue("userId"));
            return new JSONObject().fluentPut("commentId", c.getString("commentId")).fluentPut("nickName", a.getString("nickname"))
                    .fluentPut("headImage", a.getString("headImage")).fluentPut("sex", a.getString("sex")).fluentPut("content", c.getString("content"))
                    .fluentPut("updateDate", c.getString("createDate")).fluentPut("images", c.getString("images"));
        }));
        return ok().fluentPut("commentList", inner);
    }

    private JSONObject commentAll(JSONObject u, Map<String, String> p) {
        String content = p.getOrDefault("content", "").trim();
        String imgs = p.getOrDefault("images", "");
        List<String> il = new ArrayList<>();
        for (String s : imgs.split(",")) if (!s.isBlank()) il.add(s.trim());
        JSONObject c = new JSONObject().fluentPut("commentId", ++seq).fluentPut("userId", uid(u)).fluentPut("content", content)
                .fluentPut("images", String.join(",", il)).fluentPut("createDate", now());
        if (!blank(p.get("postId"))) {
            JSONObject x = byId(posts, "postsId", p.get("postId"));
            if (x == null) return err(40004, "帖子不存在");
            comments.add(c.fluentPut("targetType", 3).fluentPut("targetId", x.getIntValue("postsId")));
            x.put("comments", x.getIntValue("comments") + 1);
            x.put("updateDate", now());
            JSONObject author = users.get(x.getIntValue("userId"));
            if (author != u) message(author, 1, u.getString("nickname") + "回复了你的帖子：" + content, x);
            return ok();
        }
        boolean school = !blank(p.get("schoolId"));
        JSONObject target = school ? byId(schools, "schoolId", p.get("schoolId")) : byId(communities, "communityId", p.get("communityId"));
        if (target == null) return err(40004, school ? "学校不存在" : "小区不存在");
        String[] keys = school ? new String[]{"teachingScore", "teacherScore", "facilityScore", "americanScore", "studentPlaceScore"}
                : new String[]{"communityScore", "managementScore", "peripheralScore", "cTrafficScore"};
        JSONObject sc = new JSONObject();
        for (String k : keys) if (!blank(p.get(k))) sc.put(k.equals("cTrafficScore") ? "trafficScore" : k, dbl(p.get(k)));
        JSONArray tagIds = new JSONArray();
        for (int i = 0; i < 4; i++) {
            JSONObject tag = byId(tags, "tagId", p.get("tagIds[" + i + "]"));
            if (tag == null || tagIds.contains(tag.getIntValue("tagId"))) continue;
            tagIds.add(tag.getIntValue("tagId"));
            tag.put("peopleCount", tag.getIntValue("peopleCount") + 1);
            JSONObject tc = target.getJSONObject("tags");
            if (tc == null) target.put("tags", tc = new JSONObject());
            tc.put(tag.getString("tagId"), tc.getIntValue(tag.getString("tagId")) + 1);
        }
        comments.add(c.fluentPut("targetType", school ? 1 : 2).fluentPut("targetId", target.getIntValue(school ? "schoolId" : "communityId"))
                .fluentPut("scores", sc).fluentPut("tagIds", tagIds));
        return ok();
    }

    /** Average of the seed value (one vote, when set) and every review's value. */
    private String score(JSONObject target, int type, String key) {
        double sum = target.getDoubleValue(key);
        int n = sum > 0 ? 1 : 0;
        int id = target.getIntValue(type == 1 ? "schoolId" : "communityId");
        for (JSONObject c : comments)
            if (c.getIntValue("targetType") == type && c.getIntValue("targetId") == id && c.getJSONObject("scores").containsKey(key)) {
                sum += c.getJSONObject("scores").getDoubleValue(key);
                n++;
            }
        return String.format(Locale.ROOT, "%.1f", n == 0 ? 0 : sum / n);
    }

    private String graded(JSONObject s) {
        String fourth = s.getIntValue("schoolType") == 1 ? "americanScore" : "studentPlaceScore";
        double t = 0;
        for (String k : new String[]{"teachingScore", "teacherScore", "facilityScore", fourth}) t += Double.parseDouble(score(s, 1, k));
        return String.format(Locale.ROOT, "%.1f", t / 4);
    }

    private JSONArray tagsOf(JSONObject target) {
        JSONObject tc = target.getJSONObject("tags");
        List<Map.Entry<String, Object>> es = tc == null ? new ArrayList<>() : new ArrayList<>(tc.entrySet());
        es.sort((a, b) -> Integer.parseInt(b.getValue().toString()) - Integer.parseInt(a.getValue().toString()));
        JSONArray a = new JSONArray();
        for (Map.Entry<String, Object> e : es) {
            JSONObject t = byId(tags, "tagId", e.getKey());
            if (t != null && a.size() < 4)
                a.add(new JSONObject().fluentPut("tagId", t.getString("tagId")).fluentPut("tagName", t.getString("tagName")).fluentPut("peopleCount", e.getValue().toString()));
        }
        return a;
    }

    private JSONObject tagList(Map<String, String> p) {
        int type = num(p.get("tagType"), 0);
        JSONArray a = new JSONArray();
        for (JSONObject t : tags)
            if (type == 0 || t.getIntValue("tagType") == type)
                a.add(new JSONObject().fluentPut("tagId", t.getString("tagId")).fluentPut("tagName", t.getString("tagName"))
                        .fluentPut("peopleCount", t.getString("peopleCount")));
        return ok().fluentPut("tagList", a);
    }

    // ------------------------------------------------------------------------------------------ favourites

    private JSONObject findFav(int user, int type, int record) {
        for (JSONObject f : favs) if (f.getIntValue("userId") == user && f.getIntValue("type") == type && f.getIntValue("recordId") == record) return f;
        return null;
    }

    private JSONObject collect(JSONObject u, int type, String recordId, boolean add) {
        JSONObject target = type == 1 ? byId(schools, "schoolId", recordId) : type == 2 ? byId(communities, "communityId", recordId)
                : type == 3 ? byId(posts, "postsId", recordId) : null;
        if (target == null) return err(40004, "收藏对象不存在");
        String counter = type == 1 ? "collectionCount" : type == 2 ? "collectionTimes" : "collections";
        int rid = num(recordId, -1);
        JSONObject old = findFav(uid(u), type, rid);
        if (add && old == null) {
            favs.add(new JSONObject().fluentPut("userId", uid(u)).fluentPut("type", type).fluentPut("recordId", rid).fluentPut("createDate", now()));
            target.put(counter, target.getIntValue(counter) + 1);
        } else if (!add && old != null) {
            favs.remove(old);
            target.put(counter, Math.max(0, target.getIntValue(counter) - 1));
        }
        return ok();
    }

    private JSONObject collections(JSONObject u, Map<String, String> p) {
        int type = num(p.get("type"), 0);
        List<JSONObject> l = filter(favs, f -> f.getIntValue("userId") == uid(u) && (type == 0 || f.getIntValue("type") == type));
        Collections.reverse(l);
        return pageObj("collections", l, p, "pageSum", f -> {
            String rid = f.getString("recordId");
            if (f.getIntValue("type") == 1) {
                JSONObject s = byId(schools, "schoolId", rid);
                return schoolRow(s).fluentPut("name", s.getString("schoolName")).fluentPut("grade", graded(s));
            } else if (f.getIntValue("type") == 2) {
                JSONObject c = byId(communities, "communityId", rid);
                return communityRow(c).fluentPut("name", c.getString("communityName")).fluentPut("averagePrice", c.getString("avgPrice"));
            }
            JSONObject r = postRow(byId(posts, "postsId", rid), u, false);
            return r.fluentPut("name", r.getString("title"));
        });
    }

    // ------------------------------------------------------------------------------------------ schools and communities

    private String areaName(JSONObject o) {
        JSONObject a = byId(areas, "areaId", o.getString("areaId"));
        return a == null ? "" : a.getString("name");
    }

    private JSONObject schoolRow(JSONObject s) {
        return new JSONObject().fluentPut("schoolId", s.getString("schoolId")).fluentPut("schoolName", s.getString("schoolName"))
                .fluentPut("schoolType", s.getString("schoolType")).fluentPut("code", s.getString("code")).fluentPut("address", s.getString("address"))
                .fluentPut("graded", graded(s)).fluentPut("peopleCount", s.getString("peopleCount")).fluentPut("collectionTimes", s.getString("collectionCount"))
                .fluentPut("latitude", s.getString("latitude")).fluentPut("longitude", s.getString("longitude"));
    }

    private JSONObject schoolDetail(JSONObject s, JSONObject u) {
        JSONObject o = new JSONObject();
        for (String f : SCHOOL_FIELDS) o.put(f, "");
        for (Map.Entry<String, Object> e : s.entrySet()) if (!INTERNAL.contains(e.getKey())) o.put(e.getKey(), String.valueOf(e.getValue()));
        for (String k : new String[]{"teachingScore", "teacherScore", "facilityScore", "trafficScore", "americanScore", "studentPlaceScore"}) o.put(k, score(s, 1, k));
        JSONArray high = new JSONArray();
        for (Object h : s.getJSONArray("highSchool")) {
            JSONObject hs = byId(schools, "schoolId", String.valueOf(h));
            if (hs != null) high.add(new JSONObject().fluentPut("highSchoolId", hs.getString("schoolId")).fluentPut("highSchoolName", hs.getString("schoolName")));
        }
        JSONObject board = null;
        for (JSONObject b : boards) if (s.getString("schoolId").equals(b.getString("schoolId"))) board = b;
        String g = graded(s);
        return o.fluentPut("tagsList", tagsOf(s)).fluentPut("highSchool", high).fluentPut("graded", g).fluentPut("score", g)
                .fluentPut("isCollection", tf(findFav(uid(u), 1, s.getIntValue("schoolId")) != null))
                .fluentPut("area", areaName(s)).fluentPut("city", "南京市").fluentPut("province", "江苏省")
                .fluentPut("bbsId", board == null ? "" : board.getString("bbsId"))
                .fluentPut("studentCount", o.getString("studentSize")).fluentPut("studentNumber", o.getString("studentSize"))
                .fluentPut("createDate", seedDate).fluentPut("updateDate", seedDate);
    }

    private static boolean inPolygon(JSONArray poly, double lat, double lng) {
        boolean in = false;
        for (int i = 0, j = poly.size() - 1; i < poly.size(); j = i++) {
            double yi = poly.getJSONArray(i).getDoubleValue(0), xi = poly.getJSONArray(i).getDoubleValue(1);
            double yj = poly.getJSONArray(j).getDoubleValue(0), xj = poly.getJSONArray(j).getDoubleValue(1);
            if ((yi > lat) != (yj > lat) && lng < (xj - xi) * (lat - yi) / (yj - yi) + xi) in = !in;
        }
        return in;
    }

    private boolean inCatchment(JSONObject s, JSONObject c) {
        JSONArray polys = s.getJSONArray("catchment");
        if (polys != null) for (int i = 0; i < polys.size(); i++)
            if (inPolygon(polys.getJSONArray(i), c.getDoubleValue("latitude"), c.getDoubleValue("longitude"))) return true;
        return false;
    }

    private JSONObject schoolList(Map<String, String> p) {
        int area = num(p.get("areaId"), 0), type = num(p.get("schoolType"), 0), nature = num(p.get("schoolNature"), 0);
        boolean lodge = bool(p, "lodge");
        List<JSONObject> l = filter(schools, s -> (area <= 0 || s.getIntValue("areaId") == area) && (type <= 0 || s.getIntValue("schoolType") == type)
                && (nature <= 0 || s.getIntValue("schoolNature") == nature) && (!lodge || "true".equals(s.getString("lodge"))));
        if ("1".equals(p.get("order"))) l.sort(Comparator.comparing((JSONObject s) -> Double.parseDouble(graded(s))).reversed());
        else if ("2".equals(p.get("order"))) l.sort(Comparator.comparingInt((JSONObject s) -> s.getIntValue("peopleCount")).reversed());
        JSONObject r = ok();
        r.put("schoolList", rows(page(l, p, r, "schoolCount"), this::schoolRow));
        return r;
    }

    private JSONObject album(Map<String, String> p, int type, String key) {
        int id = num(p.get(key), -1);
        List<JSONObject> l = filter(albums, a -> a.getIntValue("imageType") == type && a.getIntValue("targetId") == id);
        JSONObject r = ok();
        r.put("albumList", rows(page(l, p, new JSONObject(), "pageSum"), a -> new JSONObject().fluentPut("imageId", a.getString("imageId"))
                .fluentPut("accessName", a.getString("accessName")).fluentPut("imageType", a.getString("imageType"))));
        return r;
    }

    private JSONObject recommendSchools(Map<String, String> p) {
        JSONObject s = byId(schools, "schoolId", p.get("schoolId"));
        JSONArray a = new JSONArray();
        if (s != null) {
            List<JSONObject> l = filter(schools, x -> x != s && x.getIntValue("schoolType") == s.getIntValue("schoolType"));
            l.sort(Comparator.comparingInt((JSONObject x) -> x.getIntValue("areaId") == s.getIntValue("areaId") ? 0 : 1));
            for (JSONObject x : l.subList(0, Math.min(8, l.size())))
                a.add(new JSONObject().fluentPut("schoolId", x.getString("schoolId")).fluentPut("schoolName", x.getString("schoolName"))
                        .fluentPut("schoolType", x.getString("schoolType")).fluentPut("code", x.getString("code")));
        }
        return ok().fluentPut("schoolList", a);
    }

    private JSONObject schoolArea(Map<String, String> p) {
        JSONObject s = byId(schools, "schoolId", p.get("schoolId"));
        if (s == null) return err(40004, "学校不存在");
        JSONArray city = new JSONArray(), x = new JSONArray();
        JSONArray polys = s.getJSONArray("catchment");
        for (int i = 0; polys != null && i < polys.size(); i++) {
            JSONArray poly = new JSONArray();
            for (Object pt : polys.getJSONArray(i))
                poly.add(new JSONObject().fluentPut("latitude", ((JSONArray) pt).getDoubleValue(0)).fluentPut("longitude", ((JSONArray) pt).getDoubleValue(1)));
            city.add(poly);
        }
        for (JSONObject c : communities)
            if (inCatchment(s, c))
                x.add(new JSONObject().fluentPut("name", c.getString("communityName")).fluentPut("itemId", c.getString("communityId"))
                        .fluentPut("latitude", c.getDoubleValue("latitude")).fluentPut("longitude", c.getDoubleValue("longitude")));
        return ok().fluentPut("coordinate", new JSONObject().fluentPut("schoolAreaCount", "" + city.size())
                .fluentPut("communityCount", "" + x.size()).fluentPut("cityList", city).fluentPut("xList", x));
    }

    private JSONObject communityRow(JSONObject c) {
        return new JSONObject().fluentPut("communityId", c.getString("communityId")).fluentPut("communityName", c.getString("communityName"))
                .fluentPut("logoImage", c.getString("logoImage")).fluentPut("avgPrice", c.getString("avgPrice")).fluentPut("address", c.getString("address"))
                .fluentPut("peopleCount", c.getString("peopleCount")).fluentPut("collectionTimes", c.getString("collectionTimes"))
                .fluentPut("latitude", c.getString("latitude")).fluentPut("longitude", c.getString("longitude"));
    }

    private JSONObject communityDetail(JSONObject c, JSONObject u) {
        JSONObject o = new JSONObject();
        for (String f : COMMUNITY_FIELDS) o.put(f, "");
        for (Map.Entry<String, Object> e : c.entrySet()) if (!INTERNAL.contains(e.getKey())) o.put(e.getKey(), String.valueOf(e.getValue()));
        for (String k : new String[]{"communityScore", "managementScore", "peripheralScore", "trafficScore"}) o.put(k, score(c, 2, k));
        JSONArray belong = new JSONArray();
        List<String> primary = new ArrayList<>(), middle = new ArrayList<>();
        for (JSONObject s : schools)
            if (inCatchment(s, c)) {
                belong.add(new JSONObject().fluentPut("schoolId", s.getString("schoolId")).fluentPut("schoolName", s.getString("schoolName"))
                        .fluentPut("schoolType", s.getString("schoolType")));
                if (s.getIntValue("schoolType") == 2) primary.add(s.getString("schoolName"));
                if (s.getIntValue("schoolType") == 3) middle.add(s.getString("schoolName"));
            }
        return o.fluentPut("tagsList", tagsOf(c)).fluentPut("schoolAreaInfos", belong).fluentPut("primary", String.join(" ", primary))
                .fluentPut("middle", String.join(" ", middle)).fluentPut("area", areaName(c)).fluentPut("city", "南京市").fluentPut("province", "江苏省")
                .fluentPut("isCollection", tf(findFav(uid(u), 2, c.getIntValue("communityId")) != null))
                .fluentPut("createDate", seedDate).fluentPut("updateDate", seedDate);
    }

    /** order: 1 price low→high, 2 price high→low, 3 most viewed, 4/other = default. */
    private static void sortCommunities(List<JSONObject> l, String order) {
        Comparator<JSONObject> price = Comparator.comparingDouble(c -> blank(c.getString("avgPrice")) ? Double.MAX_VALUE : c.getDoubleValue("avgPrice"));
        if ("1".equals(order)) l.sort(price);
        else if ("2".equals(order)) l.sort(Comparator.comparingDouble((JSONObject c) -> blank(c.getString("avgPrice")) ? -1 : c.getDoubleValue("avgPrice")).reversed());
        else if ("3".equals(order)) l.sort(Comparator.comparingInt((JSONObject c) -> c.getIntValue("peopleCount")).reversed());
    }

    private JSONObject communityPage(List<JSONObject> l, Map<String, String> p) {
        if (bool(p, "isCompany")) l.removeIf(c -> !"true".equals(c.getString("isCompany")));
        sortCommunities(l, p.get("order"));
        JSONObject r = ok();
        r.put("communityList", rows(page(l, p, r, "communityCount"), this::communityRow));
        return r;
    }

    private JSONObject communityList(Map<String, String> p) {
        int area = num(p.get("areaId"), 0), type = num(p.get("schoolType"), 0);
        return communityPage(filter(communities, c -> (area <= 0 || c.getIntValue("areaId") == area)
                && (type <= 0 || schools.stream().anyMatch(s -> s.getIntValue("schoolType") == type && inCatchment(s, c)))), p);
    }

    private JSONObject communitiesBySchool(Map<String, String> p) {
        JSONObject s = byId(schools, "schoolId", p.get("schoolId"));   // "-1": every catchment
        return communityPage(filter(communities, c -> s == null ? num(p.get("schoolId"), 0) < 0 && schools.stream().anyMatch(x -> inCatchment(x, c))
                : inCatchment(s, c)), p);
    }

    private List<JSONObject> similarCommunities(String id) {
        JSONObject c = byId(communities, "communityId", id);
        if (c == null) return new ArrayList<>();
        List<JSONObject> l = filter(communities, x -> x != c);
        l.sort(Comparator.comparingInt((JSONObject x) -> x.getIntValue("areaId") == c.getIntValue("areaId") ? 0 : 1));
        return l;
    }

    private JSONObject recommendCommunities(Map<String, String> p) {
        JSONArray a = new JSONArray();
        for (JSONObject x : similarCommunities(p.get("communityId")))
            a.add(new JSONObject().fluentPut("communityId", x.getString("communityId")).fluentPut("communityName", x.getString("communityName"))
                    .fluentPut("logoImage", x.getString("logoImage")));
        return ok().fluentPut("communityList", a);
    }

    private JSONObject recommendInfo(Map<String, String> p) {
        return pageObj("pageData", similarCommunities(p.get("searchId")), p, "pageSum", x -> new JSONObject()
                .fluentPut("recordId", x.getString("communityId")).fluentPut("name", x.getString("communityName"))
                .fluentPut("image", x.getString("logoImage")).fluentPut("avgPrice", x.getString("avgPrice")).fluentPut("address", x.getString("address"))
                .fluentPut("peopleCount", x.getString("peopleCount")).fluentPut("collectCount", x.getString("collectionTimes")));
    }

    private JSONObject communitySchools(Map<String, String> p) {
        JSONObject c = byId(communities, "communityId", p.get("communityId"));
        if (c == null) return err(40004, "小区不存在");
        List<JSONObject> l = filter(schools, s -> inCatchment(s, c));
        if (l.isEmpty()) {   // the app reads element 0: fall back to the nearest school
            List<JSONObject> all = new ArrayList<>(schools);
            all.sort(Comparator.comparingDouble(s -> Math.hypot(s.getDoubleValue("latitude") - c.getDoubleValue("latitude"),
                    s.getDoubleValue("longitude") - c.getDoubleValue("longitude"))));
            l = all.subList(0, 1);
        }
        JSONArray a = new JSONArray();
        for (JSONObject s : l)
            a.add(new JSONObject().fluentPut("schoolId", s.getString("schoolId")).fluentPut("schoolName", s.getString("schoolName"))
                    .fluentPut("schoolType", s.getString("schoolType")).fluentPut("latitude", s.getString("latitude")).fluentPut("longitude", s.getString("longitude")));
        return ok().fluentPut("coordinates", a);
    }

    // ------------------------------------------------------------------------------------------ blackboard, articles, activities

    private JSONObject blackboardRow(JSONObject b) {
        return new JSONObject().fluentPut("blackboardId", b.getString("blackboardId")).fluentPut("title", b.getString("title"))
                .fluentPut("digest", b.getString("digest")).fluentPut("coverImage", b.getString("coverImage"))
                .fluentPut("url", url + "/api/html/blackboard?blackboardId=" + b.getString("blackboardId"))
                .fluentPut("peopleCount", b.getString("peopleCount")).fluentPut("publishDate", b.getString("publishDate"))
                .fluentPut("schoolTag", b.getString("schoolTag"));
    }

    /** type 1 school news, 2 policy, 3 news; 4 = home feed (all items). tagType filters schoolTag. */
    private JSONObject blackboardList(Map<String, String> p) {
        int type = num(p.get("type"), 4), tag = num(p.get("tagType"), 0);
        String name = p.get("schoolName");
        List<JSONObject> l = filter(blackboard, b -> (type == 4 || type <= 0 || b.getIntValue("type") == type) && (tag <= 0 || b.getIntValue("schoolTag") == tag)
                && (blank(name) || b.getString("schoolName").contains(name.trim()) || b.getString("title").contains(name.trim())));
        l.sort(Comparator.comparing((JSONObject b) -> b.getString("publishDate")).reversed());
        return pageObj("dataList", l, p, "pageSum", this::blackboardRow);
    }

    private JSONObject articleRow(JSONObject a) {
        String link = url + "/api/html/article?articleId=" + a.getString("articleId");
        return new JSONObject().fluentPut("articleId", a.getString("articleId")).fluentPut("title", a.getString("title"))
                .fluentPut("coverImage", a.getString("coverImage")).fluentPut("contentUrl", link).fluentPut("url", link)
                .fluentPut("digest", a.getString("digest")).fluentPut("updateDate", a.getString("updateDate"))
                .fluentPut("praiseCount", a.getString("praiseCount")).fluentPut("peopleCount", a.getString("peopleCount"))
                .fluentPut("shareCount", a.getString("shareCount")).fluentPut("browseCount", a.getString("browseCount"));
    }

    private JSONObject findReg(int user, int activity) {
        for (JSONObject r : regs) if (r.getIntValue("userId") == user && r.getIntValue("activityId") == activity) return r;
        return null;
    }

    private JSONObject activityRow(JSONObject a, JSONObject u) {
        return new JSONObject().fluentPut("activityId", a.getString("activityId")).fluentPut("activityName", a.getString("activityName"))
                .fluentPut("coverImage", a.getString("coverImage")).fluentPut("beginDate", a.getString("beginDate")).fluentPut("endDate", a.getString("endDate"))
                .fluentPut("size", a.getString("size")).fluentPut("joinedSize", a.getString("joinedSize")).fluentPut("personCount", a.getString("joinedSize"))
                .fluentPut("activityFCoin", a.getString("activityFCoin")).fluentPut("activityUrl", "/html/activity?activityId=" + a.getString("activityId"))
                .fluentPut("isJoined", tf(findReg(uid(u), a.getIntValue("activityId")) != null));
    }

    private JSONObject activityList(JSONObject u, Map<String, String> p) {
        List<JSONObject> l = new ArrayList<>(activities);
        l.sort(Comparator.comparing((JSONObject a) -> a.getString("beginDate")).reversed());
        return pageObj("activityListResponseItems", l, p, "pageSum", a -> activityRow(a, u));
    }

    private JSONObject exchange(JSONObject u, Map<String, String> p) {
        JSONObject a = byId(activities, "activityId", p.get("activityId"));
        if (a == null) return err(40004, "活动不存在");
        if (findReg(uid(u), a.getIntValue("activityId")) != null) return err(70004, "您已兑换过该活动");
        if (a.getIntValue("joinedSize") >= a.getIntValue("size")) return err(70003, "活动名额已满");
        int cost = a.getIntValue("activityFCoin");
        if (u.getIntValue("coins") < cost) return err(20015, "花币余额不足");
        String code = String.format("%08d", rnd.nextInt(100_000_000));
        deal(u, 8, -cost, "兑换活动：" + a.getString("activityName"));
        a.put("joinedSize", a.getIntValue("joinedSize") + 1);
        regs.add(new JSONObject().fluentPut("userId", uid(u)).fluentPut("activityId", a.getIntValue("activityId"))
                .fluentPut("exchangeCode", code).fluentPut("exchangeDate", now()));
        JSONObject m = message(u, 2, "您已成功兑换活动“" + a.getString("activityName") + "”，兑换码：" + code, null);
        m.fluentPut("activityId", a.getString("activityId")).fluentPut("activityImageUrl", a.getString("coverImage")).fluentPut("exchangeCode", code);
        return ok();
    }

    private JSONObject myActivities(JSONObject u, Map<String, String> p) {
        List<JSONObject> l = filter(regs, r -> r.getIntValue("userId") == uid(u));
        Collections.reverse(l);
        return pageObj("activityListResponseItemPage", l, p, "pageSum", r -> {
            JSONObject a = byId(activities, "activityId", r.getString("activityId"));
            return new JSONObject().fluentPut("activityId", a.getString("activityId")).fluentPut("activityName", a.getString("activityName"))
                    .fluentPut("activityImage", a.getString("coverImage")).fluentPut("exchangeDate", r.getString("exchangeDate"))
                    .fluentPut("exchangeCode", r.getString("exchangeCode"));
        });
    }

    // ------------------------------------------------------------------------------------------ wallet, messages, baby, search

    private void deal(JSONObject u, int type, int delta, String remark) {
        u.put("coins", u.getIntValue("coins") + delta);
        String now = now();
        deals.add(new JSONObject().fluentPut("userWalletId", "" + uid(u))
                .fluentPut("dealType", "" + type).fluentPut("costCoinCount", "" + Math.abs(delta)).fluentPut("remark", remark)
                .fluentPut("dealCreateDate", now).fluentPut("dealUpdateDate", now));
    }

    private JSONObject sign(JSONObject u, Map<String, String> p) {
        if (today().equals(u.getString("lastSignDate"))) return err(20014, "今天已经签到过了");
        u.put("lastSignDate", today());
        deal(u, 1, num(p.get("coin"), 1), "每日签到");
        return ok();
    }

    private JSONObject message(JSONObject u, int type, String content, JSONObject post) {
        JSONObject m = new JSONObject().fluentPut("messageId", ++seq).fluentPut("userId", uid(u)).fluentPut("messageType", type)
                .fluentPut("content", content).fluentPut("bbsName", post == null ? "" : post.getString("bbsName"))
                .fluentPut("postsId", post == null ? "" : post.getString("postsId")).fluentPut("activityId", "").fluentPut("activityImageUrl", "")
                .fluentPut("exchangeCode", "").fluentPut("read", false).fluentPut("updateDate", now());
        messages.add(m);
        return m;
    }

    private JSONObject messageRow(JSONObject m) {
        JSONObject o = new JSONObject();
        for (String k : new String[]{"messageId", "postsId", "activityId", "content", "bbsName", "exchangeCode", "activityImageUrl", "updateDate"})
            o.put(k, m.getString(k));
        return o.fluentPut("isRead", tf(m.getBooleanValue("read")));
    }

    private JSONObject babyEdit(JSONObject u, Map<String, String> p) {
        JSONObject b = u.getJSONObject("baby");
        if (p.get("babyNickName") != null) b.put("nickName", p.get("babyNickName").trim());
        if (!blank(p.get("headPortrait"))) b.put("headPortrait", p.get("headPortrait"));
        if ("1".equals(p.get("babyGender")) || "2".equals(p.get("babyGender"))) b.put("babySex", p.get("babyGender"));
        if (p.get("babyBirthday") != null) b.put("babyBirthday", p.get("babyBirthday").trim());
        return ok();
    }

    private JSONObject updateTag(JSONObject u, Map<String, String> p) {
        JSONArray now = new JSONArray();
        for (String s : p.getOrDefault("babyTag", "").split(","))
            if (!s.isBlank() && now.size() < 4 && !now.contains(s.trim())) now.add(s.trim());
        for (JSONObject t : tags) {
            if (t.getIntValue("tagType") != 3) continue;
            int d = (now.contains(t.getString("tagName")) ? 1 : 0) - (u.getJSONArray("babyTag").contains(t.getString("tagName")) ? 1 : 0);
            t.put("peopleCount", Math.max(0, t.getIntValue("peopleCount") + d));
        }
        u.put("babyTag", now);
        return ok();
    }

    private JSONObject search(JSONObject u, Map<String, String> p) {
        String w = p.getOrDefault("searchWord", "").trim();
        int type = num(p.get("searchType"), 1);
        List<JSONObject> l;
        java.util.function.Function<JSONObject, JSONObject> f;
        if (type == 2) { l = filter(communities, c -> c.getString("communityName").contains(w)); f = this::communityRow; }
        else if (type == 3) {
            l = filter(posts, x -> x.getString("title").contains(w));
            Collections.reverse(l);
            f = x -> postRow(x, u, false);
        } else { l = filter(schools, s -> s.getString("schoolName").contains(w)); f = this::schoolRow; }
        JSONObject r = pageObj("results", l, p, "pageSum", f);
        r.getJSONObject("results").put("total", "" + l.size());
        return r;
    }

    // ------------------------------------------------------------------------------------------ HTML pages (WebView links)

    private String htmlPage(String sub, Map<String, String> p) {
        switch (sub) {
            case "/html/post": {
                JSONObject x = byId(posts, "postsId", p.get("postsId"));
                if (x == null) return null;
                return html(x.getString("title"), "<p>" + esc(users.get(x.getIntValue("userId")).getString("nickname")) + " · "
                        + x.getString("createDate") + "</p>" + x.getString("content"));
            }
            case "/html/activity": {
                JSONObject a = byId(activities, "activityId", p.get("activityId"));
                return a == null ? null : html(a.getString("activityName"), "<img src=\"" + a.getString("coverImage") + "\" width=\"100%\">"
                        + "<p>" + a.getString("beginDate") + " - " + a.getString("endDate") + "</p>" + a.getString("content"));
            }
            case "/html/article": {
                JSONObject a = byId(articles, "articleId", p.get("articleId"));
                if (a == null) return null;
                a.put("browseCount", a.getIntValue("browseCount") + 1);
                a.put("peopleCount", a.getIntValue("peopleCount") + 1);
                return html(a.getString("title"), a.getString("content"));
            }
            case "/html/blackboard": {
                JSONObject b = byId(blackboard, "blackboardId", p.get("blackboardId"));
                if (b == null) return null;
                b.put("peopleCount", b.getIntValue("peopleCount") + 1);
                return html(b.getString("title"), "<p>" + b.getString("publishDate") + "</p>" + b.getString("content"));
            }
            default: return null;
        }
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
    }

    // ------------------------------------------------------------------------------------------ files and Qiniu upload

    private void upload(HttpExchange ex) throws Exception {
        Map<String, byte[]> form = multipart(ex.getRequestBody().readAllBytes(), ex.getRequestHeaders().getFirst("Content-Type"));
        rawHeader(ex.getResponseHeaders(), "X-Reqid", hex(8));
        String token = form.containsKey("token") ? new String(form.get("token"), StandardCharsets.UTF_8) : "";
        // Only membership in the set of tokens handed out by /s/getToken.do is checked here. Qiniu
        // itself verifies an upload token's signature and its put policy, such as the target
        // bucket and the deadline, and this stub never reads any of them.
        if (!uploadTokens.contains(token)) {
            send(ex, 401, "application/json", "{\"error\":\"bad token\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String key = new String(form.get("key"), StandardCharsets.UTF_8);
        byte[] file = form.get("file");
        files.put(key, file);
        // This hash is the URL-safe Base64 of the file's bare SHA-1. Qiniu's etag for a file of up
        // to 4 MB puts a 0x16 byte before that digest, so the values differ from the service's.
        String hash = Base64.getUrlEncoder().withoutPadding().encodeToString(MessageDigest.getInstance("SHA-1").digest(file));
        send(ex, 200, "application/json", new JSONObject().fluentPut("hash", hash).fluentPut("key", key).toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    /** Puts a header with its exact spelling into the Headers' backing map (Headers.set would make "X-reqid"). */
    @SuppressWarnings("unchecked")
    private static void rawHeader(Headers h, String name, String value) {
        try {
            Class<?> uc = Class.forName("sun.misc.Unsafe");
            Field f = uc.getDeclaredField("theUnsafe");
            f.setAccessible(true);
            Object unsafe = f.get(null);
            long off = (long) uc.getMethod("objectFieldOffset", Field.class).invoke(unsafe, Headers.class.getDeclaredField("map"));
            Map<String, List<String>> map = (Map<String, List<String>>) uc.getMethod("getObject", Object.class, long.class).invoke(unsafe, h, off);
            map.put(name, new ArrayList<>(List.of(value)));
        } catch (Exception e) {
            h.set(name, value);
        }
    }

    private static Map<String, byte[]> multipart(byte[] body, String ctype) {
        Map<String, byte[]> out = new HashMap<>();
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ctype == null ? "" : ctype);
        if (!m.find()) return out;
        byte[] delim = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int next = indexOf(body, ("\r\n--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1), headEnd + 4);
            if (next < 0) break;
            Matcher n = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (n.find()) out.put(n.group(1), Arrays.copyOfRange(body, headEnd + 4, next));
            pos = next + 2;
        }
        return out;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private void file(HttpExchange ex, String path) throws IOException {
        // The key comes from the path alone, so a query such as ?imageView2/... is ignored and the
        // stored bytes are served unchanged. Qiniu instead scales or crops the image for
        // imageView2.
        String key = path.startsWith("/") ? path.substring(1) : path;
        byte[] b = files.get(key);
        String type = URLConnection.guessContentTypeFromName(key);
        if (b == null && seedFiles.contains(key)) {
            b = placeholders.computeIfAbsent(key, BackendServer::placeholder);
            type = "image/png";
        }
        if (b == null) {
            send(ex, 404, "text/plain;charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, type == null ? "application/octet-stream" : type, b);
    }

    private static byte[] placeholder(String key) {
        System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((key.hashCode() & 0xff) / 255f, 0.35f, 0.9f));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    // ------------------------------------------------------------------------------------------ helpers

    private static JSONObject ok() { return new JSONObject().fluentPut("statusCode", 0).fluentPut("message", "成功"); }

    private static JSONObject err(int code, String msg) { return new JSONObject().fluentPut("statusCode", code).fluentPut("message", msg); }

    private static int uid(JSONObject u) { return u == null ? -1 : u.getIntValue("userId"); }

    private static boolean blank(String s) { return s == null || s.isBlank() || "null".equals(s.trim()); }

    private static boolean bool(Map<String, String> p, String k) { return "true".equalsIgnoreCase(p.getOrDefault(k, "").trim()); }

    private static String tf(boolean b) { return b ? "true" : "false"; }

    private static int num(String s, int def) {
        try { return blank(s) ? def : Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return def; }
    }

    private static double dbl(String s) { return Double.parseDouble(s.trim()); }

    private static String first(Map<String, String> p, String... keys) {
        for (String k : keys) if (!blank(p.get(k))) return p.get(k).trim();
        return null;
    }

    private static JSONObject byId(List<JSONObject> l, String key, String id) {
        if (blank(id)) return null;
        for (JSONObject o : l) if (id.trim().equals(o.getString(key))) return o;
        return null;
    }

    private static List<JSONObject> filter(List<JSONObject> l, Predicate<JSONObject> f) {
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject o : l) if (f.test(o)) r.add(o);
        return r;
    }

    private static JSONArray rows(List<JSONObject> l, java.util.function.Function<JSONObject, JSONObject> f) {
        JSONArray a = new JSONArray();
        for (JSONObject o : l) a.add(f.apply(o));
        return a;
    }

    /** Slices page (1-based) of rows (absent = all) and puts the page count under countKey in out. */
    private static List<JSONObject> page(List<JSONObject> l, Map<String, String> p, JSONObject out, String countKey) {
        int n = l.size(), rows = num(p.get("rows"), 0), pg = Math.max(1, num(p.get("page"), 1));
        if (rows <= 0) rows = Math.max(1, n);
        out.put(countKey, n == 0 ? 0 : (n + rows - 1) / rows);
        int from = Math.min(n, (pg - 1) * rows);
        return l.subList(from, Math.min(n, from + rows));
    }

    /** ok() with key -> {objects:[...], countKey: pages}. */
    private static JSONObject pageObj(String key, List<JSONObject> l, Map<String, String> p, String countKey,
                                      java.util.function.Function<JSONObject, JSONObject> f) {
        JSONObject inner = new JSONObject();
        inner.put("objects", rows(page(l, p, inner, countKey), f));
        return ok().fluentPut(key, inner);
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        rnd.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    private static String hash(String salt, String pw) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((salt + ":" + pw).getBytes(StandardCharsets.UTF_8));
            StringBuilder s = new StringBuilder();
            for (byte x : d) s.append(String.format("%02x", x));
            return s.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String fmt(long millis) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis)); }

    private static String now() { return fmt(System.currentTimeMillis()); }

    private static String today() { return now().substring(0, 10); }
}
