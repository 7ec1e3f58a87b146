/*
 * Converts between MessageInfo and protobuf bytes. Decoding reads the ReceivedMessage type and
 * encoding writes the SendMessage type, which carry different field sets. Neither direction
 * throws: failures are logged under the "Protocol" tag and null is returned.
 */
package com.selberix.wegame.im.core.protocol;

import com.selberix.wegame.im.core.entity.MessageInfo;
import com.selberix.wegame.im.core.log.IMLogger;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

public class ProtocolCodec {

    public static final String TAG = "Protocol";

    public MessageInfo decode(byte[] bytes) {
        try {
            // Content arrives as raw bytes and is decoded as UTF-8 into a string.
            MessageProtos.ReceivedMessage chatMessage = MessageProtos.ReceivedMessage.parseFrom(bytes);
            // Message id, temp-conversation flag and conversation type are read here but not
            // written by encode, while fromId is written by encode but not read here.
            MessageInfo messageInfo = new MessageInfo();
            messageInfo.setMessageId(chatMessage.getMessageId());
            messageInfo.setSenderUid(chatMessage.getSenderUid());
            messageInfo.setTargetId(chatMessage.getTargetId());
            messageInfo.setChatType(chatMessage.getChatType());
            messageInfo.setContentType(chatMessage.getContentType());
            messageInfo.setContent(chatMessage.getContent().toStringUtf8());
            messageInfo.setTimestamp(chatMessage.getTimestamp());
            messageInfo.setConversationId(chatMessage.getConversationId());
            messageInfo.setTempConversation(chatMessage.getTempConversation());
            messageInfo.setConversationType(chatMessage.getConversationType());
            return messageInfo;
        } catch (InvalidProtocolBufferException e) {
            IMLogger.warn(TAG, "Error on unmarshall().");
            IMLogger.warn(TAG, e);
        } catch (Exception e) {
            IMLogger.warn(TAG, "Unexpected exception occurs on unmarshall().");
            IMLogger.warn(TAG, e);
        }
        return null;
    }

    public byte[] encode(MessageInfo messageInfo) {
        byte[] bytes = null;
        try {
            MessageProtos.SendMessage chatMessage = (MessageProtos.SendMessage) MessageProtos.SendMessage.newBuilder()
                    .setSenderUid(messageInfo.getSenderUid())
                    .setTargetId(messageInfo.getTargetId())
                    .setChatType(messageInfo.getChatType())
                    .setContentType(messageInfo.getContentType())
                    .setContent(ByteString.copyFromUtf8(messageInfo.getContent()))
                    .setTimestamp(messageInfo.getTimestamp())
                    .setFromId(messageInfo.getFromId())
                    .setConversationId(messageInfo.getConversationId()).build();
            bytes = chatMessage.toByteArray();
        } catch (Exception e) {
            IMLogger.warn(TAG, "Unexpected exception occurs on marshall().");
            IMLogger.warn(TAG, e);
        }
        return bytes;
    }
}
