/*
 * Moves stored statistics lines to the LogCallback on a repeating timer. start schedules a single
 * run 30 seconds ahead unless one is already pending. Each run flushes, clears the pending future
 * and calls start again, which schedules the next run. flush joins the stored blocks into
 * newline-separated text and removes them only when the callback calls onSuccess.
 */
package com.selberix.library.aclog;

import android.support.annotation.Nullable;

import com.selberix.library.concurrent.ThreadHelper;
import com.selberix.library.log.Logger;

import java.nio.charset.Charset;
import java.util.List;
import java.util.concurrent.ScheduledFuture;

/**
 * Hands the stored statistics lines to the LogCallback every 30 seconds, and removes them from the
 * storage once the callback reports success.
 */
public final class AcLogDispatcher {

    private static final long INTERVAL_MILLIS = 30 * 1000L;

    private static ScheduledFuture<?> future;

    private AcLogDispatcher() {
    }

    public static synchronized void start() {
        if (future == null) {
            future = ThreadHelper.schedule(INTERVAL_MILLIS, new Runnable() {
                @Override
                public void run() {
                    flush();
                    // The future is cleared under the class lock before start is called, so that
                    // start's null check lets it schedule the next run.
                    synchronized (AcLogDispatcher.class) {
                        future = null;
                    }
                    start();
                }
            });
        }
    }

    /**
     * Sends every line stored before now; returns false when there was nothing to send.
     */
    public static boolean flush() {
        final BlobStorage storage = AcLogger.getStorage();
        LogCallback callback = AcLogger.getLogCallback();
        if (storage == null || callback == null) {
            return false;
        }
        // The same bound goes to readBlocks and, on success, to removeBlocks, so removal uses the
        // bound that was read rather than the time the callback finishes.
        final long version = System.currentTimeMillis() + 1;
        List<byte[]> blocks = storage.readBlocks(version);
        if (blocks.isEmpty()) {
            return false;
        }
        StringBuilder sb = new StringBuilder();
        for (byte[] block : blocks) {
            if (block != null) {
                sb.append(new String(block, Charset.forName("UTF-8"))).append('\n');
            }
        }
        callback.onResult(sb.toString(), new CompletionCallback() {
            @Override
            public void onSuccess() {
                storage.removeBlocks(version);
            }

            @Override
            public void onError(@Nullable Exception e) {
                // Nothing is removed here, so the lines stay in storage for a later round.
                Logger.warn("acLog#dispatch# kept for the next round: %s", e);
            }
        });
        // True means only that the text was handed to the callback, whatever the callback later
        // reports.
        return true;
    }
}
