/*
 * Parses the protobuf body of each received packet in place, choosing the message type from the
 * packet code, and returns the same collection. Codes 2 (LoginReply), 4 (ConnectRequest2), 5
 * (DataMessage) and 8 (PushMessage) are understood. Any other code, or bytes that fail to parse,
 * throws and abandons the rest of the batch. Packets earlier in the batch stay updated.
 */
package com.selberix.wegame.channel.pipeline.codec;

import com.selberix.wegame.channel.exception.ChannelException;
import com.selberix.wegame.channel.message.ChannelMessage;
import com.selberix.wegame.channel.message.Packet;
import com.selberix.wegame.channel.message.proto.ConnectRequest2;
import com.selberix.wegame.channel.message.proto.DataMessage;
import com.selberix.wegame.channel.message.proto.LoginReply;
import com.selberix.wegame.channel.message.proto.PacketInfo;
import com.selberix.wegame.channel.message.proto.PushMessage;
import com.selberix.wegame.channel.pipeline.BaseHandler;
import com.selberix.wegame.channel.pipeline.HandlerContext;
import com.selberix.wegame.channel.util.Logger;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.Collection;

/**
 * 负责数据解析
 * <p/>
 */
public class ParseHandler extends BaseHandler<Collection<Packet>, Collection<Packet>> {

    @Override
    public Collection<Packet> handle(HandlerContext ctx, Collection<Packet> packets) throws ChannelException {
        for (Packet packet : packets) {
            try {
                // PacketInfo replaces any reserved value set earlier, and its code and msg become
                // priority and tag. Protobuf returns a default PacketInfo when none is present,
                // which gives empty strings and zeros.
                switch (packet.getCode()) {
                    case 2: {
                        LoginReply lr = LoginReply.parseFrom(packet.getBytes());
                        // An absent body leaves the payload null rather than an empty message.
                        packet.setPayload(lr.hasBody() ? lr.getBody() : null);
                        PacketInfo info = lr.getInfo();
                        packet.setOwnerName(info.getOwnerName());
                        packet.setReserved(info.getReserved());
                        packet.setPriority(info.getCode());
                        packet.setTag(info.getMsg());
                        break;
                    }
                    case 4: {
                        // Only the info block is used here; the payload is left as it was.
                        PacketInfo info = ConnectRequest2.parseFrom(packet.getBytes()).getInfo();
                        packet.setOwnerName(info.getOwnerName());
                        packet.setReserved(info.getReserved());
                        packet.setPriority(info.getCode());
                        packet.setTag(info.getMsg());
                        break;
                    }
                    case 5: {
                        DataMessage dataMessage = DataMessage.parseFrom(packet.getBytes());
                        // The data bytes are copied out of the ByteString into a new array for the
                        // ChannelMessage.
                        packet.setPayload(new ChannelMessage(packet.getName(), dataMessage.getType(),
                                dataMessage.getSeq(), dataMessage.getData().toByteArray()));
                        break;
                    }
                    case 8: {
                        // Only owner name and reserved come from a push message; priority and tag
                        // are left as they were.
                        PacketInfo info = PushMessage.parseFrom(packet.getBytes()).getInfo();
                        packet.setOwnerName(info.getOwnerName());
                        packet.setReserved(info.getReserved());
                        break;
                    }
                    default:
                        Logger.warn("Pipeline >> parse", "unknown protocol type: %s", packet.getCode());
                        throw new ChannelException(19, "Unknown protocol type: " + packet.getCode());
                }
            } catch (InvalidProtocolBufferException e) {
                Logger.warn("Pipeline >> parse", "parse data error");
                Logger.warn("Pipeline >> parse", e);
                // Parse failures surface as ChannelException 18, with the protobuf exception as
                // its cause.
                throw new ChannelException(18, e);
            }
        }

        return packets;
    }

}
