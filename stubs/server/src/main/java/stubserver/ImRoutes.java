// Stand-in for the app's server (not rebuilt): the IM backend. Over HTTP (StubServer) the wegame-im APIs:
// conversation enter/exitV2/deleteV2, notice fetch, user getState and voice getToken; over the push channel
// (ChannelServer) the "im" topic "chat": a chat message (src/main/proto/im.proto SendMessage) is stored, answered
// and delivered to the other user as "revchat" (ReceivedMessage); leaving a temporary chat is pushed to the
// other user as "exit_conversation". Conversations, messages and notices live in
// the shared Store (tables im_conversations, im_messages, notices).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.selberix.wegame.im.core.protocol.MessageProtos;

public final class ImRoutes implements StubServer.Routes {

    /** The code the enter API answers when the other user has left a temporary conversation. */
    public static final int TARGET_LEFT = 5000305;

    /** The push channel served by register(ChannelServer, Store), told of a user leaving a temporary chat. */
    static volatile ChannelServer channel;

    @Override
    public void register(final StubServer server) {
        final Store store = server.store;
        server.handle("wegame-im.conversation.enter", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) throws StubServer.Failure {
                JSONObject conversation = enter(store, call.uid(), call.data.getIntValue("type"),
                        call.data.getLongValue("targetId"));
                JSONObject result = new JSONObject();
                result.put("conversation", dto(conversation, call.uid()));
                return result;
            }
        });
        server.handle("wegame-im.conversation.exitV2", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                JSONObject conversation = store.find("im_conversations", "conversationId", call.data.getString("conversationId"));
                if (conversation != null) {
                    conversation.put("left" + call.uid(), true);
                    if (conversation.getIntValue("type") == 1 && channel != null) {
                        long other = conversation.getLongValue("uid1") == call.uid()
                                ? conversation.getLongValue("uid2") : conversation.getLongValue("uid1");
                        JSONObject exit = new JSONObject();
                        exit.put("conversationId", conversation.getString("conversationId"));
                        channel.push(String.valueOf(other), "im", "exit_conversation",
                                exit.toJSONString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
                    }
                }
                return new JSONObject();
            }
        });
        server.handle("wegame-im.conversation.deleteV2", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                JSONObject conversation = store.find("im_conversations", "conversationId", call.data.getString("conversationId"));
                if (conversation != null) {
                    conversation.put("deleted" + call.uid(), true);
                }
                return new JSONObject();
            }
        });
        server.handle("wegame-im.notice.fetch", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                long begin = call.data.getLongValue("beginTime");
                long end = call.data.getLongValue("requestTime");
                JSONObject page = call.data.getJSONObject("page");
                int size = page == null || page.getIntValue("size") <= 0 ? 100 : page.getIntValue("size");
                JSONArray list = new JSONArray();
                for (JSONObject notice : store.all("notices")) {
                    long time = notice.getLongValue("sendTime");
                    long target = notice.getLongValue("targetUid");
                    if (time >= begin && time <= end && (target == 0 || target == call.uid()) && list.size() < size) {
                        list.add(notice);
                    }
                }
                JSONObject result = new JSONObject();
                result.put("list", list);
                return result;
            }
        });
        server.handle("wegame-im.user.getState", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) throws StubServer.Failure {
                long uid = call.data.getLongValue("uid");
                JSONObject user = store.find("users", "uid", uid);
                if (user == null) {
                    throw new StubServer.Failure(5000100, "no such user");
                }
                JSONObject state = new JSONObject();
                state.put("uid", uid);
                state.put("online", user.getBooleanValue("online"));
                state.put("lastOnlineTime", user.getLongValue("lastOnlineTime"));
                JSONObject result = new JSONObject();
                result.put("userState", state);
                return result;
            }
        });
        server.handle("wegame-im.voice.getToken", new StubServer.Handler() {
            @Override
            public Object handle(StubServer.Call call) {
                JSONObject result = new JSONObject();
                result.put("value", "voice-" + call.data.getString("channelId") + "-" + call.uid()
                        + "-" + call.data.getIntValue("role"));
                return result;
            }
        });
    }

    /** Serves the "im" topic "chat" of the channel, over the store. */
    public static void register(final ChannelServer channel, final Store store) {
        ImRoutes.channel = channel;
        channel.handle("im", "chat", new ChannelServer.Handler() {
            @Override
            public ChannelServer.Reply publish(String userId, byte[] data) {
                return chat(store, userId, data);
            }
        });
    }

    /** A chat message (SendMessage) published by userId: stored and delivered to the other user of its conversation. */
    public static ChannelServer.Reply chat(Store store, String userId, byte[] data) {
        MessageProtos.SendMessage sent;
        try {
            sent = MessageProtos.SendMessage.parseFrom(data);
        } catch (InvalidProtocolBufferException e) {
            return new ChannelServer.Reply(4000000, "bad message");
        }
        long sender = Long.parseLong(userId);
        JSONObject conversation = store.find("im_conversations", "conversationId", sent.getConversationId());
        if (conversation == null || !member(conversation, sender)) {
            return new ChannelServer.Reply(4000001, "no such conversation");
        }
        long target = conversation.getLongValue("uid1") == sender
                ? conversation.getLongValue("uid2") : conversation.getLongValue("uid1");
        JSONObject row = new JSONObject();
        row.put("conversationId", sent.getConversationId());
        row.put("senderUid", sender);
        row.put("targetId", target);
        row.put("contentType", sent.getContentType());
        row.put("content", sent.getContent().toStringUtf8());
        row.put("timestamp", System.currentTimeMillis());
        store.insert("im_messages", row);
        channel.push(String.valueOf(target), "im", "revchat", MessageProtos.ReceivedMessage.newBuilder()
                .setMessageId(String.valueOf(row.getLongValue("id")))
                .setSenderUid(sender)
                .setTargetId(target)
                .setChatType(sent.getChatType())
                .setContentType(sent.getContentType())
                .setContent(ByteString.copyFrom(sent.getContent().toByteArray()))
                .setTimestamp(row.getLongValue("timestamp"))
                .setConversationId(sent.getConversationId())
                .setConversationType(conversation.getIntValue("type"))
                .setTempConversation(conversation.getIntValue("type") == 1)
                .build().toByteArray());
        return new ChannelServer.Reply(StubServer.OK, "ok");
    }

    /** The conversation of the two users: friends (a relation) chat in type 2, others in a temporary one (1). */
    static JSONObject enter(Store store, long uid, int type, long targetId) throws StubServer.Failure {
        if (uid <= 0 || store.find("users", "uid", targetId) == null) {
            throw new StubServer.Failure(5000100, "no such user");
        }
        boolean friends = false;
        for (JSONObject relation : store.where("relations", "uid", uid)) {
            friends |= relation.getLongValue("targetUid") == targetId;
        }
        int kind = type == 3 || type == 4 ? type : friends ? 2 : 1;
        String id = kind + "-" + Math.min(uid, targetId) + "-" + Math.max(uid, targetId);
        JSONObject conversation = store.find("im_conversations", "conversationId", id);
        if (conversation == null) {
            conversation = new JSONObject();
            conversation.put("conversationId", id);
            conversation.put("type", kind);
            conversation.put("uid1", uid);
            conversation.put("uid2", targetId);
            store.insert("im_conversations", conversation);
        } else if (kind == 1 && conversation.getBooleanValue("left" + targetId)) {
            throw new StubServer.Failure(TARGET_LEFT, "the other user has left");
        }
        conversation.remove("left" + uid);
        return conversation;
    }

    private static boolean member(JSONObject conversation, long uid) {
        return conversation.getLongValue("uid1") == uid || conversation.getLongValue("uid2") == uid;
    }

    private static JSONObject dto(JSONObject conversation, long uid) {
        JSONObject dto = new JSONObject();
        dto.put("id", conversation.getString("conversationId"));
        dto.put("type", conversation.getIntValue("type"));
        dto.put("targetId", conversation.getLongValue("uid1") == uid
                ? conversation.getLongValue("uid2") : conversation.getLongValue("uid1"));
        dto.put("channelId", "voice-" + conversation.getString("conversationId"));
        return dto;
    }
}
