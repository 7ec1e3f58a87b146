package com.selberix.wegame.core.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Banners wait for a resumed activity, pass the rules of their type in priority order, and show one at a time. */
@RunWith(RobolectricTestRunner.class)
public class InAppNotificationManagerTest {

    private static InAppNotification apply(long uid) {
        return new InAppNotification.InAppNotificationBuilder().setType("friend_apply").setUid(uid)
                .setSummary("apply").setPositiveAction("accept_apply", null).build();
    }

    @Test
    public void bannersQueueForTheResumedActivityThroughTheTypeRules() {
        InAppNotificationManager manager = InAppNotificationManager.getInstance();
        final List<String> consulted = new ArrayList<>();
        InAppNotificationManager.PrioritizedRule throttle = new InAppNotificationManager.PrioritizedRule() {
            public boolean shouldBypass(InAppNotification n) {
                consulted.add("throttle " + n.getTargetUid());
                return true;
            }
        };
        InAppNotificationManager.PrioritizedRule inChat = new InAppNotificationManager.PrioritizedRule() {
            public boolean shouldBypass(InAppNotification n) {
                consulted.add("chat " + n.getTargetUid());
                return n.getTargetUid() != 7;
            }
        };
        manager.register("friend_apply", throttle, 101);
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
            assertNull(manager.peek());

            InAppNotification first = apply(1);
            InAppNotification second = apply(2);
            manager.post(first);
            manager.post(second);
            assertEquals(0, shown.size());

            manager.setListener(activity);
            assertEquals(1, shown.size());
            assertSame(first, shown.get(0));
            manager.post(new InAppNotification.InAppNotificationBuilder().setType("other").build());
            assertEquals(1, shown.size());

            assertSame(first, manager.pop());
            assertSame(second, manager.peek());

            manager.unregister(inChat);
            manager.post(apply(7));
            assertEquals("throttle 7", consulted.get(consulted.size() - 1));
        } finally {
            manager.unregister(throttle);
            manager.unregister(inChat);
            manager.setListener(null);
            while (manager.pop() != null) {
            }
        }
    }
}
