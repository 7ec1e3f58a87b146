package com.selberix.wegame.im.conversation.render;

/**
 * Makes the summary renderers of one message content type for the conversation list.
 */
public interface RenderFactory {

    int getContentType();

    SummaryRenderer createRenderer();
}
