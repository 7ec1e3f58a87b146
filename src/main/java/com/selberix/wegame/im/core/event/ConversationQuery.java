/*
 * Parameters for a conversation operation, keyed either by a conversation id or by a Filter over
 * ConversationInfo, each with a type and an unread count. ConversationHandler reads only
 * conversationId and unreadCount, under event 33.
 */
package com.selberix.wegame.im.core.event;

import com.selberix.wegame.im.core.entity.ConversationInfo;
import com.selberix.wegame.im.core.entity.Filter;

public class ConversationQuery {
    public static final int KIND_FIRST = 1;
    public static final int KIND_SECOND = 2;
    public static final int KIND_THIRD = 3;

    public final String conversationId;
    public final int type;
    public final int unreadCount;
    public final Filter<ConversationInfo> filter;

    public ConversationQuery(String conversationId, int type, int unreadCount) {
        this.conversationId = conversationId;
        this.type = type;
        this.unreadCount = unreadCount;
        filter = null;
    }

    /**
     * Filter form: conversationId is left null, mirroring the other constructor, which leaves
     * filter null.
     */
    public ConversationQuery(Filter<ConversationInfo> filter, int type, int unreadCount) {
        conversationId = null;
        this.type = type;
        this.unreadCount = unreadCount;
        this.filter = filter;
    }
}
