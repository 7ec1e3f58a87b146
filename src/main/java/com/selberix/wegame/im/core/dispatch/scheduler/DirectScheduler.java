/*
 * Runs events synchronously on the calling thread, with no queue or thread of its own.
 */
package com.selberix.wegame.im.core.dispatch.scheduler;

import com.selberix.wegame.im.core.dispatch.Processor;
import com.selberix.wegame.im.core.dispatch.Scheduler;

public class DirectScheduler extends Scheduler {
    @Override
    public void start() {

    }

    @Override
    public void post(Processor processor, int eventType, Object data) {
        // 直接执行
        processor.handleEvent(new Event(processor, eventType, data));
    }

    @Override
    public void postDelayed(Processor processor, int eventType, Object data, long delay) {
        // 休眠
        try {
            // Blocks the caller for delay ms; if interrupted, the flag is restored and the event
            // runs at once.
            Thread.sleep(delay);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        processor.handleEvent(new Event(processor, eventType, data));
    }

    @Override
    public void postAtFront(Processor processor, int eventType, Object data) {
        // With no queue, front placement is the same as post.
        processor.handleEvent(new Event(processor, eventType, data));
    }
}
