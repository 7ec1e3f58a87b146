/*
 * Wraps a Runnable with a priority so that a PriorityBlockingQueue can order it, and reports to
 * TaskScheduler when the task has run.
 */
package com.selberix.library.concurrent.task;

public class PriorityTask extends DelegateRunnable implements Comparable {

    private NGRunnablePriority priority = NGRunnablePriority.NORMAL;

    @Override
    public int compareTo(Object another) {
        // The cast throws ClassCastException for anything that is not a PriorityTask.
        return comparePriority((PriorityTask) another);
    }

    public PriorityTask(Runnable task, NGRunnablePriority priority) {
        super(task);
        this.priority = priority;
    }

    public PriorityTask(Runnable task) {
        this(task, NGRunnablePriority.NORMAL);
    }

    @Override
    public void run() {
        try {
            if (task != null) {
                task.run();
            }
        } finally {
            // This is in finally so the scheduler's running count drops even when the task throws,
            // balancing the onTaskStarted() made at dispatch.
            TaskScheduler.getInstance().onTaskFinished();
        }
    }

    /**
     * A negative result means this task runs first: this HIGHER (3) against other NORMAL (2) gives
     * 2 - 3 = -1. Equal levels give 0, and PriorityBlockingQueue keeps no arrival order among
     * them.
     */
    public int comparePriority(PriorityTask other) {
        if (other == null) {
            return 1;
        }
        // 优先级高的任务排在队列前面
        return (other.priority.getValue() - this.priority.getValue());
    }
}
