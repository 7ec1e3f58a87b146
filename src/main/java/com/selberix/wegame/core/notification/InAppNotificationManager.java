package com.selberix.wegame.core.notification;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * Queues in-app banners and hands them, one at a time, to the listener (the resumed activity). A
 * notification is queued only when every rule registered for its type lets it through; the rules
 * of a type run from the lowest priority number up, and the first that refuses stops the others.
 */
public class InAppNotificationManager {

    public static final int DEFAULT_PRIORITY = 100;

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
        rules.add(rule);
        Collections.sort(rules, new Comparator<PrioritizedRule>() {
            @Override
            public int compare(PrioritizedRule a, PrioritizedRule b) {
                return a.priority - b.priority;
            }
        });
    }

    public synchronized void unregister(PrioritizedRule rule) {
        rules.remove(rule);
    }

    public synchronized void post(InAppNotification notification) {
        for (PrioritizedRule rule : rules) {
            if (rule.type.equals(notification.getType()) && !rule.shouldBypass(notification)) {
                return;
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
