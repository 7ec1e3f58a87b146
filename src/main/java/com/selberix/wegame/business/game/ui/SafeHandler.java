/*
 * Wraps an Android Handler so that queued Runnables and the message callback are reached through
 * weak references. Each post call builds a CallbackNode that keeps the Runnable, links it right
 * after the sentinel `callbacks` in a doubly linked list, and queues the node's ScheduledRunnable,
 * which holds only weak references to the Runnable and the node; the list is what keeps them
 * reachable while queued. Running the wrapper unlinks its node and then runs the Runnable, while
 * removeCallbacks finds the wrapper by Runnable identity, unlinks it and removes it from the inner
 * handler. Messages bypass the list and go straight to the inner CallbackHandler, which forwards
 * them to the weakly referenced Handler.Callback.
 */
package com.selberix.wegame.business.game.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 采用弱引用方式持有Runnable
 */
public class SafeHandler {

    /**
     * One lock is shared by the sentinel and every node, so all list edits are serialized. It must
     * be reentrant because findWrapper calls remove() while already holding it.
     */
    private Lock lock = new ReentrantLock();

    @Nullable
    private final Handler.Callback callback;

    private final CallbackHandler handler;

    /**
     * callback列表，以删除已经执行回调
     * 包含两部分
     * 1. 原始callback
     * 2. 对应callback的弱引用wrapper
     * <p>
     * 结构为双端链表
     */
    @VisibleForTesting
    final CallbackNode callbacks = new CallbackNode(lock, null);

    /**
     * The inner handler binds to the calling thread's Looper, and with no callback every message
     * reaching handleMessage is dropped.
     */
    public SafeHandler() {
        this.callback = null;
        handler = new CallbackHandler();
    }

    /**
     * The callback field keeps a strong reference alongside the weak one handed to the inner
     * handler. A null callback leaves messages dropped, as in the no-arg form.
     */
    public SafeHandler(@Nullable Handler.Callback callback) {
        this.callback = callback;
        handler = new CallbackHandler(new WeakReference<>(callback));
    }

    public SafeHandler(@NonNull Looper looper) {
        callback = null;
        handler = new CallbackHandler(looper);
    }

    public SafeHandler(@NonNull Looper looper, @NonNull Handler.Callback callback) {
        this.callback = callback;
        handler = new CallbackHandler(looper, new WeakReference<>(callback));
    }

    // runnable
    public final boolean post(@NonNull Runnable r) {
        return handler.post(wrapRunnable(r));
    }

    public final boolean postAtTime(@NonNull Runnable r, long uptimeMillis) {
        return handler.postAtTime(wrapRunnable(r), uptimeMillis);
    }

    public final boolean postAtTimeWithToken(Runnable r, Object token, long uptimeMillis) {
        final ScheduledRunnable scheduledRunnable = wrapRunnable(r);
        // The token is stored on the node so that removeCallbacksWithToken can match it.
        // nodeRef.get() is non-null here because the new node is still linked in the list.
        scheduledRunnable.nodeRef.get().token = token;
        return handler.postAtTime(scheduledRunnable, token, uptimeMillis);
    }

    public final boolean postDelayed(Runnable r, long delayMillis) {
        return handler.postDelayed(wrapRunnable(r), delayMillis);
    }

    public final boolean postAtFrontOfQueue(Runnable r) {
        return handler.postAtFrontOfQueue(wrapRunnable(r));
    }

    /**
     * Matching is by identity starting at the newest node, and only one node is removed per call.
     * If r was posted twice, one call unlinks and cancels the later post and leaves the earlier
     * one queued.
     */
    public final void removeCallbacks(Runnable r) {
        final ScheduledRunnable scheduledRunnable = callbacks.findWrapper(r);
        if (scheduledRunnable != null) {
            handler.removeCallbacks(scheduledRunnable);
        }
    }

    /**
     * A null token matches the newest node for r whatever its token, and Handler.removeCallbacks
     * with a null token removes that wrapper regardless of token.
     */
    public final void removeCallbacksWithToken(Runnable r, Object token) {
        final ScheduledRunnable scheduledRunnable = callbacks.findWrapper(r, token);
        if (scheduledRunnable != null) {
            handler.removeCallbacks(scheduledRunnable, token);
        }
    }


    // message
    public final boolean sendMessage(Message msg) {
        // Messages are queued unchanged and never enter the callback list.
        return handler.sendMessage(msg);
    }

    public final boolean sendEmptyMessage(int what) {
        return handler.sendEmptyMessage(what);
    }

    public final boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public final boolean sendEmptyMessageAtTime(int what, long uptimeMillis) {
        return handler.sendEmptyMessageAtTime(what, uptimeMillis);
    }

    public final boolean sendMessageDelayed(Message msg, long delayMillis) {
        return handler.sendMessageDelayed(msg, delayMillis);
    }

    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        return handler.sendMessageAtTime(msg, uptimeMillis);
    }

    public final boolean sendMessageAtFrontOfQueue(Message msg) {
        return handler.sendMessageAtFrontOfQueue(msg);
    }

    // ext
    public final void removeMessages(int what) {
        handler.removeMessages(what);
    }

    public final void removeMessagesWithToken(int what, Object token) {
        handler.removeMessages(what, token);
    }

    public final void removeCallbacksAndMessages(Object token) {
        handler.removeCallbacksAndMessages(token);
    }

    public final boolean hasMessages(int what) {
        return handler.hasMessages(what);
    }

    public final boolean hasMessagesWithToken(int what, Object token) {
        return handler.hasMessages(what, token);
    }

    // 除了构造函数，其他可能拿出来用的方法转发到内部handler上
    public final Looper getLooper() {
        return handler.getLooper();
    }

    /**
     * 用弱引用方式包装runnable
     */
    private ScheduledRunnable wrapRunnable(@NonNull Runnable runnable) {
        // Checked explicitly because the annotation alone does not stop a null at run time.
        if (null == runnable) throw new NullPointerException("Runnable can't be null");
        CallbackNode node = new CallbackNode(lock, runnable);
        callbacks.addFirst(node);
        return node.wrapper;
    }


    /**
     * Node of the callback list. The sentinel `callbacks` is built with a null Runnable and is
     * never matched, because searches begin at its next.
     */
    static class CallbackNode {
        @Nullable
        CallbackNode prev;
        @Nullable
        CallbackNode next;

        @NonNull
        final Runnable runnable;
        @NonNull
        final ScheduledRunnable wrapper;
        @NonNull
        Lock lock;
        @Nullable
        volatile Object token;

        public CallbackNode(@NonNull Lock lock, @NonNull Runnable runnable) {
            this.runnable = runnable;
            this.lock = lock;
            this.wrapper = new ScheduledRunnable(new WeakReference<>(runnable), new WeakReference<>(this));
        }

        /**
         * Unlinks this node from its neighbours and clears its own links, so a second call is a
         * no-op that still returns the wrapper.
         */
        public ScheduledRunnable remove() {
            lock.lock();
            try {
                if (null != prev) {
                    prev.next = next;
                }
                if (null != next) {
                    next.prev = prev;
                }
                prev = null;
                next = null;
                return wrapper;
            } finally {
                lock.unlock();
            }
        }

        /**
         * Inserts node directly after this one. Called on the sentinel, it puts the newest post at
         * the head of the search order.
         */
        public void addFirst(@NonNull CallbackNode node) {
            lock.lock();
            try {
                if (null != next) {
                    next.prev = node;
                }
                node.next = next;
                next = node;
                node.prev = this;
            } finally {
                lock.unlock();
            }
        }

        /**
         * Linear search under the lock by reference equality, not equals(). The match is unlinked
         * before its wrapper is returned so the caller can cancel it.
         */
        @Nullable
        public ScheduledRunnable findWrapper(Runnable runnable) {

            lock.lock();
            try {
                CallbackNode node = next;
                while (null != node) {
                    if (node.runnable == runnable) {
                        return node.remove();
                    }
                    node = node.next;
                }
                return null;
            } finally {
                lock.unlock();
            }
        }

        @Nullable
        public ScheduledRunnable findWrapper(Runnable runnable, Object token) {
            lock.lock();
            try {
                CallbackNode node = next;
                while (null != node) {
                    // Nodes queued by the plain post methods carry a null token, so a non-null
                    // token matches only posts made through postAtTimeWithToken.
                    if (node.runnable == runnable && (null == token || node.token == token)) {
                        return node.remove();
                    }
                    node = node.next;
                }
                return null;
            } finally {
                lock.unlock();
            }
        }

    }

    /**
     * This is the object actually placed in the queue. Because it holds only weak references, it
     * keeps neither the Runnable nor its node alive by itself.
     */
    static class ScheduledRunnable implements Runnable {

        private final WeakReference<Runnable> runnableRef;

        private final WeakReference<CallbackNode> nodeRef;

        ScheduledRunnable(WeakReference<Runnable> runnableRef, WeakReference<CallbackNode> nodeRef) {
            this.runnableRef = runnableRef;
            this.nodeRef = nodeRef;
        }

        @Override
        public void run() {

            // The Runnable is read into a local before the node is unlinked, because unlinking can
            // drop its last strong reference. Unlinking before run() also stops a removeCallbacks
            // made from inside the Runnable from picking this already running entry.
            Runnable runnable = runnableRef.get();
            CallbackNode node = nodeRef.get();
            if (null != node) {
                node.remove();
            }
            if (null != runnable) {
                runnable.run();
            }
        }
    }

    /**
     * 采用弱引用方式获取callback并执行，代理Handler其他实现
     */
    private static class CallbackHandler extends Handler {

        private final WeakReference<Callback> callbackRef;

        CallbackHandler() {
            this.callbackRef = null;
        }

        CallbackHandler(WeakReference<Callback> callbackRef) {
            this.callbackRef = callbackRef;
        }

        CallbackHandler(Looper looper) {
            super(looper);
            this.callbackRef = null;
        }

        CallbackHandler(Looper looper, WeakReference<Callback> callbackRef) {
            super(looper);
            this.callbackRef = callbackRef;
        }

        /**
         * Only the no-callback constructors leave callbackRef null. The boolean returned by
         * Callback.handleMessage is ignored.
         */
        @Override
        public void handleMessage(@NonNull Message msg) {
            // 有原始callback 才转发
            if (null != callbackRef) {
                Callback callback = callbackRef.get();
                if (null != callback) {
                    callback.handleMessage(msg);
                }
            }
        }
    }
}
