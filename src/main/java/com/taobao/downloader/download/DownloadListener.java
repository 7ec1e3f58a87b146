/*
 * Callbacks for running byte progress and for the finished task.
 */
package com.taobao.downloader.download;

import com.taobao.downloader.manager.task.DownloadTask;

public interface DownloadListener {
	
	public void onProgress(long bytes);
    public void onFinish(DownloadTask task);
}
