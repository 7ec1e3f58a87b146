/*
 * Immutable holder of a MessageList, a single MessageInfo and an int flag, with three KIND
 * constants (1 to 3) declared beside them.
 */
package com.selberix.wegame.im.core.event;

import com.selberix.wegame.im.core.entity.MessageInfo;
import com.selberix.wegame.im.core.entity.MessageList;

public class SyncRequest {
    public static final int KIND_FIRST = 1;
    public static final int KIND_SECOND = 2;
    public static final int KIND_THIRD = 3;

    public final MessageList messages;
    public final MessageInfo message;
    public final int flag;

    public SyncRequest(MessageList messages, MessageInfo message, int flag) {
        this.messages = messages;
        this.message = message;
        this.flag = flag;
    }
}
