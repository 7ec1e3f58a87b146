package com.selberix.wegame.im.core.event;

import com.selberix.wegame.im.core.entity.MessageInfo;

/**
 * Payload of event 29: a message to store, or (message null) a state change of the stored messages
 * of a conversation. MessageHandler hands the fields in this order to
 * MessageModel.updateMessageStatus(conversationId, bizType, minIndex, maxIndex, conditionStatus,
 * targetStatus, uid), so fromState is the biz type, toState the lowest index, chatType the highest
 * index, count the state to change and index the new state.
 */
public class MessageSyncRequest {

  public MessageInfo message;

  public String conversationId;

  public int fromState;

  public int toState;

  public int chatType;

  public int count;

  public int index;
}
