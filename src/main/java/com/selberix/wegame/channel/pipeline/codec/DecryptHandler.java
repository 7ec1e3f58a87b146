/*
 * Decrypts the bytes of each received packet whose reserved value is positive, passing that value
 * as the first argument to the shared Codec. Packets are handled in order and collected into a new
 * list. A packet whose decoding throws is logged and dropped. All others pass on, including ones
 * the cipher left unchanged.
 */
package com.selberix.wegame.channel.pipeline.codec;

import com.selberix.wegame.channel.api.Codec;
import com.selberix.wegame.channel.message.Packet;
import com.selberix.wegame.channel.pipeline.BaseHandler;
import com.selberix.wegame.channel.pipeline.HandlerContext;
import com.selberix.wegame.channel.util.Logger;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 负责数据解密
 * <p/>
 */
public class DecryptHandler extends BaseHandler<Collection<Packet>, Collection<Packet>> {

    private Codec cipher;

    public DecryptHandler(Codec cipher) {
        this.cipher = cipher;
    }

    @Override
    public Collection<Packet> handle(HandlerContext ctx, Collection<Packet> packets) {
        // With no cipher configured, the input collection itself is returned, so nothing is copied
        // or dropped.
        if (cipher == null) {
            return packets;
        }
        Collection<Packet> kept = new ArrayList<Packet>(packets.size());
        for (Packet packet : packets) {
            if (packet.getReserved() > 0) {
                try {
                    byte[] decrypted = cipher.decode(packet.getReserved(), packet.getBytes());
                    if (decrypted != null && decrypted.length > 0) {
                        packet.setBytes(decrypted);
                    } else {
                        Logger.warn("Pipeline >> decryption", "Output of encryptCoder is empty.");
                    }
                } catch (Exception e) {
                    Logger.warn("Pipeline >> decryption", "Exception on encryptCoder.");
                    Logger.warn("Pipeline >> decryption", e);
                    // Skipping the add removes only this packet from the batch; the loop goes on
                    // with the rest.
                    continue;
                }
            }
            kept.add(packet);
        }
        return kept;
    }

}
