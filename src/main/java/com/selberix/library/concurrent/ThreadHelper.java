/*
 * Static entry points for running work off the main thread or on it. execute() and
 * executeWithPriority() hand tasks to TaskScheduler, which orders them by priority and later runs
 * them on the shared pool from ThreadPoolHolder. submit() and submitTask() go to that pool
 * directly, schedule() uses a separate two-thread scheduled pool, and post() and postDelayed() run
 * on the main looper. The pools and the handler are created lazily under the class lock, and
 * shutdown() clears the pool fields so the next call builds new ones.
 */
package com.selberix.library.concurrent;

import android.os.Handler;
import android.os.Looper;

import com.selberix.library.concurrent.pool.ThreadPoolHolder;
import com.selberix.library.concurrent.task.NGRunnablePriority;
import com.selberix.library.concurrent.task.TaskScheduler;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 帮助执行多线程和延迟任务的工具类
 */
public class ThreadHelper {
    
    private static ExecutorService backgroundExecutor = null;
    private static ScheduledThreadPoolExecutor scheduledExecutor;
    private static Handler mainHandler = null;
    
    /**
     * 以普通优先级将任务放入后台线程池中执行
     */
    public static void execute(Runnable task) {
        // This only primes backgroundExecutor; the scheduler itself reaches the pool through
        // getExecutor().
        ensureExecutor();
        TaskScheduler.getInstance().schedule(task);
    }
    
    /**
     * 按指定优先级将任务放入后台线程池中执行
     */
    public static void executeWithPriority(Runnable task, NGRunnablePriority priority) {
        ensureExecutor();
        TaskScheduler.getInstance().schedule(task, priority);
    }
    
    /**
     * 以Callable方式将任务放入后台线程池中执行
     */
    public static <T> Future<T> submit(Callable<T> task) {
        ensureExecutor();
        // Goes straight to the pool, outside TaskScheduler's priority ordering and its limit of
        // five running tasks.
        return backgroundExecutor.submit(task);
    }
    
    /**
     * 以Task方式将任务放入后台线程池中执行
     */
    public static <T> FutureTask<T> submitTask(Runnable task) {
        ensureExecutor();
        // ThreadPoolExecutor's submit wraps the Runnable in a FutureTask, which is what makes this
        // cast hold. Its get() returns null when the task finishes normally.
        return (FutureTask<T>) backgroundExecutor.submit(task);
    }
    
    /**
     * 延迟一段时间后将任务放入后台线程池中执行
     * 
     * @param delayMillis 延迟时间(毫秒)
     * @param task 后台执行的任务
     */
    public static ScheduledFuture<?> schedule(long delayMillis, Runnable task) {
        ensureScheduler();
        // The task runs on the scheduled pool's own threads, not on backgroundExecutor.
        return scheduledExecutor.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
    }
    
    public static void postDelayed(long delayMillis, Runnable task) {
        ensureMainHandler();
        // The Handler is bound to the main looper, so the task runs on the main thread after at
        // least delayMillis.
        mainHandler.postDelayed(task, delayMillis);
    }
    
    public static void post(Runnable task) {
        ensureMainHandler();
        mainHandler.post(task);
    }
    
    private static synchronized void ensureMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }
    
    private static synchronized void ensureExecutor() {
        if (backgroundExecutor == null) {
            backgroundExecutor = ThreadPoolHolder.getInstance();
        }
    }
    
    private static synchronized void ensureScheduler() {
        if (scheduledExecutor == null) {
            scheduledExecutor = new ScheduledThreadPoolExecutor(2);
        }
    }
    
    /**
     * shutdown() lets tasks already queued finish. Nulling each field makes the next
     * ensureExecutor() or ensureScheduler() create a fresh instance.
     */
    public static void shutdown() {
        if (backgroundExecutor != null) {
            backgroundExecutor.shutdown();
            backgroundExecutor = null;
        }
        
        if (scheduledExecutor != null) {
            scheduledExecutor.shutdown();
            scheduledExecutor = null;
        }
    }
    
    public static Executor getExecutor() {
        // Always asks ThreadPoolHolder instead of reading backgroundExecutor, so after shutdown()
        // it returns a newly created pool rather than the stopped one.
        return ThreadPoolHolder.getInstance();
    }
}
