package com.selberix.wegame.im.core.event;

import com.selberix.wegame.im.core.listener.ProgressListener;
import com.selberix.wegame.im.core.entity.MessageInfo;

import java.util.List;

/**
 * Reply to a SendRequest. It echoes the request's bizType, conversationId, index and limit next to the
 * rows found.
 */
public class MessageQueryResult {

    public final int bizType;
    public final String conversationId;
    public final int index;
    public final int limit;
    public final List<MessageInfo> messages;
    /**
     * The only non-final field. MessageHandler.query sets it after construction from the request's
     * listener.
     */
    public ProgressListener listener;

    public MessageQueryResult(int bizType, String conversationId, int index, int limit, List<MessageInfo> messages) {
        this.bizType = bizType;
        this.conversationId = conversationId;
        this.index = index;
        this.limit = limit;
        this.messages = messages;
    }
}
