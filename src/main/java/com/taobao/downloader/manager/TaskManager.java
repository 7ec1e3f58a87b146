/*
 * Schedules batches of download tasks: each public call records its change in the TaskRegistry
 * inside a runnable given to DownloadUtils.execute and then queues a re-plan, which TaskPlanner
 * computes from the current network state and applyChanges acts on. Acting on a plan means firing
 * callbacks on each task's TaskParams, posting Updatable, Tagged or Basic notifications to
 * observers so a downloader starts, pauses or cancels the work, and replacing runningTasks with
 * the newly admitted set. Network changes and most download results feed back into the same
 * re-plan, so the schedule is recomputed after each such event rather than patched.
 */
package com.taobao.downloader.manager;

import android.content.Context;

import com.taobao.downloader.listener.DownloadChange;
import com.taobao.downloader.listener.NetworkCheck;
import com.taobao.downloader.util.DownloadUtils;
import com.taobao.downloader.util.Logger;
import com.taobao.downloader.manager.task.DownloadTask;
import com.taobao.downloader.manager.task.KeyedItem;
import com.taobao.downloader.manager.task.util.SerialExecutor;
import com.taobao.downloader.manager.task.util.TaskLimiter;
import com.taobao.downloader.manager.task.TaskParams;
import com.taobao.downloader.manager.task.TaskPair;
import com.taobao.downloader.manager.task.TaskPlanner;
import com.taobao.downloader.manager.task.TaskRegistry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Observable;
import java.util.Set;

public class TaskManager extends Observable implements NetworkMonitor.NetworkListener {

    /**
     * Tasks admitted by the last plan; sortTasks compares the new plan against it so a task
     * already running is not started twice.
     */
    private List<DownloadTask> runningTasks = new ArrayList<>();

    private TaskRegistry taskStore = new TaskRegistry();
    private SerialExecutor workRunner = new SerialExecutor();

    public static class NetworkState2 {
        public int type;
        public int speed;

        /**
         * Buckets speed into levels: above 16 gives 3, 9 to 16 gives 2, and anything else,
         * including 0 or negatives, gives 1; for example, speed 12 takes the middle branch and
         * returns 2.
         */
        public int getLevel() {
            if (this.speed > 16) {
                return 3;
            } else if (this.speed <= 16 && this.speed > 8) {
                return 2;
            } else {
                return 1;
            }
        }
    }

    private TaskLimiter sorter = new TaskLimiter();
    private TaskPlanner scheduler = new TaskPlanner(taskStore);
    private NetworkMonitor networkMonitor;

    public TaskManager(Context context) {
        // context must be non-null when no monitor exists yet, since getInstance then returns
        // null; an existing monitor is reused and its listener is replaced by this manager, so
        // only the latest TaskManager hears network changes.
        networkMonitor = NetworkMonitor.getInstance(context);
        networkMonitor.setListener(this);
    }

    /**
     * 添加批量task
     */
    public void addTasks(final List<DownloadTask> tasks, final TaskParams params) {
        Logger.debug("api", " invoke add task api {}", tasks);
        DownloadUtils.execute(new Runnable() {
            @Override
            public void run() {
                taskStore.addTasks(tasks, params);
                // When the caller gave no downloadItems, the list is filled with each task's item
                // in list order, after the tasks are already registered.
                if (params.downloadItems == null) {
                    params.downloadItems = new ArrayList<>();
                    for (DownloadTask task : tasks) {
                        params.downloadItems.add(task.item);
                    }
                }
                refreshTasks();
            }
        }, true);
    }

    public void updateTaskListener(final int taskId, final DownloadChange listener) {
        DownloadUtils.execute(new Runnable() {
            @Override
            public void run() {
                taskStore.updateParams(taskId, listener);
                refreshTasks();
            }
        }, true);
    }

    public void updateTaskStatus(final int taskId, final int status) {
        DownloadUtils.execute(new Runnable() {
            @Override
            public void run() {
                taskStore.updateStatus(taskId, status);
                refreshTasks();
            }
        }, true);
    }

    /**
     * 规划任务调度配置状态
     */
    private void refreshTasks() {
        // plan and applyChanges run in one runnable, so applyChanges reads the planner's result
        // lists straight after plan fills them.
        workRunner.execute(new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                scheduler.plan(networkMonitor.getNetworkState());
                Logger.debug("tm", " perf time sort list {}",
                        (System.currentTimeMillis() - start));
                applyChanges();
                Logger.debug("tm", " perf time total {}", (System.currentTimeMillis() - start));
            }
        });
    }

    /**
     * 处理计算后的任务调度结果
     */
    private void applyChanges() {
        /**
         * 处理完成的
         * 读取完成的taskParams，进行callback的回调
         */
        if (!scheduler.startTasks.isEmpty()) {
            // Tasks in startTasks are reported through onDownloadFinish to every TaskParams
            // holding them and then removed from the registry by key.
            for (DownloadTask task : scheduler.startTasks) {
                this.taskStore.forEachTask(task, new TaskRegistry.TaskVisitor() {
                    @Override
                    public void visit(DownloadTask task, TaskParams tp) {
                        tp.callback.onDownloadFinish(task);
                    }
                });
                this.taskStore.removeKey(task);
            }
        }

        /**
         * 处理取消的
         */
        if (!scheduler.skippedTasks.isEmpty()) {
            final List<TaskPair> pending = new ArrayList<>();
            for (DownloadTask task : scheduler.skippedTasks) {
                taskStore.forEachTask(task, new TaskRegistry.TaskVisitor() {
                    @Override
                    public void visit(DownloadTask task, TaskParams tp) {
                        // Network setting 0 reports finish, sets status 2 for the whole taskId and
                        // drops the pair; setting 1 reports finish and drops the pair; setting 2
                        // sends no callback and puts the task in removedKeys, which
                        // onNetworkChanged clears; other values are left untouched.
                        if (tp.downloadParams.network == 0) {
                            tp.callback.onDownloadFinish(task);
                            taskStore.updateStatus(tp.taskId, 2);
                            pending.add(new TaskPair(task, tp));
                        } else if (1 == tp.downloadParams.network) {
                            tp.callback.onDownloadFinish(task);
                            pending.add(new TaskPair(task, tp));
                        } else if (2 == tp.downloadParams.network) {
                            scheduler.removedKeys.add(task);
                        }
                    }
                });
            }
            // Removals happen only after all visits, so the registry is not altered while
            // forEachTask is walking it.
            for (TaskPair pair : pending) {
                this.taskStore.removeTask(pair.key, pair.task);
            }
        }


        // Order matters: sortTasks, notifyCancelledTasks and stopDisallowedTasks all compare
        // against the previous runningTasks, which is only replaced at the end.
        List<DownloadTask> keys = sortTasks(this.scheduler.readyTasks);

        /**
         * 处理被移除的
         */
        notifyCancelledTasks(this.scheduler.removedTasks);

        /**
         * 处理网络限制的
         */
        stopDisallowedTasks(keys);

        // runningTasks becomes exactly the limited list, including tasks that were already
        // running.
        this.runningTasks.clear();
        this.runningTasks.addAll(keys);
    }

    private List<DownloadTask> sortTasks(List<DownloadTask> keys) {
        // The limiter may cut the ready list; only surviving tasks are started or kept, and a
        // running task cut here is later paused by stopDisallowedTasks unless it already
        // succeeded.
        keys = this.sorter.limit(keys);
        for (DownloadTask task : keys) {
            if (!this.runningTasks.contains(task)) {
                //下载中队列中没有的时候，才需要启动任务
                setChanged();
                notifyObservers(new TaskObserver(task));
                Logger.debug("tm", " {} task is to start", task.item);
            } else {
                Logger.debug("tm", " {} task is already running, no need to start again", task.item);
            }
            //所有需要处理的task都需要回调task监听
            taskStore.forEachTask(task, new TaskRegistry.TaskVisitor() {
                @Override
                public void visit(DownloadTask task, TaskParams tp) {
                    tp.callback.onDownloadStateChange(task.item.url, true);
                }
            });
        }
        return keys;
    }

    /**
     * 处理被移除队列的任务
     *
     * @param removedTasks 被移除调度队列的任务
     */
    private void notifyCancelledTasks(List<TaskPair> removedTasks) {
        for (TaskPair tp : removedTasks) {
            //只有正在下载的task需要通知到dm cancel
            if (this.runningTasks.contains(tp.key)) {
                this.runningTasks.remove(tp.key);
                KeyedItem.Basic basic = new KeyedItem.Basic();
                basic.key = tp.key;
                setChanged();
                notifyObservers(basic);
                Logger.debug("tm", " {} task is already running, need to cancel it", tp.key.item);
            } else {
                Logger.debug("tm", " {} task is not running, need to callback it", tp.key.item);
            }

            //通知监听，task被取消掉了
            final DownloadTask updatable = new DownloadTask();
            // The finish report is a fresh DownloadTask carrying only the item, errorCode -16 and
            // success false, and it is sent whether or not the task was running.
            updatable.errorCode = -16;
            updatable.success = false;
            updatable.item = tp.key.item;
            tp.task.callback.onDownloadFinish(updatable);
            this.taskStore.removeTask(tp.key, tp.task);
        }
    }

    /**
     * 原子任务:由网络状态引起的调度
     */
    private void stopDisallowedTasks(List<DownloadTask> keys) {
        // A set, so a TaskParams shared by several blocked tasks is asked only once; for example,
        // two failed tasks under one TaskParams produce a single onNetworkLimit call.
        Set<TaskParams> askingParam = new HashSet<>();
        for (TaskPair tp : this.scheduler.failedTasks) {
            // A blocked task that is running is paused through a Tagged notification and its
            // listeners are told it stopped; only blocked tasks not yet running whose params allow
            // asking go on to the prompt.
            if (this.runningTasks.contains(tp.key)) {
                //如果队列中有待下载的，重置其状态
                KeyedItem.Tagged keyedTask = new KeyedItem.Tagged();
                keyedTask.key = tp.key;
                setChanged();
                notifyObservers(keyedTask);
                tp.task.callback.onDownloadStateChange(tp.key.item.url, false);//通知到下载中断
            } else if (tp.task.downloadParams.askIfNetworkLimit) {
                askingParam.add(tp.task);
            }
            Logger.debug("tm", " {} task is not allow running ...", tp.key.item);
        }

        for (DownloadTask key : this.runningTasks) {
            //对于正在执行的列表，有些不在新的队列中，说明已经没有资格被执行
            if (!keys.contains(key)) {
                // Finished tasks are left alone; any other running task missing from the new list
                // gets a Tagged notification, which DownloadManager2 handles as a pause.
                if (!key.success) {
                    KeyedItem.Tagged keyedTask = new KeyedItem.Tagged();
                    keyedTask.key = key;
                    setChanged();
                    notifyObservers(keyedTask);
                    Logger.debug("tm", " {} task is to stop...", key.item);
                }
            }
        }

        for (TaskParams task : askingParam) {
            Logger.debug("tm", " to ask if can change network {}", task);
            task.callback.onNetworkLimit(this.networkMonitor.getNetworkState().type,
                    task.downloadParams, new NetworkCheck.StatusCode() {
                        @Override
                        public void onResult(boolean canUseMobile) {
                            // Only a positive answer re-plans; a refusal leaves the task waiting
                            // until another event calls refreshTasks.
                            if (canUseMobile) {//允许时才重新调度
                                Logger.debug("tm", " ask result is {}", canUseMobile);
                                refreshTasks();
                            }
                        }
                    });
        }
    }

    @Override
    public void onNetworkChanged(NetworkState2 state) {
        Logger.debug("network", "receiver netstatus change event ");
        // removedKeys is emptied so that tasks put there for network setting 2 are no longer held
        // in it when the plan is recomputed.
        scheduler.removedKeys.clear();
        refreshTasks();
    }

    /**
     * Passed to observers as the start notification for one task; DownloadManager2 calls
     * setProgress and setResult on it from the running job, and progress is relayed to every
     * TaskParams sharing the task.
     */
    private class TaskObserver extends KeyedItem.Updatable {

        public TaskObserver(DownloadTask key) {
            this.key = key;
        }

        @Override
        public void setProgress(final long progress) {
            Logger.debug("tm", " on dm progress {}  {}", key, progress);
            taskStore.forEachTask(key, new TaskRegistry.TaskVisitor() {
                @Override
                public void visit(DownloadTask task, TaskParams tp) {
                    tp.callback.onDownloadProgress(progress);
                }
            });
        }

        @Override
        public void setResult(DownloadTask result) {
            Logger.debug("tm", " on dm result {} ", result);
            // List.remove matches the result by equals; a result with errorCode -17 does not
            // trigger a re-plan, while any other code does.
            TaskManager.this.runningTasks.remove(result);
            if (result.errorCode != -17) {
                refreshTasks();
            }
        }
    }
}
