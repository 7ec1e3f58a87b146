/*
 * Serializes an outgoing packet's payload into its byte field, choosing the encoding from the
 * packet code. Codes 1, 2 and 4 to 9 expect a protobuf message payload. Code 3 expects
 * Credentials, which are wrapped in a PacketMessage together with the owner name. Any other code
 * is logged and aborts with ChannelException 19.
 */
package com.selberix.wegame.channel.pipeline.codec;

import com.selberix.wegame.channel.exception.ChannelException;
import com.selberix.wegame.channel.message.Credentials;
import com.selberix.wegame.channel.message.Packet;
import com.selberix.wegame.channel.message.proto.PacketMessage;
import com.selberix.wegame.channel.pipeline.BaseHandler;
import com.selberix.wegame.channel.pipeline.HandlerContext;
import com.selberix.wegame.channel.util.Logger;
import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;

/**
 * 负责将消息体打包为字节
 */
public class PackHandler extends BaseHandler<Packet, Packet> {

    @Override
    public Packet handle(HandlerContext ctx, Packet input) throws ChannelException {
        switch (input.getCode()) {
            case 1:
            case 2:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                // A payload that is not an AbstractMessageLite fails here with ClassCastException,
                // not ChannelException.
                input.setBytes(((AbstractMessageLite) input.getPayload()).toByteArray());
                break;
            case 3:
                Credentials credentials = (Credentials) input.getPayload();
                // The key is copied into a ByteString. Generated protobuf setters reject null, so
                // a null owner name, token or signature fails while the message is built.
                input.setBytes(
                        PacketMessage.newBuilder().setOwnerName(input.getOwnerName())
                                .setKey(ByteString.copyFrom(credentials.getKey()))
                                .setToken(credentials.getToken())
                                .setSignature(credentials.getSignature())
                                .build().toByteArray()
                );
                break;
            default:
                Logger.warn("Pipeline >> pack", "unknown protocol type: %s", input.getCode());
                throw new ChannelException(19, "Unknown protocol type: " + input.getCode());
        }
        return input;
    }

}
