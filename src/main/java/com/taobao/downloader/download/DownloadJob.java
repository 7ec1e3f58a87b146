/*
 * Contract for running a DownloadTask with a DownloadListener, with cancel and pause.
 */
package com.taobao.downloader.download;

import com.taobao.downloader.manager.task.DownloadTask;

public interface DownloadJob {

    public void cancel();
    public void pause();
    public void execute(DownloadTask task,DownloadListener listener);
	
}
