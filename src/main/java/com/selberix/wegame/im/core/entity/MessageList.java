/*
 * Ordered, observable list of messages tagged with a conversation id, with helpers for its first
 * timestamp, its first and last non-negative message index, and whether the last message is
 * temporary.
 */
package com.selberix.wegame.im.core.entity;

import java.util.ArrayList;

/**
 * Observable message list of a conversation.
 */
public class MessageList extends ObservedList<MessageInfo> {

    private String conversationId;

    public String getConversationId() {
        return conversationId;
    }

    public MessageList() {
        // Uses an empty string, not null, as the conversation id.
        this("");
    }

    public MessageList(String conversationId) {
        super(new ArrayList<MessageInfo>());
        this.conversationId = conversationId;
    }

    /**
     * Get the timestamp of the first message, or 0 if the list is empty.
     */
    public long getFirstTimestamp() {
        return size() > 0 ? get(0).getTimestamp() : 0;
    }

    /**
     * Returns the stored index value of the first message whose index is non-negative, not its
     * list position; negatives such as INDEX_DRAFT and INDEX_FAKE are skipped. Example: indexes
     * -1, 7, 8 give 7, and findLastValidIndex gives 8. Returns -1 when none qualifies.
     */
    public int findFirstValidIndex() {
        if (size() > 0) {
            for (int i = 0; i < size(); i++) {
                final int index = get(i).getIndex();
                if (index >= 0) {
                    return index;
                }
            }
        }
        return -1;
    }

    public int findLastValidIndex() {
        if (size() > 0) {
            for (int i = size() - 1; i >= 0; i--) {
                final int index = get(i).getIndex();
                if (index >= 0) {
                    return index;
                }
            }
        }
        return -1;
    }

    public boolean isLastTempConversation() {
        return size() > 0 ? get(size() - 1).isTempConversation() : false;
    }
}
