// Stand-in for the app's server (not rebuilt): the user, relation, impression and tag APIs over the
// shared Store. Friend applies are rows {applyId, uid, targetUid, remark, status, read} of "applies";
// an accept adds the two rows of "relations"; hearts are rows of "loves", likes of "likes", given tags
// of "userTags" (the tag names in the seed's "tags"). An apply, accept or delete is pushed to the
// other user on the push channel (module "friend") when a channel server is attached.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class UserRoutes implements StubServer.Routes {
    /** The channel server friend pushes go out on; null sends none. */
    public static volatile ChannelServer channel;

    private Store store;

    @Override
    public void register(StubServer server) {
        store = server.store;
        // users
        server.handle("wegame-user.user.detail", call -> value(detail(call.uid(), uid(call, "uid"))));
        server.handle("wegame-user.user.editDetail", call -> value(edit(call.uid(), call.data.getJSONObject("userEditDTO"))));
        server.handle("wegame-user.user.findByUid", call -> value(existing(uid(call, "uid"))));
        server.handle("wegame-user.welfare.prizeSummary", call -> value(prizeSummary(call.uid())));
        // relations
        server.handle("wegame-user.relation.friend.apply", call -> value(apply(call.uid(), call.data.getLongValue("targetUid"), call.data.getString("remark"))));
        server.handle("wegame-user.relation.friend.acceptApply", call -> value(accept(call.uid(), call.data.getString("applyId"))));
        server.handle("wegame-user.relation.friend.deleteApply", call -> value(store.delete("applies", "applyId", call.data.getString("applyId")) > 0));
        server.handle("wegame-user.relation.friend.deleteFriend", call -> value(unfriend(call.uid(), call.data.getLongValue("targetUid"))));
        server.handle("wegame-user.relation.friend.isFriend", call -> value(isFriend(uid(call, "uid"), call.data.getLongValue("targetUid"))));
        server.handle("wegame-user.relation.friend.listFriend", call -> page(friends(call.uid()), call.data.getJSONObject("page")));
        server.handle("wegame-user.relation.friend.listNewFriend", call -> page(applies(call.uid()), call.data.getJSONObject("page")));
        server.handle("wegame-user.relation.friend.listLastestFriend", call -> latestApplies(call.uid(), call.data.getIntValue("count")));
        server.handle("wegame-user.relation.friend.newFriend.cleanUnRead", call -> value(markRead(call.uid())));
        // impressions: likes and hearts
        server.handle("wegame-user.user.impression.like", call -> value(like(call.uid(), call.data.getLongValue("targetUid"), true)));
        server.handle("wegame-user.user.impression.dislike", call -> value(like(call.uid(), call.data.getLongValue("targetUid"), false)));
        server.handle("wegame-user.user.impression.getLikedState", call -> liked(call.uid(), call.data.getLongValue("targetUid")));
        server.handle("wegame-user.user.impression.getLovedState", call -> value(loved(call.uid(), call.data.getLongValue("targetUid"))));
        server.handle("wegame-user.user.impression.giveLove", call -> value(giveLove(call.uid(), call.data.getLongValue("targetUid"), call.data.getIntValue("sceneType"))));
        server.handle("wegame-user.user.impression.listLoveMessage", call -> page(loveMessages(call.uid(), 0), call.data.getJSONObject("page")));
        server.handle("wegame-user.user.impression.listLatestLoveMessage", call -> latestLove(call.uid(), call.data.getLongValue("beginTime")));
        // tags
        server.handle("wegame-user.user.tag.list", call -> page(store.all("tags"), null));
        server.handle("wegame-user.user.tag.getState", call -> givenTag(call.uid(), call.data.getLongValue("targetUid")));
        server.handle("wegame-user.user.tag.makeTag", call -> value(makeTag(call.uid(), call.data.getLongValue("targetUid"), call.data.getIntValue("tagId"))));
    }

    static JSONObject value(Object value) {
        JSONObject result = new JSONObject();
        result.put("value", value);
        return result;
    }

    /** The requested page ({page, size}; all rows when none) with its pagination. */
    static JSONObject page(List<?> rows, JSONObject request) {
        int size = request == null || request.getIntValue("size") <= 0 ? Math.max(rows.size(), 1) : request.getIntValue("size");
        int number = request == null ? 1 : Math.max(request.getIntValue("page"), 1);
        int from = Math.min((number - 1) * size, rows.size());
        JSONObject page = new JSONObject();
        page.put("currPage", number);
        page.put("size", size);
        page.put("total", rows.size());
        page.put("totalPage", (rows.size() + size - 1) / size);
        JSONObject result = new JSONObject();
        result.put("list", new JSONArray(new ArrayList<Object>(rows.subList(from, Math.min(from + size, rows.size())))));
        result.put("page", page);
        return result;
    }

    static long uid(StubServer.Call call, String field) {
        Long uid = call.data.getLong(field);
        return uid != null && uid > 0 ? uid : call.uid();
    }

    /** The user's brief (UserBriefDTO fields). */
    static JSONObject brief(JSONObject user) {
        JSONObject brief = new JSONObject();
        for (String field : new String[]{"uid", "nickName", "avatarUrl", "gender", "birthday", "city", "userType"}) {
            brief.put(field, user.get(field));
        }
        return brief;
    }

    private JSONObject existing(long uid) throws StubServer.Failure {
        JSONObject user = store.find("users", "uid", uid);
        if (user == null) {
            throw new StubServer.Failure(5004001, "用户不存在");
        }
        return user;
    }

    private JSONObject detail(long viewer, long uid) throws StubServer.Failure {
        JSONObject detail = brief(existing(uid));
        JSONObject user = existing(uid);
        detail.put("genderSetted", user.getIntValue("genderSetted"));
        detail.put("voiceUrl", user.getString("voiceUrl"));
        detail.put("photoList", user.containsKey("photoList") ? user.getJSONArray("photoList") : new JSONArray());
        detail.put("likeTotal", store.where("likes", "targetUid", uid).size());
        detail.put("loveTotal", store.where("loves", "toUid", uid).size());
        JSONObject friendInfo = new JSONObject();
        friendInfo.put("friendStatus", isFriend(viewer, uid) ? 1 : 0);
        for (JSONObject apply : store.where("applies", "uid", uid)) {
            if (apply.getLongValue("targetUid") == viewer && apply.getIntValue("status") == 0) {
                friendInfo.put("friendStatus", 2);
                friendInfo.put("applyId", apply.getString("applyId"));
            }
        }
        detail.put("friendInfo", friendInfo);
        List<JSONObject> tags = new ArrayList<>();
        for (JSONObject tag : store.all("tags")) {
            int count = 0;
            for (JSONObject given : store.where("userTags", "targetUid", uid)) {
                count += given.getIntValue("tagId") == tag.getIntValue("id") ? 1 : 0;
            }
            if (count > 0) {
                JSONObject userTag = JSON.parseObject(tag.toJSONString());
                userTag.put("count", count);
                tags.add(userTag);
            }
        }
        detail.put("userTags", tags);
        return detail;
    }

    private boolean edit(long uid, JSONObject edit) throws StubServer.Failure {
        JSONObject user = existing(uid);
        for (String field : new String[]{"nickName", "avatarUrl", "city", "birthday", "gender", "voiceUrl", "photoList"}) {
            if (edit != null && edit.containsKey(field)) {
                user.put(field, edit.get(field));
            }
        }
        if (edit != null && edit.containsKey("gender")) {
            user.put("genderSetted", 1);
        }
        return true;
    }

    private JSONObject prizeSummary(long uid) {
        int notReceived = 0;
        for (JSONObject prize : store.where("prizes", "uid", uid)) {
            notReceived += prize.getIntValue("status") == 0 ? 1 : 0;
        }
        JSONObject summary = new JSONObject();
        summary.put("notReceiveCount", notReceived);
        summary.put("showBadge", notReceived > 0);
        return summary;
    }

    boolean isFriend(long uid, long targetUid) {
        for (JSONObject relation : store.where("relations", "uid", uid)) {
            if (relation.getLongValue("targetUid") == targetUid) {
                return true;
            }
        }
        return false;
    }

    private boolean apply(long uid, long targetUid, String remark) throws StubServer.Failure {
        JSONObject from = existing(uid);
        existing(targetUid);
        if (isFriend(uid, targetUid)) {
            throw new StubServer.Failure(5001042, "已经是好友");
        }
        JSONObject apply = new JSONObject();
        apply.put("applyId", String.valueOf(store.nextId()));
        apply.put("uid", uid);
        apply.put("targetUid", targetUid);
        apply.put("remark", remark);
        apply.put("status", 0);
        apply.put("read", false);
        apply.put("createTime", System.currentTimeMillis());
        store.insert("applies", apply);
        JSONObject push = brief(from);
        push.put("applyId", apply.getString("applyId"));
        push(targetUid, "im-friend-add-request", push);
        return true;
    }

    private boolean accept(long uid, String applyId) throws StubServer.Failure {
        JSONObject apply = store.find("applies", "applyId", applyId);
        if (apply == null || apply.getLongValue("targetUid") != uid) {
            throw new StubServer.Failure(5004002, "申请不存在");
        }
        long from = apply.getLongValue("uid");
        apply.put("status", 1);
        if (!isFriend(uid, from)) {
            for (long[] pair : new long[][]{{uid, from}, {from, uid}}) {
                JSONObject relation = new JSONObject();
                relation.put("uid", pair[0]);
                relation.put("targetUid", pair[1]);
                relation.put("createTime", System.currentTimeMillis());
                store.insert("relations", relation);
            }
        }
        JSONObject push = brief(existing(uid));
        push.put("applyId", applyId);
        push(from, "im-friend-add-approve", push);
        return true;
    }

    private boolean unfriend(long uid, long targetUid) {
        boolean removed = false;
        for (long[] pair : new long[][]{{uid, targetUid}, {targetUid, uid}}) {
            for (JSONObject relation : store.where("relations", "uid", pair[0])) {
                if (relation.getLongValue("targetUid") == pair[1]) {
                    store.delete("relations", "id", relation.get("id"));
                    removed = true;
                }
            }
        }
        JSONObject push = new JSONObject();
        push.put("uid", uid);
        push(targetUid, "im-friend-delete", push);
        return removed;
    }

    private List<JSONObject> friends(long uid) {
        List<JSONObject> friends = new ArrayList<>();
        for (JSONObject relation : store.where("relations", "uid", uid)) {
            JSONObject user = store.find("users", "uid", relation.getLongValue("targetUid"));
            if (user != null) {
                friends.add(brief(user));
            }
        }
        return friends;
    }

    /** The applies sent to the user, newest first (NewFriendDTO fields). */
    private List<JSONObject> applies(long uid) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject apply : store.where("applies", "targetUid", uid)) {
            JSONObject user = store.find("users", "uid", apply.getLongValue("uid"));
            if (user != null) {
                JSONObject row = brief(user);
                row.put("applyId", apply.getString("applyId"));
                row.put("remark", apply.getString("remark"));
                row.put("status", apply.getIntValue("status"));
                row.put("read", apply.getBooleanValue("read"));
                rows.add(0, row);
            }
        }
        return rows;
    }

    private JSONObject latestApplies(long uid, int count) {
        List<JSONObject> unread = new ArrayList<>();
        for (JSONObject row : applies(uid)) {
            if (!row.getBooleanValue("read") && row.getIntValue("status") == 0) {
                unread.add(row);
            }
        }
        JSONObject result = new JSONObject();
        result.put("lastestFriendCount", unread.size());
        result.put("list", new JSONArray(new ArrayList<Object>(unread.subList(0, Math.min(count <= 0 ? unread.size() : count, unread.size())))));
        return result;
    }

    private boolean markRead(long uid) {
        for (JSONObject apply : store.where("applies", "targetUid", uid)) {
            apply.put("read", true);
        }
        return true;
    }

    private boolean like(long uid, long targetUid, boolean like) throws StubServer.Failure {
        existing(targetUid);
        for (JSONObject row : store.where("likes", "uid", uid)) {
            if (row.getLongValue("targetUid") == targetUid) {
                store.delete("likes", "id", row.get("id"));
            }
        }
        if (like) {
            JSONObject row = new JSONObject();
            row.put("uid", uid);
            row.put("targetUid", targetUid);
            store.insert("likes", row);
        }
        return true;
    }

    private JSONObject liked(long uid, long targetUid) {
        JSONObject result = new JSONObject();
        int liked = 0;
        for (JSONObject row : store.where("likes", "uid", uid)) {
            liked = row.getLongValue("targetUid") == targetUid ? 1 : liked;
        }
        result.put("liked", liked);
        return result;
    }

    boolean loved(long uid, long targetUid) {
        for (JSONObject row : store.where("loves", "fromUid", uid)) {
            if (row.getLongValue("toUid") == targetUid) {
                return true;
            }
        }
        return false;
    }

    private boolean giveLove(long uid, long targetUid, int sceneType) throws StubServer.Failure {
        existing(targetUid);
        JSONObject love = new JSONObject();
        love.put("msgId", String.valueOf(store.nextId()));
        love.put("fromUid", uid);
        love.put("toUid", targetUid);
        love.put("sceneType", sceneType);
        love.put("content", "点亮了爱心");
        love.put("sendTime", System.currentTimeMillis());
        store.insert("loves", love);
        return true;
    }

    /** The hearts the user received since the time, newest first (UserLoveMessageDTO fields). */
    private List<JSONObject> loveMessages(long uid, long since) {
        List<JSONObject> messages = new ArrayList<>();
        for (JSONObject love : store.where("loves", "toUid", uid)) {
            JSONObject from = store.find("users", "uid", love.getLongValue("fromUid"));
            if (from != null && love.getLongValue("sendTime") > since) {
                JSONObject message = new JSONObject();
                message.put("msgId", love.getString("msgId"));
                message.put("userInfo", brief(from));
                message.put("content", love.getString("content"));
                message.put("sendTime", love.getLongValue("sendTime"));
                messages.add(0, message);
            }
        }
        return messages;
    }

    private JSONObject latestLove(long uid, long beginTime) {
        List<JSONObject> unread = loveMessages(uid, beginTime);
        JSONObject result = new JSONObject();
        result.put("unreadCount", unread.size());
        result.put("loveMessage", unread.isEmpty() ? null : unread.get(0));
        result.put("conversationId", "love_" + uid);
        return result;
    }

    private JSONObject givenTag(long uid, long targetUid) {
        JSONObject result = new JSONObject();
        for (JSONObject given : store.where("userTags", "uid", uid)) {
            if (given.getLongValue("targetUid") == targetUid) {
                result.put("userTag", store.find("tags", "id", given.getIntValue("tagId")));
            }
        }
        return result;
    }

    private boolean makeTag(long uid, long targetUid, int tagId) throws StubServer.Failure {
        existing(targetUid);
        if (store.find("tags", "id", tagId) == null) {
            throw new StubServer.Failure(5004003, "标签不存在");
        }
        JSONObject given = new JSONObject();
        given.put("uid", uid);
        given.put("targetUid", targetUid);
        given.put("tagId", tagId);
        store.insert("userTags", given);
        return true;
    }

    private void push(long uid, String topic, JSONObject data) {
        ChannelServer server = channel;
        if (server != null) {
            server.push(String.valueOf(uid), "friend", topic, data.toJSONString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
    }
}
