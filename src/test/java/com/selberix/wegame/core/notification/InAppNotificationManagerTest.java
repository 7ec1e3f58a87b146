/*
 * Posts banners to InAppNotificationManager's shared instance and traces which registered rule
 * decides each one. A notification of a type with rules is judged only by its highest rule, which
 * the consulted log records. Banners accepted while no listener is set wait in the queue. Setting
 * a listener delivers only the head, and pop and peek move through the queue. The finally block
 * restores the shared manager for other tests.
 */
package com.selberix.wegame.core.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Banners wait for a resumed activity, are let through by the highest rule of their type, and show one at a time. */
@RunWith(RobolectricTestRunner.class)
public class InAppNotificationManagerTest {

    /**
     * A friend_apply banner for the given uid with an accept action.
     */
    private static InAppNotification apply(long uid) {
        return new InAppNotification.InAppNotificationBuilder().setType("friend_apply").setUid(uid)
                .setSummary("apply").setPositiveAction("accept_apply", null).build();
    }

    @Test
    public void bannersQueueForTheResumedActivityThroughTheHighestRuleOfTheirType() {
        InAppNotificationManager manager = InAppNotificationManager.getInstance();
        final List<String> consulted = new ArrayList<>();
        // Lets every banner through and logs each call.
        InAppNotificationManager.PrioritizedRule throttle = new InAppNotificationManager.PrioritizedRule() {
            public boolean shouldBypass(InAppNotification n) {
                consulted.add("throttle " + n.getTargetUid());
                return true;
            }
        };
        // Blocks uid 7 only and logs each call.
        InAppNotificationManager.PrioritizedRule inChat = new InAppNotificationManager.PrioritizedRule() {
            public boolean shouldBypass(InAppNotification n) {
                consulted.add("chat " + n.getTargetUid());
                return n.getTargetUid() != 7;
            }
        };
        InAppNotificationManager.PrioritizedRule matching = new InAppNotificationManager.PassThroughRule();
        manager.register("friend_apply", throttle, 101);
        // Registered with no priority, yet it is the one consulted below: it outranks throttle at
        // 101.
        manager.register("friend_apply", inChat);
        final List<InAppNotification> shown = new ArrayList<>();
        InAppNotificationManager.Listener activity = new InAppNotificationManager.Listener() {
            public void onNotification(InAppNotification n) {
                shown.add(n);
            }
        };
        try {
            manager.post(apply(7));
            assertEquals("[chat 7]", consulted.toString());
            // inChat turned uid 7 away, so nothing was queued.
            assertNull(manager.peek());

            InAppNotification first = apply(1);
            InAppNotification second = apply(2);
            manager.post(first);
            manager.post(second);
            // Both are accepted but wait: no listener is set.
            assertEquals(0, shown.size());

            manager.setListener(activity);
            // Setting the listener delivers only the head of the queue, one at a time.
            assertEquals(1, shown.size());
            assertSame(first, shown.get(0));
            manager.post(new InAppNotification.InAppNotificationBuilder().setType("other").build());
            // A banner of a type with no rules is accepted, but the listener still has only the
            // first.
            assertEquals(1, shown.size());

            assertSame(first, manager.pop());
            // pop returns the head; the next banner moves up.
            assertSame(second, manager.peek());

            // Each friend_apply post consulted inChat alone, never throttle.
            assertEquals("[chat 7, chat 1, chat 2]", consulted.toString());

            manager.register("friend_apply", matching, Integer.MAX_VALUE);
            InAppNotification seven = apply(7);
            manager.post(seven);
            // PassThroughRule at Integer.MAX_VALUE now decides and logs nothing, so uid 7 is let
            // through.
            assertEquals(3, consulted.size());
            manager.pop();
            manager.pop();
            // The two pops take second and the "other" banner, so the "other" banner was queued
            // and seven is now at the head.
            assertSame(seven, manager.peek());

            manager.unregister(matching);
            manager.unregister(inChat);
            manager.post(apply(7));
            // With both higher rules gone, throttle at 101 decides.
            assertEquals("throttle 7", consulted.get(consulted.size() - 1));
        } finally {
            // The manager comes from getInstance, so rules, the listener and queued banners are
            // removed here for later tests.
            manager.unregister(throttle);
            manager.unregister(inChat);
            manager.unregister(matching);
            manager.setListener(null);
            while (manager.pop() != null) {
            }
        }
    }
}
