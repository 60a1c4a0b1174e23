package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A stand-in for the app's shop server, which can't be had: a small working server on the JDK's
 * HTTP server and Gson, with its state in memory (see {@link State}, seeded from
 * shopserver/data.json). Each endpoint is Authority.URL + its name, takes a form post (or a GET
 * query) and answers JSON in the shape the app's beans read: status_code 1 for success, msg and
 * data; 400 when the member_session is missing or stale. The endpoints live in one class per area
 * (AccountApi, CatalogueApi, BuyingApi, OrderApi, WalletApi, TaskApi, UploadApi).
 *
 * Pictures of the data are generated PNGs under /img/; uploads from the Qiniu SDK land under /upload/.
 * The customer-service chat page is served at /chat/im_client/mobile (ChatPage).
 * The seed accounts are listed at the top of data.json; SMS codes are printed on the console.
 *
 * Start: mvn -q compile exec:java -Dexec.mainClass=shopserver.ShopServer -Dexec.args=8080
 * or in-process with ShopServer.start(0) (a free port, see port()). The app finds it through
 * -Dmounteverest.url=http://localhost:8080/ (Authority.URL), -Dmounteverest.chat=http://localhost:8080/
 * (Authority.CHAT, the chat page's host), -Dmounteverest.qiniu.up=localhost:8080
 * (Authority.QINIU_UP, the Qiniu SDK's upload host) and -Dmounteverest.qiniu.https=false.
 */
public class ShopServer {

    /** One endpoint: computes the answer (a JSON-able object) from the request and the state. */
    interface Api {
        Object answer(Req r) throws Exception;
    }

    /** Thrown by Req.member() when the request has no usable member_session. */
    static class NeedLogin extends RuntimeException {
        NeedLogin(String msg) {
            super(msg);
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final int PAGE_SIZE = 10;

    final State state;
    private final HttpServer http;
    private final Map<String, Api> apis = new HashMap<>();

    private ShopServer(int port) throws IOException {
        state = State.load();
        AccountApi.register(this);
        CatalogueApi.register(this);
        BuyingApi.register(this);
        OrderApi.register(this);
        WalletApi.register(this);
        TaskApi.register(this);
        UploadApi.register(this);
        http = HttpServer.create(new InetSocketAddress(port), 0);
        http.createContext("/", this::handle);
    }

    /** Starts a server on the port (0 picks a free one). */
    public static ShopServer start(int port) throws IOException {
        ShopServer server = new ShopServer(port);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The SMS code last sent to the phone (also printed on the console), for tests that run the server in-process. */
    public String smsCode(String phone) {
        return state.sms_codes.get(phone);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ShopServer server = start(port);
        System.out.println("Shop server stand-in on http://localhost:" + server.port() + "/ (point the app at it with"
                + " -Dmounteverest.url=http://localhost:" + server.port() + "/ -Dmounteverest.chat=http://localhost:" + server.port()
                + "/ -Dmounteverest.qiniu.up=localhost:" + server.port() + " -Dmounteverest.qiniu.https=false)");
    }

    void on(String endpoint, Api api) {
        apis.put(endpoint, api);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Req r = new Req(this, ex);
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/img/") || path.startsWith("/upload/")) {
                byte[] file = path.startsWith("/img/") ? UploadApi.image(path.substring(5)) : state.uploads.get(path.substring(1));
                send(ex, file == null ? 404 : 200, path.endsWith(".png") ? "image/png" : "image/jpeg", file == null ? new byte[0] : file);
                return;
            }
            if (path.equals("/chat/im_client/mobile")) {
                ChatPage.answer(this, r, ex);
                return;
            }
            if (path.equals("/") && r.file != null) {
                UploadApi.receive(this, r, ex);
                return;
            }
            Api api = apis.get(path.substring(path.lastIndexOf('/') + 1));
            Object answer;
            if (api == null) {
                answer = fail(404, "没有这个接口");
            } else {
                try {
                    answer = api.answer(r);
                } catch (NeedLogin e) {
                    // the red-packet beans read "code" instead of status_code
                    answer = map("status_code", 400, "code", "400", "msg", e.getMessage());
                }
            }
            send(ex, 200, "application/json;charset=utf-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json;charset=utf-8", GSON.toJson(fail(500, String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        }
    }

    static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    // ---- answers ----

    static Map<String, Object> ok(String msg, Object data) {
        Map<String, Object> m = map("status_code", 1, "msg", msg);
        if (data != null) {
            m.put("data", data);
        }
        return m;
    }

    static Map<String, Object> fail(String msg) {
        return fail(0, msg);
    }

    static Map<String, Object> fail(int code, String msg) {
        return map("status_code", code, "msg", msg);
    }

    /** A JSON object from key, value, key, value ... in that order. */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** The page'th block of PAGE_SIZE items (pages count from 1). */
    static <T> List<T> page(List<T> list, int page) {
        int from = (page - 1) * PAGE_SIZE;
        if (from >= list.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + PAGE_SIZE)));
    }

    /** A request: its form fields (bracketed keys like cart_id[0] kept as given) and the way to its member. */
    static class Req {
        final ShopServer server;
        final State state;
        final String host;
        final Map<String, String> params = new LinkedHashMap<>();
        byte[] file;

        Req(ShopServer server, HttpExchange ex) throws IOException {
            this.server = server;
            this.state = server.state;
            String h = ex.getRequestHeaders().getFirst("Host");
            host = h != null ? h : "localhost:" + server.port();
            parseQuery(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            } else if (body.length > 0) {
                parseQuery(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parseQuery(String q) {
            if (q == null || q.isEmpty()) {
                return;
            }
            for (String pair : q.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + boundary)) {
                int headEnd = part.indexOf("\r\n\r\n");
                if (headEnd < 0) {
                    continue;
                }
                String head = part.substring(0, headEnd);
                String value = part.substring(headEnd + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
                int n = head.indexOf("name=\"");
                String name = head.substring(n + 6, head.indexOf('"', n + 6));
                if (head.contains("filename=")) {
                    file = value.getBytes(StandardCharsets.ISO_8859_1);
                } else {
                    params.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }

        /** The field, or null when it is absent, empty or "null". */
        String str(String key) {
            String v = params.get(key);
            return v == null || v.trim().isEmpty() || v.equals("null") ? null : v.trim();
        }

        String str(String key, String orElse) {
            String v = str(key);
            return v == null ? orElse : v;
        }

        /** The field as a whole number, 0 when absent or not a number. */
        int num(String key) {
            try {
                return (int) Double.parseDouble(str(key, "0"));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        /** The field as an amount of money, null when absent or not a number. */
        BigDecimal amount(String key) {
            try {
                return new BigDecimal(str(key, ""));
            } catch (NumberFormatException e) {
                return null;
            }
        }

        int page() {
            return Math.max(1, num("page"));
        }

        /** The member of the member_session, or a 400 answer. */
        State.Member member() {
            String session = str("member_session");
            if (session == null) {
                throw new NeedLogin("请先登录");
            }
            Integer id = state.sessions.get(session);
            if (id == null) {
                throw new NeedLogin("登录已失效，请重新登录");
            }
            return state.member(id);
        }

        /** The member when the request carries a valid session, else null (for pages anyone may see). */
        State.Member memberOrNull() {
            Integer id = state.sessions.get(str("member_session", ""));
            return id == null ? null : state.member(id);
        }

        /** The URL of an image: names from the data are served under /img/, uploads under /upload/. */
        String img(String name) {
            if (name == null || name.isEmpty()) {
                return "";
            }
            if (name.contains(":") || name.startsWith("/")) {
                return name;
            }
            return "http://" + host + (name.startsWith("upload/") ? "/" : "/img/") + name;
        }

        List<String> imgs(List<String> names) {
            List<String> urls = new ArrayList<>();
            for (String n : names == null ? Collections.<String>emptyList() : names) {
                urls.add(img(n));
            }
            return urls;
        }
    }
}
