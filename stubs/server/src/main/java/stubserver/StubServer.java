// Stand-in for the app's server (not rebuilt): the gateway's HTTP side on 127.0.0.1. It serves the route table
// (maga.system.getConfig), gives visitor ids (maga.system.connect), answers a request with an unknown visitor id
// with 451, and routes POST /api/<backend>.<module>.<method> to the handlers each area registers, over one
// shared Store. Its port is also the gateway speed test's TCP target. Start: java stubserver.StubServer [port].
// Gateway traffic from the app with WirelessGuard on (its default) is decrypted as the security stand-in encrypts it,
// and the replies to it are encrypted the same way.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class StubServer {
    /** Answers one API; the returned object is the reply's "result". */
    public interface Handler {
        Object handle(Call call) throws Failure;
    }

    /** Registers an area's handlers. */
    public interface Routes {
        void register(StubServer server);
    }

    /** The key name the app's gateway traffic is encrypted under (the settings' "magaKey"). */
    static final String GATEWAY_KEY = "wegame_maga_key";

    /** The areas' handler sets, registered at every start. */
    private static final Routes[] ROUTES = {new CoreRoutes(), new GameRoutes(), new ImRoutes(), new AccountRoutes(), new UserRoutes(), new RankRoutes(), new LibraryRoutes(), new MiscRoutes()};

    /** A reply with a code other than success. */
    public static final class Failure extends Exception {
        public final int code;

        public Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One API call as the server received it. */
    public static final class Call {
        public final String api;
        public final JSONObject data;
        public final Map<String, String> headers;

        Call(String api, JSONObject data, Map<String, String> headers) {
            this.api = api;
            this.data = data;
            this.headers = headers;
        }

        /** The caller's user id (x-mg-uid, else the login the app publishes), or 0 when not logged in. */
        public long uid() {
            String uid = headers.get("x-mg-uid");
            String client = headers.get("x-mg-client");
            if (uid != null && !uid.isEmpty() && !uid.matches("\\d+")) {
                // with WirelessGuard on, the header is encrypted as the body is (Base64)
                try {
                    uid = new String(open(Base64.getDecoder().decode(uid)), StandardCharsets.UTF_8);
                } catch (IOException | IllegalArgumentException e) {
                    uid = null;
                }
            }
            if ((uid == null || uid.isEmpty()) && client != null && client.startsWith("{")) {
                // The app publishes its login as the "uid" of x-mg-client's "ex".
                JSONObject ex = JSON.parseObject(client).getJSONObject("ex");
                uid = ex == null ? null : ex.getString("uid");
            }
            try {
                return uid == null || uid.isEmpty() ? 0 : Long.parseLong(uid);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    public static final int OK = 2000000;
    public final Store store;
    private final HttpServer http;
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();

    private StubServer(int port, Store store) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/api/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        handle("maga.system.getConfig", new Handler() {
            @Override
            public Object handle(Call call) {
                return routeTable();
            }
        });
        handle("maga.system.connect", new Handler() {
            @Override
            public Object handle(Call call) {
                return connect(call.data.getJSONObject("client"));
            }
        });
        for (Routes routes : ROUTES) {
            routes.register(this);
        }
    }

    /** Starts on 127.0.0.1 at the port (0 takes a free one) with a store seeded from Store.SEED. */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port, Store.load(Store.SEED));
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stub server on " + server.domain());
    }

    public void handle(String api, Handler handler) {
        handlers.put(api, handler);
    }

    /** The HTTP side, for stand-ins of other servers the app's settings place under this one. */
    public HttpServer http() {
        return http;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** host:port, the gateway domain of this server. */
    public String domain() {
        return "127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    /** One gateway, this server, for every backend of the store's "backends" table. */
    public JSONObject routeTable() {
        JSONObject gateway = new JSONObject();
        gateway.put("gwId", "gw1");
        gateway.put("domain", domain());
        JSONArray backends = new JSONArray();
        for (JSONObject backend : store.all("backends")) {
            JSONObject route = new JSONObject();
            route.put("backendId", backend.getString("backendId"));
            route.put("gateways", new JSONArray(java.util.Collections.<Object>singletonList("gw1")));
            backends.add(route);
        }
        JSONObject result = new JSONObject();
        result.put("gateways", new JSONArray(java.util.Collections.<Object>singletonList(gateway)));
        result.put("gatewayOfBackend", backends);
        return result;
    }

    /** The device's visitor id, made on its first connect. */
    private JSONObject connect(JSONObject client) {
        String deviceId = client == null ? null : client.getString("deviceId");
        JSONObject visitor = deviceId == null ? null : store.find("visitors", "deviceId", deviceId);
        if (visitor == null) {
            visitor = new JSONObject();
            visitor.put("deviceId", deviceId);
            visitor.put("vid", "vid" + store.nextId());
            store.insert("visitors", visitor);
        }
        JSONObject result = new JSONObject();
        result.put("vid", visitor.getString("vid"));
        return result;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String api = exchange.getRequestURI().getPath().substring("/api/".length());
        Map<String, String> headers = new ConcurrentHashMap<>();
        for (Map.Entry<String, java.util.List<String>> header : exchange.getRequestHeaders().entrySet()) {
            headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
        }
        JSONObject reply = new JSONObject();
        byte[] raw = read(exchange.getRequestBody());
        boolean sealed = !isJson(raw) && !(raw.length > 2 && raw[0] == (byte) 0x1f && raw[1] == (byte) 0x8b);
        Handler handler = handlers.get(api);
        if (handler == null) {
            reply.put("code", 404);
            reply.put("message", "no such api: " + api);
        } else {
            String vid = headers.get("x-mg-vid");
            try {
                if (!api.startsWith("maga.system.") && vid != null && !vid.isEmpty()
                        && store.find("visitors", "vid", vid) == null) {
                    throw new Failure(451, "unknown visitor");
                }
                JSONObject body = JSON.parseObject(new String(open(raw), StandardCharsets.UTF_8));
                JSONObject data = body == null || body.getJSONObject("data") == null ? new JSONObject()
                        : body.getJSONObject("data");
                reply.put("result", handler.handle(new Call(api, data, headers)));
                reply.put("code", OK);
                reply.put("message", "ok");
            } catch (Failure failure) {
                reply.put("code", failure.code);
                reply.put("message", failure.getMessage());
            } catch (RuntimeException e) {
                reply.put("code", 5000000);
                reply.put("message", String.valueOf(e));
            }
        }
        byte[] bytes = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
        if (sealed && raw.length > 0) {
            bytes = seal(bytes);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(handler == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * A request body as the app wrote it: plain JSON, or (WirelessGuard on) encrypted under the app's gateway
     * key as the security stand-in encrypts (AES/CBC, key from SHA-256 of "key:" + name, IV in front),
     * possibly gzipped before.
     */
    private static byte[] open(byte[] body) throws IOException {
        if (!isJson(body) && body.length > 16) {
            try {
                body = cipher(Cipher.DECRYPT_MODE, Arrays.copyOf(body, 16)).doFinal(body, 16, body.length - 16);
            } catch (java.security.GeneralSecurityException e) {
                // not encrypted (a signed request's body, gzipped)
            }
        }
        if (body.length > 2 && body[0] == (byte) 0x1f && body[1] == (byte) 0x8b) {
            body = read(new GZIPInputStream(new ByteArrayInputStream(body)));
        }
        return body;
    }

    /** A reply to an encrypted request is encrypted the same way, as the app decrypts it. */
    private static byte[] seal(byte[] reply) {
        try {
            byte[] iv = new byte[16];
            new java.security.SecureRandom().nextBytes(iv);
            byte[] body = cipher(Cipher.ENCRYPT_MODE, iv).doFinal(reply);
            byte[] out = Arrays.copyOf(iv, 16 + body.length);
            System.arraycopy(body, 0, out, 16, body.length);
            return out;
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Cipher cipher(int mode, byte[] iv) throws java.security.GeneralSecurityException {
        byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256")
                .digest(("key:" + GATEWAY_KEY).getBytes(StandardCharsets.UTF_8)), 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    /** Plain JSON; an encrypted body's random first bytes may happen to look like its start. */
    private static boolean isJson(byte[] body) {
        try {
            return body.length > 0 && body[0] == '{' && JSON.parseObject(new String(body, StandardCharsets.UTF_8)) != null;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
