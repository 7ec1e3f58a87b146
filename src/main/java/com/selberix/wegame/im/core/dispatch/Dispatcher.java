/*
 * Routes integer event types to registered Processor objects, each running on the Scheduler it was
 * registered with. register ties a processor to its scheduler and to this dispatcher, then indexes
 * it under every type from getEventTypes. start then starts the processors and each distinct
 * scheduler. The dispatch methods look the type up and hand each bound processor a new Event
 * through that processor's scheduler, or through one shared main-thread scheduler for
 * dispatchOnMain.
 */
package com.selberix.wegame.im.core.dispatch;

import android.util.SparseArray;

import com.selberix.wegame.im.core.dispatch.scheduler.MainScheduler;
import com.selberix.wegame.im.core.log.IMLogger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 事件分发器
 */
public class Dispatcher {
    public static final String TAG = "Dispatcher";

    /**
     * Registration order; start and stop walk the processors in this order.
     */
    private List<Processor> processors;
    /**
     * Index from event type to every processor bound to it; one type may map to several
     * processors.
     */
    private SparseArray<List<Processor>> processorsByEvent;
    /**
     * A set, so a scheduler shared by several processors is started only once.
     */
    private Set<Scheduler> schedulers;
    private MainScheduler mainScheduler; // 默认的执行在主线程的调度

    public Dispatcher() {
        processors = new ArrayList<Processor>(4);
        processorsByEvent = new SparseArray<List<Processor>>();
        schedulers = new HashSet<Scheduler>(4);
        mainScheduler = new MainScheduler();
    }

    /**
     * 注册
     *
     * @param processor
     * @param scheduler
     */
    public void register(Processor processor, Scheduler scheduler) {
        // A null processor or scheduler makes the call a no-op.
        if (processor != null && scheduler != null) {
            processor.setScheduler(scheduler);
            processor.setDispatcher(this);
            processors.add(processor);

            int[] eventTypes = processor.getEventTypes();
            for (int eventType : eventTypes) {
                bindEvent(processor, eventType);
            }
            schedulers.add(scheduler);
        }
    }

    /**
     * 事件和处理器绑定
     *
     * @param processor
     * @param eventType
     */
    private void bindEvent(Processor processor, int eventType) {
        List<Processor> processors = processorsByEvent.get(eventType);
        if (processors == null) {
            processors = new ArrayList<Processor>(1); // 绑定得事件通常都是一个
            processorsByEvent.put(eventType, processors);
        }
        // A processor that lists a type twice in getEventTypes is added twice here, so it receives
        // each such event twice.
        processors.add(processor);
    }

    /**
     * 启动
     */
    public void start() {
        // Start all processors
        for (Processor processor : processors) {
            // Processors start before schedulers, and a HandlerScheduler or ExecutorScheduler that
            // is not started yet drops posts, so events sent to one during onStart are dropped.
            processor.start();
        }
        // Start all schedulers
        for (Scheduler scheduler : schedulers) {
            scheduler.start();
        }
    }

    /**
     * 把所有处理器都停止
     */
    public void stop() {
        // Only processors are stopped; the schedulers and their threads are left as they are.
        for (Processor processor : processors) {
            processor.stop();
        }
    }

    /**
     * 处理事件
     *
     * @param eventType
     * @param data
     */
    public void dispatch(int eventType, Object data) {
        List<Processor> eventProcessors = processorsByEvent.get(eventType);
        // Example: A bound to {1, 2} and B bound to {2}. dispatch(2, x) posts one Event to A's
        // scheduler and one to B's, while dispatch(3, x) finds no list and only passes the event
        // to IMLogger.warn.
        if (eventProcessors != null && eventProcessors.size() != 0) {
            for (Processor processor : eventProcessors) {
                processor.getScheduler().post(processor, eventType, data);
            }
        } else {
            IMLogger.warn(TAG, "No processor want this event: %d, param: %s", eventType, data);
        }
    }

    /**
     * 延迟多少毫秒后执行
     *
     * @param eventType
     * @param data
     * @param delay
     */
    public void dispatchDelayed(int eventType, Object data, long delay) {
        List<Processor> eventProcessors = processorsByEvent.get(eventType);
        if (eventProcessors != null && eventProcessors.size() != 0) {
            for (Processor processor : eventProcessors) {
                // delay is handed to each scheduler in milliseconds; DirectScheduler sleeps the
                // calling thread for it instead of queueing.
                processor.getScheduler().postDelayed(processor, eventType, data, delay);
            }
        } else {
            IMLogger.warn(TAG, "No processor want this event: %d, param: %s", eventType, data);
        }
    }

    /**
     * 处理，但是需要按照参数中的事件去在事件队列的前面排队执行
     *
     * @param eventType
     * @param data
     */
    public void dispatchAtFront(int eventType, Object data) {
        List<Processor> eventProcessors = processorsByEvent.get(eventType);
        if (eventProcessors != null && eventProcessors.size() != 0) {
            for (Processor processor : eventProcessors) {
                // Front placement is up to each scheduler: HandlerScheduler and MainScheduler jump
                // their queue, while ExecutorScheduler appends as post does.
                processor.getScheduler().postAtFront(processor, eventType, data);
            }
        } else {
            IMLogger.warn(TAG, "No processor want this event: %d, param: %s", eventType, data);
        }
    }

    /**
     * 运行在主线程
     */
    public void dispatchOnMain(int eventType, Object data) {
        List<Processor> eventProcessors = processorsByEvent.get(eventType);
        if (eventProcessors != null && eventProcessors.size() != 0) {
            for (Processor processor : eventProcessors) {
                // The processor's own scheduler is bypassed, but the Event still goes through
                // handleEvent, so suspension still applies.
                mainScheduler.post(processor, eventType, data);
            }
        } else {
            IMLogger.warn(TAG, "No processor want this event: %d, param: %s", eventType, data);
        }
    }

    public void postOnMain(Runnable runnable) {
        // Runs on the main thread with no processor or suspension check.
        mainScheduler.postRunnable(runnable);
    }

}
