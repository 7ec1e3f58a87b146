/*
 * Callback receiving the conversation found for a type and target id, which may be null.
 */
package com.selberix.wegame.im.core.listener;

import android.support.annotation.Nullable;

import com.selberix.wegame.im.core.entity.ConversationInfo;

public interface ConversationCallback {

  void onConversation(int type, long targetId, @Nullable ConversationInfo conversation);
}
