/*
 * Android Handler that drains an EventQueue on its looper in time slices. enqueue adds an event
 * and posts a wake-up message only if none is pending. handleMessage polls events and passes each
 * to MessageBroker.deliverPending until the queue is empty or the slice is used up, then reposts
 * itself so the looper can run other work in between. The scheduled flag, read and written under
 * this object's lock, keeps at most one wake-up message outstanding.
 */
package cn.brivovia.genericframework.basic;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * 消息处理器
 */
final class MessageHandler extends Handler {

    /**
     * 消息路由器
     */
    private final MessageBroker dispatcher;
    /**
     * 事件消息队列
     */
    private final EventQueue queue;
    /**
     * 时间片
     */
    private final int timeSliceMs;
    /**
     * 是否已经调度的标记
     */
    private boolean scheduled;

    MessageHandler(MessageBroker dispatcher, Looper looper, int timeSliceMs) {
        super(looper);
        this.dispatcher = dispatcher;
        this.timeSliceMs = timeSliceMs;
        this.queue = new EventQueue();
    }

    void enqueue(Message message, ResultInfo result) {
        EventMessage eventMessage = EventMessage.obtain(message, result);
        synchronized (this) {
            queue.enqueue(eventMessage);
            // Later enqueues while a wake-up is pending only add to the queue, since the running
            // drain loop will pick them up.
            if (!scheduled) {
                scheduled = true;
                Message newMessage = obtainMessage();
                if (!sendMessage(newMessage)) {
                    throw new MsgBrokerException("Could not send handler message");
                }
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            long beginTime = SystemClock.uptimeMillis();
            for (; ; ) {
                EventMessage event = queue.poll();
                // Polls again under the lock because enqueue holds the same lock. Either the new
                // event is seen here, or scheduled is already false when enqueue checks it, so no
                // event is left without a wake-up.
                if (event == null) {
                    synchronized (this) {
                        // Check again, this time in synchronized
                        event = queue.poll();
                        if (event == null) {
                            scheduled = false;
                            return;
                        }
                    }
                }
                dispatcher.deliverPending(event);
                long timeInMethod = SystemClock.uptimeMillis() - beginTime;
                // Example: with a 10 ms slice, if delivery has taken 12 ms the handler posts a
                // fresh wake-up, keeps scheduled true and returns; the remaining events drain on
                // the next message.
                if (timeInMethod >= timeSliceMs) {
                    Message m = obtainMessage();
                    if (!sendMessage(m)) {
                        throw new MsgBrokerException("Could not send handler message");
                    }
                    synchronized (this) {
                        scheduled = true;
                    }
                    return;
                }
            }
        } catch (Throwable e) {
            // Clears the flag before rethrowing so a later enqueue can post a new wake-up instead
            // of waiting on one that will never come.
            synchronized (this) {
                scheduled = false;
            }
            throw e;
        }
    }
}
