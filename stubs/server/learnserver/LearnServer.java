/*
 * 学习服务器替身（stand-in for the maker's learning server, which can't be had）。
 * 核心：HTTP（只绑 127.0.0.1，见 HttpExchange）、路由、信封 {"code","msg","data"}、会话 sid、
 * 上传文件与静态文件、机构配置 JSON。各业务的接口在 *Handlers 类里登记。
 *
 * 单独启动：java -cp <测试类路径> learnserver.LearnServer [端口] [数据目录]
 * 端口缺省取系统属性 learnserver.port，再缺省 8090；数据目录缺省 stubs/server/data。
 */
package learnserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LearnServer {

    /** 一个接口：从请求算出 data */
    public interface Endpoint {
        Object handle(Req r) throws Exception;
    }

    /** 原样写出、不套信封的回答 */
    public static class Raw {
        final String body;
        final String type;

        public Raw(Object json) {
            this.body = json instanceof String ? (String) json : JSON.toJSONString(json, SerializerFeature.WriteMapNullValue);
            this.type = "application/json;charset=UTF-8";
        }

        private Raw(String body, String type) {
            this.body = body;
            this.type = type;
        }

        /** 网页（问卷、微学院首页等） */
        public static Raw html(String page) {
            return new Raw(page, "text/html;charset=UTF-8");
        }
    }

    private static class Route {
        final boolean open;
        final Endpoint fn;

        Route(boolean open, Endpoint fn) {
            this.open = open;
            this.fn = fn;
        }
    }

    public final Store store;
    public final File dataDir;
    private final int requestedPort;
    private ServerSocket http;
    private ExecutorService pool;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    /** sid -> 用户 id */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final List<String> unknown = new ArrayList<>();
    private File uploadDir;
    private boolean verbose = Boolean.getBoolean("learnserver.verbose");

    public LearnServer(int port, File dataDir) {
        this.requestedPort = port;
        this.dataDir = dataDir;
        this.store = new Store(dataDir);
        UserHandlers.register(this);
        HomeHandlers.register(this);
        CourseHandlers.register(this);
        ExamHandlers.register(this);
        SurveyHandlers.register(this);
        TrainHandlers.register(this);
        CommunityHandlers.register(this);
        QuestionHandlers.register(this);
        NewsTopicMessageHandlers.register(this);
        DocPathMapHandlers.register(this);
        MallPointsHandlers.register(this);
        ShortVideoDrawHandlers.register(this);
        LiveSearchMiscHandlers.register(this);
    }

    /** 需要有效会话的接口 */
    public void on(String path, Endpoint fn) {
        routes.put(path, new Route(false, fn));
    }

    /** 不需要会话的接口（登录前就会调用的） */
    public void open(String path, Endpoint fn) {
        routes.put(path, new Route(true, fn));
    }

    public LearnServer start() throws IOException {
        uploadDir = Files.createTempDirectory("learnserver-uploads").toFile();
        http = new ServerSocket(requestedPort, 50, InetAddress.getByName("127.0.0.1"));
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "learnserver");
            t.setDaemon(true);
            return t;
        });
        Thread accept = new Thread(() -> {
            while (!http.isClosed()) {
                try {
                    Socket c = http.accept();
                    pool.execute(() -> connection(c));
                } catch (IOException e) {
                    if (!http.isClosed()) e.printStackTrace();
                }
            }
        }, "learnserver-accept");
        accept.setDaemon(true);
        accept.start();
        return this;
    }

    public void stop() {
        try {
            if (http != null) http.close();
        } catch (IOException ignore) {
            // 已关闭
        }
        if (pool != null) pool.shutdownNow();
    }

    public int port() {
        return http.getLocalPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** 客户端读的机构配置地址 */
    public String configUrl() {
        return baseUrl() + "/config/android-config.json";
    }

    public List<String> unknownPaths() {
        synchronized (unknown) {
            return new ArrayList<>(unknown);
        }
    }

    // ---- 会话 ----

    public String openSession(String userId) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, userId);
        return sid;
    }

    public boolean hasSession(String sid) {
        return sid != null && sessions.containsKey(sid);
    }

    public void closeSession(String sid) {
        if (sid != null) sessions.remove(sid);
    }

    /** 让某用户所有会话失效（改密码后） */
    public void closeSessionsOf(String userId) {
        sessions.values().removeIf(userId::equals);
    }

    // ---- HTTP ----

    private final java.util.concurrent.atomic.AtomicInteger open = new java.util.concurrent.atomic.AtomicInteger();
    private volatile long lastAnswered;

    /** A request is being answered, or one was answered a moment ago (the app is still taking it in). */
    public boolean busy() {
        return open.get() > 0 || System.currentTimeMillis() - lastAnswered < 300;
    }

    private void connection(Socket c) {
        open.incrementAndGet();
        try (Socket s = c) {
            s.setSoTimeout(30000);
            HttpExchange ex = HttpExchange.read(s);
            if (ex != null) exchange(ex);
        } catch (IOException e) {
            System.err.println("[learnserver] " + e);
        } finally {
            lastAnswered = System.currentTimeMillis();
            open.decrementAndGet();
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String raw = ex.rawPath.replaceAll("^https?://[^/]+", "");
            String path = raw.replaceAll("/{2,}", "/").replaceAll("^/", "").replaceAll("/$", "");
            path = URLDecoder.decode(path, "UTF-8");
            Req r = new Req(this, path, ex.method);
            readParams(ex, r);
            if (verbose) System.out.println("[learnserver] " + r.method + " " + path + " " + r.params.keySet());
            if (path.endsWith("android-config.json")) {
                send(ex, 200, "application/json;charset=UTF-8", JSON.toJSONString(config()).getBytes(StandardCharsets.UTF_8), null);
                return;
            }
            if (path.startsWith("files/") || path.startsWith("media/")) {
                serveFile(ex, path);
                return;
            }
            Route route = routes.get(path);
            String cookie = null;
            JSONObject env = new JSONObject(true);
            if (route == null) {
                synchronized (unknown) {
                    if (!unknown.contains(path)) unknown.add(path);
                }
                System.err.println("[learnserver] 未实现的接口: " + path + " " + r.params.keySet());
                env.put("code", "9999");
                env.put("msg", "替身服务器未实现的接口：" + path);
                env.put("data", null);
            } else {
                r.sid = r.any("sid");
                if (r.sid == null) r.sid = cookieSid(ex.headers.get("Cookie"));
                String uid = r.sid == null ? null : sessions.get(r.sid);
                if (uid != null) r.user = store.byId("users", uid);
                try {
                    if (!route.open && r.user == null) throw new ApiError("0003", "登录已失效，请重新登录");
                    Object data = route.fn.handle(r);
                    if (data instanceof Raw) {
                        send(ex, 200, ((Raw) data).type, base(((Raw) data).body), null);
                        return;
                    }
                    env.put("code", "0000");
                    env.put("msg", "成功");
                    env.put("data", data == null ? "" : data);
                    if (data instanceof JSONObject && ((JSONObject) data).containsKey("sid") && path.equals("user/login")) {
                        cookie = "LSESSION=" + ((JSONObject) data).getString("sid") + "; Path=/; HttpOnly";
                    }
                } catch (ApiError e) {
                    env.put("code", e.code);
                    env.put("msg", e.getMessage());
                    env.put("data", "");
                }
            }
            byte[] body = base(JSON.toJSONString(env, SerializerFeature.DisableCircularReferenceDetect));
            send(ex, 200, "application/json;charset=UTF-8", body, cookie);
        } catch (Exception e) {
            e.printStackTrace();
            JSONObject env = Req.obj("code", "9998", "msg", "服务器内部错误：" + e, "data", "");
            send(ex, 200, "application/json;charset=UTF-8", env.toJSONString().getBytes(StandardCharsets.UTF_8), null);
        }
    }

    /** 数据文件里的 {base} 换成本服务的地址 */
    private byte[] base(String body) {
        return body.replace("{base}", baseUrl()).getBytes(StandardCharsets.UTF_8);
    }

    private static String cookieSid(List<String> cs) {
        if (cs == null) return null;
        for (String c : cs) {
            for (String part : c.split(";")) {
                String p = part.trim();
                if (p.startsWith("LSESSION=")) return p.substring(9);
            }
        }
        return null;
    }

    private void send(HttpExchange ex, int status, String type, byte[] body, String cookie) throws IOException {
        ex.respond(status, type, body, "Set-Cookie", cookie);
    }

    private JSONObject config() {
        JSONObject site = Req.obj("name", "移动学习", "murl", baseUrl(), "durl", baseUrl() + "/media/mlearning.apk",
                "qrurl", baseUrl() + "/share");
        JSONObject c = new JSONObject(true);
        c.put("sites", java.util.Collections.singletonList(site));
        return c;
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        File base = path.startsWith("files/") ? uploadDir : new File(dataDir, "media");
        String name = path.substring(path.indexOf('/') + 1);
        File f = new File(base, name);
        if (name.contains("..") || !f.isFile()) {
            send(ex, 404, "text/plain;charset=UTF-8", ("找不到文件：" + name).getBytes(StandardCharsets.UTF_8), null);
            return;
        }
        String type = name.endsWith(".html") ? "text/html;charset=UTF-8" : name.endsWith(".png") ? "image/png"
                : name.endsWith(".jpg") ? "image/jpeg" : name.endsWith(".pdf") ? "application/pdf"
                : name.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(f.toPath()), null);
    }

    // ---- 参数 ----

    private void readParams(HttpExchange ex, Req r) throws IOException {
        String q = ex.rawQuery;
        if (q != null) parseForm(q, r.params);
        byte[] body = ex.body;
        String type = ex.header("Content-Type");
        if (body.length > 0) {
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type, r);
            } else if (type != null && type.contains("json")) {
                mergeJson(new String(body, StandardCharsets.UTF_8), r.params);
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), r.params);
            }
        }
        // 客户端把整包参数另以 JSON 放在 "json" 字段里（静态 RequestTask.task 只发这一个字段）
        String json = r.params.get("json");
        if (json != null) mergeJson(json, r.params);
    }

    private static void mergeJson(String json, Map<String, String> params) {
        try {
            JSONObject o = JSON.parseObject(json);
            if (o == null) return;
            for (Map.Entry<String, Object> e : o.entrySet()) {
                if (!params.containsKey(e.getKey()) && e.getValue() != null) {
                    params.put(e.getKey(), e.getValue().toString());
                }
            }
        } catch (Exception ignore) {
            // 不是 JSON 对象就当普通字段
        }
    }

    private static void parseForm(String s, Map<String, String> params) throws IOException {
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
            String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8");
            params.put(k, v);
        }
    }

    private void parseMultipart(byte[] body, String type, Req r) throws IOException {
        String boundary = null;
        for (String part : type.split(";")) {
            part = part.trim();
            if (part.startsWith("boundary=")) boundary = part.substring(9).replace("\"", "");
        }
        if (boundary == null) return;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 2 <= body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int next = indexOf(body, delim, headEnd + 4);
            if (next < 0) break;
            int end = next - 2; // 去掉内容后的 CRLF
            byte[] content = new byte[Math.max(0, end - (headEnd + 4))];
            System.arraycopy(body, headEnd + 4, content, 0, content.length);
            String name = headerAttr(head, "name");
            String fileName = headerAttr(head, "filename");
            if (name != null) {
                if (fileName != null) {
                    String stored = store.newId() + "_" + fileName.replaceAll("[^A-Za-z0-9._-]", "_");
                    Files.write(new File(uploadDir, stored).toPath(), content);
                    r.files.put(name, new Req.Upload(name, fileName, stored, baseUrl() + "/files/" + stored, content.length));
                } else {
                    r.params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerAttr(String head, String attr) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + attr + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** 数据目录：系统属性 learnserver.data，否则从当前目录向上找 stubs/server/data */
    public static File defaultDataDir() {
        String prop = System.getProperty("learnserver.data");
        if (prop != null) return new File(prop);
        for (File d = new File(System.getProperty("user.dir")).getAbsoluteFile(); d != null; d = d.getParentFile()) {
            File f = new File(d, "stubs/server/data");
            if (f.isDirectory()) return f;
        }
        return new File("stubs/server/data");
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("learnserver.port", 8090);
        File data = args.length > 1 ? new File(args[1]) : defaultDataDir();
        LearnServer s = new LearnServer(port, data).start();
        System.out.println("learnserver: " + s.baseUrl() + "  config: " + s.configUrl());
        Thread.currentThread().join();
    }
}
