/*
 * Builds item actions and names the conversation type values each one handles.
 */
package com.selberix.wegame.im.conversation.action;

public interface ConversationActionFactory<T extends ConversationItemAction> {

    int[] getSupportedTypes();

    T create();
}
