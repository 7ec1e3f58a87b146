/*
 * Runs Runnables one at a time, in the order enqueue() added them, on one dedicated thread fed by
 * an unbounded queue. quit() puts a non-Runnable marker into the same queue. Tasks queued before
 * the marker still run, and the loop ends when it reaches the marker.
 */
package com.selberix.library.concurrent;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 打开一个后台线程,依序执行Runnable
 * 
 */
public class SerialWorkerThread extends Thread {
    private BlockingQueue<Object> taskQueue;
    private final boolean stopOnEmpty = false; // 当到达结尾时是否退出

    public SerialWorkerThread() {
        setName(getClass().getSimpleName());
        taskQueue = new LinkedBlockingQueue<Object>();
    }

    /**
     * Must call {@link #quit()}
     */
    @Override
    public synchronized void start() {
        super.start();
    }

    /**
     * Note: After using the thread, must call {@link #quit()}
     */
    public synchronized void quit() {
        // 非Runnable对象意味着退出
        taskQueue.add(new Object());
    }

    public int getPendingCount() {
        // The count includes the quit marker if it has been queued but not yet taken.
        return taskQueue != null ? taskQueue.size() : 0;
    }

    public synchronized void enqueue(Runnable r) {
        taskQueue.add(r);
    }

    @Override
    public void run() {
        while (true) {
            // An exception thrown by one task is caught inside the loop, so later tasks still run.
            try {
                // take() blocks while the queue is empty, so an idle worker waits instead of
                // spinning.
                Object task = taskQueue.take();
                if (!(task instanceof Runnable)) {
                    break;
                }
                ((Runnable) task).run();
            } catch (Exception e) {
            } 
        }
    }
}
