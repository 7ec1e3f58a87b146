package com.selberix.wegame.im.core.event;

import com.selberix.wegame.im.core.listener.ProgressListener;
import com.selberix.wegame.im.core.entity.MessageList;

/**
 * Mutable request for a message query. MessageHandler reads it on event 42 and answers with a
 * MessageQueryResult.
 */
public class SendRequest {

    public String content;
    public int index;
    public int chatType;
    public MessageList conversation;
    public ProgressListener options;
    /**
     * Defaults to 1 because the constructor never sets it. Callers change it after construction.
     */
    public int state = 1;

    public SendRequest(String content, int index, int chatType, MessageList conversation, ProgressListener options) {
        this.content = content;
        this.index = index;
        this.chatType = chatType;
        this.conversation = conversation;
        this.options = options;
    }
}
