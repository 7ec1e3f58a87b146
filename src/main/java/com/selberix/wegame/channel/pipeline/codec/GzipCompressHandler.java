/*
 * Gzips the bytes of outgoing push packets in place and returns the same packet; non-push packets
 * pass through untouched.
 */
package com.selberix.wegame.channel.pipeline.codec;

import com.selberix.wegame.channel.message.Packet;
import com.selberix.wegame.channel.pipeline.BaseHandler;
import com.selberix.wegame.channel.pipeline.HandlerContext;
import com.selberix.wegame.channel.util.GzipUtils;
import com.selberix.wegame.channel.util.Logger;

import java.io.IOException;

/**
 * 负责 GZIP 压缩
 * <p/>
 */
public class GzipCompressHandler extends BaseHandler<Packet, Packet> {

    @Override
    public Packet handle(HandlerContext ctx, Packet packet) {
        if (packet.isPush()) {
            try {
                packet.setBytes(GzipUtils.gzip(packet.getBytes()));
            } catch (IOException e) {
                // The bytes were never replaced. PacketEncoderHandler takes the header's push bit
                // from isPush, so clearing push keeps that bit consistent with the uncompressed
                // body.
                packet.setPush(false);
                Logger.warn("Pipeline >> compression", "GZIP CompressType with error");
                Logger.warn("Pipeline >> compression", e);
            }
        }
        return packet;
    }

}
