/*
 * Drains an EventQueue on the broker's executor, submitting itself only while no drain is running
 * and exiting after a one-second idle poll, so events are delivered one at a time in arrival
 * order.
 */
package cn.brivovia.genericframework.basic;

import android.os.Message;
import android.util.Log;

final class EventDispatchTask implements Runnable {

	private final EventQueue queue;//事件队列
	private volatile boolean running;//线程的状态
	private final MessageBroker source;

	EventDispatchTask(MessageBroker source) {
		this.source = source;
		queue = new EventQueue();//初始化队列
	}

	public void enqueueEvent(Message message, ResultInfo handler) {
		EventMessage pm = EventMessage.obtain(message, handler);//包装成事件
		synchronized (this) {
			queue.enqueue(pm);//保存到队列
			if (!running) {//如果没有在运行，那么执行
				running = true;
				source.getExecutor().execute(this);//把当前任务放到线程池中执行
			}
		}
	}

	@Override
	public void run() {
		boolean idleExit = false;
		try {
			while (true) {
				//取出并且返回事件
				EventMessage pm = queue.pollWithTimeout(1000);
				if (pm == null) {
					// Rechecking under the lock that enqueueEvent holds closes the race with a
					// late event: either it is found here, or enqueueEvent runs after running
					// turns false and submits a new drain.
					synchronized (this) {
						// Check again, this time in synchronized
						pm = queue.poll();
						if (pm == null) {
							running = false;
							idleExit = true;
							return;
						}
					}
				}
				source.deliverPending(pm);//回调并且分发消息
			}
		} catch (InterruptedException e) {
			Log.w("Event", Thread.currentThread().getName() + " was interruppted", e);
		} finally {
			if (!idleExit) {
				running = false;
			}
		}
	}

}
