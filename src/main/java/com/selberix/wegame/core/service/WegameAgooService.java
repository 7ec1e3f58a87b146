/*
 * Receives Agoo push callbacks. A message body is parsed from JSON into a PendingNotification,
 * stamped with the Agoo message id as its source id and with group 100, and sent to
 * WegameNotificationService under ACTION_SHOW_NOTIFICATION. Errors, registrations and
 * unregistrations are only logged.
 */
package com.selberix.wegame.core.service;

import android.content.Context;
import android.content.Intent;

import com.selberix.library.log.Logger;
import com.selberix.library.util.JsonUtils;
import com.selberix.wegame.core.notification.PendingNotification;
import com.taobao.agoo.TaobaoBaseIntentService;

public class WegameAgooService extends TaobaoBaseIntentService {

    /**
     * WegameNotificationService calls TaobaoRegister.clickMessage or dismissMessage only for
     * notifications with this group.
     */
    public static final int WEGAME_GROUP = 100; // 群组信息的 group 统一定义为 100

    @Override
    protected void onMessage(Context context, Intent data) {
        String messageId = data.getStringExtra("id");
        String body = data.getStringExtra("body");
        Logger.info("agoo >> onMessage: messageId: %s, message: %s", messageId, body);

        // If parsing yields null, the message is dropped after a warning and nothing is shown.
        PendingNotification notification = JsonUtils.fromJson(body, PendingNotification.class);
        if (null == notification) {
            Logger.warn("agoo >> error on parsing message: %s", body);
            return;
        }

        // 强制 WEGAME_GROUP 作为群组信息
        notification = notification.toBuilder()
                .sourceId(messageId)
                .group(WEGAME_GROUP)
                .build();

        // The notification travels as the "data" extra, which onStartCommand reads back with
        // getParcelableExtra.
        startService(
                new Intent(context, WegameNotificationService.class)
                        .setAction(WegameNotificationService.ACTION_SHOW_NOTIFICATION)
                        .putExtra("data", notification));
    }

    @Override
    protected void onError(Context context, String errorId) {
        Logger.warn("agoo >> onError: errorId: %s", errorId);
    }

    @Override
    protected void onRegistered(Context context, String registrationId) {
        Logger.info("agoo >> onRegistered: registrationId: %s", registrationId);
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
        Logger.info("agoo >> onUnregistered: registrationId: %s", registrationId);
    }
}
