package com.selberix.wegame.channel.queue;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Consumer thread that hands each queued event to consume, one at a time, in FIFO order.
 */
public abstract class BlockingWorker<T> extends StoppableThread {

    private BlockingQueue<T> queue;

    public BlockingWorker(int size) {
        // Sizes of 0 or less become 1.
        size = size <= 0 ? 1 : size;
        this.queue = new LinkedBlockingQueue<>(roundUpPowerOfTwo(size));
    }

    /**
     * Null events are dropped. This blocks while the queue is full. If the calling thread is
     * interrupted while waiting, the event is not queued and the interrupt status is kept set.
     */
    public void offer(T event) {
        if (event != null) {
            try {
                this.queue.put(event);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
        }
    }

    public void clear() {
        this.queue.clear();
    }

    protected void process() {
        T event = null;
        try {
            // An interrupt here is printed and the loop continues. An exception thrown from
            // consume ends the thread.
            event = this.queue.take();
            consume(event);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the smallest power of two not below capacity: 5 gives 8, 16 stays 16. Above 2^30 the
     * result overflows negative and the queue constructor throws.
     */
    private static int roundUpPowerOfTwo(int capacity) {
        capacity--;
        capacity |= capacity >>> 1;
        capacity |= capacity >>> 2;
        capacity |= capacity >>> 4;
        capacity |= capacity >>> 8;
        capacity |= capacity >>> 16;
        capacity++;
        return capacity;
    }

    protected abstract void consume(T event);
}
