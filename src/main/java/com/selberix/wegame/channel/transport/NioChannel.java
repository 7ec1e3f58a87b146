/*
 * Runs a non-blocking SocketChannel with a Selector. connect opens and connects the socket, then
 * registers it for reads. read() sends the caller's buffer to the socket until no bytes remain,
 * and write() waits on the selector and fills the caller's buffer with what the socket has ready.
 * close shuts both and nulls them, after which write returns 0 and read throws if bytes remain.
 */
package com.selberix.wegame.channel.transport;

import com.selberix.wegame.channel.util.Logger;
import com.selberix.wegame.channel.pipeline.io.NetChannel;

import java.io.EOFException;
import java.io.IOException;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;

public class NioChannel implements NetChannel {

    private static final String LOG_TAG = "IO >> NioSocket";
    /**
     * socket and selector are null before connect and after close.
     */
    private SocketChannel socket;
    private Selector selector;


    @Override
    public int getStatus() {
        return 0;
    }

    @Override
    public boolean isConnected() {
        SocketChannel socket = this.socket;
        return socket != null && socket.isOpen();
    }

    @Override
    public boolean isClosed() {
        SocketChannel socket = this.socket;
        return socket != null && socket.isConnected();
    }

    @Override
    public void connect(SocketAddress address) throws IOException {
        socket = SocketChannel.open();
        socket.configureBlocking(false);
        selector = Selector.open();
        socket.register(selector, SelectionKey.OP_CONNECT);
        socket.connect(address);
        // Blocks until the connect key is ready; finishConnect is then polled until true, and
        // throws IOException if the connection failed.
        selector.select();

        while (!socket.finishConnect()) {
            // ignore
        }

        // configures read-only
        socket.register(selector, SelectionKey.OP_READ);
    }

    @Override
    public int read(ByteBuffer buffer) throws IOException {
        // A non-blocking write may take only part of the bytes, or none, so it loops until the
        // buffer is drained. The return is the buffer's limit, not a sum of written counts.
        while (buffer.hasRemaining()) {
            SocketChannel socket = this.socket;
            if (socket != null) {
                Logger.verbose(LOG_TAG, "write bytes: %d", socket.write(buffer));
            } else {
                throw new IOException("socket is not connected");
            }
        }
        return buffer.limit();
    }

    @Override
    public int write(ByteBuffer buffer) throws IOException {
        Selector selector = this.selector;
        if (selector != null) {
            selector.select();
        }
        SocketChannel socket = this.socket;
        // A SocketChannel's validOps includes OP_READ, so this passes whenever the socket is set.
        if (socket != null && (socket.validOps() & SelectionKey.OP_READ) > 0) {
            buffer.clear();
            int bytesRead = 0;
            int totalRead = 0;
            // Stops when read returns 0 (nothing more ready, or buffer full) or -1; data that does
            // not fit stays for the next call.
            while ((bytesRead = socket.read(buffer)) > 0) {
                Logger.verbose(LOG_TAG, "receive bytes: %d", bytesRead);
                totalRead += bytesRead;
            }
            // With no data this returns 0 and leaves the buffer cleared; end of stream throws.
            if (totalRead > 0) {
                socket.register(selector, SelectionKey.OP_READ);
                // The buffer was cleared first, so after the flip the limit equals the total read:
                // reads of 100 and 40 bytes give 140.
                buffer.flip();
                return buffer.limit();
            }
            // Reached only when nothing was read, so end of stream after some data is reported on
            // the next call.
            if (bytesRead < 0) {
                throw new EOFException("end of stream");
            }
        }
        return 0;
    }

    @Override
    public void close() throws IOException {
        // Selector is closed before socket, and each is nulled so a second close does nothing.
        synchronized (this) {
            if (selector != null) {
                selector.close();
                selector = null;
            }
            if (socket != null) {
                socket.close();
                socket = null;
            }
        }
    }
}
