/*
 * Renders a conversation's last-message summary as one fixed picture string, and supplies a
 * factory that ties this renderer to content type 3. The attach and recycle hooks are empty
 * because the renderer keeps no per-row state to set up or release.
 */
package com.selberix.wegame.im.plugin.imageshare.summary;

import com.selberix.uikit.tool.span.SpanTextBuilder;
import com.selberix.wegame.im.R;
import com.selberix.wegame.im.conversation.ConversationViewHolder;
import com.selberix.wegame.im.conversation.render.RenderFactory;
import com.selberix.wegame.im.conversation.render.SummaryRenderer;
import com.selberix.wegame.im.core.entity.ConversationInfo;

public class PictureSummary implements SummaryRenderer {

    @Override
    public void onRecycle(ConversationViewHolder holder, ConversationInfo data) {
    }

    @Override
    public void onAttach(ConversationViewHolder holder, ConversationInfo data) {
    }

    @Override
    public void renderSummary(ConversationInfo data, SpanTextBuilder builder) {
        // Appends the same string resource whatever the conversation data holds, so every picture
        // message reads alike in the list.
        builder.append(R.string.im_conversation_summary_picture);
    }

    public static class PictureSummaryFactory implements RenderFactory {

        @Override
        public int getContentType() {
            return 3;
        }

        @Override
        public SummaryRenderer createRenderer() {
            return newPictureSummary();
        }

        public PictureSummary newPictureSummary() {
            return new PictureSummary();
        }
    }
}
