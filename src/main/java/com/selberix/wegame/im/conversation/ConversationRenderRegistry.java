package com.selberix.wegame.im.conversation;

import android.util.SparseArray;

import com.selberix.wegame.im.conversation.action.ConversationActionFactory;
import com.selberix.wegame.im.conversation.action.ConversationItemAction;
import com.selberix.wegame.im.conversation.render.RenderFactory;
import com.selberix.wegame.im.conversation.render.SummaryRenderer;

import java.util.List;

/**
 * What a conversation row uses: the row action of each conversation type and the summary renderer
 * of each last-message content type.
 */
public class ConversationRenderRegistry {

    private final SparseArray<ConversationActionFactory> actionFactories = new SparseArray<>();

    private final SparseArray<RenderFactory> renderFactories = new SparseArray<>();

    public ConversationRenderRegistry(List<ConversationActionFactory> actionFactories,
                                      List<RenderFactory> renderFactories) {
        for (ConversationActionFactory factory : actionFactories) {
            for (int type : factory.getSupportedTypes()) {
                this.actionFactories.put(type, factory);
            }
        }
        for (RenderFactory factory : renderFactories) {
            this.renderFactories.put(factory.getContentType(), factory);
        }
    }

    /**
     * A new action for the conversation type, or null.
     */
    public ConversationItemAction createAction(int conversationType) {
        ConversationActionFactory factory = actionFactories.get(conversationType);
        return factory == null ? null : factory.create();
    }

    /**
     * A new renderer for the content type, or null.
     */
    public SummaryRenderer createRenderer(int contentType) {
        RenderFactory factory = renderFactories.get(contentType);
        return factory == null ? null : factory.createRenderer();
    }
}
