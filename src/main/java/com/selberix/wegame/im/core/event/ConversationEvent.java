/*
 * Immutable pairing of an int eventType with a DraftInfo. KIND_FIRST and KIND_SECOND are the int
 * constants declared beside them.
 */
package com.selberix.wegame.im.core.event;

import com.selberix.wegame.im.core.model.draft.DraftInfo;

public class ConversationEvent {
    public static final int KIND_FIRST = 1;
    public static final int KIND_SECOND = 2;

    public final int eventType;
    public final DraftInfo draft;

    public ConversationEvent(int eventType, DraftInfo draft) {
        this.eventType = eventType;
        this.draft = draft;
    }
}
