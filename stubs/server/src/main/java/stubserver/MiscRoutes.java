// Part of the server stand-in: the misc part's APIs over the shared store. The upgrade mission is the
// last "upgrades" row (fields as AppUpgradeMissionDTO); with no row there is no newer version. An offline
// game package, GET /packages/<code>.zip, is a zip built when asked from the files of its "packages" row
// {code, files: {path: text}}.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class MiscRoutes implements StubServer.Routes {

    @Override
    public void register(StubServer server) {
        final Store store = server.store;
        server.handle("wegame-mis.config.appupgrade.getUpgradeMission", call -> {
            List<JSONObject> upgrades = store.all("upgrades");
            JSONObject result = new JSONObject();
            result.put("value", upgrades.isEmpty() ? null : upgrades.get(upgrades.size() - 1));
            return result;
        });
        server.http().createContext("/packages/", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/packages/".length());
            JSONObject pack = store.find("packages", "code", name.replaceAll("\\.zip$", ""));
            if (pack == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                for (Map.Entry<String, Object> file : pack.getJSONObject("files").entrySet()) {
                    zip.putNextEntry(new ZipEntry(file.getKey()));
                    zip.write(String.valueOf(file.getValue()).getBytes(StandardCharsets.UTF_8));
                }
            }
            exchange.sendResponseHeaders(200, bytes.size());
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes.toByteArray());
            }
        });
    }
}
