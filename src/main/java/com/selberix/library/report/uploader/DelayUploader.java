/*
 * Batches the reports of one type and sends them together after a delay. upload counts calls,
 * drops reports once the count passes maxUploads and queues the rest. The report that finds the
 * queue empty schedules one task, which after delayMillis drains the queue under the same lock and
 * hands the batch to flush. flush renders each report with toRawString and sends the lines through
 * a ByteUploader that only logs the outcome.
 */
package com.selberix.library.report.uploader;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.selberix.library.report.CommonParamProvider;
import com.selberix.library.report.Report;
import com.selberix.library.report.ReportManager;
import com.selberix.library.report.ReportUploader;
import com.selberix.library.report.transport.ByteUploader;
import com.selberix.library.report.transport.Encryptor;
import com.selberix.library.concurrent.ErrorCallback;
import com.selberix.library.concurrent.ThreadHelper;
import com.selberix.library.log.Logger;
import com.selberix.library.util.collection.CircularFifoQueue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 延迟埋点队列上传者
 *
 */
public class DelayUploader extends ReportUploader {

    public static final int DEFAULT_QUEUE_SIZE = 8;

    public static final int LARGE_QUEUE_SIZE = 32;

    public static final long DELAY_MS = 5 * 1000L;

    private final ByteUploader byteUploader;

    private final CircularFifoQueue<Report> queue;

    /**
     * Lifetime count of upload calls with a non-null report, including the ones already dropped;
     * it never resets.
     */
    private int uploadCount = 0;

    private final int maxUploads;

    private final long delayMillis;

    public DelayUploader(Context context, int queueSize, int maxUploads, long delayMillis, String domain, CommonParamProvider paramProvider, Encryptor encryptor) {
        this.byteUploader = new ByteUploader(context, domain, paramProvider, encryptor);
        this.queue = new CircularFifoQueue<>(queueSize);
        this.maxUploads = maxUploads;
        this.delayMillis = delayMillis;
    }

    @Override
    public void upload(Report report) {
        if (report == null) {
            return;
        }

        this.uploadCount++;
        // Example: with maxUploads 3, the fourth and every later call logs a warning and discards
        // its report.
        if (uploadCount > maxUploads) {
            Logger.warn("BasaReporter >> DelayLogUploader >> reach runtime count limit (%d > %d)!", uploadCount, maxUploads);
            return;
        }

        boolean isEmptyQueue;
        // Emptiness is checked and the report added under one lock, so only the report that starts
        // a batch schedules a drain.
        synchronized (this) {
            isEmptyQueue = queue.isEmpty();
            queue.add(report);
        }
        if (isEmptyQueue) {
            Logger.debug("BasaReporter >> DelayLogUploader >> enqueue and scheduled");
            ThreadHelper.schedule(delayMillis, new Runnable() {
                @Override
                public void run() {
                    List<Report> tasks;
                    synchronized (DelayUploader.this) {
                        // Copying and clearing under the lock means reports arriving afterwards
                        // start a new batch with its own timer.
                        tasks = new ArrayList<>(queue);
                        queue.clear();
                    }
                    flush(tasks);
                }
            });
        } else {
            Logger.debug("BasaReporter >> DelayLogUploader >> enqueue");
        }
    }

    private void flush(@NonNull List<Report> tasks) {
        Logger.info("BasaReporter >> DelayLogUploader >> preparing upload %d report(s)...", tasks.size());

        List<String> contents = new ArrayList<>(tasks.size());
        for (Report report : tasks) {
            String line = toRawString(report);
            contents.add(line);
        }

        if (Logger.isAllEnabled()) {
            for (String content : contents) {
                Logger.debug("BasaReporter >> raw: %s", content);
            }
        }

        byteUploader.upload(getType(), contents, new ErrorCallback<Void>() {
            @Override
            public void onError(int code, String message) {
                Logger.warn("BasaReporter >> DelayLogUploader >> upload fail: [%d] %s", code, message);
            }

            @Override
            public void onResult(Void result) {
                Logger.info("BasaReporter >> DelayLogUploader >> upload success");
            }
        });
    }

    /**
     * Builds the line as key=value pairs joined by backticks: subtype, code and message come
     * first, then the custom fields in the map's iteration order, and null or empty-key entries
     * are skipped. Example: subtype "click", code 0, no message and custom {id=7} give
     * "_subtype=click`_code=0`id=7".
     */
    @Override
    public String toRawString(Report report) {
        StringBuilder builder = new StringBuilder();

        appendField(builder, KEY_SUBTYPE, report.getSubtype());
        appendField(builder, KEY_CODE, report.getCode());
        appendField(builder, KEY_MSG, report.getMessage());

        Map<String, String> customData = report.getCustomData();
        if (customData != null && !customData.isEmpty()) {
            for (Map.Entry<String, String> entry : customData.entrySet()) {
                if (entry == null) {
                    continue;
                }
                appendField(builder, entry.getKey(), entry.getValue());
            }
        }

        // 去掉最后一个分隔符
        if (builder.length() > 0) {
            // Because the trailing backtick is removed, ByteUploader adds one before a non-empty
            // suffix.
            builder.deleteCharAt(builder.length() - 1);
        }

        return builder.toString();
    }

    /**
     * Returns the builder unchanged for an empty key or a null value, so absent fields leave no
     * key behind.
     */
    private StringBuilder appendField(StringBuilder builder, String key, Object value) {
        if (TextUtils.isEmpty(key) || value == null) {
            return builder;
        }
        return builder.append(key).append('=').append(value).append(ReportManager.SEPARATOR);
    }
}
