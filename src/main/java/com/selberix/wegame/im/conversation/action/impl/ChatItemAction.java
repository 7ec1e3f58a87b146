/*
 * Handles a click on a chat conversation row by logging a click event and then opening the chat
 * page with the conversation's target id, id and type. The nested factory returns a new instance
 * on each create call and claims types 1, 2 and 3.
 */
package com.selberix.wegame.im.conversation.action.impl;

import com.selberix.library.aclog.AcLogger;
import com.selberix.wegame.core.pagerouting.Navigation;
import com.selberix.wegame.im.conversation.ConversationViewHolder;
import com.selberix.wegame.im.conversation.action.ConversationActionFactory;
import com.selberix.wegame.im.conversation.action.ConversationItemAction;
import com.selberix.wegame.im.core.entity.ConversationInfo;
import cn.brivovia.genericframework.tools.BundleBuilder;

public class ChatItemAction implements ConversationItemAction {

    @Override
    public void prepare(ConversationViewHolder holder, ConversationInfo info) {

    }

    @Override
    public void decorate(ConversationViewHolder holder, ConversationInfo info) {
    }

    @Override
    public void onClick(ConversationInfo info) {
        // The red flag only says whether unread messages exist, so an unread count of 3 logs "1"
        // and a count of 0 logs "0".
        AcLogger.logEvent("click_chat_item")
                .params()
                .put("type", String.valueOf(info.getType()))
                .put("uid2", String.valueOf(info.getTargetId()))
                .put("red", info.getUnreadCount() > 0? "1": "0")
                .log();

        // The page is named by a class string and receives its arguments through the bundle keys
        // targetId, conversationId and conversationType.
        Navigation.startPage("com.selberix.wegame.im.chat.ChatFragment",
                new BundleBuilder()
                        .put("targetId", info.getTargetId())
                        .put("conversationId", info.getConversationId())
                        .put("conversationType", info.getType())
                        .build(),
                2
        );
    }

    public static class ChatItemActionFactory implements ConversationActionFactory {

        @Override
        public ConversationItemAction create() {
            return newAction();
        }

        @Override
        public int[] getSupportedTypes() {
            // A new array is built on each call, so a caller cannot change the set that later
            // calls return.
            return new int[]{1, 2, 3};
        }

        public ChatItemAction newAction() {
            return new ChatItemAction();
        }
    }
}
