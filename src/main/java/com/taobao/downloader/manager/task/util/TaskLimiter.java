/*
 * Caps a list at Config2.MAX_ITEMS keys in list order, letting urgent keys displace the last kept
 * key and go to the front; an empty list returns as is.
 */
package com.taobao.downloader.manager.task.util;

import com.taobao.downloader.Config2;
import com.taobao.downloader.manager.task.DownloadTask;

import java.util.ArrayList;
import java.util.List;

//任务限制器
public class TaskLimiter {

	public static List<DownloadTask> limit(List<DownloadTask> list) {
		if (list.isEmpty()) {
			return list;
		}
		List<DownloadTask> result = new ArrayList<DownloadTask>();
		boolean hasUrgentTask = false;
		//限制下载文件数量，urgent任务优先放到前面
		for (DownloadTask ticket : list) {
			if (ticket.urgent) {
				hasUrgentTask = true;
			}
			if (result.size() < Config2.MAX_ITEMS) {
				result.add(ticket);
			} else if (ticket.urgent) {
				result.remove(result.size() - 1);
				result.add(0, ticket);
			}
			if (hasUrgentTask && result.size() == Config2.MAX_ITEMS) {
				break;
			}
		}
		return result;
	}
}
