/*
 * Holds what a summary renderer needs after its first pass. onAttach records the row and
 * conversation, renderSummary records the conversation and builder it was given, and onRecycle
 * clears all three so a recycled row's renderer keeps no stale references. Subclasses call
 * super.renderSummary before appending.
 */
package com.selberix.wegame.im.conversation.render;

import com.selberix.uikit.tool.span.SpanTextBuilder;
import com.selberix.wegame.im.conversation.ConversationViewHolder;
import com.selberix.wegame.im.core.entity.ConversationInfo;

/**
 * A renderer that keeps its row, conversation and summary builder, so a result arriving later can
 * rewrite the summary (getBuilder, then ConversationViewHolder.refreshSummary).
 */
public abstract class AbstractSummaryRenderer implements SummaryRenderer {

    private ConversationViewHolder holder;

    private ConversationInfo info;

    private SpanTextBuilder builder;

    @Override
    public void onAttach(ConversationViewHolder holder, ConversationInfo info) {
        this.holder = holder;
        this.info = info;
    }

    @Override
    public void onRecycle(ConversationViewHolder holder, ConversationInfo info) {
        // Clearing the builder means getBuilder returns null after recycling, so a late result
        // must check it before writing.
        this.holder = null;
        this.info = null;
        this.builder = null;
    }

    @Override
    public void renderSummary(ConversationInfo info, SpanTextBuilder builder) {
        this.info = info;
        this.builder = builder;
    }

    public ConversationViewHolder getHolder() {
        return holder;
    }

    public ConversationInfo getInfo() {
        return info;
    }

    public SpanTextBuilder getBuilder() {
        return builder;
    }
}
