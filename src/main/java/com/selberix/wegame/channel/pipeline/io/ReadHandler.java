/*
 * First handler of the read chain: turns incoming bytes into a ByteBuffer, with any bytes parked
 * earlier through setPendingData placed in front of them.
 */
package com.selberix.wegame.channel.pipeline.io;

import com.selberix.wegame.channel.pipeline.BaseHandler;
import com.selberix.wegame.channel.pipeline.HandlerContext;

import java.nio.ByteBuffer;

public class ReadHandler extends BaseHandler {

    public ReadHandler(IoDriver ioDriver) {
    }

    @Override
    public Object handle(HandlerContext ctx, Object req) {
        Object ret = null;
        if (req instanceof byte[]) {
            byte[] bytes = (byte[]) req;
            int length = bytes.length;
            // Example: 3 pending bytes and 5 new bytes give an 8-byte buffer holding the pending
            // bytes first. It is flipped so that position is 0 and limit is 8.
            if (ctx.hasPendingData()) {
                byte[] pendingData = ctx.takePendingData();
                length += pendingData.length;
                ByteBuffer buffer = ByteBuffer.allocate(length);
                buffer.put(pendingData);
                buffer.put(bytes);
                buffer.flip();
                ret = buffer;
            } else {
                ret = ByteBuffer.wrap(bytes);
            }
        } else if (req instanceof ByteBuffer) {
            // A ByteBuffer passes through unchanged; any other type yields null, which ends the
            // chain.
            ret = req;
        }
        return ret;
    }

}
