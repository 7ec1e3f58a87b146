// Stand-in for the Agoo push SDK (outside SDK): the app's receive service; each intent from the push
// side ("command" extra) becomes onMessage / onError / onRegistered / onUnregistered.
package com.taobao.agoo;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class TaobaoBaseIntentService extends IntentService {
    public static final String COMMAND = "command";
    public static final String COMMAND_MESSAGE = "message";
    public static final String COMMAND_ERROR = "error";
    public static final String COMMAND_REGISTERED = "registered";
    public static final String COMMAND_UNREGISTERED = "unregistered";

    public TaobaoBaseIntentService() {
        super("TaobaoBaseIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String command = intent.getStringExtra(COMMAND);
        if (COMMAND_MESSAGE.equals(command)) {
            onMessage(this, intent);
        } else if (COMMAND_ERROR.equals(command)) {
            onError(this, intent.getStringExtra("error"));
        } else if (COMMAND_REGISTERED.equals(command)) {
            onRegistered(this, intent.getStringExtra("registration_id"));
        } else if (COMMAND_UNREGISTERED.equals(command)) {
            onUnregistered(this, intent.getStringExtra("registration_id"));
        }
    }

    protected abstract void onMessage(Context context, Intent intent);

    protected abstract void onError(Context context, String errorId);

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);
}
