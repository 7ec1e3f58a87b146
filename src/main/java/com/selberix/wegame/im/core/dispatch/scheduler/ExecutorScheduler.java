/*
 * Runs events on a single-thread ScheduledThreadPoolExecutor created in start, so events of all
 * processors sharing it execute one at a time in submission order.
 */
package com.selberix.wegame.im.core.dispatch.scheduler;

import com.selberix.wegame.im.core.dispatch.Processor;
import com.selberix.wegame.im.core.dispatch.Scheduler;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorScheduler extends Scheduler {
    private ScheduledThreadPoolExecutor executor;

    @Override
    public void start() {
        executor = new ScheduledThreadPoolExecutor(1);
    }

    @Override
    public void post(Processor processor, int eventType, Object data) {
        // Before start, executor is null and events are dropped.
        if (executor != null) executor.execute(new Event(processor, eventType, data));
    }

    @Override
    public void postDelayed(Processor processor, int eventType, Object data, long delay) {
        // delay is taken in milliseconds.
        if (executor != null)
            executor.schedule(new Event(processor, eventType, data), delay, TimeUnit.MILLISECONDS);
    }

    @Override
    public void postAtFront(Processor processor, int eventType, Object data) {
        // execute appends to the executor queue, so this behaves like post.
        if (executor != null) executor.execute(new Event(processor, eventType, data));
    }
}
