/*
 * Gunzips the bytes of each received push packet in place and gathers the packets into a new list
 * in input order. A packet that fails to decompress is logged and left out. Non-push packets are
 * copied over unchanged, and an empty input yields an empty list.
 */
package com.selberix.wegame.channel.pipeline.codec;

import com.selberix.wegame.channel.message.Packet;
import com.selberix.wegame.channel.pipeline.BaseHandler;
import com.selberix.wegame.channel.pipeline.HandlerContext;
import com.selberix.wegame.channel.util.GzipUtils;
import com.selberix.wegame.channel.util.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

/**
 * 负责 GZIP 解压缩
 * <p/>
 */
public class GzipUncompressHandler extends BaseHandler<Collection<Packet>, Collection<Packet>> {

    @Override
    public Collection<Packet> handle(HandlerContext ctx, Collection<Packet> packets) {
        Collection<Packet> kept = new ArrayList<Packet>(packets.size());
        for (Packet packet : packets) {
            if (packet.isPush()) {
                try {
                    packet.setBytes(GzipUtils.gunzip(packet.getBytes()));
                } catch (IOException e) {
                    Logger.warn("Pipeline >> compression", "GZIP Uncompress with error");
                    Logger.warn("Pipeline >> compression", e);
                    // Only this packet is dropped; the rest of the batch is still processed.
                    continue;
                }
            }
            kept.add(packet);
        }
        return kept;
    }

}
