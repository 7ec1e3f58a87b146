// Part of the server stand-in: the misc part's APIs over the shared store. The upgrade mission is the
// last "upgrades" row (fields as AppUpgradeMissionDTO); with no row there is no newer version.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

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
    }
}
