package com.selberix.wegame.channel.network;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.selberix.wegame.channel.util.Logger;

/**
 * A network state monitor with network connectivity listener
 *
 */
public class NetworkMonitor {
    /**
     * ConnectivityReceiver also uses this tag to log listener failures.
     */
    public static final String TAG = "Connectivity";

    private Context context;

    private ConnectivityReceiver receiver = new ConnectivityReceiver();

    private boolean registered;

    public NetworkMonitor(Context context) {
        this.context = context;
    }

    public void addListener(NetworkListener listener) {
        receiver.addListener(listener);
    }

    public void removeListener(NetworkListener listener) {
        receiver.removeListener(listener);
    }

    /**
     * This registers at most once. registered is set only after registerReceiver succeeds, so a
     * failed attempt can be retried.
     */
    public void start() {
        if (!registered) {
            try {
                context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                registered = true;
            } catch (Exception e) {
                Logger.warn(TAG, e);
            }
        }
    }

    /**
     * The listeners stay for a later start. If unregisterReceiver throws, for example when not
     * registered, the flag stays as it was.
     */
    public void stop() {
        try {
            context.unregisterReceiver(receiver);
            registered = false;
        } catch (Exception e) {
            Logger.warn(TAG, e);
        }
    }
}
