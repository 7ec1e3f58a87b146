/*
 * Encrypts an outgoing packet's bytes in place when a cipher is set and the packet's reserved
 * value is positive, passing that value to Codec.encode. The same packet object is returned
 * whether encryption runs, is skipped or fails.
 */
package com.selberix.wegame.channel.pipeline.codec;

import com.selberix.wegame.channel.api.Codec;
import com.selberix.wegame.channel.message.Packet;
import com.selberix.wegame.channel.pipeline.BaseHandler;
import com.selberix.wegame.channel.pipeline.HandlerContext;
import com.selberix.wegame.channel.util.Logger;

/**
 * 负责数据加密
 * <p/>
 */
public class EncryptHandler extends BaseHandler<Packet, Packet> {

    private Codec cipher;

    public EncryptHandler(Codec cipher) {
        this.cipher = cipher;
    }

    @Override
    public Packet handle(HandlerContext ctx, Packet packet) {
        if (cipher != null && packet.getReserved() > 0) {
            try {
                byte[] encrypted = cipher.encode(packet.getReserved(), packet.getBytes());
                // A null or empty result leaves both the original bytes and the reserved value in
                // place.
                if (encrypted != null && encrypted.length > 0) {
                    packet.setBytes(encrypted);
                } else {
                    Logger.warn("Pipeline >> encryption", "Output of encryptCoder is empty.");
                }
            } catch (Exception e) {
                // PacketEncoderHandler packs reserved into the header, so clearing it puts 0 there
                // for this body that was left as it was.
                packet.setReserved(0);
                Logger.warn("Pipeline >> encryption", "Exception on encryptCoder.");
                Logger.warn("Pipeline >> encryption", e);
            }
        }
        return packet;
    }

}
