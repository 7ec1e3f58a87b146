/*
 * Keeps a love-message conversation, type 4, up to date in the IM conversation list. Pushed love
 * messages are saved with their unread count merged through the UNREAD_COUNT_DELTA mode.
 * Page-foreground, account-change and network-reconnect events instead pull the last unread love
 * message and save it with the server's count. The loveConversationActive flag gates those pulls,
 * and conversation add, update and remove callbacks keep it current. showLoveMessage is the one
 * path that turns a message into a saved ConversationInfo.
 */
package com.selberix.wegame.im.user;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.genericframework.basic.GenericFramework;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.INotifyListener;
import cn.brivovia.genericframework.basic.NotifyMessage;

import com.selberix.wegame.channel.network.NetworkListener;
import com.selberix.wegame.core.platformadapter.channel.ChannelManager;
import com.selberix.wegame.core.platformadapter.gundam.account.AccountHelper;
import com.selberix.wegame.im.R;
import com.selberix.wegame.im.core.IMCore;
import com.selberix.wegame.im.core.entity.ConversationInfo;
import com.selberix.wegame.im.core.listener.ConversationListener;
import com.selberix.wegame.user.open.dto.UserLoveMessageDTO;

public class LoveMessageNotifier implements INotifyListener {

    /**
     * 会话是否存在
     */
    private boolean loveConversationActive = false;

    /**
     * Must be called once before any events arrive. It subscribes to three named notifications,
     * then attaches a network listener and a conversation observer.
     */
    public void register() {
        GenericFramework.getInstance().getEngine().addObserverByName("notification_on_page_foreground", this);
        GenericFramework.getInstance().getEngine().addObserverByName("receive_user_love_message", this);
        GenericFramework.getInstance().getEngine().addObserverByName("notify_account_state_changed", this);
        // Regaining mobile or wifi connectivity triggers a pull; a disconnect does nothing.
        ChannelManager.getInstance().addListener(new NetworkListener() {
            @Override
            public void onMobileConnected(Context context) {
                refresh();
            }

            @Override
            public void onWifiConnected(Context context) {
                refresh();
            }

            @Override
            public void onDisconnected(Context context) {

            }
        });
        IMCore.getInstance().addConversationObserver(new ConversationListener() {
            @Override
            public void onConversationAdded(ConversationInfo conversation) {
                // Only conversations of type 4 with a non-empty id touch the flag; every other
                // conversation is ignored.
                if (conversation != null && !TextUtils.isEmpty(conversation.getConversationId()) && conversation.getType() == 4) {
                    loveConversationActive = true;
                }
            }

            @Override
            public void onConversationUpdated(ConversationInfo conversation) {
                if (conversation != null && !TextUtils.isEmpty(conversation.getConversationId()) && conversation.getType() == 4) {
                    loveConversationActive = true;
                }
            }

            @Override
            public void onConversationRemoved(ConversationInfo conversation) {
                if (conversation != null && !TextUtils.isEmpty(conversation.getConversationId()) && conversation.getType() == 4) {
                    loveConversationActive = false;
                }
            }
        });
    }

    /**
     * Drops the message unless it has a conversation id, a message id and a non-zero target uid.
     * The saved conversation is type 4 with a fixed title and the like avatar as a resource icon.
     * Pushes pass true to use the delta merge mode; pulls pass false to use the plain save.
     */
    public void showLoveMessage(IMLoveUserMessage loveMessage, int unreadCount, boolean useUnreadCountDeltaMerge) {
        if (loveMessage != null
                && !TextUtils.isEmpty(loveMessage.conversationId)
                && !TextUtils.isEmpty(loveMessage.msgId)
                && loveMessage.targetUid != 0) {

            ConversationInfo conversationInfo = new ConversationInfo();
            // conversation type 4 is used for love messages
            conversationInfo.setType(4);
            conversationInfo.setConversationId(loveMessage.conversationId);
            conversationInfo.setMessageId(loveMessage.msgId);
            conversationInfo.setTargetId(loveMessage.targetUid);
            conversationInfo.setMessageContentType(loveMessage.contentType);
            conversationInfo.setMessageContent(loveMessage.content);
            conversationInfo.setTimestamp(loveMessage.sendTime);
            conversationInfo.setMessageTitle("爱心点亮消息");
            conversationInfo.setUnreadCount(unreadCount);
            conversationInfo.setIconUrl(com.taobao.phenix.request.SchemeInfo.wrapRes(R.drawable.im_list_avatar_like));
            if (useUnreadCountDeltaMerge) {
                IMCore.getInstance().saveConversation(conversationInfo, IMCore.MergeMode.UNREAD_COUNT_DELTA);
            } else {
                IMCore.getInstance().saveConversation(conversationInfo);
            }
        }
    }

    private void fetchLastUnreadLoveMessage() {
        if (loveConversationActive) {
            // Pulls only for a logged-in user while IMCore is running; otherwise the event is
            // silently skipped.
            if (AccountHelper.isLoggedIn() && IMCore.getInstance().isRunning()) {
                GenericFramework.sendMessageForResult("get_last_unread_love_message", null, new IResultListener() {
                    @Override
                    public void onResult(Bundle bundle) {
                        // A failed result is ignored. On success with missing data or userInfo,
                        // msgId stays null and targetUid stays 0, so showLoveMessage drops the
                        // message even though the conversation id and count are read.
                        boolean success = bundle.getBoolean("success");
                        if (success) {
                            IMLoveUserMessage userMessage = new IMLoveUserMessage();
                            UserLoveMessageDTO userLoveMessageDTO = bundle.getParcelable("data");
                            if (userLoveMessageDTO != null && userLoveMessageDTO.userInfo != null) {
                                // The target uid is the logged-in user's own uid, not the sender
                                // described by userInfo.
                                userMessage.targetUid = AccountHelper.getLoginInfo().uid;
                                userMessage.content = userLoveMessageDTO.content;
                                userMessage.msgId = userLoveMessageDTO.msgId;
                                userMessage.sendTime = userLoveMessageDTO.sendTime;
                                userMessage.contentType = userLoveMessageDTO.contentType;
                                userMessage.conversationType = 4;
                            }

                            userMessage.conversationId = bundle.getString("conversation_id");
                            int unreadCount = bundle.getInt("unread_count");
                            showLoveMessage(userMessage, unreadCount, false);
                        }
                    }
                });
            }
        }
    }

    private void refresh() {
        fetchLastUnreadLoveMessage();
    }

    @Override
    public void onNotify(NotifyMessage message) {
        if ("receive_user_love_message".equals(message.name)) {
            Bundle bundleData = message.bundleData;
            IMLoveUserMessage loveMessage = bundleData.getParcelable("data");
            // A push counts as one unread message. A bundle without data yields null, which
            // showLoveMessage ignores.
            showLoveMessage(loveMessage, 1, true);
        }  else if ("notify_account_state_changed".equals(message.name)) {
            // Account changes and returning to the foreground both re-pull the latest unread
            // message, subject to the same gate.
            fetchLastUnreadLoveMessage();
        } else if ("notification_on_page_foreground".equals(message.name)) {
            fetchLastUnreadLoveMessage();
        }
    }
}
