/*
 * Last handler of the write chain: hands a Payload, or a byte array wrapped as a BytesPayload, to
 * the IoDriver's write queue.
 */
package com.selberix.wegame.channel.pipeline.io;

import com.selberix.wegame.channel.pipeline.BaseHandler;
import com.selberix.wegame.channel.pipeline.HandlerContext;
import com.selberix.wegame.channel.queue.BytesPayload;
import com.selberix.wegame.channel.queue.Payload;

public class WriteHandler extends BaseHandler {

    private IoDriver driver = null;

    public WriteHandler(IoDriver driver) {
        this.driver = driver;
    }

    @Override
    public Object handle(HandlerContext ctx, Object req) {
        Payload response = null;
        if (req instanceof Payload) {
            response = (Payload) req;
        } else if (req instanceof byte[]) {
            byte[] data = (byte[]) req;
            response = new BytesPayload(data);
        }
        if (response != null) {
            // Other payload types are not written.
            driver.write(response);
        }
        // Always returns null, so the chain ends once the data has been queued.
        return null;
    }

}
