/*
 * Base for event handlers driven by Dispatcher: subclasses name their event types and implement
 * handle, and each Event a Scheduler runs comes back through handleEvent. Event types can be
 * suspended; events arriving for them are parked per type under lock and replayed in arrival order
 * through the scheduler by resumeEvent or resumeAll. start and stop flip running around the
 * onStart and onStop hooks. The send helpers route new events back through the dispatcher, the
 * immediate ones only while running and not stopping. Dispatcher.register sets the dispatcher and
 * scheduler and has to run before any send helper, since they call the dispatcher directly.
 */
package com.selberix.wegame.im.core.dispatch;

import android.util.Log;
import android.util.SparseArray;

import com.selberix.wegame.im.core.log.IMLogger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 事件处理器
 * 可以注册相应的事件，以接收操作
 */

/**
 * 处理器基类
 */
public abstract class Processor {
    private static final String TAG = "Processor";

    private Dispatcher dispatcher;
    private Scheduler scheduler;

    private boolean running;
    /**
     * True only inside stop, making canAccept refuse sends made from onStop.
     */
    private boolean stopping;
    /**
     * True only while onStart runs.
     */
    private boolean starting;

    // 暂停
    private final Object lock = new Object();
    /**
     * Types whose arriving events are parked instead of handled.
     */
    private Set<Integer> suspendedEvents = new HashSet<Integer>();
    /**
     * Parked events per type, kept in arrival order.
     */
    private SparseArray<List<Scheduler.Event>> suspendedTasks = new SparseArray<List<Scheduler.Event>>();

    void setDispatcher(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    /**
     * 获取调度器
     *
     * @return
     */
    public Scheduler getScheduler() {
        return scheduler;
    }

    /**
     * 注册调度器
     *
     * @param scheduler
     */
    void setScheduler(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    /**
     * 是否正在启动
     *
     * @return
     */
    public boolean isStarting() {
        return starting;
    }

    /**
     * 启动
     */
    public synchronized void start() {
        // A start while running is ignored; running turns true only after onStart returns, so
        // sends made from onStart fail canAccept.
        if (!isRunning()) {
            starting = true;
            onStart();
            starting = false;
            setRunning(true);
        }
    }

    /**
     * 回调，便于子类监听
     */
    protected void onStart() {

    }

    /**
     * 暂停某个事件
     * 如果已存在的话，则不会在去暂停
     *
     * @param eventType
     */
    public final void suspendEvent(int eventType) {
        synchronized (lock) {
            // A set, so suspending the same type twice needs only one resume.
            suspendedEvents.add(eventType);
        }
    }

    /**
     * 暂停任务，内部使用
     *
     * @param event
     */
    private void suspendTask(Scheduler.Event event) {
        synchronized (lock) {
            IMLogger.debug(TAG, "suspend task, event: %d, param: %s", event.eventId, event.param);
            List<Scheduler.Event> events = suspendedTasks.get(event.eventId);
            if (events == null) {
                events = new ArrayList<Scheduler.Event>(4);
                suspendedTasks.put(event.eventId, events);
            }
            events.add(event);
        }
    }

    /**
     * 继续某个事件
     *
     * @param eventType
     */
    public final void resumeEvent(int eventType) {
        synchronized (lock) {
            List<Scheduler.Event> events = suspendedTasks.get(eventType);
            // Both entries are cleared before the replay, so replayed events are handled unless
            // the type is suspended again before they run, in which case they park again.
            suspendedTasks.remove(eventType);
            suspendedEvents.remove(eventType);
            if (events != null && !events.isEmpty()) {
                // 按序提交
                for (Scheduler.Event event : events) {
                    IMLogger.debug(TAG, "pop suspend task, event: %d, param: %s", event.eventId, event.param);
                    // On a queued scheduler, post puts replayed events behind any events already
                    // waiting.
                    getScheduler().post(this, event.eventId, event.param);
                }
            }
        }
    }

    /**
     * 继续执行所有挂起的任务
     */
    public final void resumeAll() {
        synchronized (lock) {
            // Only types still in suspendedEvents get their parked events replayed; both
            // collections are cleared before the replay.
            Iterator iterator = new ArrayList<Integer>(suspendedEvents).iterator();
            // Working on a copy lets the live collections be cleared before replaying.
            SparseArray<List<Scheduler.Event>> tasks = suspendedTasks.clone();
            suspendedTasks.clear();
            suspendedEvents.clear();
            while (iterator.hasNext()) {
                int eventType = (int) iterator.next();
                List<Scheduler.Event> events = tasks.get(eventType);
                if (events != null && !events.isEmpty()) {
                    // 按序提交
                    for (Scheduler.Event event : events) {
                        IMLogger.debug(TAG, "pop suspend task, event: %d, param: %s", event.eventId, event.param);
                        getScheduler().post(this, event.eventId, event.param);
                    }
                }
            }
        }
    }

    /**
     * 是否需要暂停
     *
     * @param eventType
     * @return
     */
    private boolean isSuspended(int eventType) {
        // The fast path skips the lock when nothing is suspended; the check is repeated under the
        // lock.
        if (suspendedEvents.isEmpty()) return false;
        synchronized (lock) {
            if (suspendedEvents.isEmpty()) return false;
            return suspendedEvents.contains(eventType);
        }
    }

    /**
     * 处理事件
     *
     * @param event
     */
    public final void handleEvent(Scheduler.Event event) {
        // A suspended type parks the event; otherwise handle runs on whatever thread the scheduler
        // uses.
        if (isSuspended(event.eventId)) {
            suspendTask(event);
        } else handle(event.eventId, event.param);
    }

    protected void sendDelayed(int eventType, long delay) {
        // Unlike sendEvent, the delayed path does not check canAccept.
        sendDelayedWithParam(eventType, null, delay);
    }

    protected void sendDelayedWithParam(int eventType, Object param, long delay) {
        dispatcher.dispatchDelayed(eventType, param, delay);
    }

    protected void sendEvent(int eventType) {
        sendEventWithParam(eventType, null);
    }

    protected void sendEventWithParam(int eventType, Object param) {
        // Events refused by canAccept are dropped with no notice.
        if (canAccept(eventType)) dispatcher.dispatch(eventType, param);
    }

    protected void sendAtFront(int eventType) {
        sendAtFrontWithParam(eventType, null);
    }

    protected void sendAtFrontWithParam(int eventType, Object param) {
        if (canAccept(eventType)) dispatcher.dispatchAtFront(eventType, param);
    }

    protected void sendOnMainWithParam(int eventType, Object param) {
        if (canAccept(eventType)) dispatcher.dispatchOnMain(eventType, param);
    }

    protected void postRunnable(Runnable runnable) {
        dispatcher.postOnMain(runnable);
    }

    /**
     * 是否能接受当前事件
     *
     * @param eventType
     * @return
     */
    public boolean canAccept(int eventType) {
        // eventType is not consulted; only the running and stopping state decide.
        return isRunning() && !stopping;
    }

    /**
     * 停止
     */
    public synchronized void stop() {
        // Raised across onStop so sends made there are refused, then reset on both paths.
        stopping = true;
        if (isRunning()) {
            onStop();
            // Suspensions and parked events are discarded, not replayed, so a restart begins with
            // nothing suspended.
            suspendedEvents.clear();
            suspendedTasks.clear();
            stopping = false;
            setRunning(false);
        }
        stopping = false;
    }

    /**
     * 回调
     */
    protected void onStop() {

    }

    /**
     * 获取所有的事件类型
     *
     * @return
     */
    public abstract int[] getEventTypes();

    /**
     * 事件回调，子类需要实现
     *
     * @param eventType
     * @param data
     */
    public abstract void handle(int eventType, Object data);

    public boolean isRunning() {
        return running;
    }

    void setRunning(boolean running) {
        // Logs only when INFO is loggable; a shutdown is logged at warn level.
        if (IMLogger.isLoggable(Log.INFO)) {
            if (running) {
                IMLogger.info(TAG, "%s start", getClass().getSimpleName());
            } else {
                IMLogger.warn(TAG, "%s shutdown", getClass().getSimpleName());
            }
        }
        this.running = running;
    }
}
