/*
 * Shows and cancels app notifications through one of two routes. In a process other than the main
 * one (localNotify true), it builds each notification and posts or cancels it through
 * NotificationManager. In the main process, it forwards the request as an Intent to
 * WegameNotificationService. Posted ids pack a group and a per-group id, and groupMaxIds and
 * groupIds record them so that cancel can remove one notification or a whole group. Taps and
 * dismissals go through PendingIntents to the same service, and each one gets its own request
 * code.
 */
package com.selberix.wegame.core.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.selberix.library.log.Logger;
import com.selberix.wegame.core.WegameCore;
import com.selberix.wegame.core.pagerouting.Navigation;
import com.selberix.wegame.core.service.WegameNotificationService;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 消息推送
 */
public class PushNotifier {

    /**
     * Keeps only the low 16 bits of the per-group id in composeId.
     */
    private static final int ID_MASK = 0xFFFF;

    private static final String PUSH_SOURCE = "push";

    /**
     * Read outside the lock in getInstance, so it is volatile and the double-checked creation
     * publishes a fully set-up instance.
     */
    private static volatile PushNotifier instance = null;

    private Context context;

    private int smallIcon;

    private CharSequence appLabel;

    private NotificationManager notificationManager;

    /**
     * True when the current process is not the main process; it decides whether show, cancel and
     * cancelAll act directly or through WegameNotificationService.
     */
    private boolean localNotify;

    /**
     * Highest per-group id seen for each group; a missing group reads as 0, so its first
     * auto-allocated id is 1.
     */
    private SparseIntArray groupMaxIds = new SparseIntArray();

    /**
     * Per-group ids (not composed ids) posted for each group, so that cancel with id <= 0 can
     * cancel every notification in the group.
     */
    private SparseArray<Set<Integer>> groupIds = new SparseArray<>();

    /**
     * Source of PendingIntent request codes; the first call to incrementAndGet yields 1.
     */
    private final AtomicInteger requestCodes = new AtomicInteger();

    public static PushNotifier getInstance() {
        if (instance == null) {
            synchronized (PushNotifier.class) {
                if (instance == null) {
                    PushNotifier created = new PushNotifier();
                    // localNotify is set before the instance is published, so no caller sees a
                    // half-configured notifier.
                    created.localNotify = !WegameCore.getInstance().isMainProcess();
                    instance = created;
                }
            }
        }
        return instance;
    }

    private PushNotifier() {
        context = WegameCore.getInstance().getContext();
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        if (applicationInfo != null) {
            // The label is read only when labelRes is a real resource; otherwise appLabel stays
            // null, and resolveTitle can return null.
            if (applicationInfo.labelRes > 0) {
                this.appLabel = context.getText(applicationInfo.labelRes);
            }
            this.smallIcon = applicationInfo.icon;
        }
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
    }

    public void show(PendingNotification pendingNotification) {
        if (pendingNotification == null) {
            Logger.warn("notification >> argument 'pendingNotification' is null!");
            return;
        }

        if (localNotify) {
            Notification notification = buildNotification(pendingNotification);
            if (notification == null) {
                Logger.warn("notification >> error on generate notification from: %s", pendingNotification);
                return;
            }
            // The id is allocated only after the build succeeds, so a failed build does not use up
            // a group id.
            int id = allocateNotificationId(pendingNotification);
            try {
                notificationManager.notify(id, notification);
                Logger.info("notification >> notify: [%d] %s", id, pendingNotification);
            } catch (Exception e) {
                Logger.warn("notification >> notify exception: [%d] %s", id, pendingNotification);
                Logger.exception(e);
            }
        } else {
            showByService(pendingNotification);
        }
    }

    public void cancel(int group, int id) {
        if (localNotify) {
            try {
                Set<Integer> ids = groupIds.get(group);
                // A positive id cancels one notification, for example group 2 with id 5 cancels
                // 131077. An id of 0 or below cancels every id recorded for the group and then
                // forgets the group.
                if (id > 0) {
                    int cid = composeId(group, id);
                    if (ids != null) {
                        // groupMaxIds is left untouched, so later auto-allocated ids keep counting
                        // up from the group's highest id.
                        ids.remove(id);
                    }
                    notificationManager.cancel(cid);
                } else {
                    if (ids != null && !ids.isEmpty()) {
                        for (Integer integer : ids) {
                            int cid = composeId(group, integer);
                            notificationManager.cancel(cid);
                        }
                    }
                    groupIds.remove(group);
                }
                Logger.info("notification >> canceled: [%d]", id);
            } catch (Exception ex) {
                Logger.warn("notification >> cancel exception: [%d]", id);
                Logger.exception(ex);
            }
        } else {
            context.startService(
                new Intent(context, WegameNotificationService.class)
                    .setAction("com.selberix.wegame.intent.action.CANCEL_NOTIFICATION")
                    .putExtra("group", group)
                    .putExtra("id", id)
            );
        }
    }

    public void cancelAll() {
        if (localNotify) {
            try {
                notificationManager.cancelAll();
                // Only the shown-id sets are cleared; the per-group maxima survive, so
                // auto-allocated ids do not restart at 1.
                groupIds.clear();
                Logger.info("notification >> canceled all");
            } catch (Exception ex) {
                Logger.warn("notification >> cancel all exception:");
                Logger.exception(ex);
            }
        } else {
            context.startService(
                new Intent(context, WegameNotificationService.class)
                    .setAction("com.selberix.wegame.intent.action.CANCEL_ALL_NOTIFICATION")
            );
        }
    }

    private void showByService(PendingNotification pendingNotification) {
        // The whole PendingNotification travels under the "data" extra, and the service in the
        // main process builds and shows it.
        context.startService(
            new Intent(context, WegameNotificationService.class)
                .setAction("com.selberix.wegame.intent.action.SHOW_NOTIFICATION")
                .putExtra("data", pendingNotification)
        );
    }

    private Notification buildNotification(PendingNotification pendingNotification) {
        // The title falls back to the app label, and the ticker falls back to the title and then
        // to the content. Tapping or dismissing the notification goes through the service (see
        // buildContentIntent and buildDeleteIntent).
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
            .setSmallIcon(smallIcon)
            .setContentTitle(resolveTitle(pendingNotification))
            .setContentText(pendingNotification.getContent())
            .setTicker(resolveTicker(pendingNotification))
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setAutoCancel(true)
            .setShowWhen(true)
            .setWhen(System.currentTimeMillis())
            .setContentIntent(buildContentIntent(
                pendingNotification,
                pendingNotification.getIntent(),
                pendingNotification.getUrl()
            ))
            .setDeleteIntent(buildDeleteIntent(pendingNotification));

        List<PendingNotification.Action> actions = pendingNotification.getActions();
        if (actions != null && !actions.isEmpty()) {
            for (PendingNotification.Action action : actions) {
                // Each action button uses its own URL, but when the notification carries its own
                // PendingIntent that intent wins, so every button opens the same target. The
                // action icon is 0.
                PendingIntent actionContentIntent = buildContentIntent(pendingNotification, pendingNotification.getIntent(), action.getUrl());
                builder.addAction(new NotificationCompat.Action(0, action.getButtonText(), actionContentIntent));
            }
        }

        return builder.build();
    }

    private int allocateNotificationId(PendingNotification pendingNotification) {
        int id = pendingNotification.getId();
        int group = pendingNotification.getGroup();

        // An id of 0 means auto-allocate: for group 2, ids 0, 0, 10, 0 become 1, 2, 10, 11,
        // because an explicit id above the maximum raises it.
        if (id == 0) {
            id = groupMaxIds.get(group) + 1;
            groupMaxIds.put(group, id);
        } else {
            if (id > groupMaxIds.get(group)) {
                groupMaxIds.put(group, id);
            }
        }

        Set<Integer> ids = groupIds.get(group);
        if (ids == null) {
            ids = new HashSet<>(4);
            groupIds.put(group, ids);
        }
        ids.add(id);

        return composeId(group, id);
    }

    private int composeId(int group, int id) {
        // The group goes in the high bits and the per-group id in the low 16 bits: group 2 with id
        // 5 gives 131072 + 5 = 131077. Ids that differ by 65536 map to the same value.
        return (group << 16) + (id & ID_MASK);
    }

    private CharSequence resolveTitle(PendingNotification pendingNotification) {
        return TextUtils.isEmpty(pendingNotification.getTitle()) ? appLabel : pendingNotification.getTitle();
    }

    private CharSequence resolveTicker(PendingNotification pendingNotification) {
        String ticker = pendingNotification.getTicker();
        if (TextUtils.isEmpty(ticker)) {
            ticker = pendingNotification.getTitle();
        }
        if (TextUtils.isEmpty(ticker)) {
            ticker = pendingNotification.getContent();
        }
        return ticker;
    }

    /**
     * Without a supplied PendingIntent, it builds a deep link: the "home" alias when url is null,
     * or else the URL wrapped as H5. It tags the link with from=push and signs it.
     * FLAG_ACTIVITY_NEW_TASK is needed because the activity starts from outside any task. The
     * result is then wrapped in a service intent, so the service sees the click along with its ids
     * before it runs the target.
     */
    private PendingIntent buildContentIntent(PendingNotification pendingNotification, PendingIntent pendingIntent, String url) {
        PendingIntent contentIntent = pendingIntent;
        if (pendingIntent == null) {
            String text;
            if (url == null) {
                text = Navigation.buildAliasUri("home").buildUpon().appendQueryParameter("from", PUSH_SOURCE).build().toString();
            } else {
                String h5Url = Navigation.wrapAsH5Url(url);
                text = Uri.parse(h5Url).buildUpon().appendQueryParameter("from", PUSH_SOURCE).build().toString();
            }
            text = Navigation.signUrl(text);
            Intent intent = Navigation.buildIntent(text);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        Intent serviceIntent = new Intent(context, WegameNotificationService.class)
            .setAction("com.selberix.wegame.intent.action.CLICK_NOTIFICATION_BY_USER")
            .putExtra("pendingIntent", contentIntent)
            .putExtra("sourceId", pendingNotification.getSourceId())
            .putExtra("group", pendingNotification.getGroup())
            .putExtra("id", pendingNotification.getId())
            .putExtra("pushid", pendingNotification.getPushId());

        // Each build gets its own request code, so every notification and action keeps its own
        // extras.
        return PendingIntent.getService(context, requestCodes.incrementAndGet(), serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Fires when the user dismisses the notification and sends the same identifying extras as the
     * click intent; a fresh request code keeps it apart from the click intents.
     */
    private PendingIntent buildDeleteIntent(PendingNotification pendingNotification) {
        Intent intent = new Intent(context, WegameNotificationService.class)
            .setAction("com.selberix.wegame.intent.action.CANCEL_NOTIFICATION_BY_USER")
            .putExtra("sourceId", pendingNotification.getSourceId())
            .putExtra("group", pendingNotification.getGroup())
            .putExtra("id", pendingNotification.getId())
            .putExtra("pushid", pendingNotification.getPushId());
        return PendingIntent.getService(context, requestCodes.incrementAndGet(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
