/*
 * Builds the conversation-list summary line for tag messages. The renderer reuses a TagContent
 * already stored as the conversation's tag, or otherwise parses it from the message JSON and
 * stores it back on the conversation. It then appends a prefix string resource followed by the
 * tag's name. The nested factory registers this renderer for content type 8.
 */
package com.selberix.wegame.im.plugin.user.tag2;

import com.selberix.library.util.JsonUtils;
import com.selberix.uikit.tool.span.SpanTextBuilder;
import com.selberix.wegame.im.R;
import com.selberix.wegame.im.conversation.render.AbstractSummaryRenderer;
import com.selberix.wegame.im.conversation.render.RenderFactory;
import com.selberix.wegame.im.conversation.render.SummaryRenderer;
import com.selberix.wegame.im.core.entity.ConversationInfo;
import com.selberix.wegame.im.plugin.user.TagContent;

public class TagMessageRenderer extends AbstractSummaryRenderer {
    @Override
    public void renderSummary(ConversationInfo conversationInfo, SpanTextBuilder summaryBuilder) {
        TagContent tagContent = null;
        if (conversationInfo.getTag() instanceof TagContent) {
            tagContent = (TagContent) conversationInfo.getTag();
        }
        // Parsing happens only when no TagContent is cached, so later renders of the same
        // conversation skip the JSON work. If parsing yields null, null is stored and the summary
        // is left unchanged.
        if (tagContent == null) {
            tagContent = JsonUtils.fromJson(conversationInfo.getMessageContent(), TagContent.class);
            conversationInfo.setTag(tagContent);
        }
        if (tagContent != null) {
            summaryBuilder.append(R.string.im_user_tag_message_prefix).append(tagContent.name);
        }
    }

    public static class TagMessageRendererFactory implements RenderFactory {
        @Override
        public SummaryRenderer createRenderer() {
            return createTagMessageRenderer();
        }

        @Override
        public int getContentType() {
            return 8;
        }

        public TagMessageRenderer createTagMessageRenderer() {
            return new TagMessageRenderer();
        }
    }
}
