/*
 * Holds one registered task: its id, files, download parameters, callback and a status integer,
 * where the planner skips status 1 and treats status 2 as removed.
 */
package com.taobao.downloader.manager.task;

import com.taobao.downloader.model.DownloadItem;
import com.taobao.downloader.model.DownloadParams;

import java.util.List;

public class TaskParams {
	public int taskId;
	//该任务的下载文件集合
	public List<DownloadItem> downloadItems;
	//任务参数：urgent，flags，priority
	public DownloadParams downloadParams;
	public TaskCallback callback;
	//任务状态
	public int status;

	@Override
	public String toString() {
		return "TaskParams{" + "downloadParams=" + downloadParams + ", taskId=" + taskId + ", status=" + status + '}';
	}
}
