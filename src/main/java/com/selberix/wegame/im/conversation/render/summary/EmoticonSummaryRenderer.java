/*
 * Renders a text message's summary: it copies the content into a SpannableString, has
 * EmoticonUtils replace emoticon codes with images, and appends the result. EmoticonRenderFactory
 * makes a new renderer on each call.
 */
package com.selberix.wegame.im.conversation.render.summary;

import android.text.SpannableString;

import com.selberix.uikit.tool.span.SpanTextBuilder;
import com.selberix.wegame.im.conversation.render.AbstractSummaryRenderer;
import com.selberix.wegame.im.conversation.render.RenderFactory;
import com.selberix.wegame.im.conversation.render.SummaryRenderer;
import com.selberix.wegame.im.core.entity.ConversationInfo;
import com.selberix.wegame.im.plugin.emoticon.EmoticonUtils;

/**
 * The summary of a text message (content type 1): its text, "[code]" emoticons drawn as images.
 */
public class EmoticonSummaryRenderer extends AbstractSummaryRenderer {

    @Override
    public void renderSummary(ConversationInfo info, SpanTextBuilder builder) {
        super.renderSummary(info, builder);
        // A null content appends nothing and leaves the builder as the caller gave it.
        if (info.getMessageContent() != null) {
            SpannableString text = new SpannableString(info.getMessageContent());
            // 16dp converted to pixels by the display density and truncated. At density 1.33 this
            // gives 21.28, so 21. The same value is passed as both the width and the height.
            int size = (int) (builder.getResources().getDisplayMetrics().density * 16);
            EmoticonUtils.replaceEmoticonsInTypes(builder.getContext(), text, size, size);
            builder.append(text);
        }
    }

    public static class EmoticonRenderFactory implements RenderFactory {

        @Override
        public int getContentType() {
            return 1;
        }

        @Override
        public SummaryRenderer createRenderer() {
            return new EmoticonSummaryRenderer();
        }
    }
}
