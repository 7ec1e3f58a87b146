/*
 * Low-level connection that IoDriver drives: connect to an address, move bytes through
 * ByteBuffers, query connected/closed flags, and close.
 */
package com.selberix.wegame.channel.pipeline.io;

import java.io.IOException;
import java.net.SocketAddress;
import java.nio.ByteBuffer;

/**
 * 底层连接接口
 *
 */
public interface NetChannel {

    /**
     * Status codes 1 to 5, returned by getStatus.
     */
    public static final int STATUS_OPENING = 0x01;
    public static final int STATUS_OPENED = 0x02;
    public static final int STATUS_CLOSING = 0x03;
    public static final int STATUS_CLOSED = 0x04;
    public static final int STATUS_ERROR = 0x05;

    public int getStatus();

    /**
     * 连接socketAddress
     */
    public void connect(SocketAddress socketAddress) throws IOException;

    public int write(ByteBuffer in) throws IOException;

    public int read(ByteBuffer out) throws IOException;

    public boolean isConnected();

    public boolean isClosed();

    public void close() throws IOException;
}
