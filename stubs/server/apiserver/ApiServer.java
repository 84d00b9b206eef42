package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/**
 * Stands in for the app's HTTP API server (what tv.cylenor.x.http.HttpApi calls), on 127.0.0.1.
 * Each HttpApi method posts to /api/NAME; the reply is {"code":200,"msg":"success","data":...} or
 * a failure code with a message. State lives in memory, seeded from seed.txt beside this file.
 * It also serves the placeholder images (/img/...), pages (/page/...) and media (/media/...) that
 * its replies point at, takes the files of self-hosted uploads (/upload: GET for the bytes held,
 * POST with offset for the next chunk), answers the Qiniu SDK's form upload (/qiniu) and its
 * resumable upload's block calls (/qiniu/mkblk, /qiniu/bput, /qiniu/mkfile), and Sina Weibo's
 * statuses API (/2/statuses/upload.json, /2/statuses/upload_url_text.json).
 *
 * Start: java stubs/server/apiserver/ApiServer.java [port] [seed file]   (default port 8080)
 */
public class ApiServer {

    static final int NOT_LOGGED_IN = -100;
    static final int PASSWORD_NOT_MATCH = -201;
    static final int NOT_FOUND = -404;
    static final int BAD_REQUEST = -400;
    static final int FORBIDDEN = -403;
    static final int ALREADY_BLACKLISTED = -415;
    static final int ALREADY_BOUND = -1212;
    static final int NOT_ENOUGH_COINS = -501;
    static final int PAGE_SIZE = 20;

    // ---- state ----
    static class User {
        int uid, gender, isDotey, archivesId, coin, integral, exp;
        String account, password, nickname, province, city, intro, mobile, avatar, cover;
        long regTime;
        final Map<String, String> config = new LinkedHashMap<>();
        final Map<String, String[]> binds = new LinkedHashMap<>(); // platform -> openId, token, expiresIn
        final Set<Integer> blacklist = new LinkedHashSet<>();
        final Map<String, Map<String, Object>> viewRecords = new LinkedHashMap<>();
        final Map<Integer, Long> collects = new LinkedHashMap<>(); // workId -> time
        final Set<Integer> readNotices = new HashSet<>();
        final Set<String> subscriptions = new LinkedHashSet<>(); // "type:targetId"
        long awardDay = -1;
        int awardDays; // days signed in a row, up to awardDay
    }

    static class Work {
        int workId, owner, status, viewNum, shareNum, isTop;
        String type, title, content, cover, fileName, fileMd5, uploadToken, statusReason = "";
        long uploadTime, fileId, fileLength, uploaded;
        List<Integer> tags = new ArrayList<>(), labels = new ArrayList<>();
        final Map<Integer, Long> diggs = new LinkedHashMap<>();
    }

    static class Comment {
        int commentId, workId, uid, toUid;
        String content;
        long ctime;
    }

    static class Room {
        int archivesId, dotey, status, chatPort, programId;
        String title, notice, programName, schedule;
        long programStart;
        final Set<Integer> audience = new LinkedHashSet<>(), admins = new LinkedHashSet<>();
        final Map<Integer, Integer> muted = new HashMap<>(), top = new HashMap<>();
        final List<Map<String, Object>> queue = new ArrayList<>();
    }

    static class Msg {
        int msgId, from, to;
        String content;
        long sendTime;
        boolean delivered, read;
    }

    static class Remind {
        int remindId, toUid, fromUid, targetId, replyUid;
        String type, targetName, content; // content: what a comment reminder's commenter wrote
        long ctime;
        boolean read;
    }

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> sessions = new HashMap<>(); // session_id -> uid (0 = visitor)
    final List<int[]> follows = new ArrayList<>(); // from, to
    final Map<String, Long> followTimes = new HashMap<>();
    final Map<Integer, Work> works = new LinkedHashMap<>();
    final List<Comment> comments = new ArrayList<>();
    final Map<Integer, String[]> tags = new LinkedHashMap<>(); // id -> pid, name
    final Map<Integer, String> labels = new LinkedHashMap<>();
    final Map<Integer, Room> rooms = new LinkedHashMap<>();
    final List<String[]> gifts = new ArrayList<>(), songs = new ArrayList<>(), reasons = new ArrayList<>(),
            payChannels = new ArrayList<>(), payRules = new ArrayList<>(), notices = new ArrayList<>(), activities = new ArrayList<>(),
            adverts = new ArrayList<>();
    final Map<String, String[]> pages = new LinkedHashMap<>();
    final List<Msg> msgs = new ArrayList<>();
    final List<Remind> reminds = new ArrayList<>();
    final List<Map<String, Object>> workNotices = new ArrayList<>();
    final List<Map<String, Object>> reports = new ArrayList<>();
    final List<Map<String, Object>> suggestions = new ArrayList<>();
    final List<Map<String, Object>> weiboPosts = new ArrayList<>();
    final Map<String, String> mobileCodes = new HashMap<>(); // mobile -> the last code "sent" to it
    final List<Map<String, Object>> events = new ArrayList<>(); // dynamics of users
    final Map<String, byte[]> files = new HashMap<>(); // uploaded images and media, by path
    final Map<String, byte[]> blocks = new HashMap<>(); // Qiniu resumable upload blocks so far, by work id and block id
    String[] version = {"1.0", "1", "1", ""}, award = {"1", "10", "5"}, config = {"self", "2", "1"};
    int nextId = 1000;
    final long start = now();

    private HttpServer server;
    private String base;

    public ApiServer(File seed) throws IOException {
        load(Files.readAllLines(seed.toPath(), StandardCharsets.UTF_8));
    }

    public static File defaultSeed() {
        File f = new File("stubs/server/apiserver/seed.txt");
        return f.exists() ? f : new File(ApiServer.class.getResource("seed.txt").getPath());
    }

    /** Starts on 127.0.0.1:port (0 = a free port); returns the API's base address, ".../api/". */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return base + "api/";
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ApiServer s = new ApiServer(args.length > 1 ? new File(args[1]) : defaultSeed());
        System.out.println("API server at " + s.start(port) + " (set -Dcylenor.api.server to this)");
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    // ---- seed ----
    void load(List<String> lines) {
        for (String line : lines) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|", -1);
            switch (f[0]) {
                case "user": {
                    User u = new User();
                    u.uid = i(f[1]); u.account = f[2]; u.password = md5(f[3]); u.nickname = f[4]; u.gender = i(f[5]);
                    u.province = f[6]; u.city = f[7]; u.intro = f[8]; u.isDotey = i(f[9]); u.archivesId = i(f[10]);
                    u.coin = i(f[11]); u.integral = i(f[12]); u.mobile = f[13]; u.regTime = start;
                    u.avatar = "img/avatar_" + u.uid + ".png"; u.cover = "img/cover_" + u.uid + ".png";
                    newUser(u);
                    break;
                }
                case "follow":
                    follows.add(new int[]{i(f[1]), i(f[2])});
                    followTimes.put(f[1] + ">" + f[2], start - l(f[3]));
                    event(i(f[1]), "followUser", i(f[2]), start - l(f[3]));
                    break;
                case "tag": tags.put(i(f[1]), new String[]{f[2], f[3]}); break;
                case "label": labels.put(i(f[1]), f[2]); break;
                case "work": {
                    Work w = new Work();
                    w.workId = i(f[1]); w.owner = i(f[2]); w.type = f[3]; w.title = f[4]; w.content = f[5];
                    w.tags = ids(f[6]); w.labels = ids(f[7]); w.viewNum = i(f[8]); w.uploadTime = start - l(f[9]);
                    w.status = i(f[10]); w.cover = "img/work_" + w.workId + ".png"; w.uploaded = 1;
                    works.put(w.workId, w);
                    break;
                }
                case "comment": addComment(i(f[1]), i(f[2]), f[3], 0, start - l(f[4])); break;
                case "digg": works.get(i(f[1])).diggs.put(i(f[2]), start); break;
                case "room": {
                    Room r = new Room();
                    r.archivesId = i(f[1]); r.dotey = i(f[2]); r.title = f[3]; r.status = i(f[4]); r.chatPort = i(f[5]);
                    r.notice = f[6]; r.programId = i(f[7]); r.programName = f[8]; r.schedule = f[9];
                    r.programStart = start - l(f[10]);
                    rooms.put(r.archivesId, r);
                    break;
                }
                case "gift": gifts.add(f); break;
                case "song": songs.add(f); break;
                case "reason": reasons.add(f); break;
                case "pay": payChannels.add(f); break;
                case "payrule": payRules.add(f); break;
                case "page": pages.put(f[1], f); break;
                case "notice": notices.add(f); break;
                case "activity": activities.add(f); break;
                case "advert": adverts.add(f); break;
                case "version": version = Arrays.copyOfRange(f, 1, 5); break;
                case "award": award = Arrays.copyOfRange(f, 1, 4); break;
                case "config": config = Arrays.copyOfRange(f, 1, 4); break;
                default: throw new IllegalArgumentException("unknown seed line: " + line);
            }
        }
    }

    static int i(String s) {
        return s.isEmpty() ? 0 : Integer.parseInt(s.trim());
    }

    static long l(String s) {
        return s.isEmpty() ? 0 : Long.parseLong(s.trim());
    }

    static List<Integer> ids(String csv) {
        List<Integer> out = new ArrayList<>();
        for (String s : csv.split(",")) {
            if (!s.trim().isEmpty()) {
                out.add(Integer.parseInt(s.trim()));
            }
        }
        return out;
    }

    static String md5(String s) {
        return md5(s.getBytes(StandardCharsets.UTF_8));
    }

    static String md5(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A code is good once, for the mobile it was sent to. */
    void checkCode(String mobile, String code) {
        if (code.isEmpty() || !code.equals(mobileCodes.get(mobile))) {
            throw new Reply(BAD_REQUEST, "验证码错误");
        }
        mobileCodes.remove(mobile);
    }

    void newUser(User u) {
        u.config.put("rece_app_offline", "1");
        u.config.put("recemsg_stranger", "1");
        users.put(u.uid, u);
    }

    // ---- HTTP plumbing ----
    static class Reply extends RuntimeException {
        final int code;

        Reply(int code, String msg) {
            super(msg, null, false, false);
            this.code = code;
        }
    }

    class Req {
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        Integer me; // null: no session; 0: visitor

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }

        int n(String k) {
            try {
                return s(k).isEmpty() ? 0 : Integer.parseInt(s(k));
            } catch (NumberFormatException e) {
                throw new Reply(BAD_REQUEST, "参数错误: " + k);
            }
        }

        long lg(String k) {
            try {
                return s(k).isEmpty() ? 0 : Long.parseLong(s(k));
            } catch (NumberFormatException e) {
                throw new Reply(BAD_REQUEST, "参数错误: " + k);
            }
        }

        int page() {
            return Math.max(1, n("page"));
        }

        int size() {
            return p.containsKey("size") && n("size") > 0 ? n("size") : PAGE_SIZE;
        }

        /** The logged-in user; an unknown session or a visitor gets NOT_LOGGED_IN. */
        User user() {
            if (me == null || me == 0) {
                throw new Reply(NOT_LOGGED_IN, "请先登录");
            }
            return users.get(me);
        }

        int viewer() {
            return me == null ? 0 : me;
        }
    }

    interface Endpoint {
        Object call(Req r);
    }

    final Map<String, Endpoint> api = new HashMap<>();

    {
        routes();
    }

    void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/api/")) {
                Req r = parse(ex, body);
                Object out;
                synchronized (this) {
                    r.me = sessions.get(r.s("session_id"));
                    if (r.me != null && r.me != 0 && r.me != r.n("uid")) {
                        r.me = null; // the session belongs to someone else
                    }
                    Endpoint e = api.get(path.substring(5));
                    try {
                        if (e == null) {
                            throw new Reply(NOT_FOUND, "no such method");
                        }
                        out = envelope(200, "success", e.call(r));
                    } catch (Reply fail) {
                        out = envelope(fail.code, fail.getMessage(), null);
                    }
                }
                send(ex, 200, "application/json; charset=utf-8", json(out).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/img/")) {
                byte[] b = stored(path);
                send(ex, 200, "image/png", b != null ? b : placeholder(path));
            } else if (path.startsWith("/page/")) {
                String name = path.substring(6).replace(".html", "");
                String[] pg;
                synchronized (this) {
                    Work w = name.startsWith("work_") ? works.get(i(name.substring(5).replaceAll("\\D", ""))) : null;
                    pg = w != null ? new String[]{"page", name, w.title, w.content} : pages.get(name);
                }
                if (pg == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    String html = "<html><head><meta charset=\"utf-8\"><title>" + pg[2] + "</title></head><body><h1>"
                            + pg[2] + "</h1><p>" + pg[3] + "</p></body></html>";
                    send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.startsWith("/media/")) {
                byte[] b = stored(path);
                // Media nobody uploaded (seeded works, live streams, the app update) is a placeholder.
                send(ex, 200, "application/octet-stream", b != null ? b : ("placeholder " + path).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/upload")) {
                Req r = parse(ex, new byte[0]);
                Map<String, Object> out = ex.getRequestMethod().equals("GET") ? uploaded(r) : upload(r, body);
                send(ex, 200, "application/json; charset=utf-8", json(out).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/qiniu") || path.startsWith("/qiniu/")) {
                String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization")).replace("UpToken ", "");
                Map<String, Object> out = path.length() == 6 ? qiniuUpload(parse(ex, body)) : qiniuBlock(path.substring(7).split("/"), auth, body);
                ex.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString());
                // Every Qiniu failure here answers 401, whether the token, the key or the file is
                // at fault. Qiniu itself keeps 401 for a bad token and answers other faults with
                // other codes, such as 400 for a malformed request.
                send(ex, out.containsKey("error") ? 401 : 200, "application/json", json(out).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/2/statuses/upload.json") || path.equals("/2/statuses/upload_url_text.json")) {
                Map<String, Object> out = weiboPost(path, parse(ex, body));
                // Weibo's error body also carries a numeric error_code beside error and request;
                // this stub leaves it out.
                send(ex, out.containsKey("error") ? 400 : 200, "application/json; charset=utf-8", json(out).getBytes(StandardCharsets.UTF_8));
            } else if (stored(path) != null) {
                // Any other key that the Qiniu store holds is served as the bucket's domain serves it.
                send(ex, 200, "application/octet-stream", stored(path));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The bytes held under the path's key (the path without its leading slash), or null. */
    synchronized byte[] stored(String path) {
        return files.get(path.substring(1));
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(b);
        }
    }

    Req parse(HttpExchange ex, byte[] body) {
        Req r = new Req();
        form(r.p, ex.getRequestURI().getRawQuery());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            multipart(r, body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            form(r.p, new String(body, StandardCharsets.UTF_8));
        }
        return r;
    }

    static void form(Map<String, String> p, String s) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            try {
                p.put(URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static void multipart(Req r, byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int partStart = pos + delim.length + 2; // past CRLF
            int next = indexOf(body, delim, partStart);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            if (headerEnd > 0 && headerEnd < next) {
                String headers = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headerEnd + 4, next - 2); // before CRLF
                String name = attr(headers, "name");
                if (name != null) {
                    if (headers.contains("filename=") || headers.toLowerCase().contains("content-type: application/octet")
                            || headers.toLowerCase().contains("content-type: image")) {
                        r.files.put(name, content);
                    } else {
                        r.p.put(name, new String(content, StandardCharsets.UTF_8));
                    }
                }
            }
            pos = next;
        }
    }

    static String attr(String headers, String key) {
        int i = headers.indexOf(" " + key + "=\"");
        if (i < 0) {
            i = headers.indexOf(";" + key + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int s = i + key.length() + 3;
        return headers.substring(s, headers.indexOf('"', s));
    }

    static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static byte[] placeholder(String path) {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                img.setRGB(x, y, c.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    static Map<String, Object> envelope(int code, String msg, Object data) {
        return map("code", code, "msg", msg, "data", data);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static String json(Object o) {
        StringBuilder sb = new StringBuilder();
        json(sb, o);
        return sb.toString();
    }

    static void json(StringBuilder sb, Object o) {
        if (o == null) {
            sb.append("null");
        } else if (o instanceof Number || o instanceof Boolean) {
            sb.append(o);
        } else if (o instanceof Map) {
            sb.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                sb.append(sep);
                json(sb, String.valueOf(e.getKey()));
                sb.append(':');
                json(sb, e.getValue());
                sep = ",";
            }
            sb.append('}');
        } else if (o instanceof Iterable) {
            sb.append('[');
            String sep = "";
            for (Object x : (Iterable<?>) o) {
                sb.append(sep);
                json(sb, x);
                sep = ",";
            }
            sb.append(']');
        } else {
            sb.append('"');
            for (char c : o.toString().toCharArray()) {
                if (c == '"' || c == '\\') {
                    sb.append('\\').append(c);
                } else if (c < 0x20) {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
            }
            sb.append('"');
        }
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.min(all.size(), (page - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static <T, R> List<R> each(List<T> in, Function<T, R> f) {
        return in.stream().map(f).collect(Collectors.toList());
    }

    static <T> List<T> where(java.util.Collection<T> in, Predicate<T> f) {
        return in.stream().filter(f).collect(Collectors.toList());
    }

    String url(String path) {
        return path == null || path.isEmpty() || path.startsWith("http") ? path : base + path;
    }

    // ---- lookups and shapes ----
    static <T> T found(T t, String msg) {
        if (t == null) {
            throw new Reply(NOT_FOUND, msg);
        }
        return t;
    }

    User userOf(int uid) {
        return found(users.get(uid), "用户不存在");
    }

    Work workOf(int id) {
        return found(works.get(id), "作品不存在");
    }

    Work ownWork(Req r, int id) {
        Work w = workOf(id);
        if (w.owner != r.user().uid) {
            throw new Reply(FORBIDDEN, "无权操作该作品");
        }
        return w;
    }

    Room roomOf(int id) {
        return found(rooms.get(id), "房间不存在");
    }

    boolean follows(int from, int to) {
        for (int[] f : follows) {
            if (f[0] == from && f[1] == to) {
                return true;
            }
        }
        return false;
    }

    int count(Predicate<int[]> p) {
        return (int) follows.stream().filter(p).count();
    }

    Map<String, Object> userVo(User u, String sid) {
        return map("session_id", sid, "uid", u.uid, "archives_id", u.archivesId, "nickname", u.nickname,
                "avatar", url(u.avatar), "vip", 0, "pipiegg", u.coin, "gender", u.gender, "school", "",
                "is_dotey", u.isDotey, "subscribe", u.subscriptions.size(), "reg_source", u.binds.isEmpty() ? "mobile" : u.binds.keySet().iterator().next(),
                "reg_mobile", u.mobile, "rank", level(u.integral)[0], "rank_name", "Lv" + level(u.integral)[0],
                "dotey_rank", level(u.exp)[0], "dotey_rank_name", "Lv" + level(u.exp)[0], "coin", u.coin,
                "integral", u.integral, "province", u.province, "city", u.city, "intro", u.intro);
    }

    Map<String, Object> userBase(User u, int viewer) {
        return map("userId", u.uid, "nickname", u.nickname, "avatar", url(u.avatar), "description", u.intro,
                "isAnchor", u.isDotey, "isFollow", follows(viewer, u.uid) ? 1 : 0);
    }

    Map<String, Object> workVo(Work w, int viewer) {
        List<Map<String, Object>> diggers = new ArrayList<>();
        List<Integer> ds = new ArrayList<>(w.diggs.keySet());
        Collections.reverse(ds);
        for (int uid : ds.subList(0, Math.min(8, ds.size()))) {
            diggers.add(userBase(users.get(uid), viewer));
        }
        return map("workId", w.workId, "title", w.title, "content", w.content, "cover", url(w.cover), "type", w.type,
                "workFile", base + "media/work_" + w.workId + ".mp4", "shareUrl", base + "page/work_" + w.workId,
                "uploadTime", w.uploadTime, "viewNum", w.viewNum, "diggNum", w.diggs.size(),
                "commentNum", where(comments, c -> c.workId == w.workId).size(),
                "collectionsNum", where(users.values(), u -> u.collects.containsKey(w.workId)).size(),
                "shareNum", w.shareNum, "isDigg", w.diggs.containsKey(viewer) ? 1 : 0,
                "isCollections", viewer != 0 && users.get(viewer).collects.containsKey(w.workId) ? 1 : 0,
                "isTop", w.isTop, "status", w.status, "statusReason", w.statusReason,
                "tags", each(w.tags, t -> map("tagId", t, "tagName", tags.get(t)[1], "tagPid", i(tags.get(t)[0]))),
                "labels", each(w.labels, lb -> map("labelId", lb, "labelName", labels.get(lb))),
                "newDiggUsers", diggers, "worksOwner", userBase(users.get(w.owner), viewer),
                "worksFileVo", map("url", base + "media/work_" + w.workId + ".mp4"));
    }

    List<Work> published(Predicate<Work> p) {
        List<Work> out = where(works.values(), w -> w.status == 1 && p.test(w));
        out.sort(Comparator.comparingLong((Work w) -> -w.uploadTime));
        return out;
    }

    List<Map<String, Object>> workVos(List<Work> ws, int viewer) {
        return each(ws, w -> workVo(w, viewer));
    }

    static int hot(Work w) {
        return w.viewNum + 10 * w.diggs.size();
    }

    Comment addComment(int workId, int uid, String content, int toUid, long time) {
        Comment c = new Comment();
        c.commentId = comments.size() + 1; c.workId = workId; c.uid = uid; c.content = content; c.toUid = toUid; c.ctime = time;
        comments.add(c);
        event(uid, "commentWork", workId, time).put("content", content);
        return c;
    }

    Map<String, Object> commentVo(Comment c) {
        User u = users.get(c.uid), to = users.get(c.toUid);
        return map("commentId", c.commentId, "uid", c.uid, "nickname", u.nickname, "avatar", url(u.avatar),
                "content", c.content, "ctime", c.ctime, "toUid", c.toUid, "toNickname", to == null ? "" : to.nickname);
    }

    Map<String, Object> event(int uid, String type, int target, long time) {
        Map<String, Object> e = map("uid", uid, "type", type, "target", target, "ctime", time);
        events.add(e);
        return e;
    }

    void remind(int to, int from, String type, int target, String name, String content) {
        if (to == from) {
            return;
        }
        Remind m = new Remind();
        m.remindId = reminds.size() + 1; m.toUid = to; m.fromUid = from; m.type = type; m.targetId = target;
        m.targetName = name; m.content = content; m.ctime = now();
        reminds.add(m);
    }

    /** level, value at its start, value of the next level: each level needs twice the last. */
    static int[] level(int value) {
        int lv = 1, at = 0, next = 100;
        while (value >= next) {
            lv++;
            at = next;
            next *= 2;
        }
        return new int[]{lv, at, next};
    }

    Map<String, Object> levelData(int value) {
        int[] lv = level(value);
        return map("experience", value, "currentLevelValue", lv[1], "nextlevelValue", lv[2], "levelName", "Lv" + lv[0], "levelValue", lv[0]);
    }

    String session(int uid) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, uid);
        return sid;
    }

    String store(String name, byte[] b) {
        if (b == null || b.length == 0) {
            throw new Reply(BAD_REQUEST, "没有收到图片");
        }
        String path = "img/" + name + "_" + (nextId++) + ".png";
        files.put(path, b);
        return path;
    }

    Map<String, Object> wealth(User u) {
        return map("coin", u.coin, "integral", u.integral);
    }

    Map<String, Object> song(String[] s) {
        Room room = rooms.get(i(s[2]));
        return map("songId", i(s[1]), "songName", s[3], "songAuthor", s[4], "songPrice", i(s[5]), "songPriceType", "coin",
                "songTime", 0, "songStatus", 0, "programId", room.programId, "userId", room.dotey, "avater", url(users.get(room.dotey).avatar),
                "headType", 0, "showDoneCode", 0);
    }

    Map<String, Object> audience(Room room, int uid) {
        User u = users.get(uid);
        return map("uid", uid, "nk", u.nickname, "avatar", url(u.avatar), "isAnchor", u.isDotey, "userLevel", level(u.integral)[0],
                "anchorLevel", level(u.exp)[0], "pk", room.dotey == uid ? 1 : room.admins.contains(uid) ? 2 : 3, "isOpen", 1);
    }

    Map<String, Object> activity(String[] a) {
        return map("activityId", i(a[1]), "activityTitle", a[2], "activityPic", base + "img/activity_" + a[1] + ".png",
                "activityTagId", i(a[3]), "activityTagName", a[4], "activityType", a[5], "startTime", start - l(a[6]),
                "endTime", start - l(a[7]), "link", base + "page/activity_" + a[1] + ".html", "isShare", 1, "shareTitle", a[2],
                "shareDesc", a[2], "sharePic", base + "img/activity_" + a[1] + ".png", "shareLink", base + "page/activity_" + a[1] + ".html");
    }

    // ---- the API ----
    void on(String name, Endpoint e) {
        api.put(name, e);
    }

    void routes() {
        // session / account / app
        on("login", r -> {
            for (User u : users.values()) {
                if (r.s("account").equals(u.account) || (!u.mobile.isEmpty() && r.s("account").equals(u.mobile))) {
                    if (!u.password.equalsIgnoreCase(r.s("password"))) {
                        break;
                    }
                    return userVo(u, session(u.uid));
                }
            }
            throw new Reply(PASSWORD_NOT_MATCH, "用户名或密码错误");
        });
        on("loginVisitor", r -> {
            User v = new User();
            v.nickname = "游客"; v.avatar = "img/visitor.png"; v.mobile = ""; v.province = ""; v.city = ""; v.intro = "";
            return userVo(v, session(0));
        });
        on("socialLogin", r -> {
            if (r.s("open_id").isEmpty() || r.s("token").isEmpty()) {
                throw new Reply(BAD_REQUEST, "授权信息不完整");
            }
            User found = null;
            for (User u : users.values()) {
                String[] b = u.binds.get(r.s("platform"));
                if (b != null && b[0].equals(r.s("open_id"))) {
                    found = u;
                }
            }
            if (found == null) {
                found = new User();
                found.uid = users.keySet().stream().max(Integer::compare).orElse(0) + 1;
                found.account = r.s("platform") + "_" + r.s("open_id"); found.password = "";
                found.nickname = r.s("platform") + "用户" + found.uid; found.mobile = ""; found.province = "";
                found.city = ""; found.intro = ""; found.avatar = "img/avatar_" + found.uid + ".png";
                found.cover = "img/cover_" + found.uid + ".png"; found.regTime = now();
                newUser(found);
            }
            found.binds.put(r.s("platform"), new String[]{r.s("open_id"), r.s("token"), r.s("expires_in")});
            return userVo(found, session(found.uid));
        });
        on("checkLogin", r -> map("isLogin", r.me != null && r.me != 0 ? 1 : 0));
        on("bindOtherAccount", r -> {
            User me = r.user();
            for (User u : users.values()) {
                String[] b = u.binds.get(r.s("platform"));
                if (b != null && (u == me || b[0].equals(r.s("open_id")))) {
                    throw new Reply(ALREADY_BOUND, "该账号已绑定");
                }
            }
            me.binds.put(r.s("platform"), new String[]{r.s("open_id"), r.s("token"), r.s("expires_in")});
            return null;
        });
        on("unbindOtherAccount", r -> {
            if (r.user().binds.remove(r.s("platform")) == null) {
                throw new Reply(NOT_FOUND, "未绑定该账号");
            }
            return null;
        });
        on("unBindMobile", r -> {
            User me = r.user();
            if (me.mobile.isEmpty() || !me.mobile.equals(r.s("mobile"))) {
                throw new Reply(BAD_REQUEST, "手机号不符");
            }
            me.mobile = "";
            return null;
        });
        on("getMobileCode", r -> {
            if (!r.s("mobile").matches("1\\d{10}")) {
                throw new Reply(BAD_REQUEST, "手机号无效");
            }
            String code = String.format("%06d", new Random().nextInt(1000000));
            mobileCodes.put(r.s("mobile"), code);
            System.out.println("SMS to " + r.s("mobile") + ": " + code);
            return null;
        });
        on("register", r -> {
            boolean mobile = r.s("type").equals("mobile");
            if (mobile) {
                checkCode(r.s("account"), r.s("code"));
            } else if (!r.s("account").contains("@")) {
                throw new Reply(BAD_REQUEST, "邮箱无效");
            }
            for (User u : users.values()) {
                if (u.account.equals(r.s("account")) || u.mobile.equals(r.s("account"))) {
                    throw new Reply(ALREADY_BOUND, "该账号已注册");
                }
                if (u.nickname.equals(r.s("nickname"))) {
                    throw new Reply(BAD_REQUEST, "昵称已被使用");
                }
            }
            User u = new User();
            u.uid = users.keySet().stream().max(Integer::compare).orElse(0) + 1;
            u.account = r.s("account"); u.password = r.s("password"); u.nickname = r.s("nickname");
            u.mobile = mobile ? r.s("account") : ""; u.province = ""; u.city = ""; u.intro = "";
            u.avatar = "img/avatar_" + u.uid + ".png"; u.cover = "img/cover_" + u.uid + ".png"; u.regTime = now();
            newUser(u);
            return userVo(u, session(u.uid));
        });
        on("findPasByMobile", r -> {
            checkCode(r.s("mobile"), r.s("code"));
            for (User u : users.values()) {
                if (u.mobile.equals(r.s("mobile"))) {
                    u.password = r.s("password");
                    return null;
                }
            }
            throw new Reply(NOT_FOUND, "该手机号未注册");
        });
        on("findPasByEmail", r -> {
            for (User u : users.values()) {
                if (u.account.equals(r.s("email"))) {
                    System.out.println("Mail to " + u.account + ": reset your password");
                    return null;
                }
            }
            throw new Reply(NOT_FOUND, "该邮箱未注册");
        });
        on("modifyPassword", r -> {
            if (!r.user().password.equalsIgnoreCase(r.s("old_password"))) {
                throw new Reply(PASSWORD_NOT_MATCH, "原密码错误");
            }
            r.user().password = r.s("password");
            return null;
        });
        on("bindMobile", r -> {
            checkCode(r.s("mobile"), r.s("code"));
            for (User u : users.values()) {
                if (u.mobile.equals(r.s("mobile"))) {
                    throw new Reply(ALREADY_BOUND, "该手机号已绑定");
                }
            }
            r.user().mobile = r.s("mobile");
            return null;
        });
        on("getUserBindOpenList", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            r.user().binds.forEach((k, b) -> out.add(map("platform", k, "openId", b[0], "token", b[1], "expiresIn", i(b[2]), "nickname", r.user().nickname)));
            return out;
        });
        on("getUserConfig", r -> new LinkedHashMap<>(r.user().config));
        on("addUserConfig", r -> {
            User me = r.user();
            if (!me.config.containsKey(r.s("key")) || !(r.s("value").equals("0") || r.s("value").equals("1"))) {
                throw new Reply(BAD_REQUEST, "设置项无效");
            }
            me.config.put(r.s("key"), r.s("value"));
            return null;
        });
        on("version", r -> map("android", map("phone", map("app_url", base + "media/app.apk", "current_version", version[0],
                "version_code", i(version[1]), "min_version_code", i(version[2]), "force_update_regular", version[3]))));
        on("getPayChannel", r -> each(payChannels, p -> map("channelId", i(p[1]), "channelFlag", p[2])));
        on("addSuggest", r -> {
            if (r.s("content").trim().isEmpty()) {
                throw new Reply(BAD_REQUEST, "反馈内容不能为空");
            }
            suggestions.add(map("uid", r.viewer(), "content", r.s("content"), "contact", r.s("contact"), "time", now()));
            return null;
        });
        on("getPayRule", r -> each(where(payRules, p -> i(p[1]) == r.n("channel_id")),
                p -> map("type", p[2], "rechargeCount", i(p[3]), "chengCount", i(p[4]))));
        on("getHelpHtmlUrl", r -> map("help", base + "page/help.html", "kefu", base + "page/kefu.html"));

        // profile
        on("getUserInfo", r -> {
            User u = userOf(r.n("user_id"));
            Map<String, Object> m = userVo(u, null);
            m.remove("session_id");
            m.put("cover", url(u.cover));
            m.put("description", u.intro);
            m.put("fans_count", count(f -> f[1] == u.uid));
            m.put("follow_count", count(f -> f[0] == u.uid));
            m.put("work_count", where(works.values(), w -> w.owner == u.uid && w.status == 1).size());
            m.put("is_follow", follows(r.viewer(), u.uid) ? 1 : 0);
            return m;
        });
        on("modifyAvatar", r -> {
            User me = r.user();
            me.avatar = store("avatar_" + me.uid, r.files.get("avatar"));
            return map("avatar", url(me.avatar));
        });
        on("modifyHomePageCover", r -> {
            User me = r.user();
            me.cover = store("cover_" + me.uid, r.files.get("cover"));
            return map("avatar", url(me.cover));
        });
        on("modifyNickname", r -> {
            if (r.s("nickname").trim().isEmpty()) {
                throw new Reply(BAD_REQUEST, "昵称不能为空");
            }
            for (User u : users.values()) {
                if (u.nickname.equals(r.s("nickname")) && u != r.user()) {
                    throw new Reply(BAD_REQUEST, "昵称已被使用");
                }
            }
            r.user().nickname = r.s("nickname");
            return null;
        });
        on("modifyIntro", r -> {
            r.user().intro = r.s("intro");
            return null;
        });
        on("modifyGender", r -> {
            if (r.n("gender") != 1 && r.n("gender") != 2) {
                throw new Reply(BAD_REQUEST, "性别无效");
            }
            r.user().gender = r.n("gender");
            return null;
        });
        on("modifyLocation", r -> {
            r.user().province = r.s("province");
            r.user().city = r.s("city");
            return null;
        });

        // social graph / users / reports
        on("followOther", r -> {
            User me = r.user(), u = userOf(r.n("user_id"));
            if (me == u) {
                throw new Reply(BAD_REQUEST, "不能关注自己");
            }
            if (!follows(me.uid, u.uid)) {
                follows.add(new int[]{me.uid, u.uid});
                followTimes.put(me.uid + ">" + u.uid, now());
                event(me.uid, "followUser", u.uid, now());
                remind(u.uid, me.uid, "followUser", me.uid, me.nickname, null);
            }
            return null;
        });
        on("unFollowOther", r -> {
            int me = r.user().uid, to = r.n("user_id");
            follows.removeIf(f -> f[0] == me && f[1] == to);
            return null;
        });
        on("getFollows", r -> relations(r, 0));
        on("getFans", r -> relations(r, 1));
        on("getFriends", r -> {
            int me = r.user().uid;
            List<User> friends = where(users.values(), u -> follows(me, u.uid) && follows(u.uid, me));
            return each(page(friends, r.page(), r.size()), u -> userBase(u, me));
        });
        on("getIsFriend", r -> {
            int me = r.user().uid, other = userOf(r.n("user_id")).uid;
            return map("isFriend", follows(me, other) && follows(other, me) ? 1 : 0, "isFollowed", follows(me, other) ? 1 : 0);
        });
        on("addSocialBlacklist", r -> {
            User me = r.user();
            if (!me.blacklist.add(userOf(r.n("user_id")).uid)) {
                throw new Reply(ALREADY_BLACKLISTED, "已在黑名单中");
            }
            return null;
        });
        on("removeSocialBlacklist", r -> {
            r.user().blacklist.remove(r.n("user_id"));
            return null;
        });
        on("getSocialBlacklist", r -> each(new ArrayList<>(r.user().blacklist), id -> userBase(users.get(id), r.viewer())));
        on("getUsersBaseByIds", r -> each(where(ids(r.s("user_ids")), users::containsKey), id -> userBase(users.get(id), r.viewer())));
        on("searchUserByNickname", r -> {
            List<User> found = where(users.values(), u -> !r.s("key").isEmpty() && u.nickname.toLowerCase().contains(r.s("key").toLowerCase()));
            return map("total", found.size(), "list", each(page(found, r.page(), PAGE_SIZE), u -> userBase(u, r.viewer())));
        });
        on("report", r -> {
            User me = r.user();
            if (r.n("target_type") == 6) {
                workOf(r.n("target_id"));
            } else {
                userOf(r.n("target_id"));
            }
            reports.add(map("reporter", me.uid, "type", r.n("target_type"), "target", r.n("target_id"), "reason", r.n("reason_id")));
            return null;
        });
        on("getReportReasonList", r -> each(reasons, x -> map("reason_id", i(x[1]), "reason", x[2])));

        // works: browse / play / interact
        on("getWorksInfo", r -> {
            Work w = workOf(r.n("work_id"));
            if (w.status != 1 && w.owner != r.viewer()) {
                throw new Reply(NOT_FOUND, "作品不存在");
            }
            return workVo(w, r.viewer());
        });
        on("getWorks", r -> {
            List<Work> ws = published(w -> w.owner == r.n("user_id"));
            ws.sort(Comparator.comparingInt((Work w) -> -w.isTop));
            return workVos(page(ws, r.page(), r.size()), r.viewer());
        });
        on("getMyWork", r -> {
            int me = r.user().uid;
            List<Work> ws = where(works.values(), w -> w.owner == me && w.status == r.n("status"));
            ws.sort(Comparator.comparingInt((Work w) -> -w.isTop).thenComparingLong(w -> -w.uploadTime));
            return workVos(page(ws, r.page(), r.size()), me);
        });
        on("getWorksList", r -> {
            int tag = r.n("tag_id");
            List<Work> ws = published(w -> tag == 0 || w.tags.contains(tag));
            if (r.n("order_type") == 0) {
                ws.sort(Comparator.comparingInt(w -> -hot(w)));
            }
            return workVos(page(ws, r.page(), PAGE_SIZE), r.viewer());
        });
        on("getWorksListByLabel", r -> {
            int label = r.n("label_id");
            long from = r.lg("start_time"), to = r.lg("end_time");
            List<Work> ws = published(w -> w.labels.contains(label) && (!r.p.containsKey("start_time") || (w.uploadTime >= from && w.uploadTime <= to)));
            if (r.p.containsKey("order_type") && r.n("order_type") == 0) {
                ws.sort(Comparator.comparingInt(w -> -hot(w)));
            }
            return workVos(page(ws, r.page(), PAGE_SIZE), r.viewer());
        });
        on("getWorksListByTitle", r -> {
            List<Work> ws = published(w -> !r.s("key").isEmpty() && w.title.toLowerCase().contains(r.s("key").toLowerCase()));
            return map("total", ws.size(), "list", workVos(page(ws, r.page(), PAGE_SIZE), r.viewer()));
        });
        on("getWorksByIds", r -> {
            List<Integer> ids = ids(r.s("work_ids"));
            return workVos(published(w -> ids.contains(w.workId)), r.viewer());
        });
        on("getNewestWorks", r -> workVos(page(published(w -> true), r.page(), PAGE_SIZE), r.viewer()));
        on("getUserFollowWorks", r -> workVos(page(published(w -> follows(r.n("user_id"), w.owner)), r.page(), PAGE_SIZE), r.viewer()));
        on("getActivitytWorks", r -> {
            long from = r.lg("start_time"), to = r.lg("end_time");
            List<Work> ws = published(w -> w.labels.contains(r.n("tag_id")) && w.uploadTime >= from && w.uploadTime <= to);
            ws.sort(Comparator.comparingInt(w -> -hot(w)));
            return workVos(page(ws, r.page(), PAGE_SIZE), r.viewer());
        });
        on("getMyFollowUserDynamic", r -> {
            int me = r.user().uid;
            List<Map<String, Object>> es = where(events, e -> follows(me, (Integer) e.get("uid")));
            es.sort(Comparator.comparingLong(e -> -(Long) e.get("ctime")));
            return each(page(es, r.page(), PAGE_SIZE), e -> {
                User u = users.get((Integer) e.get("uid"));
                int target = (Integer) e.get("target");
                Map<String, Object> data;
                if (e.get("type").equals("followUser")) {
                    User t = users.get(target);
                    data = map("targetId", target, "targetName", t.nickname, "targetPic", url(t.avatar), "targetDecs", t.intro, "ctime", e.get("ctime"));
                } else {
                    Work w = works.get(target);
                    data = map("targetId", target, "targetName", w.title, "targetPic", url(w.cover), "targetDecs", e.getOrDefault("content", w.content), "ctime", e.get("ctime"));
                }
                return map("userId", u.uid, "nickname", u.nickname, "avatar", url(u.avatar), "isAnchor", u.isDotey,
                        "ctime", e.get("ctime"), "dynamicType", e.get("type"), "dynamicData", Collections.singletonList(data));
            });
        });
        on("getDiggUsers", r -> {
            List<Integer> ids = new ArrayList<>(workOf(r.n("work_id")).diggs.keySet());
            Collections.reverse(ids);
            return each(page(ids, r.page(), PAGE_SIZE), id -> userBase(users.get(id), r.n("my_uid")));
        });
        on("getMyCollectWorkList", r -> {
            User me = r.user();
            List<Integer> ids = new ArrayList<>(me.collects.keySet());
            Collections.reverse(ids);
            return each(page(ids, r.page(), r.size()), id -> {
                Work w = works.get(id);
                return map("workId", id, "title", w.title, "cover", url(w.cover), "ctime", me.collects.get(id), "viewNum", w.viewNum, "diggNum", w.diggs.size());
            });
        });
        on("getMyViewRecord", r -> {
            List<Map<String, Object>> recs = new ArrayList<>(r.user().viewRecords.values());
            Collections.reverse(recs);
            return page(recs, r.page(), r.size());
        });
        on("clearMyViewRecord", r -> {
            r.user().viewRecords.clear();
            return null;
        });
        on("saveViewRecord", r -> {
            User me = r.user();
            Work w = workOf(r.n("work_id"));
            if (!me.viewRecords.containsKey(r.s("record_key"))) {
                w.viewNum++;
            }
            me.viewRecords.remove(r.s("record_key"));
            me.viewRecords.put(r.s("record_key"), map("workId", w.workId, "workName", w.title, "workCover", url(w.cover),
                    "timeTotal", r.n("time_total"), "timeWatched", r.n("time_watched"), "currentViewFrame", r.n("current_frame")));
            return null;
        });
        on("diggWork", r -> {
            User me = r.user();
            Work w = workOf(r.n("work_id"));
            if (w.diggs.containsKey(me.uid)) {
                throw new Reply(BAD_REQUEST, "已经赞过了");
            }
            w.diggs.put(me.uid, now());
            event(me.uid, "diggWork", w.workId, now());
            remind(w.owner, me.uid, "diggWork", w.workId, w.title, null);
            return null;
        });
        on("collectWork", r -> {
            User me = r.user();
            Work w = workOf(r.n("work_id"));
            if (me.collects.containsKey(w.workId)) {
                throw new Reply(BAD_REQUEST, "已经收藏过了");
            }
            me.collects.put(w.workId, now());
            remind(w.owner, me.uid, "collectWork", w.workId, w.title, null);
            return null;
        });
        on("cancelCollectWork", r -> {
            User me = r.user();
            for (int id : ids(r.s("work_ids"))) {
                me.collects.remove(id);
            }
            return null;
        });
        on("commentWork", r -> {
            User me = r.user();
            Work w = workOf(r.n("work_id"));
            if (r.s("content").trim().isEmpty()) {
                throw new Reply(BAD_REQUEST, "评论内容不能为空");
            }
            int to = r.n("reply_uid") != 0 ? userOf(r.n("reply_uid")).uid : 0;
            Comment c = addComment(w.workId, me.uid, r.s("content"), to, now());
            remind(w.owner, me.uid, "commentWork", w.workId, w.title, c.content);
            if (to != 0 && to != w.owner) {
                remind(to, me.uid, "commentWork", w.workId, w.title, c.content);
            }
            return commentVo(c);
        });
        on("getWorkCommentList", r -> {
            int id = workOf(r.n("work_id")).workId;
            List<Comment> cs = where(comments, c -> c.workId == id);
            Collections.reverse(cs);
            return each(page(cs, r.page(), PAGE_SIZE), this::commentVo);
        });
        on("saveShareRecord", r -> {
            workOf(r.n("work_id")).shareNum++;
            return null;
        });

        // own works / upload
        on("getUploadPlatform", r -> map("uploadPlatform", config[0]));
        Endpoint addWork = r -> {
            User me = r.user();
            if (r.s("title").trim().isEmpty()) {
                throw new Reply(BAD_REQUEST, "标题不能为空");
            }
            Work w = new Work();
            w.workId = nextId++; w.owner = me.uid; w.type = r.s("work_type"); w.title = r.s("title"); w.content = r.s("desc");
            w.tags = where(ids(r.s("tag_ids")), tags::containsKey); w.uploadTime = now(); w.status = 0;
            w.labels = where(labels.keySet(), id -> w.content.contains("#" + labels.get(id) + "#"));
            w.cover = r.files.containsKey("cover") ? store("work_" + w.workId, r.files.get("cover")) : "img/work_" + w.workId + ".png";
            w.fileId = nextId++;
            w.fileName = r.s("file_name"); w.fileLength = r.lg("file_length"); w.fileMd5 = r.s("file_md5");
            w.uploadToken = upToken();
            works.put(w.workId, w);
            return map("workId", w.workId, "cover", url(w.cover), "key", "media/work_" + w.workId + ".mp4", "token", w.uploadToken, "fileId", w.fileId);
        };
        on("addWorks", addWork);
        on("addWorksToOwnServer", addWork);
        on("getOwnToken", r -> {
            int me = r.user().uid;
            for (Work w : works.values()) {
                if (w.fileId == r.lg("file_id") && w.owner == me) {
                    w.fileName = r.s("file_name"); w.fileLength = r.lg("file_length"); w.fileMd5 = r.s("file_md5");
                    return map("domain", "127.0.0.1", "port", getPort(), "token", w.uploadToken, "key", "media/work_" + w.workId + ".mp4", "fileId", w.fileId);
                }
            }
            throw new Reply(NOT_FOUND, "文件不存在");
        });
        on("finishUploadNotify", r -> {
            Work w = ownWork(r, r.n("work_id"));
            w.uploaded = 1;
            w.status = 1;
            workNotices.add(map("noticeId", workNotices.size() + 1, "uid", w.owner, "workId", w.workId, "workName", w.title,
                    "cover", url(w.cover), "content", "作品已发布", "status", 1, "shareUrl", base + "page/work_" + w.workId, "read", false));
            return null;
        });
        on("editWorks", r -> {
            Work w = ownWork(r, r.n("work_id"));
            if (r.s("title").trim().isEmpty()) {
                throw new Reply(BAD_REQUEST, "标题不能为空");
            }
            w.title = r.s("title"); w.content = r.s("desc"); w.tags = where(ids(r.s("tag_ids")), tags::containsKey);
            return null;
        });
        on("editWorksCover", r -> {
            Work w = ownWork(r, r.n("work_id"));
            w.cover = store("work_" + w.workId, r.files.get("cover"));
            return null;
        });
        on("deleteWork", r -> {
            works.remove(ownWork(r, r.n("work_id")).workId);
            return null;
        });
        on("setWorkOnTop", r -> {
            Work w = ownWork(r, r.n("work_id"));
            works.values().forEach(x -> {
                if (x.owner == w.owner) {
                    x.isTop = 0;
                }
            });
            w.isTop = 1;
            return null;
        });
        on("cancelSetWorkOnTop", r -> {
            ownWork(r, r.n("work_id")).isTop = 0;
            return null;
        });

        // tags / labels / activities / banners
        on("getClassifyTags", r -> tagList(0));
        on("getChildTags", r -> tagList(r.n("tag_pid")));
        on("getHotLabels", r -> {
            List<Integer> ids = new ArrayList<>(labels.keySet());
            ids.sort(Comparator.comparingInt(id -> -published(w -> w.labels.contains(id)).size()));
            return each(page(ids, 1, PAGE_SIZE), id -> map("labelId", id, "labelName", labels.get(id)));
        });
        on("queryLabels", r -> each(page(where(new ArrayList<>(labels.keySet()), id -> labels.get(id).contains(r.s("key"))), r.page(), PAGE_SIZE),
                id -> map("labelId", id, "labelName", labels.get(id))));
        on("getActivityList", r -> each(page(activities, r.page(), PAGE_SIZE), this::activity));
        on("getActivityDetail", r -> {
            for (String[] a : activities) {
                if (i(a[1]) == r.n("activity_id")) {
                    return activity(a);
                }
            }
            throw new Reply(NOT_FOUND, "活动不存在");
        });
        on("getActivitiesList", r -> each(activities, a -> map("type", 12, "target_id", i(a[1]), "title", a[2],
                "image", base + "img/activity_" + a[1] + ".png", "url", base + "page/activity_" + a[1] + ".html")));
        on("getAdvertList", r -> each(page(adverts, 1, 6), a -> map("type", i(a[1]), "target_id", i(a[2]), "title", a[3],
                "image", base + "img/advert_" + a[1] + "_" + a[2] + ".png", "url", url(a[4]), "is_share", 1,
                "share_info", map("share_title", a[3], "share_content", a[3], "share_mark", a[3],
                        "share_image", base + "img/advert_" + a[1] + "_" + a[2] + ".png", "share_link", base + "page/help.html"))));

        // messages / notices
        on("getNewChatMsg", r -> {
            int me = r.user().uid, other = r.n("user_id");
            List<Msg> ms = where(msgs, m -> m.from == other && m.to == me && !m.delivered);
            ms.forEach(m -> m.delivered = true);
            return each(ms, m -> map("msgId", m.msgId, "fromUserId", m.from, "msgContent", m.content, "sendTime", m.sendTime,
                    "avatar", url(users.get(m.from).avatar)));
        });
        on("sendSecretMsg", r -> {
            User me = r.user(), to = userOf(r.n("user_id"));
            if (r.s("content").isEmpty()) {
                throw new Reply(BAD_REQUEST, "消息不能为空");
            }
            boolean stranger = !follows(to.uid, me.uid);
            if (to.blacklist.contains(me.uid) || (stranger && "0".equals(to.config.get("recemsg_stranger")))) {
                return map("msgId", -1, "sendTime", now());
            }
            Msg m = new Msg();
            m.msgId = msgs.size() + 1; m.from = me.uid; m.to = to.uid; m.content = r.s("content"); m.sendTime = now();
            msgs.add(m);
            return map("msgId", m.msgId, "sendTime", m.sendTime);
        });
        on("getImTntervalTime", r -> map("interval", i(config[1])));
        on("updatePushTaskFlag", r -> {
            readTasks(r.user().uid, ids(r.s("task_ids")));
            return null;
        });
        on("getMyNotices", r -> {
            User me = r.user();
            return each(page(notices, r.page(), r.size()), n -> map("noticeId", i(n[1]), "title", n[2], "content", n[3],
                    "image", base + "img/notice_" + n[1] + ".png", "url", base + "page/help.html", "type", i(n[4]), "targetId", i(n[5]),
                    "isRead", me.readNotices.contains(i(n[1])) ? 1 : 0, "createTime", start - l(n[6]), "messageSender", "系统"));
        });
        on("updateNoticeFlag", r -> {
            r.user().readNotices.addAll(ids(r.s("notice_ids")));
            r.user().readNotices.addAll(ids(r.s("task_ids"))); // a notice push's task ids are its notices
            return null;
        });
        on("getRemind", r -> {
            int me = r.user().uid;
            List<Remind> rs = where(reminds, m -> m.toUid == me && m.type.equals(r.s("remind_type")));
            Collections.reverse(rs);
            return each(page(rs, r.page(), r.size()), m -> {
                User u = users.get(m.fromUid);
                Work w = works.get(m.targetId);
                return map("remindId", m.remindId, "remindType", m.type, "isRead", m.read ? 1 : 0, "userId", u.uid,
                        "nickname", u.nickname, "avatar", url(u.avatar), "isAnchor", u.isDotey, "ctime", m.ctime,
                        "targetId", m.targetId, "targetName", m.targetName,
                        "targetPic", m.type.equals("followUser") ? url(u.avatar) : w == null ? "" : url(w.cover),
                        "targetDecs", m.content != null ? m.content : w == null || m.type.equals("followUser") ? "" : w.content, "targetAuth", me,
                        "toUserId", me, "toNickName", users.get(me).nickname);
            });
        });
        on("updateRemind", r -> {
            int me = r.user().uid;
            List<Integer> ids = ids(r.s("remind_ids"));
            ids.addAll(ids(r.s("tip"))); // the task ids of a reminder push are its reminders
            reminds.forEach(m -> {
                if (m.toUid == me && ids.contains(m.remindId)) {
                    m.read = true;
                }
            });
            return null;
        });
        on("getWorkNewNotices", r -> {
            int me = r.user().uid;
            return each(where(workNotices, n -> (Integer) n.get("uid") == me && !(Boolean) n.get("read")), n -> {
                Map<String, Object> m = new LinkedHashMap<>(n);
                m.remove("uid");
                m.remove("read");
                return m;
            });
        });
        on("updateWorkNewNoticeFlag", r -> {
            int me = r.user().uid;
            List<Integer> ids = ids(r.s("notice_ids"));
            workNotices.forEach(n -> {
                if ((Integer) n.get("uid") == me && ids.contains((Integer) n.get("noticeId"))) {
                    n.put("read", true);
                }
            });
            return null;
        });
        on("getLiveTip", r -> {
            User me = r.user();
            List<Room> subscribed = where(rooms.values(), room -> me.subscriptions.contains("1:" + room.archivesId)
                    || me.subscriptions.contains("1:" + room.programId));
            return each(page(subscribed, r.page(), r.size()), room -> map("archivesId", room.archivesId, "title", room.title,
                    "scheduleName", room.schedule, "cover", url(users.get(room.dotey).cover), "playTime", room.programStart > now() ? room.programStart : 0));
        });

        // live rooms / programs / gifts / songs
        on("getArchivesInfo", r -> {
            Room room = roomOf(r.n("archives_id"));
            User d = users.get(room.dotey);
            if (r.viewer() != 0) {
                room.audience.add(r.viewer());
            }
            int chatPort = Integer.getInteger("cylenor.chat.port", room.chatPort);
            boolean sub = r.viewer() != 0 && users.get(r.viewer()).subscriptions.contains("1:" + room.archivesId);
            return map("chat_server", Collections.singletonList(map("domain", "127.0.0.1", "data_port", chatPort, "policy_port", chatPort)),
                    "archives_id", room.archivesId, "uid", d.uid, "nickname", d.nickname, "avatar", url(d.avatar), "cover", url(d.cover),
                    "title", room.title, "status", room.status, "subscribe", sub ? 1 : 0,
                    "dotey", Collections.singletonList(map("uid", d.uid, "nickname", d.nickname, "avatar", url(d.avatar), "dotey_rank", level(d.exp)[0])),
                    "private_notice", room.notice, "common_notice", room.notice, "domain", "127.0.0.1", "data_port", chatPort,
                    "source", map("rtmp", Collections.singletonList(base + "media/live_" + room.archivesId + ".flv")), "showDoneCode", 0,
                    "popUrl", base + "page/help.html");
        });
        on("getArchivesUser", r -> {
            Room room = roomOf(r.n("archives_id"));
            List<Integer> all = new ArrayList<>(room.audience);
            List<Integer> in = all.subList(Math.min(all.size(), r.n("start")), Math.min(all.size(), r.n("start") + Math.max(0, r.n("count"))));
            return map("dotey", each(where(in, u -> u == room.dotey), u -> audience(room, u)),
                    "manage", each(where(in, room.admins::contains), u -> audience(room, u)),
                    "user", each(where(in, u -> u != room.dotey && !room.admins.contains(u)), u -> audience(room, u)),
                    "total", all.size(), "archives_id", room.archivesId);
        });
        on("getArchivesUserNum", r -> map("total", roomOf(r.n("archives_id")).audience.size(), "archives_id", r.n("archives_id")));
        on("forbiden", r -> {
            Room room = roomOf(r.n("archives_id"));
            int op = r.user().uid, target = r.n("user_id"), type = r.n("type");
            String status;
            if (op != room.dotey && !room.admins.contains(op)) {
                status = "0";
            } else if (target == room.dotey || (room.admins.contains(target) && op != room.dotey)) {
                status = "2";
            } else {
                room.muted.put(target, type);
                if (type == 8) {
                    room.audience.remove(target);
                }
                status = "1";
                pushChat(room, "manage", r.user().nickname, String.valueOf(target), r.s("nickname"), String.valueOf(type));
            }
            return map("type", String.valueOf(type), "status", status);
        });
        on("setPurview", r -> {
            Room room = roomOf(r.n("archives_id"));
            if (r.user().uid != room.dotey) {
                throw new Reply(FORBIDDEN, "只有主播可以设置管理员");
            }
            User admin = userOf(r.n("user_id"));
            room.admins.add(admin.uid);
            pushChat(room, "manage", r.user().nickname, String.valueOf(admin.uid), admin.nickname, "7");
            return null;
        });
        on("addUserArchiveRelation", r -> {
            if (!r.user().subscriptions.add(r.s("type") + ":" + r.s("target_id"))) {
                throw new Reply(BAD_REQUEST, "已经订阅过了");
            }
            return null;
        });
        on("removeUserArchiveRelation", r -> {
            r.user().subscriptions.remove(r.s("type") + ":" + r.s("target_id"));
            return null;
        });
        on("getMyProgram", r -> {
            int uid = r.n("user_id");
            Set<String> subs = r.viewer() == 0 ? Collections.emptySet() : users.get(r.viewer()).subscriptions;
            return each(where(rooms.values(), room -> room.dotey == uid), room -> map("programId", room.programId,
                    "programName", room.programName, "scheduleName", room.schedule, "startTime", room.programStart,
                    "status", room.status, "subscribe", subs.contains("1:" + room.programId) ? 1 : 0, "archivesId", room.archivesId));
        });
        on("getRoomTop", r -> {
            Room room = roomOf(r.n("archives_id"));
            List<Integer> ids = new ArrayList<>(room.top.keySet());
            ids.sort(Comparator.comparingInt(id -> -room.top.get(id)));
            return each(page(ids, 1, PAGE_SIZE), id -> {
                User u = users.get(id);
                return map("userId", id, "nickname", u.nickname, "avatar", url(u.avatar), "isAnchor", u.isDotey, "value", room.top.get(id));
            });
        });
        on("getGiftInfo", r -> {
            Map<String, List<Map<String, Object>>> cats = new LinkedHashMap<>();
            for (String[] g : gifts) {
                cats.computeIfAbsent(g[2], k -> new ArrayList<>()).add(map("giftId", i(g[1]), "giftName", g[3],
                        "giftPic", base + "img/gift_" + g[1] + ".png", "price", i(g[4]), "priceType", g[5], "isFree", i(g[6]),
                        "sendExp", i(g[7]), "getExp", i(g[7]), "getWealth", i(g[4]), "useStdPattern", 1, "giftIdentify", "gift_" + g[1]));
            }
            List<Map<String, Object>> data = new ArrayList<>();
            cats.forEach((k, v) -> data.add(map("giftCatName", k, "giftList", v)));
            return map("giftData", data, "giftNumData", each(Arrays.asList(1, 10, 66, 99), n -> map("nums", n, "name", "个")));
        });
        on("sendGift", r -> {
            User me = r.user();
            Room room = roomOf(r.n("archives_id"));
            String[] gift = null;
            for (String[] g : gifts) {
                if (i(g[1]) == r.n("gift_id")) {
                    gift = g;
                }
            }
            if (gift == null || r.n("gift_count") <= 0) {
                throw new Reply(BAD_REQUEST, "礼物无效");
            }
            int cost = i(gift[4]) * r.n("gift_count");
            if (cost > me.coin) {
                throw new Reply(NOT_ENOUGH_COINS, "余额不足");
            }
            me.coin -= cost;
            me.integral += i(gift[7]) * r.n("gift_count");
            User dotey = userOf(r.n("dotey_uid") != 0 ? r.n("dotey_uid") : room.dotey);
            dotey.exp += i(gift[7]) * r.n("gift_count");
            room.top.merge(me.uid, Math.max(cost, r.n("gift_count")), Integer::sum);
            pushChat(room, "gift", json(map("nickname", me.nickname, "to_nickname", dotey.nickname, "gift_num", r.n("gift_count"),
                    "uid", me.uid, "to_uid", dotey.uid, "picture", base + "img/gift_" + gift[1] + ".png",
                    "zh_description", gift[3], "gift_eng_name", "gift_" + gift[1])));
            return wealth(me);
        });
        on("getDailyInfo", r -> {
            User me = r.user();
            boolean taken = me.awardDay == now() / 86400;
            return map("award", taken ? 1 : 0, "exp", me.integral, "wealth", me.coin, "awardSn", i(award[0]),
                    "awardNum", taken ? 0 : i(award[1]), "awardDays", me.awardDay >= now() / 86400 - 1 ? me.awardDays : 0);
        });
        on("acceptAward", r -> {
            User me = r.user();
            if (me.awardDay == now() / 86400 || r.n("award_id") != i(award[0])) {
                throw new Reply(BAD_REQUEST, "今天已经领取过了");
            }
            me.awardDays = me.awardDay == now() / 86400 - 1 ? me.awardDays + 1 : 1;
            me.awardDay = now() / 86400;
            me.coin += i(award[1]);
            me.integral += i(award[2]);
            return wealth(me);
        });
        on("getUserLevelWealth", r -> {
            User u = userOf(r.n("user_id"));
            return map("wealth", wealth(u), "userLevelData", levelData(u.integral), "anchorLevelData", levelData(u.exp));
        });
        on("checkProgramSongIsOpen", r -> config[2]);
        on("getProgramSongList", r -> {
            int id = roomOf(r.n("archives_id")).archivesId;
            return each(where(songs, s -> i(s[2]) == id), this::song);
        });
        on("getProgramSongQueue", r -> {
            Room room = roomOf(r.n("archives_id"));
            return map("list", page(room.queue, r.page(), r.size()),
                    "userWaitSongList", where(room.queue, q -> (Integer) q.get("userId") == r.n("user_id")));
        });
        on("addProgramSongQueue", r -> {
            User me = r.user();
            for (String[] s : songs) {
                Room room = rooms.get(i(s[2]));
                if (i(s[1]) == r.n("song_id") && room.programId == r.n("program_id")) {
                    if (i(s[5]) > me.coin) {
                        throw new Reply(NOT_ENOUGH_COINS, "余额不足");
                    }
                    me.coin -= i(s[5]);
                    Map<String, Object> q = song(s);
                    q.put("userId", me.uid);
                    q.put("avater", url(me.avatar));
                    q.put("songTime", now());
                    room.queue.add(q);
                    return wealth(me);
                }
            }
            throw new Reply(NOT_FOUND, "歌曲不存在");
        });
        on("getUserSongList", r -> {
            List<Map<String, Object>> all = new ArrayList<>();
            rooms.values().forEach(room -> all.addAll(where(room.queue, q -> (Integer) q.get("userId") == r.n("user_id"))));
            return page(all, r.page(), r.size());
        });
    }

    /**
     * Hands the room's chat server (stubs/server/chatserver) an event to push to the room: one PUSH
     * frame (type 9000) [archivesId, what, fields...] in the chat protocol. No chat server, no push.
     */
    void pushChat(Room room, String... what) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        List<String> strs = new ArrayList<>(Arrays.asList(what));
        strs.add(0, String.valueOf(room.archivesId));
        for (String str : strs) {
            byte[] b = str.getBytes(StandardCharsets.UTF_8);
            body.write(0x0A);
            for (int n = b.length; ; n >>>= 7) {
                body.write(n < 0x80 ? n : (n & 0x7F) | 0x80);
                if (n < 0x80) {
                    break;
                }
            }
            body.write(b, 0, b.length);
        }
        int port = Integer.getInteger("cylenor.chat.port", room.chatPort);
        try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), port)) {
            socket.getOutputStream().write(java.nio.ByteBuffer.allocate(8 + body.size()).putShort((short) 0)
                    .putShort((short) 9000).putInt(body.size()).put(body.toByteArray()).array());
        } catch (IOException e) {
            System.out.println("no chat server on " + port + ": " + e);
        }
    }

    /** Whom user_id follows (side 0) or who follows user_id (side 1), newest first, one page. */
    List<Map<String, Object>> relations(Req r, int side) {
        int uid = userOf(r.n("user_id")).uid;
        List<Integer> ids = new ArrayList<>();
        for (int j = follows.size() - 1; j >= 0; j--) {
            if (follows.get(j)[side] == uid) {
                ids.add(follows.get(j)[1 - side]);
            }
        }
        return each(page(ids, r.page(), r.size()), id -> userBase(users.get(id), r.viewer()));
    }

    /** A private-message push's tasks are its messages to the user; reading them marks those messages read. */
    void readTasks(int me, List<Integer> ids) {
        msgs.forEach(m -> {
            if (m.to == me && ids.contains(m.msgId)) {
                m.read = true;
            }
        });
    }

    List<Map<String, Object>> tagList(int pid) {
        List<Map<String, Object>> out = new ArrayList<>();
        tags.forEach((id, t) -> {
            if (i(t[0]) == pid) {
                out.add(map("tagId", id, "tagName", t[1], "tagPid", pid));
            }
        });
        return out;
    }

    /** A self-hosted upload (getOwnToken's domain and port): the file's bytes from offset on, with the token. */
    synchronized Map<String, Object> upload(Req r, byte[] body) {
        for (Work w : works.values()) {
            if (w.uploadToken != null && w.uploadToken.equals(r.s("token"))) {
                byte[] held = files.getOrDefault("media/work_" + w.workId + ".mp4", new byte[0]);
                int offset = r.n("offset");
                if (offset > held.length) {
                    return envelope(BAD_REQUEST, "offset超出已收到的长度", map("length", held.length));
                }
                byte[] all = Arrays.copyOf(held, offset + body.length);
                System.arraycopy(body, 0, all, offset, body.length);
                files.put("media/work_" + w.workId + ".mp4", all);
                return envelope(200, "success", map("workId", w.workId, "length", all.length));
            }
        }
        return envelope(FORBIDDEN, "token无效", null);
    }

    /** How many bytes of a self-hosted upload the server holds, so an upload resumes there. */
    synchronized Map<String, Object> uploaded(Req r) {
        for (Work w : works.values()) {
            if (w.uploadToken != null && w.uploadToken.equals(r.s("token"))) {
                byte[] held = files.get("media/work_" + w.workId + ".mp4");
                return envelope(200, "success", map("workId", w.workId, "length", held == null ? 0 : held.length));
            }
        }
        return envelope(FORBIDDEN, "token无效", null);
    }

    /** An upload token in the Qiniu form (access key, sign, URL-safe Base64 of the put policy), which the Qiniu SDK parses; its scope is the bucket, the key coming with the upload. */
    static String upToken() {
        // The deadline is written but never checked here, while Qiniu refuses a token whose
        // deadline has passed.
        String policy = "{\"scope\":\"cylenor\",\"deadline\":" + (now() + 24 * 3600) + "}";
        // The middle part is a random UUID and is never verified. In a real Qiniu token it is the
        // URL-safe Base64 HMAC-SHA1 of the encoded policy under the secret key. Here a token
        // counts only as a whole string equal to one a work holds.
        return "cylenor:" + UUID.randomUUID() + ":" + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
    }

    /** The Qiniu SDK's form upload (POST to the upload host with token, key and file): stores the file under its key for the work that the token names. */
    synchronized Map<String, Object> qiniuUpload(Req r) {
        // Qiniu also takes a form upload with no key field and names the file by its hash; here a
        // missing key fails.
        return qiniuStore(qiniuWork(r.s("token")), r.s("key"), r.files.get("file"));
    }

    Work qiniuWork(String token) {
        for (Work w : works.values()) {
            if (w.uploadToken != null && w.uploadToken.equals(token)) {
                return w;
            }
        }
        return null;
    }

    Map<String, Object> qiniuStore(Work w, String key, byte[] file) {
        if (w == null) {
            return map("error", "bad token");
        }
        if (key.isEmpty() || file == null) {
            return map("error", "no key or file of another size");
        }
        files.put(key, file);
        // Qiniu answers with its own etag of the file (a SHA-1 based value) as hash; this stub
        // gives the file's MD5 in hex instead.
        return map("hash", md5(file), "key", key);
    }

    /**
     * The Qiniu SDK's resumable upload, its token in the Authorization header: mkblk/SIZE (a block's first chunk),
     * bput/CTX/OFFSET (the block's chunk at OFFSET) and mkfile/SIZE/.../key/KEY/... (the blocks' ctxs, comma-joined).
     * A ctx names the block and its length so far, so a chunk sent again after a pause lands where it was; mkfile
     * stores the blocks as the form upload stores its file, a file of another size counting as none.
     */
    synchronized Map<String, Object> qiniuBlock(String[] p, String token, byte[] body) {
        Work w = qiniuWork(token);
        if (w == null) {
            return map("error", "bad token");
        }
        if (p[0].equals("mkfile")) {
            ByteArrayOutputStream file = new ByteArrayOutputStream();
            for (String ctx : new String(body, StandardCharsets.UTF_8).split(",")) {
                String[] c = ctx.split("_");
                byte[] held = blocks.get(w.workId + "/" + c[0]);
                if (held != null && held.length >= i(c[1])) {
                    file.write(held, 0, i(c[1]));
                }
            }
            // Qiniu's mkfile path may also carry segments such as mimeType and x: variables, which
            // set the stored file's type and callback values; only the key segment is read here.
            int key = Arrays.asList(p).indexOf("key");
            return qiniuStore(w, key < 0 ? "" : new String(Base64.getUrlDecoder().decode(p[key + 1]), StandardCharsets.UTF_8),
                    file.size() == i(p[1]) ? file.toByteArray() : null);
        }
        // The SIZE in mkblk/SIZE is never read, though Qiniu takes it as the block's full length.
        String id = p[0].equals("mkblk") ? UUID.randomUUID().toString() : p[1].split("_")[0];
        int offset = p[0].equals("mkblk") ? 0 : i(p[2]);
        byte[] held = blocks.getOrDefault(w.workId + "/" + id, new byte[0]);
        if (p[0].equals("bput") && (!p[1].equals(id + "_" + offset) || held.length < offset)) {
            return map("error", "invalid ctx");
        }
        byte[] all = Arrays.copyOf(held, offset + body.length);
        System.arraycopy(body, 0, all, offset, body.length);
        blocks.put(w.workId + "/" + id, all);
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(body);
        // Qiniu's block reply also carries checksum, host and expired_at, and its ctx expires;
        // this stub returns only ctx, crc32 and offset, and holds blocks in memory for as long as
        // the server runs.
        return map("ctx", id + "_" + all.length, "crc32", crc.getValue(), "offset", all.length);
    }

    /**
     * A Weibo post: its text (status) and picture, a "pic" file (upload.json, kept under img/) or
     * the url of one, which may be empty (upload_url_text.json). It is kept and answered as Weibo
     * answers a new status.
     */
    synchronized Map<String, Object> weiboPost(String path, Req r) {
        boolean file = path.endsWith("/upload.json");
        // The access token only has to be non-empty here, while Weibo checks it against the
        // account it was issued for.
        if (r.s("access_token").isEmpty() || r.s("status").isEmpty() || file && r.files.get("pic") == null) {
            return map("error", "miss required parameter", "request", path);
        }
        int id = nextId++;
        // Weibo's new-status reply also carries the author's user object, the source and the
        // repost and comment counts; this one holds only the time, the ids, the text and a picture
        // link.
        Map<String, Object> post = map("created_at", new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).format(new Date()),
                "id", id, "idstr", String.valueOf(id), "text", r.s("status"));
        if (file) {
            files.put("img/weibo_" + id + ".jpg", r.files.get("pic"));
            // Weibo also returns thumbnail_pic and bmiddle_pic links for a posted picture; only
            // original_pic is given here, pointing at this server's copy.
            post.put("original_pic", base + "img/weibo_" + id + ".jpg");
        } else if (!r.s("url").isEmpty()) {
            post.put("original_pic", r.s("url"));
        }
        weiboPosts.add(post);
        return post;
    }
}
