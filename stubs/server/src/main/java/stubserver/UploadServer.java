// Stand-in for the app's log and file servers (not rebuilt), on 127.0.0.1: POST /api/log.byteUpload keeps
// each batch of statistics lines (logType, visitor id, the data as sent and, when it is plain gzip, its
// lines); POST /api/user.file.upload keeps the file and answers its address, served back under /files/<id>.
// It runs on its own port (java stubserver.UploadServer [port]) or inside the gateway's stand-in, where the
// app's settings point (logs under /aclog, files under /upload).
package stubserver;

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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

public final class UploadServer {

    public static final int OK = 2000000;

    /** One log batch as received. */
    public static final class LogUpload {
        public final String logType;
        public final String vid;
        public final byte[] data;
        /** The gunzipped lines; empty when the data is encrypted. */
        public final List<String> lines;

        LogUpload(String logType, String vid, byte[] data, List<String> lines) {
            this.logType = logType;
            this.vid = vid;
            this.data = data;
            this.lines = lines;
        }
    }

    private final HttpServer http;
    private final String domain;
    private final String filePrefix;
    private final List<LogUpload> logs = new CopyOnWriteArrayList<>();
    private final List<byte[]> files = new CopyOnWriteArrayList<>();

    private UploadServer(HttpServer http, String domain, String logPrefix, String filePrefix) {
        this.http = http;
        this.domain = domain;
        this.filePrefix = filePrefix;
        http.createContext(logPrefix + "/api/log.byteUpload", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, byte[]> parts = parts(exchange);
                byte[] logType = parts.get("logType");
                byte[] data = parts.get("data");
                if (logType == null || data == null) {
                    reply(exchange, state(4000000, "logType and data are required"));
                    return;
                }
                byte[] vid = parts.get("commonParam.vid");
                logs.add(new LogUpload(text(logType), vid == null ? null : text(vid), data, lines(data)));
                reply(exchange, state(OK, "ok"));
            }
        });
        // The upload path is absolute, as the app's request builder treats it, whatever path the
        // file server's address has; the files are served under that path.
        http.createContext("/api/user.file.upload", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] file = parts(exchange).get("file");
                if (file == null) {
                    reply(exchange, state(4000000, "file is required"));
                    return;
                }
                files.add(file);
                String url = "http://" + domain() + UploadServer.this.filePrefix + "/files/" + (files.size() - 1);
                JSONObject data = new JSONObject();
                data.put("url", url);
                data.put("thumbnailsUrl", url);
                JSONObject answer = state(OK, "ok");
                answer.put("data", data);
                reply(exchange, answer);
            }
        });
        http.createContext(filePrefix + "/files/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                int id = Integer.parseInt(path.substring(path.lastIndexOf('/') + 1));
                byte[] file = id < files.size() ? files.get(id) : null;
                exchange.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
                if (file != null) {
                    exchange.getResponseBody().write(file);
                }
                exchange.close();
            }
        });
    }

    /** Starts on 127.0.0.1 at the port; 0 takes a free one. */
    public static UploadServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        UploadServer server = new UploadServer(http, "127.0.0.1:" + http.getAddress().getPort(), "", "");
        http.start();
        return server;
    }

    /** Serves the log API under logPrefix and the files under filePrefix of another server's HTTP side. */
    public static UploadServer mount(HttpServer http, String domain, String logPrefix, String filePrefix) {
        return new UploadServer(http, domain, logPrefix, filePrefix);
    }

    public static void main(String[] args) throws IOException {
        System.out.println("upload server on " + start(args.length > 0 ? Integer.parseInt(args[0]) : 0).domain());
    }

    /** host:port */
    public String domain() {
        return domain;
    }

    public List<LogUpload> logs() {
        return logs;
    }

    public List<byte[]> files() {
        return files;
    }

    public void stop() {
        http.stop(0);
    }

    private static JSONObject state(int code, String msg) {
        JSONObject state = new JSONObject();
        state.put("code", code);
        state.put("msg", msg);
        JSONObject answer = new JSONObject();
        answer.put("state", state);
        return answer;
    }

    private static void reply(HttpExchange exchange, JSONObject answer) throws IOException {
        byte[] bytes = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** The multipart/form-data parts by name. */
    private static Map<String, byte[]> parts(HttpExchange exchange) throws IOException {
        Map<String, byte[]> parts = new HashMap<>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        byte[] body = read(exchange.getRequestBody());
        if (at < 0) {
            return parts;
        }
        String content = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + type.substring(at + "boundary=".length()).trim();
        for (String part : content.split(java.util.regex.Pattern.quote(delimiter))) {
            int headEnd = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (headEnd < 0 || nameAt < 0 || nameAt > headEnd) {
                continue;
            }
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            String value = part.substring(headEnd + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            parts.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    private static List<String> lines(byte[] data) {
        try {
            String text = text(read(new GZIPInputStream(new ByteArrayInputStream(data))));
            return new ArrayList<>(Arrays.asList(text.split("\n")));
        } catch (IOException e) {
            return Collections.emptyList();
        }
    }

    private static String text(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
