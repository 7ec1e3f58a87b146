// Part of the server stand-in: the handlers of the library's APIs. wegame-mis.event.activate keeps the
// activation event a device reports (with its visitor id) and answers whether it is the first for it; the log
// and file servers are mounted under /aclog and /upload, where the app's settings place them.
package stubserver;

import com.alibaba.fastjson.JSONObject;

public final class LibraryRoutes implements StubServer.Routes {

    @Override
    public void register(final StubServer server) {
        UploadServer.mount(server.http(), server.domain(), "/aclog", "/upload");
        server.handle("wegame-mis.event.activate", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) throws StubServer.Failure {
                JSONObject event = call.data.getJSONObject("activateEvent");
                if (event == null || event.getString("datagram") == null) {
                    throw new StubServer.Failure(4000000, "activateEvent.datagram is required");
                }
                String vid = call.headers.get("x-mg-vid");
                boolean first = vid == null || server.store.find("activations", "vid", vid) == null;
                JSONObject row = new JSONObject();
                row.put("vid", vid);
                row.put("datagram", event.getString("datagram"));
                server.store.insert("activations", row);
                JSONObject state = new JSONObject();
                state.put("code", StubServer.OK);
                state.put("msg", "ok");
                JSONObject result = new JSONObject();
                result.put("state", state);
                result.put("value", first);
                return result;
            }
        });
    }
}
