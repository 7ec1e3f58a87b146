/*
 * Keeps one lazily created ThreadPoolExecutor for the process and replaces it with a new one
 * whenever the current one has been shut down. Pool sizes follow the CPU count. Every pool it
 * builds receives the same static work queue and names its threads through NamedThreadFactory.
 */
package com.selberix.library.concurrent.pool;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 持有共享的后台线程池
 */
public class ThreadPoolHolder {
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * With 4 available processors, the core size is 5 and the maximum is 9.
     */
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;
    /**
     * Idle threads above the core size are kept for this many seconds, since createExecutor()
     * passes TimeUnit.SECONDS.
     */
    private static final int DEFAULT_KEEP_ALIVE = 1;
    /**
     * Created once with the class and passed to every executor that createExecutor() builds.
     */
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();

    private static ExecutorService instance;

    /**
     * 获取共享的后台线程池，首次调用时或关闭后创建
     */
    public static synchronized ExecutorService getInstance() {
        // isShutdown() is true as soon as shutdown() has been called, so ThreadHelper.shutdown()
        // leads to a fresh pool on the next request.
        if (instance == null || instance.isShutdown()) {
            instance = createExecutor();
        }
        return instance;
    }

    private static ExecutorService createExecutor() {
        // On rejection, DiscardOldestPolicy drops the head of the queue and retries the new task.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE,
                DEFAULT_KEEP_ALIVE, TimeUnit.SECONDS, workQueue, new NamedThreadFactory(),
                new ThreadPoolExecutor.DiscardOldestPolicy());

        return executor;
    }

    static class NamedThreadFactory implements ThreadFactory {
        private static final AtomicInteger poolNumber = new AtomicInteger(1);
        private static final AtomicInteger totalThreadNum = new AtomicInteger(1);
        /**
         * This counter belongs to one factory, while totalThreadNum is shared by all factories.
         */
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final ThreadGroup group;
        private final String namePrefix;

        NamedThreadFactory() {
            SecurityManager s = System.getSecurityManager();
            group = (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
            // Each pool gets its own factory, so the first pool is "pool-id-1" and the next is
            // "pool-id-2".
            namePrefix = "pool-id-" + poolNumber.getAndIncrement();
        }

        @Override
        public Thread newThread(Runnable r) {
            // Example: the second thread of the first pool, made after six threads across all
            // pools, is named "pool-id-1-thread-id-2-total-thread-num-7". A stack size of 0 leaves
            // the platform default in place.
            Thread t = new Thread(group, r,
                    namePrefix + "-thread-id-" + threadNumber.getAndIncrement() + "-total-thread-num-" + totalThreadNum.getAndIncrement(),
                    0);
            // A new thread inherits daemon status and priority from the thread that creates it, so
            // both are reset to keep pool threads non-daemon at normal priority.
            if (t.isDaemon())
                t.setDaemon(false);
            if (t.getPriority() != Thread.NORM_PRIORITY)
                t.setPriority(Thread.NORM_PRIORITY);
            return t;
        }
    }

}
