/*
 * Runs dex installs in the background, one queued task at a time, on a single worker thread that
 * works only while CPU usage is at or below a threshold. makeOdex queues a task and starts a
 * worker when none is running. The worker keeps a task at the head of the queue until CPU allows
 * it, installs it, writes a "mof" marker file into the output folder, and sleeps 3 seconds between
 * attempts. The worker exits once the queue is empty; hasPendingTask and makeOdex share the
 * object's monitor, so a task queued at that moment starts a new worker rather than being
 * stranded.
 */
package cn.brivovia.genericframework.module;

import cn.brivovia.genericframework.tools.CpuMonitor;
import cn.brivovia.genericframework.tools.DebugLog;
import cn.brivovia.genericframework.tools.FileUtils;
import cn.brivovia.genericframework.tools.loader.DexInstaller;

import java.io.File;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ModuleOdexMaker {

    private static final String TAG = "ModuleOdexMaker";

    private static final long CHECK_INTERVAL_MS = 3000;

    private static volatile ModuleOdexMaker instance;

    /**
     * Usage fraction at or below which a queued task runs; above it, the task stays at the head of
     * the queue.
     */
    private float cpuThreshold = 0.6f;
    private boolean running;
    private ConcurrentLinkedQueue<Object> taskQueue = new ConcurrentLinkedQueue<>();

    private Thread workerThread;

    private ModuleOdexMaker() {
    }

    private synchronized boolean hasPendingTask() {
        if (taskQueue.isEmpty()) {
            running = false;
            return false;
        }
        return true;
    }

    public static ModuleOdexMaker getInstance() {
        if (instance == null) {
            synchronized (ModuleOdexMaker.class) {
                if (instance == null) {
                    instance = new ModuleOdexMaker();
                }
            }
        }
        return instance;
    }

    public synchronized void makeOdex(final ClassLoader classLoader,
                         final File outputDir,
                         final List<File> dexFiles,
                         final File mofFile) {
        // dexFiles must be non-empty, because its first element is read for this log before the
        // task is queued.
        DebugLog.debug(TAG, "makeOdex: add task, " + " " + dexFiles.get(0).getName());
        // Task layout by index: 0 class loader, 1 output folder, 2 dex list, 3 mof file; the
        // worker casts them back by position.
        taskQueue.offer(new Object[]{classLoader, outputDir, dexFiles, mofFile});
        if (!running) {
            running = true;
            DebugLog.debug(TAG, "makeOdex: new Thread");
            workerThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (hasPendingTask()) {
                        Object[] objects = (Object[]) taskQueue.peek();
                        File mofFIle = (File) objects[3];
                        File outputDir = (File) objects[1];
                        String moduleMofOptimizePath = outputDir.getAbsolutePath() + File.separator + "mof";
                        // 如果mof文件和模块的mof标记文件都已存在，则跳过，不再优化
                        File moduleMofFile = new File(moduleMofOptimizePath);
                        // A task is skipped only when both files exist; the marker alone is not
                        // enough. Skipped tasks do not wait the 3 seconds.
                        if (mofFIle.exists() && moduleMofFile.exists()) {
                            taskQueue.remove(objects);
                            continue;
                        }
                        if (CpuMonitor.getCpuUsage() <= cpuThreshold) {
                            // 把taskQueue头置为空
                            taskQueue.remove(objects);
                            try {
                                DebugLog.debug(TAG, "ModuleLoader makeOdex: " + ((List<File>) objects[2]).get(0).getName());
                                DexInstaller.install((ClassLoader) objects[0], outputDir, (List<File>) objects[2]);
                                FileUtils.prepareFile(moduleMofOptimizePath);  // 创建mof文件
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // check cpu availability every 3s
                        try {
                            Thread.sleep(CHECK_INTERVAL_MS);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            workerThread.start();
        }
    }
}
