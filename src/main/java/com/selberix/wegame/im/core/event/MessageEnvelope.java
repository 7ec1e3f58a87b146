package com.selberix.wegame.im.core.event;

import com.selberix.wegame.im.core.listener.ModelListener;

/**
 * Immutable holder. The three fields are set once in the constructor and never reassigned.
 */
@SuppressWarnings("unused")
public class MessageEnvelope {
    public final int type;
    public final long timestamp;
    public final ModelListener payload;

    /**
     * No argument is checked, so payload may be null.
     */
    public MessageEnvelope(int type, long timestamp, ModelListener payload) {
        this.type = type;
        this.timestamp = timestamp;
        this.payload = payload;
    }
}
