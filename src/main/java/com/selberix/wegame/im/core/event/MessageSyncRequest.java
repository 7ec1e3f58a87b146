package com.selberix.wegame.im.core.event;

import com.selberix.wegame.im.core.entity.MessageInfo;

/**
 * Payload of event 29: a message to store, or (message null) a state change of the stored messages
 * of a conversation. MessageHandler hands the fields in this order to
 * MessageModel.updateMessageStatus(conversationId, bizType, minIndex, maxIndex, conditionStatus,
 * targetStatus, uid).
 */
public class MessageSyncRequest {

  public MessageInfo message;

  public String conversationId;

  public int bizType;

  public int minIndex;

  public int maxIndex;

  public int conditionStatus;

  public int targetStatus;
}
