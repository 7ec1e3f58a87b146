// Stand-in for the maga gateway SDK (outside, not served): the SDK's request pool and its keyed callback
// executors (one key always runs on the same single thread).
package com.alibaba.mbg.maga.android.core.util;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MagaSDKThreadPoolExecutorFactory {
    private static volatile ThreadPoolExecutor defaultExecutor;
    private static final ExecutorService[] callbackExecutors = new ExecutorService[2];

    static {
        for (int i = 0; i < callbackExecutors.length; i++) {
            callbackExecutors[i] = Executors.newSingleThreadExecutor();
        }
    }

    public static void setDefaultThreadPoolExecutor(ThreadPoolExecutor executor) {
        defaultExecutor = executor;
    }

    public static synchronized ThreadPoolExecutor getDefaultThreadPoolExecutor() {
        if (defaultExecutor == null) {
            defaultExecutor = new ThreadPoolExecutor(4, 4, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
            defaultExecutor.allowCoreThreadTimeOut(true);
        }
        return defaultExecutor;
    }

    public static Executor[] getCallbackExecutorServices() {
        return callbackExecutors;
    }

    public static void submitRequestTask(Runnable task) {
        getDefaultThreadPoolExecutor().execute(task);
    }

    public static void submitCallbackTask(int key, Runnable task) {
        callbackExecutors[(key & Integer.MAX_VALUE) % callbackExecutors.length].execute(task);
    }
}
