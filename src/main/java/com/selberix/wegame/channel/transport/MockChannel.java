/*
 * Simulates a network channel without a socket. read() takes the caller's bytes, passes them to
 * the subclass's decode and queues any Payload it returns. write() blocks until a Payload is
 * queued, waits one second, then copies it into the buffer. read, write and enqueue share one
 * queue of at most 16 entries, so producers block while 16 are pending.
 */
package com.selberix.wegame.channel.transport;

import com.selberix.wegame.channel.util.Logger;
import com.selberix.wegame.channel.pipeline.io.NetChannel;
import com.selberix.wegame.channel.queue.Payload;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public abstract class MockChannel implements NetChannel {

    private static final  String LOG_TAG       = "IO >> MockChannel";
    /**
     * Fixed delay write waits before delivering each queued payload.
     */
    public static final long TIMEOUT_MS = 1000;

    private boolean               connected = false;
    private BlockingQueue<Payload> pending   = new LinkedBlockingQueue<>(16);


    @Override
    public int getStatus() {
        return 0;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public boolean isClosed() {
        return this.connected;
    }

    @Override
    public void connect(SocketAddress address) throws IOException {
        this.connected = true;
    }

    @Override
    public int read(ByteBuffer buffer) throws IOException {
        // The array is sized by limit and filled from the position, so the buffer must be at
        // position 0, or get throws BufferUnderflowException. The return is limit whether or not a
        // reply came of it.
        int limit = buffer.limit();
        byte[] bytes = new byte[limit];
        buffer.get(bytes);
        Payload decode = decode(bytes);
        if (decode != null) {
            try {
                // If interrupted, the error is logged and the reply dropped.
                pending.put(decode);
            } catch (InterruptedException e) {
                Logger.error(LOG_TAG, e);
            }
        }
        return limit;
    }

    @Override
    public int write(ByteBuffer buffer) throws IOException {
        Payload pop;
        try {
            pop = pending.take();
            Thread.sleep(TIMEOUT_MS);
            if (pop != null) {
                // The buffer is filled from index 0 and flipped, so the returned limit equals the
                // bytes written.
                buffer.clear();
                pop.writeTo(buffer);
                buffer.flip();
                return buffer.limit();
            }
        } catch (InterruptedException e) {
            Logger.error(LOG_TAG, e);
            // Interruption during take or the sleep becomes InterruptedIOException; a payload
            // already taken is then lost.
            throw new InterruptedIOException();
        }
        return 0;
    }

    @Override
    public void close() throws IOException {
        this.connected = false;
    }


    /**
     * Null payloads are ignored; otherwise this blocks while the queue is full.
     */
    public void enqueue(Payload payload) {
        if (payload != null) {
            try {
                pending.put(payload);
            } catch (InterruptedException e) {
                Logger.error(LOG_TAG, e);
            }
        }
    }

    protected abstract Payload decode(byte[] bytes);
}
