/*
 * Default provider: primary work goes to a HandlerScheduler thread, and secondary work to a
 * one-thread ExecutorScheduler.
 */
package com.selberix.wegame.im.core.dispatch;

import com.selberix.wegame.im.core.api.SchedulerProvider;
import com.selberix.wegame.im.core.dispatch.scheduler.ExecutorScheduler;
import com.selberix.wegame.im.core.dispatch.scheduler.HandlerScheduler;

public class DefaultSchedulerProvider implements SchedulerProvider {
    @Override
    public Scheduler getPrimaryScheduler() {
        // Each call builds a new scheduler, so repeated calls give separate threads.
        return new HandlerScheduler();
    }

    @Override
    public Scheduler getSecondaryScheduler() {
        return new ExecutorScheduler();
    }
}
