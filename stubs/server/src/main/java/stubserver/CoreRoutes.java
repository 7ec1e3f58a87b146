// Stand-in for the app's server (not rebuilt): the core APIs (battle, game, ad, lbs, user, welfare)
// over the shared Store: battles, matches, locations and prizes are rows of its tables. With a
// push channel set (pushVia), battle events go to the other player on module "game" as the app's
// PushMessageDispatcher reads them (invite_fight, fight, refuse_invite_fight, cancel_invite_fight,
// match_and_fight, quit_game, other_game); an invite also reaches the partner's chat as an invite message (ImRoutes).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.protobuf.ByteString;
import com.selberix.wegame.im.core.protocol.MessageProtos;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class CoreRoutes implements StubServer.Routes {
    private static volatile ChannelServer channel;
    private Store store;

    /** The push channel battle events go out on; set by whoever starts both servers. */
    public static void pushVia(ChannelServer server) {
        channel = server;
    }

    private static void push(long uid, String topic, JSONObject data) {
        ChannelServer server = channel;
        if (server != null && uid != 0) {
            server.push(String.valueOf(uid), "game", topic, data.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The player of the battle who is not uid. */
    private static long other(JSONObject battle, long uid) {
        return battle.getLongValue("fromUid") == uid ? battle.getLongValue("toUid") : battle.getLongValue("fromUid");
    }

    private JSONObject fightMessage(JSONObject battle) {
        JSONObject fightMsg = new JSONObject();
        fightMsg.put("battleId", battle.getString("battleId"));
        fightMsg.put("gameId", battle.getIntValue("gameId"));
        JSONObject game = store.find("games", "gameId", battle.getIntValue("gameId"));
        fightMsg.put("gameCode", game == null ? null : game.containsKey("gameCode") ? game.getString("gameCode") : "game" + game.getIntValue("gameId"));
        JSONArray users = new JSONArray();
        for (long uid : new long[]{battle.getLongValue("fromUid"), battle.getLongValue("toUid")}) {
            JSONObject user = user(uid);
            user.put("openId", "o" + uid);
            users.add(user);
        }
        JSONObject message = new JSONObject();
        message.put("responseId", battle.getString("battleId"));
        message.put("fightMsg", fightMsg);
        message.put("matchUserInfos", users);
        return message;
    }

    /** Sets the battle's status and tells the other player on the topic. */
    private boolean answer(StubServer.Call call, String status, String topic) throws StubServer.Failure {
        JSONObject battle = battle(call.data.getString("battleId"));
        battle.put("status", status);
        long uid = uid(call, "uid");
        JSONObject data = "fight".equals(topic) ? fightMessage(battle) : new JSONObject();
        data.put("battleId", battle.getString("battleId"));
        data.put("uid", uid);
        data.put("refuser", String.valueOf(uid));
        push(other(battle, uid), topic, data);
        if ("fight".equals(topic)) {
            push(uid, topic, data);
        }
        return true;
    }

    @Override
    public void register(StubServer server) {
        store = server.store;
        // battles: a fight, match or invite becomes a row {battleId, gameId, fromUid, toUid, status, winUid}
        server.handle("wegame-game.battle.fight", call -> fight(call.uid(), call.data.getJSONObject("request"), "fight"));
        server.handle("wegame-game.battle.fastMatch", call -> fastMatch(call.data.getJSONObject("request")));
        server.handle("wegame-game.battle.cancelFastMatch", call -> value(store.delete("matchQueue", "uid", uid(call, "uid")) > 0));
        server.handle("wegame-game.battle.inviteFight", call -> invite(call));
        server.handle("wegame-game.battle.inviteShareFight", call -> shareInvite(call));
        server.handle("wegame-game.battle.acceptFight", call -> value(answer(call, "accepted", "fight")));
        server.handle("wegame-game.battle.refuseFight", call -> value(answer(call, "refused", "refuse_invite_fight")));
        server.handle("wegame-game.battle.quitGame", call -> value(answer(call, "quit", "quit_game")));
        server.handle("wegame-game.battle.otherGame", call -> value(answer(call, "other_game", "other_game")));
        server.handle("wegame-game.battle.cancelFight", call -> value(cancelInvites(uid(call, "uid"), call.data.getIntValue("gameId"))));
        server.handle("wegame-game.battle.singleFight", call -> value(single(call.uid(), call.data.getIntValue("gameId"))));
        server.handle("wegame-game.battle.chapterFight", call -> value(single(call.uid(), call.data.getIntValue("gameId"))));
        server.handle("wegame-game.battle.gameStart", call -> value(player(call.uid())));
        server.handle("wegame-game.battle.countBattles", call -> value(battlesOf(uid(call, "uid")).size()));
        server.handle("wegame-game.battle.coutBattleCoupler", call -> value(store.all("battles").size()));
        server.handle("wegame-game.battle.getTodayResult", call -> value(today(uid(call, "uid"), call.data.getLongValue("toUid"))));
        server.handle("wegame-game.battle.getBattleResult", call -> value(outcome(battle(call.data.getString("battleId")))));
        server.handle("wegame-game.battle.getBattleAchievement", call -> value(achievement(uid(call, "uid"))));
        server.handle("wegame-game.battle.findGameAchievementByUid", call -> value(battler(uid(call, "uid"), call.data.getIntValue("gameId"))));
        server.handle("wegame-game.battle.getUserSegment", call -> segment(uid(call, "uid")));
        server.handle("wegame-game.battle.getBattlerExt", call -> battlerExt(call));
        server.handle("wegame-game.battle.getLastMatchUser", call -> list(call, lastMatched(uid(call, "uid"))));
        server.handle("wegame-game.battle.listBattleCoupler", call -> list(call, new ArrayList<Object>()));
        // games
        server.handle("wegame-game.game.getGamePackage", call -> value(gamePackage(store.find("games", "gameId", call.data.get("gameId")))));
        server.handle("wegame-game.game.listGamePackage", call -> list(call, gamePackages(store.all("games"))));
        server.handle("wegame-game.game.listHistory", call -> list(call, gamePackages(playedGames(uid(call, "uid")))));
        server.handle("wegame-game.game.listOftenPlayGame", call -> list(call, gamePackages(playedGames(uid(call, "uid")))));
        server.handle("wegame-game.ad.listSecondFloor", call -> list(call, store.all("secondFloors")));
        // users and locations
        server.handle("wegame-user.user.reportLocation", call -> value(reportLocation(call.uid(), call.data.getJSONObject("userLocationDTO"))));
        server.handle("wegame-user.lbs.listLBSUser", call -> list(call, nearby(uid(call, "uid"))));
        server.handle("wegame-user.user.listBattleShowUsers", call -> list(call, showUsers(call.uid(), call.data.getInteger("gender"), call.data.getIntValue("size"))));
        // welfare: prizes {recordId, uid, battleId, name, imageUrl, provider, status, seen}
        server.handle("wegame-user.user.getBadge", call -> value(badge(call.uid())));
        server.handle("wegame-user.welfare.clearBadge", call -> value(clearBadge(call.uid())));
        server.handle("wegame-user.welfare.prizeDetail", call -> value(store.find("prizes", "recordId", call.data.getString("recordId"))));
        server.handle("wegame-user.welfare.listBattlePrize", call -> list(call, battlePrizes(call.data.getString("battleId"))));
    }

    private static JSONObject value(Object value) {
        JSONObject result = new JSONObject();
        result.put("value", value);
        return result;
    }

    /** The page the call asks for: its "page" object, or its page and size fields; all rows when it names none. */
    private static JSONObject list(StubServer.Call call, List<?> rows) {
        Object page = call.data.get("page");
        return UserRoutes.page(rows, page instanceof JSONObject ? (JSONObject) page : page == null ? null : call.data);
    }

    /** The uid named in the data, else the caller's. */
    private static long uid(StubServer.Call call, String field) {
        Long uid = call.data.getLong(field);
        return uid != null && uid > 0 ? uid : call.uid();
    }

    private JSONObject user(long uid) {
        JSONObject user = store.find("users", "uid", uid);
        JSONObject brief = new JSONObject();
        brief.put("uid", uid);
        if (user != null) {
            brief.put("nickName", user.getString("nickName"));
            brief.put("avatarUrl", user.getString("avatarUrl"));
            brief.put("gender", user.getIntValue("gender"));
            brief.put("birthday", user.getLongValue("birthday"));
        }
        return brief;
    }

    private JSONObject newBattle(long fromUid, long toUid, int gameId, String status) {
        JSONObject battle = new JSONObject();
        battle.put("battleId", "b" + store.nextId());
        battle.put("gameId", gameId);
        battle.put("fromUid", fromUid);
        battle.put("toUid", toUid);
        battle.put("status", status);
        battle.put("createTime", System.currentTimeMillis());
        return store.insert("battles", battle);
    }

    private JSONObject battle(String battleId) throws StubServer.Failure {
        JSONObject battle = store.find("battles", "battleId", battleId);
        if (battle == null) {
            throw new StubServer.Failure(5004004, "no such battle: " + battleId);
        }
        return battle;
    }

    /** Pairs the fight with another user's waiting fight of the same game (both get match_and_fight), else it waits. */
    private JSONObject fight(long uid, JSONObject request, String status) {
        long from = request != null && request.getLongValue("uid") > 0 ? request.getLongValue("uid") : uid;
        int gameId = request == null ? 0 : request.getIntValue("gameId");
        JSONObject battle = null;
        for (JSONObject waiting : store.where("battles", "status", status)) {
            if (waiting.getIntValue("gameId") == gameId && waiting.getLongValue("toUid") == 0 && waiting.getLongValue("fromUid") != from) {
                battle = waiting;
                battle.put("toUid", from);
                battle.put("status", "matched");
                JSONObject matched = fightMessage(battle);
                matched.put("conversationId", battle.getString("battleId"));
                push(battle.getLongValue("fromUid"), "match_and_fight", matched);
                push(from, "match_and_fight", matched);
                break;
            }
        }
        if (battle == null) {
            battle = newBattle(from, 0, gameId, status);
        }
        JSONObject resp = new JSONObject();
        resp.put("result", true);
        resp.put("responseId", battle.getString("battleId"));
        return value(resp);
    }

    /** Pairs the caller with a waiting user who fits the request's gender (0: any) and ages, else queues the caller. */
    private JSONObject fastMatch(JSONObject request) {
        long uid = request.getLongValue("uid");
        JSONObject resp = new JSONObject();
        for (JSONObject waiting : store.all("matchQueue")) {
            JSONObject user = store.find("users", "uid", waiting.getLongValue("uid"));
            Calendar born = Calendar.getInstance();
            born.setTimeInMillis(user == null ? 0 : user.getLongValue("birthday"));
            // the age as the app's filter counts it: years between the two dates
            int age = Calendar.getInstance().get(Calendar.YEAR) - born.get(Calendar.YEAR);
            int gender = request.getIntValue("gender");
            if (waiting.getLongValue("uid") != uid && user != null && (gender == 0 || user.getIntValue("gender") == gender)
                    && age >= request.getIntValue("ageFrom") && age <= request.getIntValue("ageTo")) {
                store.delete("matchQueue", "uid", waiting.getLongValue("uid"));
                JSONObject battle = newBattle(waiting.getLongValue("uid"), uid, 0, "matched");
                JSONObject matched = fightMessage(battle);
                matched.put("conversationId", battle.getString("battleId"));
                push(waiting.getLongValue("uid"), "match_and_fight", matched);
                push(uid, "match_and_fight", matched);
                resp.put("result", true);
                resp.put("responseId", battle.getString("battleId"));
                return value(resp);
            }
        }
        if (store.find("matchQueue", "uid", uid) == null) {
            JSONObject row = new JSONObject();
            row.put("uid", uid);
            store.insert("matchQueue", row);
        }
        resp.put("result", false);
        return value(resp);
    }

    private JSONObject invite(StubServer.Call call) throws StubServer.Failure {
        JSONObject battle = newBattle(uid(call, "uid"), call.data.getLongValue("toUid"), call.data.getIntValue("gameId"), "invited");
        JSONObject invite = new JSONObject();
        JSONObject game = store.find("games", "gameId", battle.getIntValue("gameId"));
        invite.put("gameId", battle.getIntValue("gameId"));
        invite.put("gameName", game == null ? null : game.getString("name"));
        invite.put("fromUid", battle.getLongValue("fromUid"));
        invite.put("battleId", battle.getString("battleId"));
        push(battle.getLongValue("toUid"), "invite_fight", invite);
        if (ImRoutes.channel != null) { // and reaches the partner's chat as an invite message (content type 6)
            String conversationId = ImRoutes.enter(store, battle.getLongValue("fromUid"), 0, battle.getLongValue("toUid")).getString("conversationId");
            ImRoutes.chat(store, battle.getString("fromUid"), MessageProtos.SendMessage.newBuilder().setConversationId(conversationId)
                    .setChatType(1).setContentType(6).setContent(ByteString.copyFromUtf8(invite.toJSONString())).build().toByteArray());
        }
        JSONObject resp = new JSONObject();
        resp.put("battleId", battle.getString("battleId"));
        resp.put("result", true);
        return value(resp);
    }

    private JSONObject shareInvite(StubServer.Call call) {
        long shareUid = call.data.getLongValue("shareUid");
        JSONObject battle = newBattle(shareUid, call.data.getLongValue("joinUid"), call.data.getIntValue("gameId"), "accepted");
        JSONObject resp = new JSONObject();
        resp.put("battleId", battle.getString("battleId"));
        resp.put("shareUser", user(shareUid));
        return value(resp);
    }

    private boolean cancelInvites(long uid, int gameId) {
        boolean cancelled = false;
        for (JSONObject battle : store.where("battles", "fromUid", uid)) {
            if ("invited".equals(battle.getString("status")) && (gameId == 0 || battle.getIntValue("gameId") == gameId)) {
                battle.put("status", "cancelled");
                cancelled = true;
                JSONObject cancel = new JSONObject();
                cancel.put("battleId", battle.getString("battleId"));
                cancel.put("nullifier", String.valueOf(uid));
                push(battle.getLongValue("toUid"), "cancel_invite_fight", cancel);
            }
        }
        return cancelled;
    }

    private JSONObject single(long uid, int gameId) {
        JSONObject battle = newBattle(uid, 0, gameId, "single");
        JSONObject resp = new JSONObject();
        resp.put("battleId", battle.getString("battleId"));
        resp.put("openId", "o" + uid);
        return resp;
    }

    private JSONObject player(long uid) {
        JSONObject user = user(uid);
        user.put("openId", "o" + uid);
        user.put("battleTimes", battlesOf(uid).size());
        return user;
    }

    private List<JSONObject> battlesOf(long uid) {
        List<JSONObject> battles = new ArrayList<>(store.where("battles", "fromUid", uid));
        battles.addAll(store.where("battles", "toUid", uid));
        return battles;
    }

    /** Wins, losses and ties of the user, in all games or in one. */
    private JSONObject battler(long uid, int gameId) {
        JSONObject battler = user(uid);
        int win = 0, lose = 0, tied = 0;
        for (JSONObject battle : battlesOf(uid)) {
            if ((gameId != 0 && battle.getIntValue("gameId") != gameId) || !battle.containsKey("winUid")) {
                continue;
            }
            long winUid = battle.getLongValue("winUid");
            if (winUid == uid) win++;
            else if (winUid == 0) tied++;
            else lose++;
        }
        battler.put("winTimes", win);
        battler.put("loseTimes", lose);
        battler.put("tiedTimes", tied);
        return battler;
    }

    private JSONObject today(long uid, long toUid) {
        JSONObject outcome = new JSONObject();
        outcome.put("currentBattler", battler(uid, 0));
        outcome.put("enemyBattler", battler(toUid, 0));
        return outcome;
    }

    private JSONObject outcome(JSONObject battle) {
        JSONObject outcome = new JSONObject();
        outcome.put("gameId", battle.getIntValue("gameId"));
        outcome.put("winUid", battle.getLongValue("winUid"));
        JSONArray battlers = new JSONArray();
        battlers.add(battler(battle.getLongValue("fromUid"), battle.getIntValue("gameId")));
        battlers.add(battler(battle.getLongValue("toUid"), battle.getIntValue("gameId")));
        outcome.put("cattlerList", battlers);
        return outcome;
    }

    private JSONObject achievement(long uid) {
        JSONObject achievement = new JSONObject();
        achievement.put("achievement", battler(uid, 0).getIntValue("winTimes"));
        achievement.put("todayWin", battler(uid, 0).getIntValue("winTimes"));
        return achievement;
    }

    /** One star per win; five stars make a level. */
    private JSONObject segment(long uid) {
        int wins = battler(uid, 0).getIntValue("winTimes");
        JSONObject segment = new JSONObject();
        segment.put("star", wins % 5);
        segment.put("danIdx", wins / 5);
        segment.put("dan", "L" + (wins / 5 + 1));
        segment.put("needStar", 5 - wins % 5);
        segment.put("danMaxStar", 5);
        return value(segment);
    }

    private JSONObject battlerExt(StubServer.Call call) {
        JSONObject request = call.data.getJSONObject("request");
        long uid = request != null && request.getLongValue("uid") > 0 ? request.getLongValue("uid") : call.uid();
        JSONObject ext = new JSONObject();
        ext.put("uid", uid);
        ext.put("title", user(uid).getString("nickName"));
        return ext;
    }

    private List<JSONObject> lastMatched(long uid) {
        List<JSONObject> users = new ArrayList<>();
        List<Long> seen = new ArrayList<>();
        for (JSONObject battle : battlesOf(uid)) {
            long other = battle.getLongValue("fromUid") == uid ? battle.getLongValue("toUid") : battle.getLongValue("fromUid");
            if (other != 0 && !seen.contains(other)) {
                seen.add(other);
                users.add(battler(other, 0));
            }
        }
        return users;
    }

    private JSONObject gamePackage(JSONObject game) throws StubServer.Failure {
        if (game == null) {
            throw new StubServer.Failure(5004004, "no such game");
        }
        JSONObject info = new JSONObject();
        info.put("gameId", game.getIntValue("gameId"));
        info.put("gameName", game.getString("name"));
        info.put("gameCode", game.containsKey("gameCode") ? game.getString("gameCode") : "game" + game.getIntValue("gameId"));
        info.put("players", game.getIntValue("players"));
        info.put("playUrl", game.getString("playUrl"));
        info.put("fightType", game.getIntValue("fightType"));
        info.put("iconUrl", game.getString("iconUrl"));
        info.put("season", game.getIntValue("season"));
        info.put("detail", game.getIntValue("detail"));
        JSONObject pack = new JSONObject();
        pack.put("gameId", game.getIntValue("gameId"));
        pack.put("gameVersion", game.getString("gameVersion"));
        pack.put("gameOnlineAddress", game.getString("playUrl"));
        pack.put("gameOfflineAddress", game.getString("offlineAddress"));
        JSONObject dto = new JSONObject();
        dto.put("gameInfo", info);
        dto.put("packageInfo", pack);
        return dto;
    }

    private List<JSONObject> gamePackages(List<JSONObject> games) throws StubServer.Failure {
        List<JSONObject> packages = new ArrayList<>();
        for (JSONObject game : games) {
            packages.add(gamePackage(game));
        }
        return packages;
    }

    private List<JSONObject> playedGames(long uid) {
        List<JSONObject> games = new ArrayList<>();
        for (JSONObject battle : battlesOf(uid)) {
            JSONObject game = store.find("games", "gameId", battle.getIntValue("gameId"));
            if (game != null && !games.contains(game)) {
                games.add(game);
            }
        }
        return games;
    }

    private boolean reportLocation(long uid, JSONObject location) throws StubServer.Failure {
        if (uid == 0 || location == null) {
            throw new StubServer.Failure(5001009, "login required");
        }
        store.delete("locations", "uid", uid);
        location.put("uid", uid);
        location.put("time", System.currentTimeMillis());
        store.insert("locations", location);
        return true;
    }

    /** The other users with a location, nearest first, with their distance in km. */
    private List<JSONObject> nearby(long uid) {
        JSONObject mine = store.find("locations", "uid", uid);
        List<JSONObject> users = new ArrayList<>();
        for (JSONObject location : store.all("locations")) {
            if (location.getLongValue("uid") == uid) {
                continue;
            }
            JSONObject user = user(location.getLongValue("uid"));
            user.put("city", location.getString("city"));
            double km = mine == null ? 0 : distanceKm(mine, location);
            user.put("km", km);
            user.put("distanc", String.format(java.util.Locale.US, "%.1fkm", km));
            users.add(user);
        }
        users.sort((a, b) -> Double.compare(a.getDoubleValue("km"), b.getDoubleValue("km")));
        for (JSONObject user : users) {
            user.remove("km");
        }
        return users;
    }

    private static double distanceKm(JSONObject a, JSONObject b) {
        double lat1 = Math.toRadians(a.getDoubleValue("latitude")), lat2 = Math.toRadians(b.getDoubleValue("latitude"));
        double dLat = lat2 - lat1, dLon = Math.toRadians(b.getDoubleValue("longitude") - a.getDoubleValue("longitude"));
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }

    private List<JSONObject> showUsers(long uid, Integer gender, int size) {
        List<JSONObject> users = new ArrayList<>();
        for (JSONObject row : store.all("users")) {
            if (row.getLongValue("uid") != uid && (gender == null || gender == 0 || row.getIntValue("gender") == gender)
                    && (size <= 0 || users.size() < size)) {
                users.add(user(row.getLongValue("uid")));
            }
        }
        return users;
    }

    private JSONObject badge(long uid) {
        boolean unseen = false;
        for (JSONObject prize : store.where("prizes", "uid", uid)) {
            unseen |= !prize.getBooleanValue("seen");
        }
        JSONObject badge = new JSONObject();
        badge.put("showBadge", unseen);
        return badge;
    }

    private boolean clearBadge(long uid) {
        for (JSONObject prize : store.where("prizes", "uid", uid)) {
            prize.put("seen", true);
        }
        return true;
    }

    private List<JSONObject> battlePrizes(String battleId) {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject prize : store.where("prizes", "battleId", battleId)) {
            JSONObject item = new JSONObject();
            item.put("prizeName", prize.getString("name"));
            item.put("imageUrl", prize.getString("imageUrl"));
            item.put("provider", prize.getString("provider"));
            items.add(item);
        }
        return items;
    }
}
