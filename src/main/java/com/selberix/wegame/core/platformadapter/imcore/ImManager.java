/*
 * Connects the IM core library to the app's message channel, account state, notification bus and
 * analytics. init must run first: it configures IMCore with a ChatMessageSender as its connection
 * handler and an ErrorListener for acks, then registers the unread-count, message-log,
 * account-state and friend-list listeners. Account notifications drive the IM lifecycle: a login
 * starts IMCore, or switches its user if it is already running, and a logout stops it. Outgoing
 * data goes out as "chat" requests on the "im" channel, with results fed back through sendRequest.
 * Incoming "revchat" and "errorresp" messages arrive through accept, and every unread-count change
 * is posted as a "main_show_red_point" notification.
 */
package com.selberix.wegame.core.platformadapter.imcore;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.genericframework.basic.GenericFramework;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.INotifyListener;
import cn.brivovia.genericframework.basic.NotifyMessage;
import cn.brivovia.genericframework.tools.BundleBuilder;

import com.selberix.library.aclog.AcLogger;
import com.selberix.library.log.Logger;
import com.selberix.wegame.channel.stat.ParamContext;
import com.selberix.wegame.channel.message.Call2;
import com.selberix.wegame.channel.message.ChannelMessage;
import com.selberix.wegame.channel.message.PacketFilter;
import com.selberix.wegame.core.WegameCore;
import com.selberix.wegame.core.platformadapter.channel.ChannelManager;
import com.selberix.wegame.core.platformadapter.gundam.GundamDispatcher;
import com.selberix.wegame.core.platformadapter.gundam.account.AccountHelper;
import com.selberix.wegame.core.platformadapter.gundam.account.LoginInfo;
import com.selberix.wegame.im.core.ConnectionHandler;
import com.selberix.wegame.im.core.IMConfig;
import com.selberix.wegame.im.core.IMCore;
import com.selberix.wegame.im.core.listener.MessageStateListener;
import com.selberix.wegame.im.core.listener.PacketListener;
import com.selberix.wegame.im.core.listener.SendStatusListener;
import com.selberix.wegame.im.core.api.EventListener;
import com.selberix.wegame.im.core.entity.ConversationInfo;
import com.selberix.wegame.im.core.entity.ConversationList;
import com.selberix.wegame.im.core.entity.MessageInfo;
import com.selberix.wegame.relation.open.dto.FriendDTO;

import java.util.ArrayList;
import java.util.List;

public class ImManager {


    /**
     * Channel name used both when subscribing in reconnect and when sending in encrypt.
     */
    public static final String CHANNEL_IM = "im";
    /**
     * The outgoing request method; the two below are the receive methods subscribed in reconnect
     * and dispatched in accept.
     */
    private static final String CHAT_METHOD = "chat";
    private static final String REVCHAT_METHOD = "revchat";
    private static final String ERRORRESP_METHOD = "errorresp";
    /**
     * Every send result's error code is compared against this value to choose status 1 or 2 for
     * the Request2 handed back to IMCore.
     */
    public static final int SUCCESS_CODE = 2000000;
    /**
     * These three hold the listener instances that init creates and registers.
     */
    private static MessageLogListener messageListener;
    private static LoginStateListener loginStateListener;
    private static FriendListChangeListener friendListListener;
    public static final String EXIT_CONVERSATION = "exit_conversation";

    /**
     * Only configures and registers; it does not log in, so a user already signed in when this
     * runs still needs startOnLogin.
     */
    public static void init(Context context) {
        IMCore.getInstance().init(
                IMConfig.builder()
                        .setContext(context)
                        .setDebug(WegameCore.getInstance().isDebuggable())
                        .setLogging(false)
                        .setConnectionHandler(new ChatMessageSender())
                        .setAckListener(new ErrorListener())
                        .setChatTypes(new int[]{1})
                        .setConversationTypes(new int[]{1, 2, 3, 4})
                        .build()
        );
        // Recomputes the unread total on every send-status callback.
        IMCore.getInstance().addMessageObserver(new UnreadCountListener());
        messageListener = new MessageLogListener();
        IMCore.getInstance().addStatusObserver(messageListener);
        loginStateListener = new LoginStateListener();
        // From here on, account state notifications start and stop IM via LoginStateListener.
        GenericFramework.getInstance().getEngine().addObserverByName("notify_account_state_changed", loginStateListener);
        friendListListener = new FriendListChangeListener();
        GenericFramework.getInstance().getEngine().addObserverByName("notification_friend_list_change", friendListListener);
    }

    /**
     * Does nothing if IMCore is already running or no login info exists; otherwise logs in with
     * the account uid and loads the conversation list.
     */
    public static void startOnLogin() {
        if (!IMCore.getInstance().isRunning()) {
            LoginInfo loginInfo = AccountHelper.getLoginInfo();
            if (loginInfo != null) {
                long uid = loginInfo.uid;
                IMCore.getInstance().login(uid);
                IMCore.getInstance().loadConversationList(new PacketListener() {
                    @Override
                    public void onPacket(ConversationList response) {
                        // Read inside the callback, after the conversation list has loaded, and
                        // posted in the same bundle shape that UnreadCountListener uses.
                        int unreadCount = IMCore.getInstance().getUnreadCount();
                        GenericFramework.getInstance().getEngine().postNotification(
                                "main_show_red_point",
                                new BundleBuilder()
                                        .put("type", "im")
                                        .put("count", unreadCount)
                                        .build()
                        );
                    }
                });
            }
        }
    }

    /**
     * The running check lets repeated logout notifications pass without calling logout again.
     */
    public static void stop() {
        if (IMCore.getInstance().isRunning()) {
            IMCore.getInstance().logout();
        }
    }

    /**
     * Turns each message callback into an analytics event with the same four fields: added sends
     * "receive_msg", removed sends "send_msg", updated sends "client_insert_msg", and read sends
     * nothing.
     */
    private static class MessageLogListener implements MessageStateListener {

        @Override
        public void onMessageAdded(MessageInfo messageInfo) {
            // The conversation ID is passed as returned; the target ID and both types are
            // converted with String.valueOf.
            AcLogger.event("receive_msg")
                    .put("imid", messageInfo.getConversationId())
                    .put("uid2", String.valueOf(messageInfo.getTargetId()))
                    .put("type", String.valueOf(messageInfo.getConversationType()))
                    .put("msgtype", String.valueOf(messageInfo.getContentType()))
                    .send();
        }

        @Override
        public void onMessageRemoved(MessageInfo messageInfo) {
            AcLogger.event("send_msg")
                    .put("imid", messageInfo.getConversationId())
                    .put("uid2", String.valueOf(messageInfo.getTargetId()))
                    .put("type", String.valueOf(messageInfo.getConversationType()))
                    .put("msgtype", String.valueOf(messageInfo.getContentType()))
                    .send();
        }

        @Override
        public void onMessageUpdated(MessageInfo messageInfo) {
            AcLogger.event("client_insert_msg")
                    .put("imid", messageInfo.getConversationId())
                    .put("uid2", String.valueOf(messageInfo.getTargetId()))
                    .put("type", String.valueOf(messageInfo.getConversationType()))
                    .put("msgtype", String.valueOf(messageInfo.getContentType()))
                    .send();
        }

        @Override
        public void onMessageRead(MessageInfo messageInfo) {

        }
    }

    /**
     * Ignores the notification payload and reads the current state from AccountHelper, so any
     * state-change notification re-syncs IM with the account.
     */
    private static class LoginStateListener implements INotifyListener {

        @Override
        public void onNotify(NotifyMessage notifyMessage) {
            if (AccountHelper.isLoggedIn()) {
                Logger.warn("IM >> on login state change: LOGIN");
                // 登录
                if (IMCore.getInstance().isRunning()) {
                    // While a session is running, the user is switched in place instead of logging
                    // out and back in.
                    long uid = AccountHelper.getLoginInfo().uid;
                    IMCore.getInstance().switchUser(uid);
                } else {
                    // startOnLogin repeats the running check and also loads conversations and
                    // posts the unread count.
                    startOnLogin();
                }
            } else {
                Logger.warn("IM >> on login state change: LOGOUT");
                // 退出
                stop();
            }
        }
    }

    private static class FriendListChangeListener implements INotifyListener {

        @Override
        public void onNotify(NotifyMessage message) {
            // 加好友、删好友后：1. 拉取会话列表 2. 获取好友列表，移除会话在会话列表中但是不在好友列表中的聊天
            if (!IMCore.getInstance().isRunning()) {
                // While IMCore is stopped, the change is dropped; a later startOnLogin loads
                // conversations but does not prune non-friends.
                Logger.warn("IMCore has not started, abort friend change notification");
                return;
            }
            IMCore.getInstance().loadConversationList(new PacketListener() {
                @Override
                public void onPacket(final ConversationList list) {
                    // The friend list is requested only after the conversation list arrives, so
                    // both are available together in the nested callback.
                    GundamDispatcher.dispatch("get_friend_list", Bundle.EMPTY,
                            new IResultListener() {
                                @Override
                                public void onResult(Bundle bundle) {
                                    // Null if the key is absent; removeNonFriendConversations then
                                    // returns without purging.
                                    ArrayList<FriendDTO> friendList = bundle.getParcelableArrayList("friend_list");
                                    removeNonFriendConversations(list, friendList);
                                }
                            });
                }
            });
        }

        /**
         * Example: with friend uids [10, 20], a chat-type-1 conversation of type 1 with target 30
         * is purged, the same with type 3 is kept, and one with target 10 is kept.
         */
        private void removeNonFriendConversations(ConversationList list, List<FriendDTO> friendList) {
            if (list == null || list.isEmpty() || friendList == null) {
                return;
            }
            // Null entries in the friend list are skipped rather than added as null uids.
            List<Long> uidList = new ArrayList<>(friendList.size());
            for (FriendDTO friendDTO : friendList) {
                if (friendDTO != null) {
                    uidList.add(friendDTO.uid);
                }
            }
            List<String> idList = new ArrayList<>();// 会话ID列表
            // If an item is not a ConversationInfo, the cast throws and scanning stops, but the
            // IDs collected before that point are still purged below.
            try {
                for (Object item : list) {
                    ConversationInfo conversationInfo = (ConversationInfo) item;
                    if (conversationInfo.getChatType() == 1
                            && conversationInfo.getType() != 3) {
                        if (!uidList.contains(conversationInfo.getTargetId())) {
                            idList.add(conversationInfo.getConversationId());
                        }
                    }
                }
            } catch (Exception e) {
                Logger.warn(e);
            }
            // Purging runs only after the whole scan has finished.
            for (String conversationId : idList) {
                IMCore.getInstance().purgeMessages(conversationId);
            }
        }
    }

    /**
     * All callback arguments are ignored; each call re-reads the total unread count and posts it.
     */
    private static class UnreadCountListener implements SendStatusListener {

        @Override
        public void onSendStatus(String key, int type, long value, int state) {
            int unreadCount = IMCore.getInstance().getUnreadCount();
            GenericFramework.getInstance().getEngine().postNotification(
                    "main_show_red_point",
                    new BundleBuilder()
                            .put("type", "im")
                            .put("count", unreadCount)
                            .build()
            );
        }

    }

    /**
     * Logs every error with the global chain_id; codes 5000201 and 5000202 are also forwarded as
     * "msg_intercept_login_error_code" carrying the message and code.
     */
    public static class ErrorListener implements EventListener {

        @Override
        public void onEvent(String traceId, int errorCode, String errorMsg) {
            String chainId = ParamContext.getInstance().getGlobal("chain_id");
            AcLogger.event("error_msg")
                    .put("code", String.valueOf(errorCode))
                    .put("chain_id", chainId)
                    .put("trace_id", traceId)
                    .send();
            // 用户状态异常
            if (errorCode == 5000201 ||  errorCode == 5000202) {
                Bundle bundle = new Bundle();
                bundle.putString("errorMessage", errorMsg);
                bundle.putInt("errorCode", errorCode);
                GenericFramework.sendMessage("msg_intercept_login_error_code", bundle);
            }
        }
    }


    public static class ChatMessageSender extends ConnectionHandler implements PacketFilter {

        /**
         * Subscribing this filter to both receive methods is what makes accept run; each reconnect
         * subscribes again.
         */
        @Override
        public void reconnect() {
            // 1. register receive method
            ChannelManager.getInstance().subscribe(CHANNEL_IM, new String[]{REVCHAT_METHOD, ERRORRESP_METHOD}, this);
        }

        /**
         * Sends the data as a "chat" request under the given trace ID, then reports the outcome
         * through sendRequest. A call that has already succeeded is reported at once with status 1
         * if its code equals SUCCESS_CODE, otherwise 2; an already-failed call gets 2; a pending
         * one is started and reported from its callback. Example: code 2000000 gives 1, and any
         * other code gives 2.
         */
        @Override
        public String encrypt(final String traceId, byte[] data) {
            Call2 call = ChannelManager.getInstance().request(
                    CHANNEL_IM,
                    CHAT_METHOD,
                    data,
                    traceId);
            if (call.getStatus() == Call2.STATE_SUCCESS) {
                Logger.debug("IM >> sendMessageData fast resp, traceId: %s, code: %d, msg: %s", traceId, call.getErrorCode(), call.getMessage());
                if (call.getErrorCode() == SUCCESS_CODE) {
                    sendRequest(new ConnectionHandler.Request2(traceId, call.getErrorCode(), call.getMessage(), 1));
                } else {
                    sendRequest(new ConnectionHandler.Request2(traceId, call.getErrorCode(), call.getMessage(), 2));
                }
            } else if (call.getStatus() == Call2.STATE_FAILED) {
                Logger.warn("IM >> sendMessageData fast resp error, traceId: %s, code: %d, msg: %s", traceId, call.getErrorCode(), call.getMessage());
                sendRequest(new ConnectionHandler.Request2(traceId, call.getErrorCode(), call.getMessage(), 2));
            } else {
                // In both callbacks, the first argument is logged as the trace ID and passed in
                // the trace-ID position of Request2.
                call.start(new Call2.Callback() {
                    @Override
                    public void onResult(String method, int errorCode, String message) {
                        Logger.debug("IM >> sendMessageData callback, traceId: %s, code: %d, msg: %s", method, errorCode, message);
                        if (errorCode == SUCCESS_CODE) {
                            sendRequest(new ConnectionHandler.Request2(method, errorCode, message, 1));
                        } else {
                            sendRequest(new ConnectionHandler.Request2(method, errorCode, message, 2));
                        }
                    }

                    @Override
                    public void onFailure(String method, int errorCode, Throwable throwable) {
                        Logger.warn("IM >> sendMessageData callback error, traceId: %s, code: %d", method, errorCode);
                        if (throwable != null) {
                            Logger.warn(throwable);
                        }
                        // A failure always reports status 2 with a null message, whatever the
                        // error code.
                        sendRequest(new ConnectionHandler.Request2(method, errorCode, null, 2));
                    }
                });
            }
            // The name is returned at once, even when the result is still pending.
            return call.getName();
        }

        /**
         * "revchat" data is wrapped with its trace ID and pushed into IMCore through sendCommand;
         * "errorresp" goes to onErrorResponse; every method, known or not, returns true.
         */
        @Override
        public boolean accept(ChannelMessage message) {
            switch (message.getMethod()) {
                case REVCHAT_METHOD:
                    sendCommand(new IMCore.RawMessage(message.getTraceId(), message.getData()));
                    break;
                case ERRORRESP_METHOD:
                    IMCore.getInstance().onErrorResponse(message.getTraceId(), message.getData());
                    break;
                default:
                    break;
            }
            return true;
        }
    }
}
