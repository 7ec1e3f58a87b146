package com.selberix.wegame.im.core.event;

import com.selberix.wegame.im.core.listener.ProgressListener;
import com.selberix.wegame.im.core.entity.MessageInfo;

import java.util.List;

/**
 * Reply to a SendRequest. It echoes the request's state, content, index and chatType next to the
 * rows found.
 */
public class MessageQueryResult {

    public final int state;
    public final String content;
    public final int index;
    public final int chatType;
    public final List<MessageInfo> messages;
    /**
     * The only non-final field. MessageHandler.query sets it after construction from the request's
     * options.
     */
    public ProgressListener conversation;

    public MessageQueryResult(int state, String content, int index, int chatType, List<MessageInfo> messages) {
        this.state = state;
        this.content = content;
        this.index = index;
        this.chatType = chatType;
        this.messages = messages;
    }
}
