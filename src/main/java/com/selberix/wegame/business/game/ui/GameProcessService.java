package com.selberix.wegame.business.game.ui;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.ArrayList;

/**
 * Messenger-based service. Clients register a reply Messenger, and every MSG_SET_ACTION value is
 * sent on to all registered clients.
 */
public class GameProcessService extends Service {
    public static final int MSG_SET_ACTION = 3;
    public static final int MSG_UNREGISTER_CLIENT = 2;
    public static final int MSG_REGISTER_CLIENT = 1;
    /**
     * Changed only from IncomingHandler, which runs on the thread that created the service, so no
     * locking is used.
     */
    ArrayList<Messenger> clients = new ArrayList<>();
    int gameAction = 0;
    final Messenger messenger = new Messenger(new IncomingHandler());

    @Override
    public void onCreate() {

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            try {
                // The intent extra is the action to set, or 1001 when absent.
                Message msg = Message.obtain(null, MSG_SET_ACTION, intent.getIntExtra("game_action", 1001), 0);
                messenger.send(msg);
            } catch (RemoteException e) {

            } catch (Exception e) {

                e.printStackTrace();
            }
        }
        // The system does not restart the service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    class IncomingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REGISTER_CLIENT:
                    if (msg.replyTo != null) {
                        clients.add(msg.replyTo);
                    }
                    break;
                case MSG_UNREGISTER_CLIENT:
                    clients.remove(msg.replyTo);
                    break;
                case MSG_SET_ACTION:
                    // The latest action is kept in gameAction, and each client receives it as
                    // the message's what.
                    gameAction = msg.arg1;
                    for (int i = clients.size() - 1; i >= 0; i--) {
                        try {
                            clients.get(i).send(Message.obtain(null, gameAction));
                        } catch (RemoteException e) {
                            // The client is dead.  Remove it from the list;
                            // we are going through the list from back to front
                            // so this is safe to do inside the loop.
                            clients.remove(i);
                        }
                    }

                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    @Override
    public void onDestroy() {

    }
}
