/*
 * Supplies a primary and a secondary Scheduler for processors to run on.
 */
package com.selberix.wegame.im.core.api;

import com.selberix.wegame.im.core.dispatch.Scheduler;

public interface SchedulerProvider {


    Scheduler getPrimaryScheduler();

    Scheduler getSecondaryScheduler();

}
