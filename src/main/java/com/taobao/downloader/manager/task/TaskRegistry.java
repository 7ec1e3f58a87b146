/*
 * Keeps every registered task under its DownloadTask key, while keyOrder fixes the order of
 * iteration. New keys are appended, and any update to a task moves its key to the end. One
 * read-write lock guards both structures: the mutators take the write lock, and the lookups and
 * visits take the read lock. A key's map entry and its keyOrder slot are added and removed
 * together, and removeTask drops a key once its list empties.
 */
package com.taobao.downloader.manager.task;

import com.taobao.downloader.model.DownloadChange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

//所有任务注册表
public class TaskRegistry {

	// 读写锁
	private ReadWriteLock rwLock = new ReentrantReadWriteLock();
	// 读锁
	private Lock readLock = rwLock.readLock();
	// 写锁
	private Lock writeLock = rwLock.writeLock();

	// 所有业务任务map
	public Map<DownloadTask, List<TaskParams>> tasksByKey;

	// 所有下载任务key集合
	public List<DownloadTask> keyOrder;

	public TaskRegistry() {
		// 业务任务map，业务任务为列表
		tasksByKey = new HashMap<DownloadTask, List<TaskParams>>();
		// 存放下载任务key的集合
		keyOrder = new ArrayList<DownloadTask>();
	}

	/**
	* @Description 添加任务到map中
	*/
	public void addTasks(List<DownloadTask> keys, TaskParams task) {
		// All keys are added under a single write lock hold, so a planning pass sees either none
		// or all of them.
		try {
			// 写锁加锁
			writeLock.lock();
			for (DownloadTask key : keys) {
				// 添加任务到map中
				addTask(key, task);
			}
		} finally {
			writeLock.unlock();
		}
	}

	/**
	 * Runs only under the write lock taken by addTasks. The same TaskParams object is shared by
	 * every key it is added to, and a key already present keeps its place in keyOrder.
	 */
	private void addTask(DownloadTask key, TaskParams task) {
		// 判断map中包含key
		if (tasksByKey.containsKey(key)) {
			// value中添加task
			tasksByKey.get(key).add(task);
		} else {
			List<TaskParams> list = new ArrayList<TaskParams>(1);
			list.add(task);
			// 添加key到map中
			tasksByKey.put(key, list);
			// 添加key到集合中
			keyOrder.add(key);
		}
	}

	/**
	* @Description 从Map中移除下载任务
	*/
	public void removeKey(DownloadTask key) {
		// Drops the key together with all its tasks.
		try {
			// 写锁加锁
			writeLock.lock();
			// 从map中移除下载任务
			tasksByKey.remove(key);
			// 从list中移除下载任务
			keyOrder.remove(key);
		} finally {
			writeLock.unlock();
		}
	}

	/**
	 * @Description 从map中移除任务
	 */
	public void removeTask(DownloadTask key, TaskParams task) {
		// TaskParams does not override equals, so List.remove matches the exact task object.
		try {
			// 去加写锁
			writeLock.lock();
			// 判断map中包含key
			if (tasksByKey.containsKey(key)) {
				// task实体从value中移除
				tasksByKey.get(key).remove(task);
				// 判断value是否为空
				if (tasksByKey.get(key).isEmpty()) {
					// map中移除key
					tasksByKey.remove(key);
					// list中移除key
					keyOrder.remove(key);
				}
			}
		} finally {
			writeLock.unlock();
		}
	}

	/**
	 * @Description 更新任务参数到任务实体中
	 */
	public void updateParams(int taskId, DownloadChange change) {
		// Only the non-null fields of the change are applied. Each key holding a task with this id
		// moves to the end of keyOrder, and break stops only the inner loop after the first match
		// under that key. Example: with keyOrder A, B, C and the task under A, the order becomes
		// B, C, A.
		try {
			// 去加写锁
			writeLock.lock();
			// 遍历map中的key
			for (DownloadTask key : tasksByKey.keySet()) {
				// 遍历value中的task
				for (TaskParams task : tasksByKey.get(key)) {
					if (taskId == task.taskId) {
						if (change.status != null) {
							task.status = change.status;
						}
						if (change.urgent != null) {
							task.downloadParams.urgent = change.urgent;
						}
						if (change.flags != null) {
							task.downloadParams.flags = change.flags;
						}
						if (change.extra != null) {
							task.downloadParams.extra = change.extra;
						}
						// 先删除list中的key，然后添加到集合末尾
						keyOrder.remove(key);
						// 添加到末尾
						keyOrder.add(key);
						break;
					}
				}
			}
		} finally {
			writeLock.unlock();
		}
	}

	/**
	 * @Description 更新任务状态
	 */
	public void updateStatus(int taskId, int status) {
		// The same walk as updateParams but it sets only the status, so status 2 makes the planner
		// treat the task as removed.
		try {
			// 去加写锁
			writeLock.lock();
			// 遍历map中的key
			for (DownloadTask key : tasksByKey.keySet()) {
				// 遍历value中的task
				for (TaskParams task : tasksByKey.get(key)) {
					if (taskId == task.taskId) {
						//更新状态
						task.status = status;
						// 先删除list中的key，然后添加到集合末尾
						keyOrder.remove(key);
						// 添加到末尾
						keyOrder.add(key);
						break;
					}
				}
			}
		} finally {
			writeLock.unlock();
		}
	}

	//遍历key下的任务
	public void forEachTask(DownloadTask key, TaskVisitor visitor) {
		// The visitor runs under the read lock, so it must not call the write methods: a
		// ReentrantReadWriteLock read holder cannot gain the write lock and would block.
		try {
			// 加锁
			readLock.lock();
			// 取出key对应的任务列表
			List<TaskParams> list = tasksByKey.get(key);
			if (list != null) {
				for (TaskParams task : list) {
					visitor.visit(key, task);
				}
			}
		} finally {
			// 释放锁
			readLock.unlock();
		}
	}

	//下载任务迭代
	public void forEachKey(TaskVisitor visitor) {
		try {
			readLock.lock();
			// A null task is passed for each key, so visitors look up their own lists, and the
			// same ban on write calls applies.
			for (DownloadTask key : keyOrder) {
				visitor.visit(key, null);
			}
		} finally {
			readLock.unlock();
		}
	}

	//查找key下指定taskId的任务
	public TaskParams findTask(DownloadTask key, int taskId) {
		try {
			readLock.lock();
			List<TaskParams> list = tasksByKey.get(key);
			if (list != null) {
				for (TaskParams task : list) {
					if (task.taskId == taskId) {
						return task;
					}
				}
			}
			// Returns null when the key is unknown or none of its tasks has this id.
			return null;
		} finally {
			readLock.unlock();
		}
	}

	//获取key下的任务列表
	public List<TaskParams> getTasks(DownloadTask key) {
		try {
			readLock.lock();
			// The stored list itself is returned, so any use after return happens outside the
			// lock.
			return tasksByKey.get(key);
		} finally {
			readLock.unlock();
		}
	}

	//接口：任务迭代
	public interface TaskVisitor {
		void visit(DownloadTask key, TaskParams task);
	}
}
