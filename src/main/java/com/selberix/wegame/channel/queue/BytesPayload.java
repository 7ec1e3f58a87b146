/*
 * Wraps a byte array as a Payload: writeTo copies the whole array and returns its length, and
 * after release it writes nothing and returns 0.
 */
package com.selberix.wegame.channel.queue;

import java.nio.ByteBuffer;

public class BytesPayload implements Payload {

    private byte[] data;

    public BytesPayload(byte[] data) {
        this.data = data;
    }

    @Override
    public int writeTo(ByteBuffer buffer) {
        if (this.data != null) {
            buffer.put(this.data);
            return data.length;
        }
        return 0;
    }

    @Override
    public void release() {
        this.data = null;
    }
}
