/*
 * Renders a card message's summary by parsing the message content with CardMessageInfo.parse and
 * appending the card's text. CardRenderFactory hands out a new renderer on each createRenderer
 * call.
 */
package com.selberix.wegame.im.conversation.render.summary;

import com.selberix.uikit.tool.span.SpanTextBuilder;
import com.selberix.wegame.im.chat.item.CardMessageInfo;
import com.selberix.wegame.im.conversation.render.AbstractSummaryRenderer;
import com.selberix.wegame.im.conversation.render.RenderFactory;
import com.selberix.wegame.im.conversation.render.SummaryRenderer;
import com.selberix.wegame.im.core.entity.ConversationInfo;

/**
 * The summary of a card message (content type 7): the card's text.
 */
public class CardSummaryRenderer extends AbstractSummaryRenderer {

    @Override
    public void renderSummary(ConversationInfo info, SpanTextBuilder builder) {
        // The super call records info and builder first, so a later rewrite through getBuilder
        // works even when nothing is appended.
        super.renderSummary(info, builder);
        CardMessageInfo card = CardMessageInfo.parse(info.getMessageContent());
        // Content that parses to nothing, or a card without text, leaves the summary empty instead
        // of throwing.
        if (card != null && card.content != null) {
            builder.append(card.content);
        }
    }

    public static class CardRenderFactory implements RenderFactory {

        @Override
        public int getContentType() {
            return 7;
        }

        @Override
        public SummaryRenderer createRenderer() {
            return new CardSummaryRenderer();
        }
    }
}
