package com.selberix.wegame.im.conversation.render;

import com.selberix.uikit.tool.span.SpanTextBuilder;
import com.selberix.wegame.im.conversation.ConversationViewHolder;
import com.selberix.wegame.im.core.entity.ConversationInfo;

/**
 * Writes the last-message summary of a conversation row; attached to a row while it shows a
 * conversation whose last message has the renderer's content type.
 */
public interface SummaryRenderer {

    void onAttach(ConversationViewHolder holder, ConversationInfo info);

    void onRecycle(ConversationViewHolder holder, ConversationInfo info);

    void renderSummary(ConversationInfo info, SpanTextBuilder builder);
}
