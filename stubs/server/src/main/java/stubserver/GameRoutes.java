// Part of the server stand-in: the game part's APIs over the shared store. A game's detail and
// single-player detail come from its "games" row (its detail and share flags too), the share detail
// is the game's invite page, and an ad is its "ads" row (one with no materials for an unknown adId).
package stubserver;

import com.alibaba.fastjson.JSONObject;

public final class GameRoutes implements StubServer.Routes {
    private Store store;

    private JSONObject game(int gameId) throws StubServer.Failure {
        JSONObject game = store.find("games", "gameId", gameId);
        if (game == null) {
            throw new StubServer.Failure(5004004, "no such game");
        }
        return game;
    }

    private JSONObject detail(int gameId) throws StubServer.Failure {
        JSONObject game = game(gameId);
        JSONObject detail = new JSONObject();
        detail.put("gameId", gameId);
        detail.put("gameName", game.getString("name"));
        detail.put("gameCode", game.containsKey("gameCode") ? game.getString("gameCode") : "game" + gameId);
        detail.put("players", game.getIntValue("players"));
        detail.put("playUrl", game.getString("playUrl"));
        detail.put("fightType", game.getIntValue("fightType"));
        detail.put("season", game.getIntValue("season"));
        detail.put("detail", game.getIntValue("detail"));
        detail.put("share", game.getIntValue("share"));
        return detail;
    }

    /** The detail with the asker's segment in the game: one star per win, five stars a level. */
    private JSONObject detail(int gameId, long uid) throws StubServer.Failure {
        JSONObject detail = detail(gameId);
        int wins = 0;
        for (JSONObject battle : store.where("battles", "winUid", uid)) {
            wins += battle.getIntValue("gameId") == gameId ? 1 : 0;
        }
        JSONObject segment = new JSONObject();
        segment.put("star", wins % 5);
        segment.put("dan", "L" + (wins / 5 + 1));
        segment.put("danMaxStar", 5);
        detail.put("segment", segment);
        return detail;
    }

    /** The single-player detail; the battles keep no scores, so no best score is told. */
    private JSONObject singleDetail(int gameId) throws StubServer.Failure {
        return detail(gameId);
    }

    private static JSONObject value(Object value) {
        JSONObject result = new JSONObject();
        result.put("value", value);
        return result;
    }

    @Override
    public void register(StubServer server) {
        store = server.store;
        server.handle("wegame-game.game.detail", call -> value(detail(call.data.getIntValue("gameId"), call.uid())));
        server.handle("wegame-game.game.singleDetail", call -> value(singleDetail(call.data.getIntValue("gameId"))));
        server.handle("wegame-game.share.getShareDetail", call -> {
            JSONObject game = game(call.data.getIntValue("gameId"));
            JSONObject share = new JSONObject();
            share.put("title", game.getString("name"));
            share.put("desc", "来和我一起玩" + game.getString("name"));
            share.put("url", "http://127.0.0.1/share?gameId=" + game.getIntValue("gameId") + "&uid=" + call.data.getLongValue("uid"));
            return value(share);
        });
        server.handle("wegame-mis.ad.getAd", call -> {
            JSONObject ad = store.find("ads", "adId", call.data.getIntValue("adId"));
            return value(ad != null ? ad : new JSONObject().fluentPut("adId", call.data.getIntValue("adId")));
        });
    }
}
