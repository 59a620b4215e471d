/*
 * Stand-in for the app's server (the PHP API under index.php/Api/, the files under Public/ and the
 * news pages), which can't be had here. A plain JDK program: the JDK's HTTP server on 127.0.0.1,
 * its state in memory, seeded at start from stubs/server/seed.txt, its files under
 * stubs/server/Public/ (the folder is the system property stubserver.dir, default "stubs/server").
 * It answers a request for any host by its path and query, so the JVM's proxy settings
 * (http.proxyHost=127.0.0.1, http.proxyPort=port()) send the app's fixed addresses here.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {

    /** A user is online while his last position report is younger than this (the app reports once a minute). */
    private static final long ONLINE_MS = 3 * 60 * 1000L;
    private static final int PAGE_SIZE = 10;

    private static class Cat {
        String id, parent, title, pic;
    }

    private static class News {
        String id, listed, title, posttime, text;
    }

    private static class User {
        String id, telephone, password, username, type, jingdu = "", weidu = "", content = "", picurl = "", off = "1";
        List<String> typeids = new ArrayList<>();
        String[] pics = {"", "", ""};
        long reported;
        Set<String> friends = new LinkedHashSet<>();
    }

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Path publicDir;
    private final Map<String, Cat> cats = new LinkedHashMap<>();
    private final List<String[]> slides = new ArrayList<>();
    private final Map<String, News> news = new LinkedHashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final List<String[]> feedback = new ArrayList<>();
    /** The last SMS code sent to each phone; registration and password reset must bring it. */
    private final Map<String, String> smsCodes = new HashMap<>();
    private String version = "", versionPath = "";
    private int lastUserId, lastUpload;

    private StubServer(int port, Path dir) throws IOException {
        publicDir = dir.resolve("Public").toAbsolutePath().normalize();
        for (String line : Files.readAllLines(dir.resolve("seed.txt"), UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|", line.startsWith("news|") ? 6 : -1);
            switch (f[0]) {
                case "cat" -> {
                    Cat c = new Cat();
                    c.id = f[1];
                    c.parent = f[2];
                    c.title = f[3];
                    c.pic = f[4];
                    cats.put(c.id, c);
                }
                case "slide" -> slides.add(Arrays.copyOfRange(f, 1, 5));
                case "news" -> {
                    News n = new News();
                    n.id = f[1];
                    n.listed = f[2];
                    n.title = f[3];
                    n.posttime = f[4];
                    n.text = f[5];
                    news.put(n.id, n);
                }
                case "version" -> {
                    version = f[1];
                    versionPath = f[2];
                }
                case "user" -> {
                    User u = new User();
                    u.id = f[1];
                    u.telephone = f[2];
                    u.password = f[3];
                    u.username = f[4];
                    u.type = f[5];
                    u.typeids = secondLevel(f[6]);
                    u.jingdu = f[7];
                    u.weidu = f[8];
                    u.content = f[9];
                    u.picurl = f[10];
                    String[] pics = f[11].split(",");
                    System.arraycopy(pics, 0, u.pics, 0, Math.min(3, pics.length));
                    users.put(u.id, u);
                    lastUserId = Math.max(lastUserId, Integer.parseInt(u.id));
                }
                default -> throw new IOException("seed.txt: unknown line " + line);
            }
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
    }

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port, Paths.get(System.getProperty("stubserver.dir", "stubs/server")));
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("StubServer listening on 127.0.0.1:" + s.port());
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath().replaceAll("/{2,}", "/");
            if (path.startsWith("/Public/")) {
                servePublic(ex, path.substring("/Public".length()));
                return;
            }
            if (!path.startsWith("/index.php/Api/")) {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(UTF_8));
                return;
            }
            String inlet = path.substring("/index.php/Api/".length()).replaceAll("/$", "");
            Map<String, String> p = new HashMap<>();
            parse(uri.getRawQuery(), p);
            parse(new String(ex.getRequestBody().readAllBytes(), UTF_8), p);
            if (inlet.equals("News") || inlet.equals("News/show.html") || inlet.equals("News/index.html")) {
                News n = news.get(v(p, "id"));
                String page = n == null ? "<p>该页面不存在</p>"
                        : "<h3>" + n.title + "</h3><p>" + n.posttime + "</p>" + n.text;
                send(ex, n == null ? 404 : 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head>"
                        + "<meta charset=\"utf-8\"></head><body>" + page + "</body></html>").getBytes(UTF_8));
                return;
            }
            String answer;
            synchronized (this) {
                answer = api(inlet, p);
            }
            send(ex, 200, "application/json; charset=utf-8", answer.getBytes(UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    private void servePublic(HttpExchange ex, String name) throws IOException {
        byte[] data;
        synchronized (this) {
            data = uploads.get(name);
        }
        Path file = publicDir.resolve(name.substring(1)).normalize();
        if (data == null && file.startsWith(publicDir) && Files.isRegularFile(file)) {
            data = Files.readAllBytes(file);
        }
        if (data == null) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(UTF_8));
            return;
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg"
                : name.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range.trim());
        if (m == null || !m.matches() || m.group(1).isEmpty() && m.group(2).isEmpty()) {
            send(ex, 200, type, data);
            return;
        }
        long len = data.length, from, to;
        if (m.group(1).isEmpty()) { // bytes=-n: the last n bytes
            from = Math.max(0, len - Long.parseLong(m.group(2)));
            to = len - 1;
        } else {
            from = Long.parseLong(m.group(1));
            to = m.group(2).isEmpty() ? len - 1 : Math.min(len - 1, Long.parseLong(m.group(2)));
        }
        if (from >= len || from > to) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + len);
            send(ex, 416, type, new byte[0]);
            return;
        }
        ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + len);
        send(ex, 206, type, Arrays.copyOfRange(data, (int) from, (int) to + 1));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            ex.getResponseBody().write(body);
        }
    }

    /** Query strings and form bodies alike; "?" also splits, as a query may be appended to an inlet holding one. */
    private static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("[&?]")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
            }
        }
    }

    // ---- API ----

    private String api(String inlet, Map<String, String> p) {
        return switch (inlet) {
            case "User/login" -> {
                User u = byPhone(v(p, "telephone"));
                yield u == null || !u.password.equals(v(p, "password")) ? answer(403, "账号或密码错误", null)
                        : ok(obj("id", u.id, "username", u.username, "telephone", u.telephone));
            }
            case "Sms/Reg" -> v(p, "mobile").isEmpty() ? answer(400, "请输入手机号", null)
                    : byPhone(v(p, "mobile")) != null ? answer(401, "该手机号已存在", null) : answer(200, smsCode(v(p, "mobile")), null);
            case "Sms/findpass" -> byPhone(v(p, "mobile")) == null ? answer(404, "该手机号未注册", null)
                    : answer(200, smsCode(v(p, "mobile")), null);
            case "Reg/reg" -> register(p);
            case "User/findpass" -> {
                User u = byPhone(v(p, "telephone"));
                if (u == null) {
                    yield answer(404, "该手机号未注册", null);
                }
                if (v(p, "password").isEmpty()) {
                    yield answer(403, "请输入新密码", null);
                }
                if (!codeMatches(p)) {
                    yield answer(403, "验证码错误", null);
                }
                u.password = v(p, "password");
                yield ok(null);
            }
            case "Index" -> {
                List<Object> ad = new ArrayList<>();
                for (String[] s : slides) {
                    ad.add(obj("id", s[0], "picurl", s[1], "linkurl", s[2], "title", s[3]));
                }
                List<Object> type = cats.values().stream().filter(c -> c.parent.equals("0"))
                        .map(c -> obj("id", c.id, "title", c.title, "picurl", c.pic)).collect(Collectors.toList());
                yield json(obj("code", 200, "message", "成功", "ad", ad, "type", type));
            }
            case "Index/index_search" -> {
                String key = v(p, "keyword");
                List<Object> found = cats.values().stream()
                        .filter(c -> !c.parent.equals("0") && !key.isEmpty() && c.title.contains(key))
                        .map(c -> obj("id", c.id, "title", c.title)).collect(Collectors.toList());
                yield found.isEmpty() ? answer(403, "没有找到相关分类", null) : ok(found);
            }
            case "Fenlei" -> {
                List<Object> types = children(v(p, "id"));
                yield types.isEmpty() ? answer(400, "该分类下暂无子类", null)
                        : json(obj("code", 200, "message", "成功", "types", types));
            }
            case "TypeChoose" -> json(obj("code", 200, "message", "成功", "type", cats.values().stream()
                    .filter(c -> c.parent.equals("0"))
                    .map(c -> obj("id", c.id, "title", c.title, "type", children(c.id))).collect(Collectors.toList())));
            case "TypeChoose/choose" -> {
                User u = users.get(v(p, "id"));
                List<String> ids = secondLevel(v(p, "typeid"));
                if (u == null || ids.isEmpty()) {
                    yield answer(u == null ? 404 : 403, u == null ? "用户不存在" : "请选择分类", null);
                }
                u.typeids = ids;
                yield ok(null);
            }
            case "Member", "Friend/introduce" -> {
                User u = users.get(v(p, "id"));
                yield u == null ? answer(404, "用户不存在", null) : ok(profile(u));
            }
            case "MemUpdate/update" -> updateMember(p);
            case "MemUpdate/update_img" -> {
                User u = users.get(v(p, "id"));
                if (u == null || v(p, "img").isEmpty()) {
                    yield answer(u == null ? 404 : 403, u == null ? "用户不存在" : "请选择图片", null);
                }
                String path = store(v(p, "img"));
                if (path == null) {
                    yield answer(403, "图片格式错误", null);
                }
                u.picurl = path;
                yield ok(obj("id", u.id, "picurl", path));
            }
            case "Install/update" -> {
                User u = users.get(v(p, "id"));
                String off = v(p, "off");
                if (u == null || !off.equals("0") && !off.equals("1")) {
                    yield answer(u == null ? 404 : 400, u == null ? "用户不存在" : "参数错误", null);
                }
                u.off = off;
                yield ok(null);
            }
            case "Map/dianxuanweizhi" -> {
                User u = users.get(v(p, "id"));
                if (u == null || coord(v(p, "jingdu")) == null || coord(v(p, "weidu")) == null) {
                    yield answer(u == null ? 404 : 400, u == null ? "用户不存在" : "位置错误", null);
                }
                u.jingdu = v(p, "jingdu");
                u.weidu = v(p, "weidu");
                u.reported = System.currentTimeMillis();
                yield ok(null);
            }
            case "Map" -> nearby(p);
            case "Map/introduce" -> ok(listed(v(p, "id"), u -> true).stream().map(u -> obj("id", u.id,
                    "username", u.username, "picurl", u.picurl, "telephone", u.telephone, "typeid", typeTitles(u),
                    "content", u.content, "picarr", String.join(",", pics(u)), "online", online(u)))
                    .collect(Collectors.toList()));
            case "Friend" -> {
                User me = users.get(v(p, "id"));
                if (me == null) {
                    yield answer(404, "用户不存在", null);
                }
                List<Object> list = new ArrayList<>();
                for (String fid : me.friends) {
                    User u = users.get(fid);
                    list.add(obj("id", u.id, "username", u.username, "telephone", u.telephone, "typeid", typeTitles(u),
                            "type", u.type, "online", online(u), "picurl", u.picurl));
                }
                yield ok(list);
            }
            case "Friend/find" -> {
                String key = v(p, "key");
                List<Object> found = users.values().stream()
                        .filter(u -> !key.isEmpty() && (u.telephone.contains(key) || u.username.contains(key)))
                        .map(u -> obj("id", u.id, "username", u.username, "picurl", u.picurl, "telephone", u.telephone,
                                "typeid", typeTitles(u), "type", u.type)).collect(Collectors.toList());
                yield found.isEmpty() ? answer(404, "好友不存在", null) : ok(found);
            }
            case "Friend/add" -> {
                User me = users.get(v(p, "id")), other = users.get(v(p, "fid"));
                if (me == null || other == null || me == other) {
                    yield answer(400, me == other && me != null ? "不能添加自己" : "用户不存在", null);
                }
                yield me.friends.add(other.id) ? ok(null) : answer(404, "该好友已存在", null);
            }
            case "Friend/del" -> {
                User me = users.get(v(p, "id"));
                if (me == null || !me.friends.remove(v(p, "fid"))) {
                    yield answer(404, "好友不存在", null);
                }
                yield ok(null);
            }
            case "Friend/local" -> ok(listed(v(p, "id"), u -> u.off.equals("1") && hasPosition(u)).stream()
                    .map(this::position).collect(Collectors.toList()));
            case "News/newslist" -> {
                int page = Math.max(1, parseInt(v(p, "page"), 1));
                yield ok(news.values().stream().filter(n -> n.listed.equals("1"))
                        .sorted(Comparator.comparing((News n) -> n.posttime).reversed())
                        .skip((long) (page - 1) * PAGE_SIZE).limit(PAGE_SIZE)
                        .map(n -> obj("id", n.id, "title", n.title, "posttime", n.posttime)).collect(Collectors.toList()));
            }
            case "SystemUpdate" -> newer(version, v(p, "vesion"))
                    ? ok(obj("vesion", version, "path", versionPath)) : answer(403, "已是最新版本", null);
            case "Feedback/feedback" -> {
                if (v(p, "content").isEmpty()) {
                    yield answer(403, "请输入反馈内容", null);
                }
                feedback.add(new String[]{v(p, "telephone"), v(p, "content"), v(p, "posttime")});
                yield ok(null);
            }
            default -> answer(404, "接口不存在", null);
        };
    }

    private String register(Map<String, String> p) {
        String tel = v(p, "telephone");
        if (tel.isEmpty() || v(p, "password").isEmpty()) {
            return answer(403, "手机号和密码不能为空", null);
        }
        if (byPhone(tel) != null) {
            return answer(403, "该手机号已注册", null);
        }
        if (!codeMatches(p)) {
            return answer(403, "验证码错误", null);
        }
        User u = new User();
        u.id = String.valueOf(++lastUserId);
        u.telephone = tel;
        u.password = v(p, "password");
        u.username = v(p, "username").isEmpty() ? tel : v(p, "username");
        u.type = v(p, "type").equals("1") ? "1" : "0";
        u.typeids = secondLevel(v(p, "typeid"));
        u.jingdu = v(p, "jingdu");
        u.weidu = v(p, "weidu");
        users.put(u.id, u);
        return ok(obj("id", u.id, "username", u.username, "telephone", u.telephone));
    }

    private String updateMember(Map<String, String> p) {
        User u = users.get(v(p, "id"));
        if (u == null) {
            return answer(404, "用户不存在", null);
        }
        boolean changed = false;
        if (!v(p, "username").isEmpty() && !v(p, "username").equals(u.username)) {
            u.username = v(p, "username");
            changed = true;
        }
        if (!v(p, "content").isEmpty() && !v(p, "content").equals(u.content)) {
            u.content = v(p, "content");
            changed = true;
        }
        for (int i = 0; i < 3; i++) {
            String pic = v(p, "pic" + (i + 1));
            if (!pic.isEmpty()) {
                String path = store(pic);
                if (path == null) {
                    return answer(403, "图片格式错误", null);
                }
                u.pics[i] = path;
                changed = true;
            }
        }
        return changed ? ok(null) : answer(403, "没有要修改的数据", null);
    }

    /** Members of the category whose position is shown, nearest to the point first. */
    private String nearby(Map<String, String> p) {
        Double lon = coord(v(p, "jingdu")), lat = coord(v(p, "weidu"));
        if (lon == null || lat == null) {
            return answer(400, "位置错误", null);
        }
        String typeid = v(p, "typeid"), uid = v(p, "uid");
        List<Object> found = users.values().stream()
                .filter(u -> u.type.equals("1") && u.typeids.contains(typeid) && u.off.equals("1") && hasPosition(u)
                        && !u.id.equals(uid))
                .sorted(Comparator.comparingDouble(u -> distance(lon, lat, coord(u.jingdu), coord(u.weidu))))
                .map(this::position).collect(Collectors.toList());
        return found.isEmpty() ? answer(404, "附近暂无商家", null) : ok(found);
    }

    // ---- helpers ----

    private Map<String, Object> profile(User u) {
        List<Object> picarr = new ArrayList<>();
        for (String pic : pics(u)) {
            picarr.add(obj("pic", pic));
        }
        return obj("id", u.id, "username", u.username, "picurl", u.picurl, "telephone", u.telephone,
                "typeid", typeTitles(u), "type", u.type, "content", u.content, "off", u.off, "picarr", picarr);
    }

    private Map<String, Object> position(User u) {
        return obj("id", u.id, "username", u.username, "jingdu", u.jingdu, "weidu", u.weidu,
                "telephone", u.telephone, "picurl", u.picurl, "online", online(u));
    }

    private static List<String> pics(User u) {
        return Arrays.stream(u.pics).filter(s -> !s.isEmpty()).collect(Collectors.toList());
    }

    private static String online(User u) {
        return u.reported > 0 && System.currentTimeMillis() - u.reported < ONLINE_MS ? "1" : "0";
    }

    private static boolean hasPosition(User u) {
        return coord(u.jingdu) != null && coord(u.weidu) != null;
    }

    /** The users named by ids joined by commas, in that order, that pass the filter. */
    private List<User> listed(String ids, Predicate<User> filter) {
        List<User> list = new ArrayList<>();
        for (String id : new LinkedHashSet<>(Arrays.asList(ids.split(",")))) {
            User u = users.get(id.trim());
            if (u != null && filter.test(u)) {
                list.add(u);
            }
        }
        return list;
    }

    private User byPhone(String telephone) {
        return users.values().stream().filter(u -> u.telephone.equals(telephone)).findFirst().orElse(null);
    }

    private List<Object> children(String parent) {
        return cats.values().stream().filter(c -> c.parent.equals(parent))
                .map(c -> obj("id", c.id, "title", c.title)).collect(Collectors.toList());
    }

    /** The known second-level category ids among ids joined by commas. */
    private List<String> secondLevel(String ids) {
        return Arrays.stream(ids.split(",")).map(String::trim).distinct()
                .filter(id -> cats.containsKey(id) && !cats.get(id).parent.equals("0")).collect(Collectors.toList());
    }

    private String typeTitles(User u) {
        return u.typeids.stream().map(id -> cats.get(id).title).collect(Collectors.joining(","));
    }

    /** Stores a Base64 picture under Public/ and answers its path, or null when it isn't Base64. */
    private String store(String base64) {
        byte[] data;
        try {
            data = Base64.getMimeDecoder().decode(base64.replaceFirst("^data:[^,]*,", "").replace(' ', '+'));
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (data.length == 0) {
            return null;
        }
        String path = "/upload/" + (++lastUpload) + (data.length > 1 && data[0] == (byte) 0x89 && data[1] == 'P' ? ".png" : ".jpg");
        uploads.put(path, data);
        return path;
    }

    /** A new code for the phone, which replaces the one sent before. */
    private String smsCode(String telephone) {
        String code = String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000));
        smsCodes.put(telephone, code);
        return code;
    }

    /** Whether the request brings the code last sent to its telephone; a code serves once. */
    private boolean codeMatches(Map<String, String> p) {
        return !v(p, "code").isEmpty() && smsCodes.remove(v(p, "telephone"), v(p, "code"));
    }

    /** Whether dotted version a is newer than b; what isn't a number counts as 0. */
    private static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? parseInt(x[i], 0) : 0, i < y.length ? parseInt(y[i], 0) : 0);
            if (d != 0) {
                return d > 0;
            }
        }
        return false;
    }

    private static int parseInt(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static Double coord(String s) {
        try {
            double d = Double.parseDouble(s.trim());
            return Double.isFinite(d) ? d : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Great-circle distance in metres between two longitude/latitude points. */
    private static double distance(double lon1, double lat1, double lon2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    private static String v(Map<String, String> p, String key) {
        return p.getOrDefault(key, "").trim();
    }

    // ---- JSON ----

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static String ok(Object data) {
        return answer(200, "成功", data);
    }

    private static String answer(int code, String message, Object data) {
        Map<String, Object> m = obj("code", code, "message", message);
        if (data != null) {
            m.put("data", data);
        }
        return json(m);
    }

    private static String json(Object v) {
        if (v instanceof Number) {
            return v.toString();
        }
        if (v instanceof Map<?, ?> m) {
            return m.entrySet().stream().map(e -> json(e.getKey()) + ":" + json(e.getValue()))
                    .collect(Collectors.joining(",", "{", "}"));
        }
        if (v instanceof Collection<?> c) {
            return c.stream().map(StubServer::json).collect(Collectors.joining(",", "[", "]"));
        }
        StringBuilder sb = new StringBuilder("\"");
        for (char ch : String.valueOf(v).toCharArray()) {
            switch (ch) {
                case '"' -> sb.append("\\\"");
                case '\\' -> sb.append("\\\\");
                case '\n' -> sb.append("\\n");
                case '\r' -> sb.append("\\r");
                case '\t' -> sb.append("\\t");
                default -> sb.append(ch < 0x20 ? String.format("\\u%04x", (int) ch) : String.valueOf(ch));
            }
        }
        return sb.append('"').toString();
    }
}
