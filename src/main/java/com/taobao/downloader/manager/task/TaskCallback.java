/*
 * Extends DownloadListener with a per-task status report and a per-file finish signal carrying the
 * file name and success.
 */
package com.taobao.downloader.manager.task;

import com.taobao.downloader.download.DownloadListener;
import com.taobao.downloader.model.DownloadParams;
import com.taobao.downloader.model.NetworkCheck.StatusCode;

public interface TaskCallback extends DownloadListener {
	void onTaskStatus(int taskId, DownloadParams params, StatusCode statusCode);

	void onTaskFinish(String fileName, boolean success);
}
