// Stand-in for the app's server (not rebuilt): the rank APIs, computed from the shared Store. The
// vitality list ranks women by battles played (answered as gameTime), the talent list everyone by battles won;
// a game's season ranks order the rows of "ranks" by score, with a segment named after the score.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class RankRoutes implements StubServer.Routes {
    private static final long WEEK = 7L * 24 * 3600 * 1000;

    private Store store;

    @Override
    public void register(StubServer server) {
        store = server.store;
        server.handle("wegame-user.rank.user.vitalityList", call -> UserRoutes.page(vitality(call.uid()), call.data.getJSONObject("page")));
        server.handle("wegame-user.rank.user.talentList", call -> UserRoutes.page(talent(call.uid()), call.data.getJSONObject("page")));
        server.handle("wegame-user.rank.user.vitalityRanking", call -> ranking(vitality(call.uid()), call.uid(), "vitalityValue"));
        server.handle("wegame-user.rank.user.talentRanking", call -> ranking(talent(call.uid()), call.uid(), "tailentValue"));
        server.handle("wegame-game.rank.season.getScoreRankList", call -> season(call, false));
        server.handle("wegame-game.rank.season.getSegmentRank", call -> season(call, true));
        server.handle("wegame-game.rank.getScoreHistoryRankList", call -> season(call, false));
        server.handle("wegame-game.rank.season.getMyScoreRankHistory", call -> history(call, false));
        server.handle("wegame-game.rank.season.getMySegmentRankHistory", call -> history(call, true));
    }

    /** Women by vitality, the battles played that the app shows as gameTime, most first (VitalityDTO fields). */
    private List<JSONObject> vitality(long viewer) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject user : store.where("users", "gender", 2)) {
            long uid = user.getLongValue("uid");
            JSONObject row = entry(viewer, user);
            row.put("vitalityValue", played(uid));
            row.put("gameTime", played(uid));
            rows.add(row);
        }
        rows.sort(Comparator.comparingInt((JSONObject row) -> row.getIntValue("vitalityValue")).reversed());
        return rows;
    }

    /** Everyone by battles won, most first (TalentDTO fields). */
    private List<JSONObject> talent(long viewer) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject user : store.all("users")) {
            int won = store.where("battles", "winUid", user.getLongValue("uid")).size();
            JSONObject row = entry(viewer, user);
            row.put("talentValue", won);
            row.put("winTotal", won);
            rows.add(row);
        }
        rows.sort(Comparator.comparingInt((JSONObject row) -> row.getIntValue("talentValue")).reversed());
        return rows;
    }

    private JSONObject entry(long viewer, JSONObject user) {
        long uid = user.getLongValue("uid");
        JSONObject row = new JSONObject();
        row.put("userBrief", UserRoutes.brief(user));
        row.put("likeTotal", store.where("loves", "toUid", uid).size());
        boolean liked = false;
        for (JSONObject love : store.where("loves", "fromUid", viewer)) {
            liked |= love.getLongValue("toUid") == uid;
        }
        row.put("liked", liked);
        return row;
    }

    private int played(long uid) {
        return store.where("battles", "fromUid", uid).size() + store.where("battles", "toUid", uid).size();
    }

    /** The caller's place (1-based, 0 when not listed) and value. */
    private JSONObject ranking(List<JSONObject> rows, long uid, String valueField) {
        JSONObject result = new JSONObject();
        result.put("uid", uid);
        for (int i = 0; i < rows.size(); i++) {
            JSONObject row = rows.get(i);
            if (row.getJSONObject("userBrief").getLongValue("uid") == uid) {
                result.put("ranking", i + 1);
                result.put(valueField, row.getIntValue(valueField.equals("tailentValue") ? "talentValue" : valueField));
                result.put("gameTime", row.getIntValue("gameTime"));
                result.put("winTotal", row.getIntValue("winTotal"));
            }
        }
        return result;
    }

    private static String segment(int score) {
        return score >= 200 ? "王者" : score >= 100 ? "钻石" : score >= 50 ? "黄金" : "青铜";
    }

    /** The game's rows by score, highest first. */
    private List<JSONObject> scores(int gameId) {
        List<JSONObject> rows = store.where("ranks", "gameId", gameId);
        rows.sort(Comparator.comparingInt((JSONObject row) -> row.getIntValue("score")).reversed());
        return rows;
    }

    private JSONObject season(StubServer.Call call, boolean segments) {
        List<JSONObject> items = new ArrayList<>();
        JSONObject myRank = new JSONObject();
        JSONObject me = store.find("users", "uid", call.uid());
        myRank.put("userInfo", me == null ? null : UserRoutes.brief(me)); // unranked: place 0
        List<JSONObject> rows = scores(call.data.getIntValue("gameId"));
        for (int i = 0; i < rows.size(); i++) {
            JSONObject row = rows.get(i);
            JSONObject user = store.find("users", "uid", row.getLongValue("uid"));
            JSONObject item = new JSONObject();
            item.put("userInfo", user == null ? null : UserRoutes.brief(user));
            if (segments) {
                item.put("segment", segment(row.getIntValue("score")));
                item.put("segmentIcon", "");
            } else {
                item.put("achievement", String.valueOf(row.getIntValue("score")));
            }
            items.add(item);
            if (row.getLongValue("uid") == call.uid()) {
                myRank = JSON.parseObject(item.toJSONString());
                myRank.put("rankIndex", i + 1);
            }
        }
        JSONObject result = UserRoutes.page(items, call.data.getJSONObject("page"));
        result.put("myRank", myRank);
        result.put("seasonEndTime", (System.currentTimeMillis() / WEEK + 1) * WEEK);
        return result;
    }

    /** The caller's seasons of the game: the current one, with its place. */
    private JSONObject history(StubServer.Call call, boolean segments) {
        List<JSONObject> items = new ArrayList<>();
        List<JSONObject> rows = scores(call.data.getIntValue("gameId"));
        long start = System.currentTimeMillis() / WEEK * WEEK;
        for (int i = 0; i < rows.size(); i++) {
            JSONObject row = rows.get(i);
            if (row.getLongValue("uid") == call.uid()) {
                JSONObject item = new JSONObject();
                item.put("rankIndex", i + 1);
                item.put("seasonStartTime", start);
                item.put("seasonEndTime", start + WEEK);
                if (segments) {
                    item.put("segment", segment(row.getIntValue("score")));
                    item.put("segmentIcon", "");
                } else {
                    item.put("achievement", String.valueOf(row.getIntValue("score")));
                }
                items.add(item);
            }
        }
        return UserRoutes.page(items, call.data.getJSONObject("page"));
    }
}
