/*
 * Splits a received byte buffer into packets. A batch is an 8-byte prefix, a 4-byte header plus an
 * int count, followed by cnt entries, each a 32-byte name, an int code, an int size and size body
 * bytes. When any part is missing, stash rewinds to the batch start, hands all bytes from there to
 * the context as pending data, and handle returns null. Bytes left after a complete batch go to
 * the channel's sendLater.
 */
package com.selberix.wegame.channel.pipeline.codec;

import com.selberix.wegame.channel.exception.ChannelException;
import com.selberix.wegame.channel.message.Packet;
import com.selberix.wegame.channel.pipeline.BaseHandler;
import com.selberix.wegame.channel.pipeline.HandlerContext;
import com.selberix.wegame.channel.util.BitUtils;
import com.selberix.wegame.channel.util.Logger;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class PacketDecoder extends BaseHandler<ByteBuffer, Collection<Packet>> {

    private static final int MAX_PACKET_COUNT = 256;
    private static final int MAX_PACKET_SIZE  = 0x4000;

    @Override
    public Collection<Packet> handle(HandlerContext ctx, ByteBuffer input) throws ChannelException {
        int start = input.position();
        // Fewer than 8 bytes cannot hold the header and count, so the whole input is kept for the
        // next read.
        if (input.remaining() < 8) {
            stash(ctx, input, start);
            return null;
        }
        byte[] headerBytes = new byte[4];
        //头长度为4;
        input.get(headerBytes);
        // header bit fields: version, flag, reserved
        int version = BitUtils.bytesToInt(headerBytes, 0, 4);
        int hasCmaas = BitUtils.bytesToInt(headerBytes, 4, 1);
        int flag = BitUtils.bytesToInt(headerBytes, 5, 2);
        BitUtils.bytesToInt(headerBytes, 7, 6);

        // Only versions 0 and 1 are accepted; any other value fails the whole buffer with
        // ChannelException 13.
        if (version < 0 || version > 1) {
            Logger.warn("Pipeline >> Deserialization", "invalid protocol version: %d", version);
            throw new ChannelException(13, "invalid protocol version");
        }

        int cnt = input.getInt();
        // Counts from 1 to MAX_PACKET_COUNT (256) pass; 0, negatives and anything larger throw
        // ChannelException 13.
        if (cnt <= 0) {
            Logger.warn("Pipeline >> Deserialization", "invalid packet count?: %d", cnt);
            throw new ChannelException(13, "invalid packet size: " + cnt);
        }
        if (cnt > MAX_PACKET_COUNT) {
            Logger.warn("Pipeline >> Deserialization", "invalid packet count?: %d", cnt);
            throw new ChannelException(13, "invalid packet count: " + cnt);
        }

        Collection<Packet> packets;
        // If the single packet is incomplete, stash has already read the buffer to its limit. The
        // remaining-bytes check below then does nothing and null is returned.
        if (cnt == 1) {
            Packet packet = decodePacket(ctx, input, start, version, hasCmaas, flag);
            packets = (packet != null) ? Collections.singletonList(packet) : null;
        } else {

            packets = new ArrayList<>(cnt);
            for (int i = 0; i < cnt; ++i) {
                Packet packet = decodePacket(ctx, input, start, version, hasCmaas, flag);
                if (packet != null) {
                    packets.add(packet);
                } else {
                    // the whole batch is stashed and decoded again once the rest has been read
                    return null;
                }
            }
        }

        // resend remaining bytes for decoding
        if (input.hasRemaining()) {
            Logger.debug("Pipeline >> Deserialization", "remaining: %d Bytes, post received packet.", input.remaining());
            ctx.getChannel().sendLater(input);
        }

        return packets;
    }

    private Packet decodePacket(HandlerContext ctx, ByteBuffer input, int start, final int protocolType, final int flag, final int reserved) throws ChannelException {
        // 40 bytes is the fixed per-packet prefix: 32 for the name plus two 4-byte ints.
        if (input.remaining() < 40) {
            stash(ctx, input, start);
            return null;
        }
        byte[] nameBytes = new byte[32];
        input.get(nameBytes);
        // Decoded with the platform default charset; zero padding bytes stay in the name as
        // characters.
        String name = new String(nameBytes);

        int code = input.getInt();
        int size = input.getInt();

        // The body size must be 1 to MAX_PACKET_SIZE (16384) bytes. A bad size throws
        // ChannelException 16 instead of stashing.
        if (size <= 0 || size > MAX_PACKET_SIZE) {
            throw new ChannelException(16, "invalid packet size: " + size);
        }
        int remaining = input.remaining();
        if (size > remaining) {
            Logger.warn("Pipeline >> Deserialization", "stash incomplete packet, expect: %d, but remaining: %s", size, remaining);
            stash(ctx, input, start);
            return null;
        }

        byte[] data = new byte[size];
        input.get(data);
        // protocolType, flag and reserved receive handle's version, hasCmaas and flag in that
        // order; push is set only when flag is positive.
        Packet packet = new Packet(name, protocolType, code);
        packet.setPush(flag > 0);
        packet.setReserved(reserved);
        packet.setBytes(data);
        return packet;
    }

    /**
     * Keeps the bytes from the batch's start for the next read; setPendingData also ends this run.
     */
    private static void stash(HandlerContext ctx, ByteBuffer input, int start) {
        input.position(start);
        byte[] pending = new byte[input.remaining()];
        input.get(pending);
        ctx.setPendingData(pending);
    }

}
