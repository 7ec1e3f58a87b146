/*
 * Turns the registry's keys into per-round queues for one network state. plan clears the lists,
 * then walks keys in registry order under its read lock. Cached keys with a non-empty path go to
 * startTasks, and uncached keys with negative size go to skippedTasks. The other keys merge their
 * task parameters into one candidate. Candidates whose flags fit the network are sorted into
 * readyTasks; otherwise every task under the key goes to failedTasks. removedKeys is not cleared
 * by clearLists, so it carries over between rounds.
 */
package com.taobao.downloader.manager.task;

import android.text.TextUtils;

import com.taobao.downloader.util.Logger;
import com.taobao.downloader.manager.TaskManager.NetworkState2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

//任务规划器
public class TaskPlanner {
	//总任务注册表
	private TaskRegistry registry;
	//准备队列（等待下载）
	public List<DownloadTask> readyTasks;
	//开始下载队列
	public List<DownloadTask> startTasks;
	//跳过下载队列
	public List<DownloadTask> skippedTasks;
	//移除的任务列表（任务对类：可以便于操作）
	public List<TaskPair> removedTasks;
	//失败的任务列表
	public List<TaskPair> failedTasks;
	//排序器
	private Sorter sorter;
	//移除的业务key集合
	public Set<DownloadTask> removedKeys;

	public TaskPlanner(TaskRegistry registry) {
		readyTasks = new ArrayList<DownloadTask>();
		startTasks = new ArrayList<DownloadTask>();
		skippedTasks = new ArrayList<DownloadTask>();
		removedTasks = new ArrayList<TaskPair>();
		failedTasks = new ArrayList<TaskPair>();
		removedKeys = new HashSet<DownloadTask>();
		this.registry = registry;
		sorter = new Sorter();
	}

	public void clearLists() {
		startTasks.clear();
		skippedTasks.clear();
		readyTasks.clear();
		removedTasks.clear();
		failedTasks.clear();
	}

	/**
	* @param state
	* @Description 规划任务，完成后的任务列表存放在上面的任务队列中
	*/
	public void plan(final NetworkState2 state) {
		//清空任务队列
		clearLists();
		//候选任务列表
		final List<Candidate> candidates = new ArrayList<Candidate>();

		// 遍历TaskRegistry的key
		registry.forEachKey(new TaskRegistry.TaskVisitor() {
			// forEachKey holds the registry's read lock for the whole walk and always passes a
			// null task, so the list is read from tasksByKey here.
			@Override
			public void visit(DownloadTask key, TaskParams task) {
				//如果已删除任务中包含该业务key，则跳过
				if (removedKeys.contains(key)) {
					return;
				}
				//若该业务key已经下载完成（已下载任务）
				if (key.isCached && !TextUtils.isEmpty(key.cachePath)) {
					//添加到开始下载队列
					startTasks.add(key);
				} else if (!key.isCached && key.size < 0) {
					//添加到跳过下载队列
					skippedTasks.add(key);
				} else {
					//未下载该任务
					//从注册表中获取可用列表，这里的value可能是多个下载任务参数
					List<TaskParams> list = registry.tasksByKey.get(key);
					//任务列表为空时直接返回
					if (list == null) {
						Logger.warn("tm", "task map value is null");
						return;
					}
					//任务列表不为空！遍历任务列表
					Candidate held = null;
					for (TaskParams param : list) {
						if (isRemoved(param)) {
							//DEBUG
							Logger.debug("tm", "remove task {}", param);
							//移除任务
							removedTasks.add(new TaskPair(key, param));
							continue;
						}
						if (1 == param.status) {
							continue;
						}
						//设置候选人
						if (held == null) {
							held = new Candidate();
							held.key = key;
						}
						//选出优先级大的赋给候选人
						if (held.priority < param.downloadParams.priority) {
							// The start value -99 means a later task replaces the choice only with
							// a strictly higher priority, and ties keep the earlier task. Example:
							// priorities 3 then 5 keep priority 5 with the second task's flags and
							// parameters. If no task exceeds -99, flags stay 0 and fitsFlags
							// rejects the key.
							held.priority = param.downloadParams.priority;//优先级
							// indexOf gives -1 when the key's item is not among this task's files,
							// and -1 sorts ahead of 0 among equal priorities.
							held.index = param.downloadItems.indexOf(key.item);
							held.flags = param.downloadParams.flags;
							key.downloadParams = param.downloadParams;
						}
						//合并urgent标记
						key.urgent = key.urgent || param.downloadParams.urgent;
					}
					//若目前候选队列有任务
					if (held != null) {
						//判断网络条件是否匹配
						if (fitsFlags(held, state)) {
							//添加到候选队列
							candidates.add(held);
						} else {
							//网络条件不匹配，放入失败队列
							for (TaskParams param : list) {
								// Every task under the key is added here, including ones already
								// put in removedTasks or passed over for status 1.
								failedTasks.add(new TaskPair(key, param));
							}
						}
					}
				}
			}
		});
		//对候选人队列按照优先列进行排序（降序）
		sorter.sort(candidates);
		//候选人当选待下载队列
		for (Candidate candidate : candidates) {
			// readyTasks keeps the sorted order, highest priority first.
			readyTasks.add(candidate.key);
		}
	}

	/**
	 * @param state
	 * @Description 判断任务的网络标记是否匹配当前网络状态
	 */
	private boolean fitsFlags(Candidate candidate, NetworkState2 state) {
		//网络类型为0时返回false
		if (state.type == 0) {
			// A zero type would pass the mask test below for any flags, so it is rejected first.
			return false;
		}
		// Every bit of the network type must be set in the flags. Example: type 2 with flags 3
		// gives 3 & 2 = 2, a match, while flags 1 gives 0, a mismatch.
		if ((candidate.flags & state.type) == state.type) {
			return true;
		}
		return false;
	}

	/**
	* @param task
	* @Description 判断任务是否已删除
	*/
	private boolean isRemoved(TaskParams task) {
		if (2 == task.status) {
			return true;
		}
		return false;
	}

	// 候选类
	public static class Candidate {
		/**
		 * Starting at -99 lets any task with a higher priority take over the candidate.
		 */
		public int priority = -99;// 优先级
		public DownloadTask key;
		public int index;//下载文件索引值
		public int flags;
	}

	// 候选人排序
	public static class Sorter {
		private TaskComparator comparator;

		public Sorter() {
			comparator = new TaskComparator();
		}

		/**
		 * Collections.sort is stable, so candidates equal in priority and index keep registry
		 * order.
		 */
		public void sort(List<Candidate> candidates) {
			// 进行降序排序
			Collections.sort(candidates, comparator);
		}

		//任务比较器
		private static class TaskComparator implements Comparator {

			@Override
			public int compare(Object one, Object two) {
				// The raw Comparator casts both arguments, so the list may hold only Candidate
				// objects.
				return compareCandidates((Candidate) one, (Candidate) two);
			}

			/**
			 * Orders higher priority first, then lower file index. Example: priorities 5 and 3
			 * give 3 - 5 = -2, so the 5 sorts first.
			 */
			public int compareCandidates(Candidate one, Candidate two) {
				// 返回二和一的优先级差
				int result = two.priority - one.priority;

				if (result == 0) {
					// 返回一与二的下标差
					return one.index - two.index;
				} else {
					return result;
				}
			}
		}
	}
}
