/*
 * Immutable holder of a chat type, a long target id and a ModelListener, stored exactly as passed.
 * All three fields are final.
 */
package com.selberix.wegame.im.core.event;

import com.selberix.wegame.im.core.listener.ModelListener;

@SuppressWarnings("unused")
public class MessageEnvelope {
    public final int chatType;
    public final long targetId;
    public final ModelListener listener;

    /**
     * No argument is checked, so listener may be null.
     */
    public MessageEnvelope(int chatType, long targetId, ModelListener listener) {
        this.chatType = chatType;
        this.targetId = targetId;
        this.listener = listener;
    }
}
