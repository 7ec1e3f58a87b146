/*
 * Runs as an unbound service that dispatches each start intent by action. It can show a
 * notification through PushNotifier, cancel one or all, or handle a user click or dismissal. Show,
 * click and dismiss each commit an analytics event at once, carrying push id, group, message id
 * and source id. Clicks and dismissals of group-100 notifications that have a source id are also
 * reported through TaobaoRegister. A click then fires the PendingIntent carried in the intent. The
 * service returns START_NOT_STICKY, so Android does not recreate it with a null intent after
 * killing it.
 */
package com.selberix.wegame.core.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.selberix.library.aclog.AcLogger;
import com.selberix.library.log.Logger;
import com.selberix.wegame.core.notification.PendingNotification;
import com.selberix.wegame.core.notification.PushNotifier;
import com.taobao.agoo.TaobaoRegister;

public class WegameNotificationService extends Service {

    /**
     * These strings are compared with intent.getAction() in onStartCommand; an intent with any
     * other action does nothing.
     */
    public static final String ACTION_SHOW_NOTIFICATION = "com.selberix.wegame.intent.action.SHOW_NOTIFICATION";
    public static final String ACTION_CANCEL_NOTIFICATION = "com.selberix.wegame.intent.action.CANCEL_NOTIFICATION";
    public static final String ACTION_CANCEL_ALL_NOTIFICATION = "com.selberix.wegame.intent.action.CANCEL_ALL_NOTIFICATION";
    public static final String ACTION_CANCEL_NOTIFICATION_BY_USER = "com.selberix.wegame.intent.action.CANCEL_NOTIFICATION_BY_USER";
    public static final String ACTION_CLICK_NOTIFICATION_BY_USER = "com.selberix.wegame.intent.action.CLICK_NOTIFICATION_BY_USER";

    /**
     * These keys name the fields of the analytics events. EXTRA_PUSH_ID is also the intent extra
     * read for the push id, while the other values come from the literal extras "id", "group" and
     * "sourceId".
     */
    public static final String EXTRA_PUSH_ID = "pushid";
    public static final String EXTRA_GROUP_ID = "group_id";
    public static final String EXTRA_MESSAGE_ID = "message_id";
    public static final String EXTRA_SOURCE_ID = "source_id";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // With no binder returned, the service can only be used through startService intents.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (ACTION_SHOW_NOTIFICATION.equals(intent.getAction())) {
            PendingNotification notification = intent.getParcelableExtra("data");
            // A null notification skips the push_receive event but is still passed to show below.
            if (notification != null) {
                AcLogger.event("push_receive")
                        .put(EXTRA_PUSH_ID, notification.getPushId())
                        .put(EXTRA_GROUP_ID, String.valueOf(notification.getGroup()))
                        .put(EXTRA_MESSAGE_ID, String.valueOf(notification.getId()))
                        .put(EXTRA_SOURCE_ID, notification.getSourceId())
                        .commitNow();
            }
            PushNotifier.getInstance().show(notification);

        } else if (ACTION_CANCEL_NOTIFICATION.equals(intent.getAction())) {
            // Missing extras default to 0 for both ids.
            int notificationId = intent.getIntExtra("id", 0);
            int groupId = intent.getIntExtra("group", 0);

            PushNotifier.getInstance().cancel(groupId, notificationId);

        } else if (ACTION_CANCEL_ALL_NOTIFICATION.equals(intent.getAction())) {

            PushNotifier.getInstance().cancelAll();

        } else if (ACTION_CLICK_NOTIFICATION_BY_USER.equals(intent.getAction())) {
            int groupId = intent.getIntExtra("group", 0);
            int id = intent.getIntExtra("id", 0);
            // The source id is named agooId because, for group-100 notifications, it is passed to
            // TaobaoRegister as the Agoo message id.
            String agooId = intent.getStringExtra("sourceId");
            String pushId = intent.getStringExtra(EXTRA_PUSH_ID);
            PendingIntent pendingIntent = intent.getParcelableExtra("pendingIntent");
            onNotificationClick(groupId, id, agooId, pushId, pendingIntent);

        } else if (ACTION_CANCEL_NOTIFICATION_BY_USER.equals(intent.getAction())) {
            int groupId = intent.getIntExtra("group", 0);
            int id = intent.getIntExtra("id", 0);
            String agooId = intent.getStringExtra("sourceId");
            String pushId = intent.getStringExtra(EXTRA_PUSH_ID);
            onNotificationCancel(groupId, id, agooId, pushId);

        }
        return START_NOT_STICKY;
    }

    private void onNotificationClick(int groupId, int id, String agooId, String pushId, PendingIntent pendingIntent) {

        Logger.debug("notification >> click by user, group: %d, id: %d, sourceId: %s", groupId, id, agooId);

        // Other groups, or a missing source id, get only the analytics event.
        if (groupId == WegameAgooService.WEGAME_GROUP && agooId != null) {
            TaobaoRegister.clickMessage(this, agooId, null);
        }

        AcLogger.event("push_click")
                .put(EXTRA_PUSH_ID, pushId)
                .put(EXTRA_GROUP_ID, String.valueOf(groupId))
                .put(EXTRA_MESSAGE_ID, String.valueOf(id))
                .put(EXTRA_SOURCE_ID, agooId)
                .commitNow();

        // With no PendingIntent, a click is only logged. A failure to send, such as a cancelled
        // PendingIntent, is logged as a warning and swallowed.
        if (pendingIntent != null) {
            try {
                pendingIntent.send();

            } catch (Exception e) {
                Logger.warn("notification >> error on send pending intent, group: %d, id: %d, agooId: %s", groupId, id, agooId);
            }
        }
    }

    /**
     * Follows the same steps as onNotificationClick but fires no intent; it reports through
     * dismissMessage and logs a push_delete event.
     */
    private void onNotificationCancel(int groupId, int id, String agooId, String pushId) {

        Logger.debug("notification >> cancel by user, group: %d, id: %d, sourceId: %s", groupId, id, agooId);

        if (groupId == WegameAgooService.WEGAME_GROUP && agooId != null) {
            TaobaoRegister.dismissMessage(this, agooId, null);
        }

        AcLogger.event("push_delete")
                .put(EXTRA_PUSH_ID, pushId)
                .put(EXTRA_GROUP_ID, String.valueOf(groupId))
                .put(EXTRA_MESSAGE_ID, String.valueOf(id))
                .put(EXTRA_SOURCE_ID, agooId)
                .commitNow();
    }

}
