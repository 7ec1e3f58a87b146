/*
 * Value holder pairing a ConversationInfo with an IMCore.MergeMode. Both fields are final and are
 * stored as given, with no null check.
 */
package com.selberix.wegame.im.core.event;

import com.selberix.wegame.im.core.IMCore;
import com.selberix.wegame.im.core.entity.ConversationInfo;

public class ConversationMerge {

    public final ConversationInfo conversation;
    public final IMCore.MergeMode mode;

    public ConversationMerge(ConversationInfo conversation, IMCore.MergeMode mode) {
        this.conversation = conversation;
        this.mode = mode;
    }

}
