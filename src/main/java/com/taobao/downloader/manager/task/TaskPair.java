/*
 * Bundles a download key with one task parameter set registered under it.
 */
package com.taobao.downloader.manager.task;

//任务对类，便于操作
public class TaskPair {
	public DownloadTask key;
	public TaskParams task;

	public TaskPair(DownloadTask key, TaskParams task) {
		this.key = key;
		this.task = task;
	}
}
