/*
 * Runs the app as if it had started in its :channel process, by giving the shadow activity manager
 * a single process with that name before the app's own onCreate runs. The first test follows a
 * push from delivery through the push service and the notification service's show action to the
 * posted notification. It then replays the notification's click intent into the notification
 * service to see which page it starts. The second test shows two notifications with fresh notifier
 * state and checks that each click carries its own push id. The @After hook resets the test
 * application between tests.
 */
package com.selberix.wegame.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.selberix.wegame.TestWegameApplication;
import com.selberix.wegame.core.WegameCore;
import com.selberix.wegame.core.notification.PendingNotification;
import com.selberix.wegame.core.notification.PushNotifier;
import com.taobao.agoo.TaobaoRegister;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

/**
 * A system push, in the ":channel" process the push services run in (the app started there): the message becomes a
 * notification, and its click opens the message's page in the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PushNotificationTest.ChannelProcessApp.class, instrumentedPackages = "com.selberix.wegame.core.service")
public class PushNotificationTest {

    /** The app's start in its ":channel" process. */
    public static class ChannelProcessApp extends TestWegameApplication {
        @Override
        public void onCreate() {
            // Uses the current pid so that a lookup of this process's name finds the :channel
            // entry; the test later checks that the core reports a non-main process.
            ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                    getPackageName() + ":channel", android.os.Process.myPid(), null);
            shadowOf((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
            // The process list is set before super.onCreate so that the app's start already sees
            // the channel process.
            super.onCreate();
        }
    }

    @After
    public void stop() {
        TestWegameApplication.reset();
    }

    /**
     * Idles the looper and polls the app's started services every 10 ms for up to 800 rounds,
     * failing if none starts. Each call consumes the intent it returns.
     */
    private static Intent awaitStartedService(Application app) throws InterruptedException {
        Intent intent = null;
        for (int i = 0; i < 800 && intent == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(app).getNextStartedService();
            if (intent == null) Thread.sleep(10);
        }
        assertNotNull(intent);
        return intent;
    }

    @Test
    public void pushBecomesANotificationWhoseClickOpensItsPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(WegameCore.getInstance().isMainProcess());
        // Drains the services started during app start, so the next one found comes from the push
        // delivered below.
        while (shadowOf(app).getNextStartedService() != null) {
        }

        // The message JSON carries title, content, url and push id; the title is what the
        // notification later shows.
        TaobaoRegister.deliverMessage(app, "m1",
                "{\"title\":\"Invite\",\"content\":\"Ben invites you\",\"url\":\"http://127.0.0.1/event\",\"pushId\":\"p1\"}");
        // Robolectric does not run services by itself, so the push service is created from the
        // started intent and given a start command by hand.
        Robolectric.buildService(WegameAgooService.class, awaitStartedService(app)).create().startCommand(0, 1);
        Intent show = awaitStartedService(app);
        assertEquals(WegameNotificationService.ACTION_SHOW_NOTIFICATION, show.getAction());
        // Running the show action through the notification service must post exactly one
        // notification.
        Robolectric.buildService(WegameNotificationService.class, show).create().startCommand(0, 2);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Invite", shadowOf(notification).getContentTitle().toString());

        // Replays the pending intent's saved intent into the notification service to act out the
        // tap.
        Intent click = shadowOf(notification.contentIntent).getSavedIntent();
        Robolectric.buildService(WegameNotificationService.class, click).create().startCommand(0, 3);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertNotNull(page);
        String uri = page.getDataString();
        // The started page must be an app link marked with from=push.
        assertTrue(uri, uri.startsWith("jishi://share.app.example/share") && uri.contains("from=push"));
    }

    @Test
    public void anOlderNotificationKeepsItsOwnClick() {
        Application app = RuntimeEnvironment.getApplication();
        // Clears the notifier singleton so this test builds a fresh instance instead of reusing
        // state from the other test.
        ReflectionHelpers.setStaticField(PushNotifier.class, "instance", null);
        for (String pushId : new String[] {"p1", "p2"}) {
            PendingNotification pending = new PendingNotification();
            pending.setTitle(pushId);
            pending.setUrl("http://127.0.0.1/" + pushId);
            // Each notification's title equals its push id, so the loop below can match every
            // click to its own notification.
            pending.setPushId(pushId);
            PushNotifier.getInstance().show(pending);
        }

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            Intent click = shadowOf(notification.contentIntent).getSavedIntent();
            // If the later notification had overwritten the earlier one's click, p1's intent would
            // carry p2 and this check would fail.
            assertEquals(shadowOf(notification).getContentTitle().toString(), click.getStringExtra("pushid"));
        }
        // A count of 2 shows that the second push added a notification instead of replacing the
        // first.
        assertEquals(2, shadowOf(manager).getAllNotifications().size());
    }
}
