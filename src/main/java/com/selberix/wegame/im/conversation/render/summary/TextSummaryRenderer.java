/*
 * Renders a tip message's summary by appending its content unchanged, with no emoticon or other
 * span processing. TextRenderFactory makes a new renderer on each call.
 */
package com.selberix.wegame.im.conversation.render.summary;

import com.selberix.uikit.tool.span.SpanTextBuilder;
import com.selberix.wegame.im.conversation.render.AbstractSummaryRenderer;
import com.selberix.wegame.im.conversation.render.RenderFactory;
import com.selberix.wegame.im.conversation.render.SummaryRenderer;
import com.selberix.wegame.im.core.entity.ConversationInfo;

/**
 * The summary of a tip message (content type 5): its text as it is.
 */
public class TextSummaryRenderer extends AbstractSummaryRenderer {

    @Override
    public void renderSummary(ConversationInfo info, SpanTextBuilder builder) {
        // Recording info and builder through super keeps getBuilder usable for a later rewrite. A
        // null content then appends nothing.
        super.renderSummary(info, builder);
        if (info.getMessageContent() != null) {
            builder.append(info.getMessageContent());
        }
    }

    public static class TextRenderFactory implements RenderFactory {

        @Override
        public int getContentType() {
            return 5;
        }

        @Override
        public SummaryRenderer createRenderer() {
            return new TextSummaryRenderer();
        }
    }
}
