/*
 * Owns one socket from the socket factory and two worker threads, a writer draining a queue of
 * Payloads and a reader polling the socket. The constructor creates both threads without starting
 * them. connect starts any that are still NEW, and close shuts them down and drops them, so the
 * next connect builds fresh ones. Every outcome goes to the IoListener: connection, data read,
 * state changes, errors and disconnection. Each failure site passes its own code: 0x01 for
 * connect, 0x02 for close, 0x04 for write and 0x05 for read.
 */
package com.selberix.wegame.channel.pipeline.io;

import com.selberix.wegame.channel.transport.NioChannel;
import com.selberix.wegame.channel.queue.BlockingWorker;
import com.selberix.wegame.channel.queue.Payload;
import com.selberix.wegame.channel.queue.StoppableThread;
import com.selberix.wegame.channel.util.Logger;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;

/**
 * 网络控制,管理socket <br>
 *
 */
public class IoDriver {

    /**
     * 100 * 1024 = 102400 bytes each; one packet is written into this buffer at a time.
     */
    public static final int WRITE_BUFFER_SIZE = 100 * 1024;
    public static final int READ_BUFFER_SIZE = 100 * 1024;
    /**
     * Passed to the BlockingWorker constructor of the writer thread.
     */
    public static final int DEFAULT_QUEUE_SIZE = 32;
    private static final String LOG_TAG = "IO >> Driver";
    /**
     * Static, so a factory set with setSocketFactory applies to every IoDriver constructed
     * afterwards; existing drivers keep their socket.
     */
    private static SocketFactory defaultSocketFactory = new DefaultSocketFactory();
    /**
     * One buffer per driver, reused for every packet and cleared after each write.
     */
    private ByteBuffer writeBuffer = ByteBuffer.allocate(WRITE_BUFFER_SIZE);
    private ByteBuffer readBuffer = ByteBuffer.allocate(READ_BUFFER_SIZE);
    private BlockingWorker writeThread;
    private ReadThread readThread;
    private IoListener listener = new IoListener.IoListenerAdapter();
    private NetChannel socket = null;

    public IoDriver() {
        this.socket = defaultSocketFactory.createSocket();
        this.writeThread = new WriteThread();
        this.readThread = new ReadThread();
    }

    public static void setSocketFactory(SocketFactory factory) {
        // Passing null restores the default NioChannel factory.
        defaultSocketFactory = factory == null ? new DefaultSocketFactory() : factory;
    }

    public void setListener(IoListener listener) {
        this.listener = listener;
    }

    public NetChannel getSocket() {
        return socket;
    }

    public void connect(String host, int port) {
        try {
            this.socket.connect(new InetSocketAddress(host, port));
        } catch (Exception e) {
            Logger.warn(LOG_TAG, "fail to open channel, host: %s, port: %d", host, port);
            Logger.warn(LOG_TAG, e);
            // On failure the threads are not started and onConnected is not fired.
            this.listener.onError(this, 0x01, e);
            return;
        }

        if (socket.isConnected()) {
            synchronized (this) {
                // close sets the threads to null, so a connect after close builds new ones here.
                if (writeThread == null) {
                    writeThread = new WriteThread();
                }
                if (readThread == null) {
                    readThread = new ReadThread();
                }
                // A Java Thread can be started only once, so only threads still in the NEW state
                // are started.
                if (writeThread.getState() == Thread.State.NEW) {
                    writeThread.start();
                }
                if (readThread.getState() == Thread.State.NEW) {
                    readThread.start();
                }
            }
        }
        // Fired whenever the connect call did not throw, even if isConnected then returned false.
        this.listener.onConnected(this);
    }

    public void write(Payload packable) {
        // Packets offered while the socket is not connected are dropped without notice.
        if (socket.isConnected()) {
            writeThread.offer(packable);
        }
    }

    public void wakeWriter() {
        // Read into a local so that a concurrent close setting the field to null cannot cause a
        // null dereference between the check and the interrupt.
        BlockingWorker worker = writeThread;
        if (worker != null) {
            worker.interrupt();
        }
    }

    public void close() {
        synchronized (this) {
            if (writeThread != null) {
                writeThread.shutdown();
            }
            if (readThread != null) {
                readThread.shutdown();
            }
            writeThread = null;
            readThread = null;
        }

        // Resets the write buffer so that no partly written packet is left in it.
        writeBuffer.clear();

        if (socket.isConnected()) {
            try {
                socket.close();
                // Reports state 0x00 only after a successful close; a failed close reports error
                // 0x02 instead.
                listener.onStateChanged(this, 0x00);
            } catch (IOException e) {
                Logger.warn(LOG_TAG, "fail to close channel");
                Logger.warn(LOG_TAG, e);
                listener.onError(this, 0x02, e); // 异常处理
            }
        }
        // Fired in every case, so Channel always clears its running flag.
        listener.onDisconnected(this);
    }

    /**
     * Writer thread: takes queued Payloads one at a time and pushes each through the shared write
     * buffer.
     */
    class WriteThread extends BlockingWorker<Payload> {

        public WriteThread() {
            super(DEFAULT_QUEUE_SIZE);
            setName("channel-write-1");
        }

        /**
         * 写数据到服务器.
         *
         * @param packet 数据包
         */
        @Override
        protected void consume(Payload packet) {
            if (socket.isConnected() && socket.isClosed()) {
                // Serializes the packet into the shared buffer and flips it, so the socket call
                // sees bytes from 0 up to the written length.
                packet.writeTo(writeBuffer);
                writeBuffer.flip();
                try {
                    socket.read(writeBuffer); // write to server.
                } catch (Exception e) {
                    Logger.warn(LOG_TAG, "exception on write packable: %s", packet);
                    Logger.warn(LOG_TAG, e);
                    listener.onError(IoDriver.this, 0x04, e); // 异常处理
                }
                // Cleared even after a failed write, so the next packet starts from an empty
                // buffer.
                writeBuffer.clear();
            } else {
                Logger.warn(LOG_TAG, "socket closed unexpectedly.");
                // When the socket check fails, the packet is dropped and state 0x03 is reported.
                listener.onStateChanged(IoDriver.this, 0x03);
            }
        }
    }

    /**
     * Reader thread: each process call moves socket data into the shared read buffer and reports
     * it.
     */
    class ReadThread extends StoppableThread {

        public ReadThread() {
            setName("channel-read-1");
        }

        @Override
        public void process() {
            // 读数据
            if (socket.isConnected() && socket.isClosed()) {
                try {
                    if (socket.write(readBuffer) > 0) {
                        // Only fires when the socket call returns a positive count; the listener
                        // receives the driver's single read buffer.
                        listener.onRead(IoDriver.this, readBuffer);
                    }
                } catch (Exception e) {
                    Logger.warn(LOG_TAG, "exception on read from socket.");
                    Logger.warn(LOG_TAG, e);
                    listener.onError(IoDriver.this, 0x05, e); // 异常处理
                }
            } else {
                Logger.warn(LOG_TAG, "socket closed unexpectedly.");
                listener.onStateChanged(IoDriver.this, 0x03);
            }
        }
    }

    /**
     * Lets callers supply the NetChannel used by later IoDriver instances.
     */
    public static interface SocketFactory {
        NetChannel createSocket();
    }

    public static class DefaultSocketFactory implements SocketFactory {

        @Override
        public NetChannel createSocket() {
            return new NioChannel();
        }
    }

}
