/*
 * Runs events on a dedicated Android HandlerThread through a Handler bound to that thread's
 * Looper. The thread is either supplied or created with a numbered name. start launches the thread
 * and builds the Handler; until then every post is dropped.
 */
package com.selberix.wegame.im.core.dispatch.scheduler;

import android.os.Handler;
import android.os.HandlerThread;

import com.selberix.wegame.im.core.dispatch.Processor;
import com.selberix.wegame.im.core.dispatch.Scheduler;

public class HandlerScheduler extends Scheduler {
    private HandlerThread thread;
    private Handler handler;
    /**
     * Static counter shared by all instances: the first default thread is imcore-handlerthread-1
     * and the next is imcore-handlerthread-2.
     */
    private static int threadCount = 1;

    /**
     * 创默认的handler
     */
    public HandlerScheduler() {
        this(new HandlerThread("imcore-handlerthread-" + threadCount));
        threadCount++;
    }

    /**
     * 创建
     *
     * @param thread 传入的线程
     */
    public HandlerScheduler(HandlerThread thread) {
        this.thread = thread;
    }

    @Override
    public void start() {
        // 启动handler
        if (thread.getState() == Thread.State.NEW) {
            thread.start();
        }
        // getLooper waits until the thread has prepared its Looper.
        handler = new Handler(thread.getLooper());
    }

    @Override
    public void post(Processor processor, int eventType, Object data) {
        if (handler != null) {
            handler.post(new Event(processor, eventType, data));
        }
    }

    @Override
    public void postDelayed(Processor processor, int eventType, Object data, long delay) {
        if (handler != null) {
            handler.postDelayed(new Event(processor, eventType, data), delay);
        }
    }

    @Override
    public void postAtFront(Processor processor, int eventType, Object data) {
        if (handler != null) {
            // Queued ahead of pending messages, so it runs next on this thread.
            handler.postAtFrontOfQueue(new Event(processor, eventType, data));
        }
    }
}
