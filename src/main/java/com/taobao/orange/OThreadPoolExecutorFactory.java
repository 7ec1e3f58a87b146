/*
 * Lazily creates two process-wide ScheduledThreadPoolExecutors, one with core size PRIORITY (2)
 * and one with a single thread, and both build their threads through TBThreadFactory. execute and
 * executeInSingle submit runnables to them and log any Throwable instead of rethrowing, so
 * failures in creation or submission never reach callers. Tasks sent through executeInSingle run
 * one at a time.
 */
package com.taobao.orange;

import com.taobao.orange.util.OLog;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class OThreadPoolExecutorFactory {
    public static final int PRIORITY = 2;
    private static final String TAG = "OThreadPoolExecutorFactory";
    /**
     * Shared by both executors, so thread names such as "Orange:0" and "Orange:1" stay unique
     * across the two pools.
     */
    private static final AtomicInteger integer = new AtomicInteger();
    private static volatile ScheduledThreadPoolExecutor scheduleThreadPoolExecutor;
    private static volatile ScheduledThreadPoolExecutor singleThreadPoolExecutor;


    /**
     * Double-checked locking: the volatile field lets callers skip the lock once the pool exists,
     * and the second null check inside the lock stops two racing callers from each creating a
     * pool.
     */
    public static ScheduledThreadPoolExecutor getScheduledExecutor(){
        if(scheduleThreadPoolExecutor == null){
            synchronized (OThreadPoolExecutorFactory.class){
                if(scheduleThreadPoolExecutor == null){
                    scheduleThreadPoolExecutor = new ScheduledThreadPoolExecutor(PRIORITY, new TBThreadFactory());
                }
            }
        }
        return scheduleThreadPoolExecutor;
    }


    public static ScheduledThreadPoolExecutor getSingleExecutor(){
        if(singleThreadPoolExecutor == null){
            synchronized (OThreadPoolExecutorFactory.class){
                if(singleThreadPoolExecutor == null){
                    singleThreadPoolExecutor = new ScheduledThreadPoolExecutor(1, new TBThreadFactory());
                }
            }
        }
        return singleThreadPoolExecutor;
    }


    public static void execute(Runnable runnable){
        try {
            OThreadPoolExecutorFactory.getScheduledExecutor().execute(runnable);
        }catch(Throwable t){
            OLog.e(TAG,"execute",t);
        }
    }


    public static void executeInSingle(Runnable runnable){
        try {
            OThreadPoolExecutorFactory.getSingleExecutor().execute(runnable);
        }catch(Throwable t){
            OLog.e(TAG,"executeInSingle",t);
        }
    }

    static class TBThreadFactory implements ThreadFactory {
        public TBThreadFactory() {}

        @Override
        public Thread newThread(Runnable r) {
            int count = integer.getAndIncrement();
            Thread thread = new Thread(r, "Orange:"+count);
            thread.setPriority(Thread.NORM_PRIORITY);
            return thread;
        }
    }
}
