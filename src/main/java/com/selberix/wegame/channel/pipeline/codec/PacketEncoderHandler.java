/*
 * Turns an outgoing packet into a Payload that writes one single-packet frame when asked: header,
 * count 1, name bytes, code, body size and body. The packet's fields are read when writeTo runs,
 * not when handle runs.
 */
package com.selberix.wegame.channel.pipeline.codec;

import com.selberix.wegame.channel.message.Packet;
import com.selberix.wegame.channel.pipeline.BaseHandler;
import com.selberix.wegame.channel.pipeline.HandlerContext;
import com.selberix.wegame.channel.queue.Payload;

import java.nio.ByteBuffer;

public class PacketEncoderHandler extends BaseHandler<Packet, Payload> {

    @Override
    public Payload handle(HandlerContext ctx, final Packet input) {
        return new Payload() {
            @Override
            public int writeTo(ByteBuffer buffer) {
                return buffer
                        .put(buildHeader(input))
                        .putInt(1)
                        .put(input.getName().getBytes())
                        .putInt(input.getCode())
                        .putInt(input.size())
                        .put(input.getBytes())
                        .limit();
            }

            @Override
            public void release() {

            }
        };
    }

    // 4-byte header: type (4 bits), push flag (1 bit), reserved (2 bits),
    // then the sequence number split across the next two bytes
    private byte[] buildHeader(Packet packet) {
        // Type fills bits 7-4 of byte 0, push bit 3 and reserved bits 2-1. Only the low five bits
        // of seq are kept. For example, seq 13 gives byte 1 = 0x03 and byte 2 = 0x40.
        return new byte[] {
                (byte) (packBits(packet.getType(), 4, 0) |
                        packBits(packet.isPush() ? 1 : 0, 1, 4) |
                        packBits(packet.getReserved(), 2, 5) |
                        packBits(0, 1, 7)),
                (byte) (packBits(0, 5, 0) | (packet.getSeq() >> 2 & 0x07)),
                (byte) packBits(packet.getSeq(), 2, 0),
                (byte) 0
        };
    }

    /**
     * Masks value to its low bits and shifts it so the field starts position bits below the most
     * significant bit. For example, packBits(1, 1, 4) = 1 << 3 = 0x08.
     */
    private byte packBits(int value, int bits, int position) {
        return (byte) ((value & (0xFF >> (8 - bits))) << (8 - bits - position));
    }
}
