/*
 * Lazily created singleton that holds scheduled tasks in a priority queue. Its constructor starts
 * a thread that moves tasks, highest priority first, onto the shared pool from
 * ThreadHelper.getExecutor(). runningCount is raised on dispatch and lowered by PriorityTask when
 * a task ends, and it is checked against MAX_CONCURRENT before each dispatch.
 */
package com.selberix.library.concurrent.task;

import com.selberix.library.concurrent.ThreadHelper;

import java.util.concurrent.PriorityBlockingQueue;

/**
 * 任务管理器
 **/
public class TaskScheduler implements Runnable {

    private static final int MAX_CONCURRENT = 5;

    private static TaskScheduler instance = null;

    /**
     * The worker thread reads this field without the lock, while onTaskStarted() and
     * onTaskFinished() write it under the lock.
     */
    private volatile int runningCount = 0;
    private PriorityBlockingQueue<PriorityTask> pendingTasks;
    private Thread workerThread;

    private TaskScheduler() {
        pendingTasks = new PriorityBlockingQueue<PriorityTask>();
        workerThread = new Thread(this);
        workerThread.start();
    }

    public static synchronized TaskScheduler getInstance() {
        if (instance == null) {
            instance = new TaskScheduler();
        }
        return instance;
    }

    public void schedule(Runnable task) {
        schedule(task, NGRunnablePriority.NORMAL);
    }

    public void schedule(Runnable task, NGRunnablePriority priority) {
        // A null task is ignored without error.
        if (task != null) {
            PriorityTask pr = new PriorityTask(task, priority);
            pendingTasks.offer(pr);
        }
    }

    @Override
    public void run() {
        while (true) {
            try {
                // Blocks until a task is present; take() returns the highest-priority element.
                PriorityTask task = pendingTasks.take();
                if (task != null) {
                    if (runningCount < MAX_CONCURRENT) {
                        ThreadHelper.getExecutor().execute(task);
                        onTaskStarted();
                    } else {
                        pendingTasks.offer(task);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    public synchronized void onTaskStarted() {
        runningCount++;
    }

    public synchronized void onTaskFinished() {
        runningCount--;
    }
}
