/*
 * Posts events and plain runnables to the Android main thread through a Handler on the main
 * Looper.
 */
package com.selberix.wegame.im.core.dispatch.scheduler;

import android.os.Handler;
import android.os.Looper;

import com.selberix.wegame.im.core.dispatch.Processor;
import com.selberix.wegame.im.core.dispatch.Scheduler;

public class MainScheduler extends Scheduler {
    private Handler handler;

    public MainScheduler() {
        // Bound at construction, so posts work without start.
        handler = new Handler(Looper.getMainLooper());
    }
    @Override
    public void start() {
        // ignore
    }

    @Override
    public void post(Processor processor, int eventType, Object data) {
        handler.post(new Event(processor, eventType, data));
    }

    @Override
    public void postDelayed(Processor processor, int eventType, Object data, long delay) {
        handler.postDelayed(new Event(processor, eventType, data), delay);
    }

    @Override
    public void postAtFront(Processor processor, int eventType, Object data) {
        // Runs before other pending main-thread messages.
        handler.postAtFrontOfQueue(new Event(processor, eventType, data));
    }

    public void postRunnable(Runnable runnable) {
        // Null runnables are ignored.
        if (null != runnable) handler.post(runnable);
    }
}
