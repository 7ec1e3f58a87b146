/*
 * Shows queued toasts one at a time through a singleton Handler whose messages run on the main
 * looper. enqueue adds a toast to an unbounded queue, and showNext looks only at the head: it
 * either posts WHAT_SHOW or, if the head is already visible, checks again after that toast's
 * duration plus 1000 ms. Showing schedules WHAT_DISMISS after duration plus 500 ms. Dismissal
 * removes the toast from the queue, hides it and calls its listener, then triggers showNext after
 * 500 ms so the next head gets its turn. The display strategy comes from the factory the first
 * time it is needed.
 */
package com.selberix.uikit.widget.toast;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.selberix.uikit.widget.toast.display.ToastDisplay;
import com.selberix.uikit.widget.toast.display.ToastDisplayFactory;

import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class ToastQueueHandler extends Handler {
    /**
     * Message codes for the four kinds of work handleMessage dispatches; they only need to be
     * distinct within this handler.
     */
    private static final class MessageWhat {
        private static final int WHAT_SHOW_NEXT = 0x100001;
        private static final int WHAT_SHOW = 0x100002;
        private static final int WHAT_DISMISS = 0x100003;
        private static final int WHAT_REMOVE_TAGS = 0x100004;
    }

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed handler
     * to other threads.
     */
    private static volatile ToastQueueHandler instance = null;
    private static final Object LOCK = new Object();

    private ToastDisplayFactory factory;
    private ToastDisplay display;

    // default LinkedBlockingQueue is unbounded
    private final Queue<WGToast> queue = new LinkedBlockingQueue<>();

    /**
     * Checks once without the lock and again under the class monitor, so only one instance is
     * created even if two threads race here.
     */
    public static ToastQueueHandler getInstance() {
        if (instance == null) {
            synchronized (ToastQueueHandler.class) {
                if (instance == null) {
                    instance = new ToastQueueHandler();
                }
            }
        }
        return instance;
    }

    private ToastQueueHandler() {
        // Binding to the main looper makes handleMessage run on the UI thread whichever thread
        // posts the message.
        super(Looper.getMainLooper());
    }

    /**
     * The display is created once and reused for every toast, so any state it keeps, such as the
     * last platform toast, carries over between toasts.
     */
    private ToastDisplay getDisplay() {
        if (factory == null) {
            factory = new ToastDisplayFactory();
        }
        if (display == null) {
            display = factory.createDisplay();
        }
        return display;
    }

    public boolean isQueueEmpty() {
        return queue.isEmpty();
    }

    /**
     * The new toast goes to the tail. showNext acts on the head, so if another toast is ahead, the
     * new one waits until the ones before it are dismissed.
     */
    protected void enqueue(WGToast toast) {
        queue.add(toast);
        showNext();
    }

    /**
     * For example, a showing head with duration 2000 makes this post WHAT_SHOW_NEXT 3000 ms later.
     * The head stays queued while it is shown, so peek keeps returning it until dismissal.
     */
    private void showNext() {
        if (!this.queue.isEmpty()) {
            WGToast toast = queue.peek();
            if (!toast.isShowing()) {
                Message message = obtainMessage(MessageWhat.WHAT_SHOW);
                message.obj = toast;
                sendMessage(message);
            } else {
                // 等待当前Toast消失后再显示下个Toast
                postMessage(toast, MessageWhat.WHAT_SHOW_NEXT, getDismissDelay(toast));
            }
        }
    }

    private void postMessage(WGToast toast, int what, long delayMillis) {
        Message message = obtainMessage(what);
        message.obj = toast;
        sendMessageDelayed(message, delayMillis);
    }

    private long getDismissDelay(WGToast toast) {
        return toast.getDuration() + 1000L;
    }

    /**
     * Unknown codes fall through to the base Handler.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MessageWhat.WHAT_SHOW_NEXT:
                showNext();
                break;
            case MessageWhat.WHAT_SHOW:
                showToast((WGToast) msg.obj);
                break;
            case MessageWhat.WHAT_DISMISS:
                dismissToast((WGToast) msg.obj);
                break;
            case MessageWhat.WHAT_REMOVE_TAGS:
                removeByTags((String[]) msg.obj);
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }

    /**
     * Skips a toast that is already visible. Otherwise the timed dismissal is set from its
     * duration; 3500 gives WHAT_DISMISS after 4000 ms.
     */
    private void showToast(WGToast toast) {
        if (!toast.isShowing()) {
            getDisplay().show(toast);
            postMessage(toast, MessageWhat.WHAT_DISMISS, toast.getDuration() + 500);
        }
    }

    /**
     * Acts only while the toast is still queued, so a second dismissal, such as the timed one
     * arriving after WGToast.dismiss, does nothing. The listener gets the content view after the
     * toast is hidden and removed.
     */
    protected void dismissToast(WGToast toast) {
        if (queue.contains(toast)) {
            queue.remove(toast);
            hideToast(toast);
            // 给一个短暂的过渡时间
            postMessage(toast, MessageWhat.WHAT_SHOW_NEXT, 500L);
            if (toast.getDismissListener() != null) {
                toast.getDismissListener().onDismiss(toast.getContentView());
            }
        }
    }

    private void hideToast(WGToast toast) {
        getDisplay().hide(toast);
    }

    /**
     * Drops every queued toast whose tag equals any non-empty given tag. It then clears pending
     * show messages, keeping pending dismissals, and restarts from the head.
     */
    protected void removeByTags(String... tags) {
        // Uses the iterator's own remove so the queue can be changed during the walk. break stops
        // after the first matching tag, so a toast is removed only once.
        Iterator<WGToast> toastIterator = queue.iterator();
        while (toastIterator.hasNext()) {
            WGToast toast = toastIterator.next();
            for (String tag : tags) {
                if (!TextUtils.isEmpty(tag) && tag.equals(toast.getTag())) {
                    if (toast.isShowing()) {
                        hideToast(toast);
                    }
                    toastIterator.remove();
                    break;
                }
            }
        }
        // 清除消息队列
        removeMessages(MessageWhat.WHAT_SHOW_NEXT);
        // Restarting from the head after the purge shows whichever toast is now first.
        removeMessages(MessageWhat.WHAT_SHOW);
        showNext();
    }

    /**
     * 取消之前队列中的对应tag的toast
     */
    public void cancel(@NonNull String... tags) {
        // Removal itself happens later on the main looper in removeByTags, with the tag array
        // passed as the message object. Empty tags match nothing.
        Message message = obtainMessage(MessageWhat.WHAT_REMOVE_TAGS);
        message.obj = tags;
        sendMessage(message);
    }

    /**
     * Runs on the calling thread rather than through a message. Pending shows and dismissals are
     * dropped, and dismiss listeners are not called for the removed toasts.
     */
    public void cancelAll() {
        removeMessages(MessageWhat.WHAT_SHOW);
        removeMessages(MessageWhat.WHAT_SHOW_NEXT);
        removeMessages(MessageWhat.WHAT_DISMISS);
        Iterator<WGToast> toastIterator = queue.iterator();
        while (toastIterator.hasNext()) {
            WGToast toast = toastIterator.next();
            if (toast.isShowing()) {
                hideToast(toast);
            }
        }
        // Emptied only after every visible toast has been hidden, because the walk above needs the
        // queued toasts.
        queue.clear();
    }
}
