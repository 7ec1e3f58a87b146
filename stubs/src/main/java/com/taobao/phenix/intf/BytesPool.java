// Stand-in for the Phenix image library (outside SDK): reuses read buffers of fetched images.
package com.taobao.phenix.intf;

import java.util.ArrayDeque;

public class BytesPool {
    private final ArrayDeque<byte[]> buffers = new ArrayDeque<>();

    public synchronized byte[] acquire(int size) {
        byte[] buffer = buffers.poll();
        return buffer != null && buffer.length >= size ? buffer : new byte[size];
    }

    public synchronized void release(byte[] buffer) {
        if (buffers.size() < 4) {
            buffers.push(buffer);
        }
    }
}
