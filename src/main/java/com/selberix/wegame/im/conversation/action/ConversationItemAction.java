/*
 * Per-row behaviour for a conversation list item: preparing and decorating its view holder with
 * the conversation's data, and reacting to a click.
 */
package com.selberix.wegame.im.conversation.action;

import com.selberix.wegame.im.conversation.ConversationViewHolder;
import com.selberix.wegame.im.core.entity.ConversationInfo;

public interface ConversationItemAction {

    void prepare(ConversationViewHolder holder, ConversationInfo info);

    void onClick(ConversationInfo info);

    void decorate(ConversationViewHolder holder, ConversationInfo info);
}
