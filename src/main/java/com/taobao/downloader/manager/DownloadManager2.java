/*
 * Turns the notifications that TaskManager posts into download jobs: update dispatches on the
 * argument's type, starting a job for an Updatable, pausing one for a Tagged and cancelling one
 * for a Basic. Started jobs are kept in the downloaders map under the item they were started for,
 * so later pause or cancel calls can find them, and they are dropped from it when paused,
 * cancelled or finished. Each job runs inside a runnable given to DownloadUtils.execute and
 * reports progress and its final result back through the Updatable it was started with.
 */
package com.taobao.downloader.manager;

import android.util.Log;

import com.taobao.downloader.download.DownloadJob;
import com.taobao.downloader.download.DownloadListener;
import com.taobao.downloader.download.impl.HttpDownloadJob;
import com.taobao.downloader.download.impl.SimpleDownloader;
import com.taobao.downloader.util.DownloadUtils;
import com.taobao.downloader.manager.task.DownloadTask;
import com.taobao.downloader.manager.task.KeyedItem;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class DownloadManager2 implements Observer {

    private static final String TAG = "DownloadManager";
    /**
     * Synchronized because entries are added from update's caller and removed from the job's
     * completion callback, which runs from the runnable given to DownloadUtils.execute.
     */
    private Map<KeyedItem, DownloadJob> downloaders = Collections.synchronizedMap(new HashMap<KeyedItem, DownloadJob>());

    @Override
    public void update(Observable o, Object arg) {
        Log.d(TAG, "on update " + arg);
        // Checked in this order and only the first matching type acts, so an argument matching
        // more than one type is started, not paused or cancelled.
        if (arg instanceof KeyedItem.Updatable) {
            KeyedItem.Updatable task = (KeyedItem.Updatable) arg;
            startTask(task);
        } else if (arg instanceof KeyedItem.Tagged) {
            KeyedItem.Tagged task = (KeyedItem.Tagged) arg;
            stopTask(task);
        } else if (arg instanceof KeyedItem.Basic) {
            KeyedItem.Basic task = (KeyedItem.Basic) arg;
            cancelTask(task);
        }
    }

    private void startTask(final KeyedItem.Updatable task) {
        Log.d(TAG, "start downloading " + task.key.item.url);
        DownloadJob downloader;
        // A downloadStrategy of 1 picks SimpleDownloader; every other value, including 0, picks
        // HttpDownloadJob.
        if (1 == task.key.param.downloadStrategy) {
            downloader = new SimpleDownloader();
        } else {
            downloader = new HttpDownloadJob();
        }
        // Registered before the work is queued, so a pause or cancel arriving before the runnable
        // starts still finds the job.
        downloaders.put(task, downloader);
        final DownloadJob jobRef = downloader;
        DownloadUtils.execute(new Runnable() {
            @Override
            public void run() {
                DownloadTask entity = task.key;
                // A task that has not succeeded has its previous errorCode and errorMsg cleared,
                // so a retry does not report an earlier failure.
                if (!entity.success) {
                    entity.errorCode = 0;
                    entity.errorMsg = null;
                }
                File targetFile = new File(entity.storeDir);
                if (!targetFile.exists()) {
                    targetFile.mkdirs();
                }
                jobRef.execute(entity, new DownloadCallback(task, downloaders));
            }
        }, false);
    }

    private void stopTask(KeyedItem.Tagged task) {
        Log.d(TAG, "stop downloading " + task.key.item.url);
        DownloadJob downloadJob = downloaders.get(task);
        if (downloadJob != null) {
            downloadJob.pause();
            downloaders.remove(task);
        }
    }

    private void cancelTask(KeyedItem.Basic task) {
        Log.d(TAG, "stop downloading " + task.key.item.url);
        DownloadJob downloadJob = downloaders.get(task);
        if (downloadJob != null) {
            downloadJob.cancel();
            downloaders.remove(task);
        }
    }

    private static class DownloadCallback implements DownloadListener {

        private KeyedItem.Updatable task;
        private Map<KeyedItem, DownloadJob> downloaders;

        public DownloadCallback(KeyedItem.Updatable task, Map<KeyedItem, DownloadJob> downloaders) {
            this.task = task;
            this.downloaders = downloaders;
        }

        @Override
        public void onProgress(long progress) {
            task.setProgress(progress);
        }

        @Override
        public void onFinish(DownloadTask result) {
            Log.d(TAG, "on result " + result);
            // Removed before setResult, since setResult can lead to the same task being started
            // again, and a remove done afterwards could drop the new job's entry.
            downloaders.remove(task);
            task.setResult(result);
        }
    }

}
