// Stand-in for the Agoo push SDK (outside SDK): registers the device for pushes and reports clicks and
// dismissals. There is no push server: deliverMessage hands a message to the receive service the way the
// push connection does (an intent with "id" and "body").
package com.taobao.agoo;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.UUID;

public class TaobaoRegister {
    private static final String TAG = "agoo";
    private static int env;
    private static String receiveService;
    private static String deviceToken;

    public static void setEnv(Context context, int environment) {
        env = environment;
    }

    public static void setAgooMsgReceiveService(String serviceClassName) {
        receiveService = serviceClassName;
    }

    public static void register(Context context, String tag, String appKey, String ttid, String extra, IRegister callback) {
        if (appKey == null || appKey.isEmpty()) {
            if (callback != null) callback.onFailure("-1", "appKey is empty");
            return;
        }
        if (deviceToken == null) {
            deviceToken = UUID.randomUUID().toString();
        }
        send(context, new Intent().putExtra(TaobaoBaseIntentService.COMMAND, TaobaoBaseIntentService.COMMAND_REGISTERED)
                .putExtra("registration_id", deviceToken));
        if (callback != null) callback.onSuccess(deviceToken);
    }

    /** Reports that the user opened the message's notification. */
    public static void clickMessage(Context context, String messageId, String extra) {
        Log.i(TAG, "click reported: " + messageId + " env " + env);
    }

    /** Reports that the user dismissed the message's notification. */
    public static void dismissMessage(Context context, String messageId, String extra) {
        Log.i(TAG, "dismiss reported: " + messageId + " env " + env);
    }

    /** Hands a pushed message to the receive service. */
    public static void deliverMessage(Context context, String messageId, String body) {
        send(context, new Intent().putExtra(TaobaoBaseIntentService.COMMAND, TaobaoBaseIntentService.COMMAND_MESSAGE)
                .putExtra("id", messageId).putExtra("body", body));
    }

    private static void send(Context context, Intent intent) {
        if (receiveService != null) {
            context.startService(intent.setClassName(context, receiveService));
        }
    }
}
