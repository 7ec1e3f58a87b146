/*
 * Data that can write its bytes into a buffer, returning the count, and release them.
 */
package com.selberix.wegame.channel.queue;

import java.nio.ByteBuffer;

public interface Payload {

    int writeTo(ByteBuffer buffer);

    void release();
}
