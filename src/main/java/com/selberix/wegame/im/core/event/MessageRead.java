/*
 * Request to look up the conversation id for a chat type and target. ConversationHandler answers
 * it by calling listener.onNotify with the id found.
 */
package com.selberix.wegame.im.core.event;

import com.selberix.wegame.im.core.listener.NotifyListener;

public class MessageRead {

    public final int chatType;
    public final long targetId;
    public final NotifyListener listener;

    public MessageRead(int chatType, long targetId, NotifyListener listener) {
        this.chatType = chatType;
        this.targetId = targetId;
        this.listener = listener;
    }
}
