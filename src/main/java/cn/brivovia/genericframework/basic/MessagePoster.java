/*
 * Wraps an Android Message and result info as an EventMessage, queues it, and schedules itself on
 * the broker's executor. Each run polls one queued item and hands it to the broker.
 */
package cn.brivovia.genericframework.basic;

import android.os.Message;

import java.util.concurrent.Executor;

class MessagePoster implements Runnable {

	private final EventQueue queue;
	private final MessageBroker dispatcher;

	MessagePoster(MessageBroker dispatcher) {
		this.dispatcher = dispatcher;
		queue = new EventQueue();
	}

	public void post(Message message, ResultInfo resultInfo) {
		EventMessage pending = EventMessage.obtain(message, resultInfo);
		queue.enqueue(pending);

		Executor exec = dispatcher.getExecutor();
		// One execute per post keeps the number of runs equal to the number of queued items.
		exec.execute(this);
	}

	@Override
	public void run() {
		EventMessage pending = queue.poll();
		// An empty poll means a run happened without a matching post.
		if (pending == null) {
			throw new IllegalStateException("No pending post available");
		}

		dispatcher.deliverPending(pending);
	}
}
