/*
 * Callbacks IoDriver uses to report connection, data, state changes, errors and disconnection.
 * IoListenerAdapter gives no-op bodies, so users override only the events they need.
 */
package com.selberix.wegame.channel.pipeline.io;

import java.nio.ByteBuffer;

/**
 * IO 事件回调监听各种网络IO事件.
 *
 */
public interface IoListener {

    public void onConnected(IoDriver driver);

    /**
     * The buffer is the driver's shared read buffer and is reused by the next read.
     */
    public void onRead(IoDriver driver, ByteBuffer buffer);

    /**
     * socket关闭时的回调.
     */
    public void onStateChanged(IoDriver driver, int state);

    public void onError(IoDriver driver, int code, Throwable t);

    public void onDisconnected(IoDriver driver);

    /**
     * Every method is empty; Channel uses this as its default, so events are dropped until a real
     * listener is set.
     */
    public static class IoListenerAdapter implements IoListener {

        @Override
        public void onConnected(IoDriver driver) {

        }

        @Override
        public void onRead(IoDriver driver, ByteBuffer buffer) {

        }

        @Override
        public void onStateChanged(IoDriver driver, int state) {

        }

        @Override
        public void onError(IoDriver driver, int code, Throwable t) {

        }

        @Override
        public void onDisconnected(IoDriver driver) {

        }
    }
}
