/*
 * Background thread that opens queued ids one at a time through Navigator.openById, each only when
 * ModuleManager reports no module loading and CPU usage is at or below the threshold. It sleeps
 * the interval after every check, whether or not an id was opened, and ends once the list is
 * empty; an interrupt only prints the trace.
 */
package cn.brivovia.genericframework.module;

import cn.brivovia.genericframework.basic.Navigator;
import cn.brivovia.genericframework.tools.CpuMonitor;
import cn.brivovia.genericframework.tools.DebugLog;

import java.util.LinkedList;
import java.util.List;

public class ModulePreloader extends Thread {

    private static final String TAG = "ModulePreloader";

    private static final long MIN_INTERVAL_MS = 500;

    private static final float MIN_CPU_THRESHOLD = 0.4f;

    private Navigator handler;
    private ModuleManager preloadCondition;
    private LinkedList<Integer> pendingMessages = new LinkedList<Integer>();

    private long intervalMs;
    private float cpuThreshold;

    public ModulePreloader(Navigator handler, ModuleManager preloadCondition, List<Integer> messages, long intervalMs,
                           float cpuThreshold) {
        DebugLog.info(TAG, String.format("ModulePreloader init, msg length=%d, interval=%d, cpuBusyThreshold=%f",
                messages.size(), intervalMs, cpuThreshold));

        this.handler = handler;
        this.preloadCondition = preloadCondition;
        this.pendingMessages.addAll(messages);
        // Values below the floors are raised: an interval of 200 ms becomes 500, and a threshold
        // of 0.3 becomes 0.4.
        this.intervalMs = Math.max(intervalMs, MIN_INTERVAL_MS);
        this.cpuThreshold = Math.max(cpuThreshold, MIN_CPU_THRESHOLD);
    }

    @Override
    public void run() {
        while (pendingMessages.size() > 0) {
            if (!preloadCondition.isAnyLoading() && CpuMonitor.getCpuUsage() <= cpuThreshold) {
                // preload only when there's no other module loading and
                // cpu is available
                Integer msg = pendingMessages.getFirst();
                handler.openById(msg);
                // The id is removed only after openById returns, so if that call throws, the
                // thread ends with the id still at the head.
                pendingMessages.removeFirst();
            }
            try {
                sleep(intervalMs);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
