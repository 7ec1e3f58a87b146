/*
 * Receives a ConversationList delivered as a single packet.
 */
package com.selberix.wegame.im.core.listener;

import com.selberix.wegame.im.core.entity.ConversationList;

public interface PacketListener {

  void onPacket(ConversationList conversationList);
}
