/*
 * Mutable query parameters for paging a conversation's messages. MessageHandler.query passes
 * bizType, conversationId, index and limit to queryMessages and hands listener on to the
 * MessageQueryResult.
 */
package com.selberix.wegame.im.core.event;

import com.selberix.wegame.im.core.listener.ProgressListener;
import com.selberix.wegame.im.core.entity.MessageList;

public class SendRequest {

    public String conversationId;
    public int index;
    public int limit;
    public MessageList conversation;
    public ProgressListener listener;
    /**
     * Not set by the constructor, so it stays 1 unless a caller assigns it before the request is
     * handled.
     */
    public int bizType = 1;

    public SendRequest(String conversationId, int index, int limit, MessageList conversation, ProgressListener listener) {
        this.conversationId = conversationId;
        this.index = index;
        this.limit = limit;
        this.conversation = conversation;
        this.listener = listener;
    }
}
