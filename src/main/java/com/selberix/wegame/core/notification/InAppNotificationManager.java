package com.selberix.wegame.core.notification;

import android.os.Looper;

import com.selberix.library.concurrent.ThreadHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * Queues in-app banners and hands them, one at a time, to the listener (the resumed activity). The
 * rule of the highest priority registered for a notification's type decides whether it is queued
 * (the latest of equal priorities); with no rule it is queued. A page's own rule (the default
 * priority) outranks the app-wide throttles (101), and a pass-through rule at Integer.MAX_VALUE
 * outranks both.
 */
public class InAppNotificationManager {

    public static final int DEFAULT_PRIORITY = 1000;

    public interface Listener {
        void onNotification(InAppNotification notification);
    }

    /** A rule for one type; shouldBypass returns true to let the notification through. */
    public abstract static class PrioritizedRule {
        String type;
        int priority;

        public abstract boolean shouldBypass(InAppNotification notification);
    }

    /** A rule that lets every notification of its type through. */
    public static class PassThroughRule extends PrioritizedRule {
        @Override
        public boolean shouldBypass(InAppNotification notification) {
            return true;
        }
    }

    private static final InAppNotificationManager INSTANCE = new InAppNotificationManager();

    private final LinkedList<InAppNotification> queue = new LinkedList<>();
    private final List<PrioritizedRule> rules = new ArrayList<>();
    private Listener listener;
    private boolean showing;

    public static InAppNotificationManager getInstance() {
        return INSTANCE;
    }

    /** Given a listener, the waiting head of the queue is handed to it; without one, it waits. */
    public synchronized void setListener(Listener listener) {
        this.listener = listener;
        showing = false;
        deliver();
    }

    public void register(String type, PrioritizedRule rule) {
        register(type, rule, DEFAULT_PRIORITY);
    }

    public synchronized void register(String type, PrioritizedRule rule, int priority) {
        rules.remove(rule);
        rule.type = type;
        rule.priority = priority;
        rules.add(0, rule);
        Collections.sort(rules, new Comparator<PrioritizedRule>() {
            @Override
            public int compare(PrioritizedRule a, PrioritizedRule b) {
                return Integer.compare(b.priority, a.priority);
            }
        });
    }

    public synchronized void unregister(PrioritizedRule rule) {
        rules.remove(rule);
    }

    public synchronized void post(final InAppNotification notification) {
        // The listener shows the banner in its views: one posted off the main thread (IM posts
        // fight invites from its receiving thread) is posted again from there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ThreadHelper.post(new Runnable() {
                @Override
                public void run() {
                    post(notification);
                }
            });
            return;
        }
        for (PrioritizedRule rule : rules) {
            if (rule.type.equals(notification.getType())) {
                if (!rule.shouldBypass(notification)) {
                    return;
                }
                break;
            }
        }
        queue.add(notification);
        deliver();
    }

    public synchronized InAppNotification peek() {
        return queue.peek();
    }

    /** Removes the shown head; the listener shows the next itself. */
    public synchronized InAppNotification pop() {
        InAppNotification head = queue.poll();
        showing = listener != null && !queue.isEmpty();
        return head;
    }

    private void deliver() {
        if (listener != null && !showing && !queue.isEmpty()) {
            showing = true;
            listener.onNotification(queue.peek());
        }
    }
}
