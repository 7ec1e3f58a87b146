/*
 * Runs submitted tasks one at a time through DownloadUtils.post. While one runs, each new
 * submission replaces the waiting task, so at most one waits and older waiting tasks are dropped.
 */
package com.taobao.downloader.manager.task.util;

import com.taobao.downloader.util.DownloadUtils;

//串行执行器
public class SerialExecutor {

	private boolean running = false;

	private Runnable pendingTask;

	public synchronized void execute(final Runnable task) {
		if (running) {
			pendingTask = task;
		} else {
			// 任务执行时设置为true
			running = true;
			// 异步执行
			DownloadUtils.post(new Runnable() {

				@Override
				public void run() {
					task.run();
					// 判断下一个任务不为空
					while (true) {
						Runnable runnable;
						synchronized (SerialExecutor.this) {
							runnable = pendingTask;
							pendingTask = null;
							// running is cleared under the same lock that execute checks, so a
							// task submitted after this starts a new post.
							if (runnable == null) {
								// 表示任务都执行完毕 准备接受任务
								running = false;
								break;
							}
						}
						// 执行下一个任务
						runnable.run();
					}
				}

			}, false);
		}
	}

}
