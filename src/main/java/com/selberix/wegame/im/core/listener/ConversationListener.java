/*
 * Observer notified when a conversation is added, updated or removed, with its ConversationInfo.
 */
package com.selberix.wegame.im.core.listener;

import com.selberix.wegame.im.core.entity.ConversationInfo;

public interface ConversationListener {

    void onConversationAdded(ConversationInfo info);

    void onConversationUpdated(ConversationInfo info);

    void onConversationRemoved(ConversationInfo info);
}
